/*
 * Converts between epoch millis, Calendar and a compact yyyyMMddkkmm long used as a date key, and
 * maps HOUR, DAY and MONTH to DataUsageProvider URIs. getTime truncates a calendar to the start of
 * its hour, its day, or its billing month, which begins on PlanAdapter's reset date. It then
 * returns that moment in the compact form. getEveryDayOfMonthString picks a string resource by the
 * ordinal suffix of a day number.
 */
package kr.mirino.phoneusage;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;

import demo.galmoori.datausage.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class DateUtil {
	
	/**
	 * These alias Calendar field constants, so they serve both as dateType codes and as field ids
	 * for Calendar.set and add.
	 */
	public static final int HOUR = Calendar.HOUR_OF_DAY;
	public static final int DAY = Calendar.DATE;
	public static final int MONTH = Calendar.MONTH;
	public static final int YEAR = Calendar.YEAR;
	
	public static String getReadableTime(long time){
		return (String) DateFormat.format("yyyy/MM/dd aa h:mm:ss", time);
	}
	public static String getSimpleReadableTime(long time){
		return (String) DateFormat.format("MM/dd h:mmaa", time);
	}	
	public static String getMonthString(UsageManager.Usage usage){
		// If usage.date cannot be parsed, getCalendarFromFormatedTime returns null and getTime()
		// throws NullPointerException.
		String monthString = (String) DateFormat.format("MMMMM", DateUtil.getCalendarFromFormatedTime(usage.date).getTime());
		return monthString;
	}	
	/** yyyyMMddkkmm 형식의 시간 --> Calendar (실패 시 null) */
	public static Calendar getCalendarFromFormatedTime(long time) {
		Calendar temp = null; 
		try {
			// The long is turned into its digits with time+"", so a 12-digit value splits into
			// year, month, day, hour and minute; any parse error is caught and null is returned.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddkkmm"); 
			java.util.Date todayDate = format.parse(time+""); 
			temp = Calendar.getInstance(); 
			temp.setTime(todayDate); 
		} catch (Exception e) { 
			e.printStackTrace();
		} 
		return temp;
	}
	
	/**
	 * current time  (millis) --> date format (yyyyMMddkkmm)
	 * */
	public static long getFormatedTime(long time){
		return Long.valueOf(DateFormat.format("yyyyMMddkkmm", time).toString());		
	}

	/**
	 * dateType is YEAR, MONTH, DAY or HOUR. Each case falls through so that every finer field below
	 * it is also zeroed.
	 */
	public static long getTime(Calendar calendar, int dateType) {
		/**
		 * 주의 :   !!!!!!!!!!!!  break 문 제외!
		 */
		switch(dateType){
		// The YEAR case sets January, then falls into MONTH, which also moves to the reset date.
		case YEAR:
			calendar.set(MONTH, Calendar.JANUARY);
		case MONTH:
			// The billing month starts on the reset date, so a day before it belongs to the
			// previous period. With reset date 25, the 10th moves back one month and then becomes
			// the 25th; the 28th stays in its month and becomes the 25th.
			if (calendar.get(Calendar.DATE) < PlanAdapter.mPlanAdapter.getResetDate()) {
				calendar.add(MONTH, -1);
			}
			calendar.set(Calendar.DATE, PlanAdapter.mPlanAdapter.getResetDate());
			Cons.log("reset Date new  " + PlanAdapter.mPlanAdapter.getResetDate());
		case DAY:
			calendar.set(Calendar.HOUR_OF_DAY, 0);
		case HOUR:
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			break;
		}
		return getFormatedTime(calendar.getTimeInMillis());
	}
	
	/**
	 * Returns null for any dateType other than HOUR, DAY or MONTH, YEAR included.
	 */
	public static Uri getDataUri(int dateType){
		Uri uriData = null;
		switch(dateType){
		case HOUR:
			uriData = DataUsageProvider.URI_DATA_HOUR;
			break;
		case DAY:
			uriData = DataUsageProvider.URI_DATA_DAY;	
			break;
		case MONTH:
			uriData = DataUsageProvider.URI_DATA_MONTH;
			break;
		}
		return uriData;
	}	

	public static Uri getAppDataUri(int dateType){
		Uri uriData = null;		
		switch(dateType){
		case HOUR:
			uriData = DataUsageProvider.URI_APP_HOUR;
			break;
		case DAY:
			uriData = DataUsageProvider.URI_APP_DAY;	
			break;
		case MONTH:
			uriData = DataUsageProvider.URI_APP_MONTH;
			break;
		}
		return uriData;	
	}
	
	/**
	 * Days 1, 21 and 31 use the first ordinal form, 2 and 22 the second, and 3 and 23 the third.
	 * Every other day, including 11, 12 and 13, uses the other form. resetDate is passed as the
	 * format argument.
	 */
	public static String getEveryDayOfMonthString(Context activity, int resetDate){
		String readableTime = "";
		switch(resetDate){			
			case 1: 
			case 21:			
			case 31:			
				readableTime = activity.getString(R.string.reset_date_1st, resetDate);
				break;			
			case 2: 	
			case 22:		
				readableTime = activity.getString(R.string.reset_date_2nd, resetDate);
				break;			
			case 3:
			case 23:			
				readableTime = activity.getString(R.string.reset_date_3rd, resetDate);
				break;			
			default:
				readableTime = activity.getString(R.string.reset_date_other, resetDate);
				break;
			}
		return readableTime;
	}
}
