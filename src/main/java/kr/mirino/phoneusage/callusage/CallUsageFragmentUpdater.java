/*
 * Fills a call-usage screen with totals and a five-period bar graph, all read from the call usage
 * provider. getCallStatistics is the single read path: it turns a Calendar and a period type into
 * a date key, queries the day or month table for that key, and subtracts that period's discount
 * seconds. updateSummary uses it for today and the current month. When the plan has a call limit,
 * it also derives a daily allowance and the quota left. updateGraph uses getDataFromDB, which
 * calls it for the five most recent days or months and scales the bar values against the largest
 * one.
 */
package kr.mirino.phoneusage.callusage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Calendar;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.activity.ui.GraphData;
import kr.mirino.phoneusage.activity.ui.GraphVerticalHolder;
import kr.mirino.phoneusage.activity.ui.fragment.UsageFragmentUpdater;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class CallUsageFragmentUpdater extends UsageFragmentUpdater {

	

	public CallUsageFragmentUpdater(Context context, ViewGroup parent) {
		super(context, parent);		
	}

	String mExtra;
	public void setExtra(String data) {
		this.mExtra = data;
	}

	@Override
	public void updateSummary() {
		// Null means there is no stored row for today, so a zero CallHistory is used and the
		// fields still show zero instead of failing.
		CallHistory dayData = getCallStatistics(Calendar.getInstance(),Calendar.DATE);
		if(dayData == null)
			dayData = new CallHistory(0);


		// Each getString result is read as a pair: index 0 goes to the value field and index 1 to
		// the unit field. Received time fills the down row, sent time fills the up row, and their
		// sum fills the used row.
		String[] dayDatas = CallHistory.getString(mContext, dayData.sendDuration + dayData.receiveDuration);
		String[] dayUpDatas = CallHistory.getString(mContext, dayData.sendDuration);
		String[] dayDownDatas = CallHistory.getString(mContext, dayData.receiveDuration);

		updateItem(R.id.day_data, R.string.callusage_activity_data_used, dayDatas[0], dayDatas[1]);
		updateItem(R.id.day_data_down, R.string.callusage_activity_data_down, dayDownDatas[0], dayDownDatas[1]);
		updateItem(R.id.day_data_up, R.string.callusage_activity_data_up, dayUpDatas[0], dayUpDatas[1]);

		// The same steps as for today, keyed on the current month; a missing month row also falls
		// back to a zero CallHistory.
		CallHistory monthData = getCallStatistics(Calendar.getInstance(),Calendar.MONTH);
		Cons.log("monthData " + monthData);
		if(monthData == null)
			monthData = new CallHistory(0);

		long sendTotalSec = monthData.sendDuration;
		long receiveTotalSec = monthData.receiveDuration;
		long totalSecs = sendTotalSec + receiveTotalSec;

		String[] monthDatas = CallHistory.getString(mContext, totalSecs);
		String[] monthUpDatas = CallHistory.getString(mContext, sendTotalSec);
		String[] monthDownDatas = CallHistory.getString(mContext, receiveTotalSec);

		updateItem(R.id.month_data, R.string.callusage_activity_data_used, monthDatas[0], monthDatas[1]);
		updateItem(R.id.month_data_down, R.string.callusage_activity_data_down, monthDownDatas[0], monthDownDatas[1]);
		updateItem(R.id.month_data_up, R.string.callusage_activity_data_up, monthUpDatas[0], monthUpDatas[1]);


		GeneticPlanAdapter plan = PlanAdapter.getAdapter(mContext);
		// 요금제가 있는 경우
		if(plan.call != PlanAdapter.NO_LIMIT) {

			// plan.call is multiplied by 60 to put the allowance in the same units as the stored
			// durations. When callOutgoingOnly is set, only sent time counts against the
			// allowance; otherwise sent plus received time does.
			long totalPlanVoicData =  plan.call * 60L;

			int remainDays = plan.getResetRemainDays(mContext); // 남은 일수 구하기
			// Example: plan.call 100 gives 6000. With 1800 used and 7 days remaining, the daily
			// suggestion is (6000 - 1800) / 7 = 600 and the quota left is 4200. With 7000 used,
			// both results would be negative, so both are clamped to 0.
			long totalPerDayData = (totalPlanVoicData - (plan.callOutgoingOnly ? sendTotalSec : totalSecs ))/ remainDays;

			// 0이하로 안나오도록
			if(totalPerDayData < 0)
				totalPerDayData = 0;

			if(totalPlanVoicData - (plan.callOutgoingOnly ? sendTotalSec : totalSecs) < 0){
				totalPlanVoicData = 0;
			}else{
				totalPlanVoicData = totalPlanVoicData - (plan.callOutgoingOnly ? sendTotalSec : totalSecs);
			}

			String[] daySuggestionData = CallHistory.getString(mContext, totalPerDayData);
			// The suggestion and quota rows, with their dividers, are switched to VISIBLE only
			// inside this limited-plan branch.
			LinearLayout daySuggestionLayout = (LinearLayout)findViewById(R.id.day_suggestion);

			((TextView)daySuggestionLayout.findViewById(R.id.title)).setText(getString(R.string.suggestion));
			((TextView)daySuggestionLayout.findViewById(R.id.value)).setText(daySuggestionData[0]);
			((TextView)daySuggestionLayout.findViewById(R.id.unit)).setText(daySuggestionData[1]);
			daySuggestionLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.day_suggestion_divider).setVisibility(View.VISIBLE);

			String[] monthQuotaLeftData = CallHistory.getString(mContext, totalPlanVoicData);
			LinearLayout monthQuotaLayout = (LinearLayout)findViewById(R.id.month_quota_left);

			((TextView)monthQuotaLayout.findViewById(R.id.title)).setText(getString(R.string.quota_left));
			((TextView)monthQuotaLayout.findViewById(R.id.value)).setText(monthQuotaLeftData[0]);
			((TextView)monthQuotaLayout.findViewById(R.id.unit)).setText(monthQuotaLeftData[1]);
			monthQuotaLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.month_quota_divider).setVisibility(View.VISIBLE);


		}
	}

	@Override
	public void updateGraph() {		
		((GraphVerticalHolder)findViewById(R.id.days)).updateGraph(getDataFromDB(CallUsageProvider.URI_CALL_DAY));		
		((GraphVerticalHolder)findViewById(R.id.months)).updateGraph(getDataFromDB(CallUsageProvider.URI_CALL_MONTH));
	}

	private GraphData[] getDataFromDB(Uri uri) {
		// There are five slots, filled newest-last. Pass i writes index length - i - 1, so the
		// current period ends up at index 4 and the oldest at index 0.
		GraphData[] data = new GraphData[5];

		int type = uri.equals(CallUsageProvider.URI_CALL_DAY) ? Calendar.DATE : Calendar.MONTH;
		Calendar calendar = Calendar.getInstance();
		// Stepping one period ahead first means the decrement at the top of the first pass lands
		// on the current day or month, and each later pass lands one period earlier.
		calendar.add(type, 1);
		float maxValue = 0;
		int i = 0;
		for(; i < data.length; i++){

			calendar.add(type, -1);

			CallHistory stat;

			String key;

			if(type == Calendar.MONTH){
				Cons.log("calendar " + calendar.getTimeInMillis());
				// The month branch queries with a clone, so the stepping calendar keeps its
				// position whatever the query does with its argument. The label is the short month
				// name for the Calendar.MONTH value.
				Calendar monthCal = (Calendar)calendar.clone();
				stat = getCallStatistics(monthCal, Calendar.MONTH);
				key =  DateUtils.getMonthString(monthCal.get(type),DateUtils.LENGTH_SHORT);
				Cons.log(this, "label " + key);
			} else{
				// Day bars are labelled with the day of the month, for example 7 for the seventh.
				key =  String.valueOf(calendar.get(type));
				stat = getCallStatistics(calendar, Calendar.DATE);
			}

			// A period with no row gets a key-only GraphData and leaves maxValue unchanged.
			if(stat == null){
				data[data.length - i -1] = new GraphData(key);
				continue;
			}
			float percent1 = stat.sendDuration;
			float percent2 = stat.receiveDuration;			
			
			
			// Labels divide by 60 and truncate, except that any nonzero value below 60 shows as 1.
			// For example, 45 gives 0 and then "1", 90 gives "1", and 150 gives "2".
			String label1 = String.valueOf(stat.sendDuration / 60);
			
			if((stat.sendDuration / 60 == 0) && (stat.sendDuration % 60 > 0))
				label1 = "1";
			
			String label2 = String.valueOf(stat.receiveDuration / 60);
			
			if((stat.receiveDuration / 60 == 0) && (stat.receiveDuration % 60 > 0))
				label2 = "1";
			
			// maxValue tracks the largest single send or receive value across all five periods, so
			// both series share one scale.
			maxValue = (maxValue < percent1) ? percent1 : maxValue;
			maxValue = (maxValue < percent2) ? percent2 : maxValue;

			data[data.length - i -1] = new GraphData(key, label1, percent1, label2, percent2);

		}

		// With no usage at all, every bar value is 0. Dividing by 1 keeps them at 0 instead of
		// producing NaN from 0/0.
		if(maxValue == 0)
			maxValue = 1;
		

		i = 0;		
		for( ; i < data.length ; i++) {
			// Scales each bar to a fraction of the largest value; for example, 300 and 600 with a
			// max of 600 become 0.5 and 1.0.
			data[i].percent1 = data[i].percent1 / maxValue;			
			data[i].percent2 = data[i].percent2 / maxValue;			
		}		
	
		return data;
	}

	public CallHistory getCallStatistics(Calendar calendar, int type){
		Uri uri = null;		
		



		// The same key selects both the discount seconds and the COL_DATE row, so both refer to
		// the same period. type must be Calendar.DATE or Calendar.MONTH, the only cases that set
		// uri and disCountSec.
		String date = String.valueOf(DateUtil.getTime(calendar, type));		

		int[] disCountSec = null;

		switch(type){
		case Calendar.DATE:
			uri = CallUsageProvider.URI_CALL_DAY;
			disCountSec = CallUsageExceptionUtil.getDayDiscountSec(mContext, date);
			Cons.log("callUpdater day " + date + " " + DateUtil.getCalendarFromFormatedTime(Long.valueOf(date)));
			Cons.log("callUpdater discount 0 "+ disCountSec);
			Cons.log("callUpdater discount 1 "+ disCountSec[0]);
			Cons.log("callUpdater discount 2 "+ disCountSec[1]);
			break;
		case Calendar.MONTH:
			uri = CallUsageProvider.URI_CALL_MONTH;
			disCountSec = CallUsageExceptionUtil.getMonthDiscountSec(mContext, date);
			Cons.log("getCallStatistics month dis T:" + date + " " + disCountSec[0]);
			break;
		}


		CallHistory stats = null;
		String selection = CallUsageProvider.COL_DATE + " = ? ";
		String[] selectionArgs = new String[]{date};
		Cursor cur = getContentResolver().query(uri, null, 
				selection, selectionArgs, 
				null);

		// moveToLast puts the cursor on the final matching row before CallHistory is built, so
		// when several rows share one date, the last one is used. For an empty result, the count
		// check below closes the cursor and returns null.
		cur.moveToLast();

		Cons.log("getCallStats " + calendar.getTimeInMillis() + " uri " + uri.toString() + " count " + cur.getCount());

		if(cur.getCount() == 0 ) {
			if(cur != null && !cur.isClosed() ){ cur.close(); }
			return null;
		}



		stats = new CallHistory(cur);

		Cons.log("cal mont " + stats.getContentValues().toString());
		Cons.log("getCallStatistics month T:" + date + " " + stats.sendDuration);

		if(cur != null && !cur.isClosed() ){ cur.close(); }

		// Discounts are applied after the cursor is closed: index 0 is subtracted from sent time
		// and index 1 from received time.
		stats.sendDuration = stats.sendDuration - disCountSec[0];
		stats.receiveDuration = stats.receiveDuration - disCountSec[1];


		return stats;
	}








}
