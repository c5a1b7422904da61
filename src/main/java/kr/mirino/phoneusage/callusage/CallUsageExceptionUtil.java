package kr.mirino.phoneusage.callusage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.phoneadapter.CallMsgLog;

/**
 * Discount numbers for calls: keeps per rule and month the call time to and from the rule's
 * numbers, and works out the seconds each month or day is discounted by ({outgoing, incoming}).
 */
public class CallUsageExceptionUtil {

	/**
	 * Keys are "month <key>" or "day <key>", and the prefixes keep the two kinds apart. Callers
	 * get the cached array itself and must not change it. The cache is emptied whenever month rows
	 * are updated.
	 */
	private static final HashMap<String, int[]> discountCache = new HashMap<String, int[]>();

	public static void clearCache() {
		discountCache.clear();
	}

	/**
	 * Rebuilds every month row from the whole call log, so a rule added or deleted later counts
	 * for the months already logged.
	 */
	public static void regenerateCallExceptionMonthUsage(Context context) {
		// All month rows are removed first; adding the whole log onto them would count every call
		// twice.
		context.getContentResolver().delete(CallUsageProvider.URI_EXCEPTION_MONTH, null, null);
		updateCallExceptionMonthHistory(context, getLogs(context, null, null));
	}

	/**
	 * Adds the new calls onto the month rows of each rule whose number they match.
	 */
	public static void updateCallExceptionMonthHistory(Context context, ArrayList<CallMsgLog> logs) {
		// Cached discounts are dropped before the rows change, so none outlives them.
		clearCache();
		if (logs == null) {
			return;
		}
		ArrayList<CallUsageException> rules = getExceptions(context);
		HashMap<String, CallExceptionHistory> monthMap = new HashMap<String, CallExceptionHistory>();
		// A call that matches several rules counts in the row of each.
		for (CallMsgLog log : logs) {
			for (CallUsageException rule : rules) {
				if (!matches(rule, log.number)) {
					continue;
				}
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(log.date);
				long month = DateUtil.getTime(cal, Calendar.MONTH);
				// One history per month and rule number.
				String key = month + " " + rule.number;
				CallExceptionHistory history = monthMap.get(key);
				if (history == null) {
					history = new CallExceptionHistory(month, rule.number);
					monthMap.put(key, history);
				}
				history.add(log);
			}
		}

		ContentResolver cr = context.getContentResolver();
		for (CallExceptionHistory history : monthMap.values()) {
			String where = "date = ? AND number = ?";
			String[] whereArgs = new String[] { String.valueOf(history.date), history.number };
			Cursor cur = cr.query(CallUsageProvider.URI_EXCEPTION_MONTH, null, where, whereArgs, null);
			// An existing row is merged into the new totals and overwritten; otherwise a new row
			// is inserted.
			if (cur.moveToFirst()) {
				history.add(cur);
				cr.update(CallUsageProvider.URI_EXCEPTION_MONTH, history.getContentValues(), where, whereArgs);
			} else {
				cr.insert(CallUsageProvider.URI_EXCEPTION_MONTH, history.getContentValues());
			}
			cur.close();
		}
	}

	/**
	 * Seconds discounted in the month with this key (DateUtil.getTime(cal, Calendar.MONTH)).
	 */
	public static int[] getMonthDiscountSec(Context context, String month) {
		int[] result = discountCache.get("month " + month);
		if (result != null) {
			return result;
		}
		// {outgoing, incoming} seconds summed over all rules. A rule with no row for this month
		// adds nothing.
		result = new int[2];
		for (CallUsageException rule : getExceptions(context)) {
			Cursor cur = context.getContentResolver().query(CallUsageProvider.URI_EXCEPTION_MONTH, null,
					"date = ? AND number = ?", new String[] { month, rule.number }, null);
			if (cur.moveToFirst()) {
				rule.tempMonthHistory = new CallExceptionHistory(cur);
				long[] discount = getDiscount(rule, rule.tempMonthHistory, getMonthCap(rule));
				result[0] += discount[0];
				result[1] += discount[1];
			}
			cur.close();
		}
		discountCache.put("month " + month, result);
		return result;
	}

	/**
	 * Seconds discounted on the day with this key (DateUtil.getTime(cal, Calendar.DATE)), worked
	 * out from the log; a capped rule gives at most what the days before it left of the cap.
	 */
	public static int[] getDayDiscountSec(Context context, String day) {
		int[] result = discountCache.get("day " + day);
		if (result != null) {
			return result;
		}
		result = new int[2];
		// Loads every call from the start of the month to the end of this day; calls before
		// dayStart only use up the cap.
		Calendar dayCal = DateUtil.getCalendarFromFormatedTime(Long.valueOf(day));
		long dayStart = dayCal.getTimeInMillis();
		long monthKey = DateUtil.getTime((Calendar) dayCal.clone(), Calendar.MONTH);
		long monthStart = DateUtil.getCalendarFromFormatedTime(monthKey).getTimeInMillis();
		Calendar end = (Calendar) dayCal.clone();
		end.add(Calendar.DATE, 1);

		ArrayList<CallMsgLog> logs = getLogs(context, "date >= ? AND date < ?",
				new String[] { String.valueOf(monthStart), String.valueOf(end.getTimeInMillis()) });
		for (CallUsageException rule : getExceptions(context)) {
			rule.tempDaySumHistory = new CallExceptionHistory(monthKey, rule.number);
			rule.tempDayHistory = new CallExceptionHistory(Long.valueOf(day), rule.number);
			for (CallMsgLog log : logs) {
				if (matches(rule, log.number)) {
					(log.date < dayStart ? rule.tempDaySumHistory : rule.tempDayHistory).add(log);
				}
			}
			long cap = getMonthCap(rule);
			rule.tempMonthDiscountLeft = cap;
			// With a cap, the days before take their share first, so this day gets only what is
			// left, never less than 0.
			if (cap >= 0) {
				long[] before = getDiscount(rule, rule.tempDaySumHistory, cap);
				rule.tempMonthDiscountLeft = cap - before[0] - before[1];
			}
			long[] discount = getDiscount(rule, rule.tempDayHistory, rule.tempMonthDiscountLeft);
			result[0] += discount[0];
			result[1] += discount[1];
		}
		discountCache.put("day " + day, result);
		return result;
	}

	/**
	 * The cap in seconds, or -1 when the rule has none.
	 */
	private static long getMonthCap(CallUsageException rule) {
		// discountMax is in minutes: 10 gives 600 seconds. 0 or less means no cap.
		return rule.discountMax > 0 ? rule.discountMax * 60L : -1;
	}

	/**
	 * {outgoing, incoming} seconds the rule takes off these calls, at most left in all (negative:
	 * no cap); incoming time counts only for a rule of both directions.
	 */
	private static long[] getDiscount(CallUsageException rule, CallHistory history, long left) {
		// Integer division truncates: 59 s at 50% gives 29. Outgoing is capped before incoming.
		// Example: 600 s out, 300 s in, rate 50, left 400 gives outgoing 300 and incoming min(150,
		// 100) = 100.
		long outgoing = history.sendDuration * rule.discountRate / 100;
		long incoming = rule.type == CallUsageException.TYPE_INCOMING_AND_OUTGOING
				? history.receiveDuration * rule.discountRate / 100 : 0;
		if (left >= 0) {
			outgoing = Math.min(outgoing, left);
			incoming = Math.min(incoming, left - outgoing);
		}
		return new long[] { outgoing, incoming };
	}

	private static boolean matches(CallUsageException rule, String number) {
		String stripped = Cons.stripPhoneNumber(number);
		// The whole stripped number must match. A number that strips to null matches no rule.
		return stripped != null && rule.pattern.matcher(stripped).matches();
	}

	private static ArrayList<CallUsageException> getExceptions(Context context) {
		ArrayList<CallUsageException> rules = new ArrayList<CallUsageException>();
		Cursor cur = context.getContentResolver().query(CallUsageProvider.URI_EXCEPTION, null, null, null, null);
		while (cur.moveToNext()) {
			rules.add(new CallUsageException(cur));
		}
		cur.close();
		return rules;
	}

	private static ArrayList<CallMsgLog> getLogs(Context context, String selection, String[] selectionArgs) {
		ArrayList<CallMsgLog> logs = new ArrayList<CallMsgLog>();
		Cursor cur = context.getContentResolver().query(CallUsageProvider.URI_CALL_LOG, null, selection, selectionArgs, null);
		while (cur.moveToNext()) {
			logs.add(CallMsgLog.getCallData(cur));
		}
		cur.close();
		return logs;
	}
}
