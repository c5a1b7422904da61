/*
 * Builds and posts the app's ongoing status-bar notification showing monthly usage counters.
 * getNotification reads month usage from UsageManager, and getNotificationContent turns a string
 * of unit codes and a string of type digits into up to four NotificationItem slots. Then either
 * updateGraph fills a themed RemoteViews layout with titles, values and progress bars, or the old
 * theme fills fixed text fields. getIconFromState picks the status-bar drawable from the slots'
 * states. showNotification and cancelNotification share id 1234, so each notification posted
 * through showNotification replaces the one before it.
 */
package kr.mirino.phoneusage.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import demo.galmoori.datausage.R;

import java.util.Calendar;
import java.util.Date;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.StartActivity;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.KT_AL_SMART;
import kr.mirino.phoneusage.planadapter.KT_ITEEN;
import kr.mirino.phoneusage.planadapter.KT_LTE_AL;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class NotificationService {
	/**
	 * Theme codes are turned into layouts by getNotificationTheme; NOTIFICATION_THEME_OLD also
	 * sends getNotification down its fixed-field branch.
	 */
	public static final int NOTIFICATION_THEME_BLACK = 0;
	public static final int NOTIFICATION_THEME_BLACK_80 = 1;
	public static final int NOTIFICATION_THEME_BLACK_60 = 2;
	public static final int NOTIFICATION_THEME_WHITE = 3;
	public static final int NOTIFICATION_THEME_WHITE_80 = 4;
	public static final int NOTIFICATION_THEME_WHITE_60 = 5;
	public static final int NOTIFICATION_THEME_OLD = 6;

	/**
	 * Single-character unit codes; a ticker-content string such as "dcm" lists, in order, which
	 * counter fills slots 0, 1, 2 and 3.
	 */
	public static final char NOTIFICATION_MSG = 'm';
	public static final char NOTIFICATION_RING = 'r';
	public static final char NOTIFICATION_CALL = 'c';
	public static final char NOTIFICATION_DATA = 'd';
	public static final char NOTIFICATION_AL = 'a';
	public static final char NOTIFICATION_MATCHUM_WON = 'u';
	public static final char NOTIFICATION_TING = 't';
	public static final char NOTIFICATION_WIBRO = 'w';

	/**
	 * Display types, read one digit per slot from the ticker-content-type string, so "01" means
	 * slot 0 shows used and slot 1 shows left.
	 */
	public static final int NOTIFICATION_TYPE_USED = 0;
	public static final int NOTIFICATION_TYPE_LEFT = 1;
	public static final int NOTIFICATION_TYPE_USED_PERCENT = 2;
	public static final int NOTIFICATION_TYPE_LEFT_PERCENT = 3;

	public static final int HIDE = -1;
	private static final int NOTIFICATION_MODE_MONTH_DAY = 0;
	private static final int NOTIFICATION_MODE_MONTH = 1;
	private static final int NOTIFICATION_MODE_DAY = 2;
	private static int mTickerType = 0;

	/**
	 * Shows a notification that opens StartActivity; FLAG_ONGOING_EVENT keeps the user from
	 * swiping it away.
	 */
	public static void showSetupNotification(Context context) {
		CharSequence contentTitle = context.getString(R.string.notification_attention_title);
		CharSequence contentText = context.getString(R.string.notification_attention_content);

		Intent notificationIntent = new Intent(context, StartActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		Notification noti = new Notification(R.drawable.icon, contentTitle,
				System.currentTimeMillis());
		noti.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// Plain assignment, so ongoing is the only flag set.
		noti.flags = Notification.FLAG_ONGOING_EVENT;
		showNotification(context, noti);
	}

	/**
	 * Same shape as the setup notice with processing strings; both are posted under id 1234, so
	 * one replaces the other.
	 */
	public static void showWorkingNotification(Context context) {
		CharSequence contentTitle = context.getString(R.string.notification_processing_title);
		CharSequence contentText = context.getString(R.string.notification_processing_content);

		Intent notificationIntent = new Intent(context, StartActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		Notification noti = new Notification(R.drawable.icon, contentTitle,
				System.currentTimeMillis());
		noti.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		noti.flags = Notification.FLAG_ONGOING_EVENT;
		showNotification(context, noti);
	}

	/**
	 * The fixed id 1234 makes a repeat call update the existing notification instead of adding a
	 * second one.
	 */
	public static void showNotification(Context context, Notification noti) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1234, noti);
	}

	/**
	 * Cancels only id 1234; the limit alert posted under 2345 stays.
	 */
	public static void cancelNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1234);
	}

	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is set because the activity is started from a notification, outside
	 * any existing task.
	 */
	public static PendingIntent getPendingIntent(Context context) {
		Intent intent = new Intent(context, FragmentSupportActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		return pendingIntent;
	}

	/**
	 * Posts a separate notification under id 2345 with fixed example strings. `text` goes to the
	 * constructor as the ticker, while setLatestEventInfo shows `title` as the heading and
	 * `tickerText` as the body.
	 */
	public static void showLimitAlertNotification(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, FragmentSupportActivity.class);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);

		String text = "Example - Data Usage 1";
		String title = "Example - Data Usage 2";
		String tickerText = "Mobile Usage: data 28 MB / 100MB  28% used";

		Notification notification = new Notification(
				android.R.drawable.ic_input_add, text, System
						.currentTimeMillis());
		notification.setLatestEventInfo(context, title, tickerText, pi);

		nm.notify(2345, notification);
	}

	/**
	 * Maps a used fraction to 0, 1 or 2, with both bounds exclusive: 0.85 gives 2, 0.8 gives 1,
	 * 0.5 gives 1, and 0.4 gives 0. These states choose the progress-bar holder in updateGraph and
	 * the digits in getIconFromState.
	 */
	public static int getStateFromPercent(float percent) {
		return percent > 0.8F ? 2 : (percent > 0.4F ? 1 : 0);
	}

	/**
	 * The int parameter takes the char codes above by widening. Codes with no case, such as '0',
	 * return an empty string, and the four single-letter units are literal strings rather than
	 * resources.
	 */
	public static String getUnitString(Context context, int unit) {
		String value = "";
		switch (unit) {
		case NOTIFICATION_DATA:
			value = context.getString(R.string.data);
			break;
		case NOTIFICATION_MSG:
			value = context.getString(R.string.msg);
			break;
		case NOTIFICATION_CALL:
			value = context.getString(R.string.call);
			break;
		case NOTIFICATION_WIBRO:
			value = context.getString(R.string.wibro);
			break;
		case NOTIFICATION_AL:
			value = "알";
			break;
		case NOTIFICATION_MATCHUM_WON:
			value = "원";
			break;
		case NOTIFICATION_RING:
			value = "링";
			break;
		case NOTIFICATION_TING:
			value = "팅";
			break;
		}
		return value;
	}
	
	/**
	 * The parameter is a display type despite its name; any value outside 0..3 returns an empty
	 * string.
	 */
	public static String getTicker(Context context, int unit) {
		String value = "";
		switch (unit) {
		case NOTIFICATION_TYPE_USED:
			value = context.getString(R.string.usage_used);
			break;
		case NOTIFICATION_TYPE_LEFT:
			value = context.getString(R.string.usage_left);
			break;
		case NOTIFICATION_TYPE_USED_PERCENT:
			value = context.getString(R.string.usage_used) + " % ";
			break;
		case NOTIFICATION_TYPE_LEFT_PERCENT:
			value = context.getString(R.string.usage_left) + " % ";
			break;
		}
		return value;
	}

	/**
	 * Builds a drawable name from state+1 for each slot and looks it up by name. Slot 0 adds a
	 * digit whenever it is non-null, even for state -1, which adds "0". Slots 1-3 add a digit only
	 * when their state is above -1. For example, states 0, 2, 1 give "state_132". getIdentifier
	 * returns 0 when no such drawable exists.
	 */
	public static int getIconFromState(Context context, NotificationItem[] state) {
		String stateName = state[0] == null ? "" : String.valueOf(state[0].state + 1);
		stateName += state.length > 1 && state[1] != null && state[1].state > -1 ? String.valueOf(state[1].state + 1) : "";
		stateName += state.length > 2 && state[2] != null && state[2].state > -1 ? String.valueOf(state[2].state + 1) : "";
		stateName += state.length > 3 && state[3] != null && state[3].state > -1 ? String.valueOf(state[3].state + 1) : "";
		return context.getResources().getIdentifier("state_" + stateName, "drawable", context.getPackageName());
	}

	/**
	 * Fills up to four rows, where each row has three progress holders, one per state, and only
	 * the matching one is shown. A null or missing slot hides its own row and every later row. The
	 * blocks run in order, so a later non-null slot shows its row again.
	 */
	public static void updateGraph(Notification noti, NotificationItem[] item) {
		if (item.length > 0 && item[0] != null) {
			noti.contentView.setViewVisibility(R.id.status_item0, View.VISIBLE);
			noti.contentView.setViewVisibility(R.id.status_bar0, View.VISIBLE);
			noti.contentView.setTextViewText(R.id.status_text0, item[0].title);
			noti.contentView.setTextViewText(R.id.status_value0, item[0].value);
			
			// State 0, 1 or 2 picks the holder; percent100 is drawn against a max of 100. Any
			// other state leaves the holders as the layout last had them.
			switch (item[0].state)
	        {
		        case 0:
					noti.contentView.setViewVisibility(R.id.status_progress_holder_01, View.VISIBLE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_02, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_03, View.GONE);
					noti.contentView.setProgressBar(R.id.status_progress01, 100, item[0].percent100, false);	
				break;
		        case 1:
					noti.contentView.setViewVisibility(R.id.status_progress_holder_01, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_02, View.VISIBLE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_03, View.GONE);
					noti.contentView.setProgressBar(R.id.status_progress02, 100, item[0].percent100, false);
				break;
		        case 2:
					noti.contentView.setViewVisibility(R.id.status_progress_holder_01, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_02, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_03, View.VISIBLE);
					noti.contentView.setProgressBar(R.id.status_progress03, 100, item[0].percent100, false);
				break;
	        }
			
			// A state of -1 hides the item row but leaves status_bar0 visible.
			if (item[0].state == -1)
				noti.contentView.setViewVisibility(R.id.status_item0, View.GONE);
			
		} else {
			// No slot 0 means every row and bar is hidden here; later blocks can still show rows
			// 1-3 again.
			noti.contentView.setViewVisibility(R.id.status_item0, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_item1, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_item2, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_item3, View.GONE);

			noti.contentView.setViewVisibility(R.id.status_bar0, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_bar1, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_bar2, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_bar3, View.GONE);
			
		}
		// Same as slot 0, using the 1x ids; its else branch hides rows 1-3 only.
		if (item.length > 1 && item[1] != null) {
			noti.contentView.setViewVisibility(R.id.status_item1, View.VISIBLE);
			noti.contentView.setViewVisibility(R.id.status_bar1, View.VISIBLE);
			noti.contentView.setTextViewText(R.id.status_text1, item[1].title);
			noti.contentView.setTextViewText(R.id.status_value1, item[1].value);
			switch (item[1].state)
	        {
		        case 0:
					noti.contentView.setViewVisibility(R.id.status_progress_holder_11, View.VISIBLE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_12, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_13, View.GONE);
					noti.contentView.setProgressBar(R.id.status_progress11, 100, item[1].percent100, false);
				break;
		        case 1:
					noti.contentView.setViewVisibility(R.id.status_progress_holder_11, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_12, View.VISIBLE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_13, View.GONE);
					noti.contentView.setProgressBar(R.id.status_progress12, 100, item[1].percent100, false);
				break;
		        case 2:
					noti.contentView.setViewVisibility(R.id.status_progress_holder_11, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_12, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_13, View.VISIBLE);
					noti.contentView.setProgressBar(R.id.status_progress13, 100, item[1].percent100, false);
				break;
	        }
			if (item[1].state == -1)
				noti.contentView.setViewVisibility(R.id.status_item1, View.GONE);
			
		} else {
			noti.contentView.setViewVisibility(R.id.status_item1, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_item2, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_item3, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_bar1, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_bar2, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_bar3, View.GONE);
		}
		
		// Slot 2 uses the 2x ids; its else branch hides rows 2 and 3.
		if (item.length > 2 && item[2] != null) {
			noti.contentView.setViewVisibility(R.id.status_item2, View.VISIBLE);
			noti.contentView.setViewVisibility(R.id.status_bar2, View.VISIBLE);
			noti.contentView.setTextViewText(R.id.status_text2, item[2].title);
			noti.contentView.setTextViewText(R.id.status_value2, item[2].value);
			
			switch (item[2].state)
	        {
		        case 0:
					noti.contentView.setViewVisibility(R.id.status_progress_holder_21, View.VISIBLE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_22, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_23, View.GONE);
					noti.contentView.setProgressBar(R.id.status_progress21, 100, item[2].percent100, false);
				break;
		        case 1:
					noti.contentView.setViewVisibility(R.id.status_progress_holder_21, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_22, View.VISIBLE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_23, View.GONE);
					noti.contentView.setProgressBar(R.id.status_progress22, 100, item[2].percent100, false);
				break;
		        case 2:
					noti.contentView.setViewVisibility(R.id.status_progress_holder_21, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_22, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_23, View.VISIBLE);
					noti.contentView.setProgressBar(R.id.status_progress23, 100, item[2].percent100, false);
				break;
	        }
			if (item[2].state == -1)
				noti.contentView.setViewVisibility(R.id.status_item2, View.GONE);
			
		} else {
			noti.contentView.setViewVisibility(R.id.status_item2, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_item3, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_bar2, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_bar3, View.GONE);
		}

		// Last slot; its else branch hides only row 3.
		if (item.length > 3 && item[3] != null) {
			noti.contentView.setViewVisibility(R.id.status_item3, View.VISIBLE);
			noti.contentView.setViewVisibility(R.id.status_bar3, View.VISIBLE);
			noti.contentView.setTextViewText(R.id.status_text3, item[3].title);
			noti.contentView.setTextViewText(R.id.status_value3, item[3].value);
			
			switch (item[3].state)
	        {
		        case 0:
					noti.contentView.setViewVisibility(R.id.status_progress_holder_31, View.VISIBLE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_32, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_33, View.GONE);
					noti.contentView.setProgressBar(R.id.status_progress31, 100, item[3].percent100, false);
				break;
		        case 1:
					noti.contentView.setViewVisibility(R.id.status_progress_holder_31, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_32, View.VISIBLE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_33, View.GONE);
					noti.contentView.setProgressBar(R.id.status_progress32, 100, item[3].percent100, false);
				break;
		        case 2:
					noti.contentView.setViewVisibility(R.id.status_progress_holder_31, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_32, View.GONE);
					noti.contentView.setViewVisibility(R.id.status_progress_holder_33, View.VISIBLE);
					noti.contentView.setProgressBar(R.id.status_progress33, 100, item[3].percent100, false);
				break;
	        }
			if (item[3].state == -1)
				noti.contentView.setViewVisibility(R.id.status_item3, View.GONE);
			
		} else {
			noti.contentView.setViewVisibility(R.id.status_item3, View.GONE);
			noti.contentView.setViewVisibility(R.id.status_bar3, View.GONE);
		}
	}

	/**
	 * Uses the first element of each DataUpdateReceiver last-updated array as the month-usage
	 * argument, or null when that array is null, then delegates to the overload below. The boolean
	 * is boxed on the way, so the callee never receives a null flag from here.
	 */
	public static Notification getNotification(Context context, int mNotificationTheme, String mTickerContent, String mTickerContentType, boolean mNotificationIconHide) {
		Cons.log("LEAK", "getNotification");
		UsageManager usageManager = UsageManager.getInstance(context);
		
		UsageManager.Usage dataUsage = usageManager.getDataMonthUsage(DataUpdateReceiver.lastDataUpdated == null ? null : DataUpdateReceiver.lastDataUpdated[0]);
		UsageManager.Usage callUsage = usageManager.getCallMonthUsage(DataUpdateReceiver.lastCallUpdated == null ? null : DataUpdateReceiver.lastCallUpdated[0]);
		UsageManager.Usage msgUsage = usageManager.getMessageMonthUsage(DataUpdateReceiver.lastMsgUpdated == null ? null : DataUpdateReceiver.lastMsgUpdated[0]);
		
		Notification noti = getNotification(context,
				dataUsage,
				callUsage,
				msgUsage, mNotificationTheme, mTickerContent, mTickerContentType, mNotificationIconHide);

		return noti;
	}
	
	public static Notification getNotification(Context context,
			UsageManager.Usage dataUsage,
			UsageManager.Usage callUsage,
			UsageManager.Usage msgUsage,
			int mNotificationTheme, String mTickerContent, String mTickerContentType, Boolean mNotificationIconHide) {
		
		// FLAG_ONLY_ALERT_ONCE keeps reposts under the same id from alerting again;
		// FLAG_ONGOING_EVENT keeps the notification from being dismissed.
		Notification noti = new Notification(R.drawable.icon, context.getString(R.string.noti_ticker), System.currentTimeMillis() + 500);
		noti.flags = Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_ONGOING_EVENT;
		// Unknown theme values fall back to the black layout in getNotificationTheme.
		noti.contentView = new RemoteViews(context.getPackageName(), getNotificationTheme(mNotificationTheme));
		noti.contentIntent = getPendingIntent(context);
		// Four slots, matching the four rows updateGraph knows about; slots not filled stay null.
		NotificationItem[] notiItems = new NotificationItem[4];

		switch (mNotificationTheme) {
		// The old theme ignores the user's ticker settings and always uses data, call and message,
		// all shown as used. It reads notiItems[0..2].value directly, which relies on those three
		// codes always producing items.
		case NOTIFICATION_THEME_OLD:
			getNotificationContent(context, dataUsage, callUsage, msgUsage, "dcm", "000", notiItems);
			UsageManager usageManager = UsageManager.getInstance(context);
			// mNotificationIconHide is unboxed here, so it must not be null.
			noti.icon = mNotificationIconHide ? R.drawable.empty_icon : getIconFromState(context, notiItems);
			// Today's data usage goes into content1 and the month's data into content2; spaces are
			// stripped from both data values.
			NotificationItem dayData = new NotificationItem(context, getUnitString(context, NOTIFICATION_DATA), NOTIFICATION_TYPE_USED, usageManager.getDataDayUsage(null));
			noti.contentView.setTextViewText(R.id.content2, notiItems[0].value.replace(" ", ""));
			noti.contentView.setTextViewText(R.id.content1, " " + dayData.value.replace(" ", ""));
			noti.contentView.setTextViewText(R.id.content3, " " + notiItems[1].value);
			noti.contentView.setTextViewText(R.id.content4, " " + notiItems[2].value);
			// Shows the build time formatted in the device's 12/24-hour preference.
			Date now = Calendar.getInstance().getTime();
			String dateString = DateFormat.getTimeFormat(context).format(now);
			noti.contentView.setTextViewText(R.id.time, dateString);
			
			break;
		default:
			// Other themes follow the user's unit and type strings and draw rows and progress
			// bars.
			getNotificationContent(context, dataUsage, callUsage, msgUsage, mTickerContent, mTickerContentType, notiItems);
			noti.icon = mNotificationIconHide ? R.drawable.empty_icon : getIconFromState(context, notiItems);
			updateGraph(noti, notiItems);
		}
		return noti;
	}

	/**
	 * Theme codes 0..6 map to their layouts; any other value uses the black layout.
	 */
	public static int getNotificationTheme(int mNotificationTheme) {
		int result;
		switch (mNotificationTheme) {
		case NOTIFICATION_THEME_BLACK:
			result = R.layout.notification_layout_black;
			break;
		case NOTIFICATION_THEME_BLACK_80:
			result = R.layout.notification_layout_black_80;
			break;
		case NOTIFICATION_THEME_BLACK_60:
			result = R.layout.notification_layout_black_60;
			break;
		case NOTIFICATION_THEME_WHITE:
			result = R.layout.notification_layout_white;
			break;
		case NOTIFICATION_THEME_WHITE_80:
			result = R.layout.notification_layout_white_80;
			break;
		case NOTIFICATION_THEME_WHITE_60:
			result = R.layout.notification_layout_white_60;
			break;
		case NOTIFICATION_THEME_OLD:
			result = R.layout.notification_layout_old;
			break;
		default:
			result = R.layout.notification_layout_black;

		}
		return result;
	}

	/**
	 * Reads month usage the same way the first getNotification does, then fills notiItems through
	 * the overload below.
	 */
	public static void getNotificationContent(Context context, String mTickerContent, String mTickerContentType, NotificationItem[] notiItems) {
		Cons.log("LEAK", "getNotificationContent");
		UsageManager usageManager = UsageManager.getInstance(context);

		UsageManager.Usage dataUsage = usageManager.getDataMonthUsage(DataUpdateReceiver.lastDataUpdated == null ? null : DataUpdateReceiver.lastDataUpdated[0]);
		UsageManager.Usage callUsage = usageManager.getCallMonthUsage(DataUpdateReceiver.lastCallUpdated == null ? null : DataUpdateReceiver.lastCallUpdated[0]);
		UsageManager.Usage msgUsage = usageManager.getMessageMonthUsage(DataUpdateReceiver.lastMsgUpdated == null ? null : DataUpdateReceiver.lastMsgUpdated[0]);
		
		getNotificationContent(context, dataUsage, callUsage, msgUsage, mTickerContent, mTickerContentType, notiItems);
	}
	
	/**
	 * The loop runs over min(notiItems.length, mTickerContent.length()), so extra codes are
	 * ignored and fewer codes leave later slots null. Each type digit comes from the same index of
	 * mTickerContentType, and missing digits default to used. For example, "dcm" with "01" gives
	 * data used, call left, and message used. A non-digit type character makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public static void getNotificationContent(Context context, UsageManager.Usage dataUsage,
			UsageManager.Usage callUsage,
			UsageManager.Usage msgUsage, String mTickerContent, String mTickerContentType, NotificationItem[] notiItems) {
		for (int i = 0; i < notiItems.length && i < mTickerContent.length(); i++) {
			int type = mTickerContentType.length() > i ? Integer.valueOf(String
					.valueOf(mTickerContentType.charAt(i)))
					: NOTIFICATION_TYPE_USED;
			UsageManager usageManager = UsageManager.getInstance(context);
				// Unit label is computed before the switch; an unrecognized code matches no case
				// and leaves its slot null.
				String unit = getUnitString(context, mTickerContent.charAt(i));
				switch (mTickerContent.charAt(i)) {
				// Al usage needs a per-MB rate that only these three adapter classes expose. The
				// match is exact class equality, so any other adapter, subclasses included, leaves
				// the slot null.
				case NOTIFICATION_AL:
					UsageManager.Usage alUsage = null;
					Class<? extends GeneticPlanAdapter> gclass = PlanAdapter.getAdapter(context).getClass();
					if (gclass == KT_LTE_AL.class) {
						alUsage = usageManager.getAlMonthUsage(((KT_LTE_AL)PlanAdapter.getAdapter(context)).dataAlPerMB);
					}
					if (gclass == KT_ITEEN.class) {
						alUsage = usageManager.getAlMonthUsage(((KT_ITEEN)PlanAdapter.getAdapter(context)).dataAlPerMB);
					}
					if (gclass == KT_AL_SMART.class) {
						alUsage = usageManager.getAlMonthUsage(((KT_AL_SMART)PlanAdapter.getAdapter(context)).dataAlPerMB);
					}
					if (alUsage != null) {
						notiItems[i] = new NotificationItem(context, getUnitString(context, mTickerContent.charAt(i)), type, alUsage);
					}
					break;
				case NOTIFICATION_DATA:
					notiItems[i] = new NotificationItem(context, unit, type,
							dataUsage);
					break;
				case NOTIFICATION_CALL:
					notiItems[i] = new NotificationItem(context, unit, type,
							callUsage);
					break;
				case NOTIFICATION_MSG:
					notiItems[i] = new NotificationItem(context, unit, type,
							msgUsage);
					break;
				case NOTIFICATION_RING:
					// Ring, ting and matchum usage come straight from UsageManager rather than
					// from the usage passed in.
					UsageManager.Usage ringUsage = usageManager.getRingMonthUsage();
					notiItems[i] = new NotificationItem(context, unit, type,
							ringUsage);
					break;
				case NOTIFICATION_TING:
					UsageManager.Usage tingUsage = usageManager.getTingMonthUsage();
					notiItems[i] = new NotificationItem(context, unit, type,
							tingUsage);
					break;
				case NOTIFICATION_MATCHUM_WON:
					UsageManager.Usage matChumWonUsage = usageManager.getMatChumMonthUsage();
					notiItems[i] = new NotificationItem(context, unit, type,
							matChumWonUsage);
					break;
				case NOTIFICATION_WIBRO:
					// WiBro usage is computed from the current plan adapter's extra field.
					UsageManager.Usage wibro = usageManager.getExtraMonthData(PlanAdapter.getAdapter(context).extra);
					notiItems[i] = new NotificationItem(context, unit, type,
							wibro);
					break;
				}
			}
	}
}
