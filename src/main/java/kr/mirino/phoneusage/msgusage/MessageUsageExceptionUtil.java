package kr.mirino.phoneusage.msgusage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.phoneadapter.CallMsgLog;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * Discount numbers for messages: keeps per rule and month the messages to and from the rule's
 * numbers, and works out how many messages each month or day is discounted by ({outgoing,
 * incoming}); a sent MMS weighs as the plan says.
 */
public class MessageUsageExceptionUtil {

	/**
	 * Package-private so that MessageUsageException.clearCache can empty it. Keys are "month
	 * <key>" or "day <key>". Callers share the cached array and must not change it.
	 */
	static final HashMap<String, int[]> discountCache = new HashMap<String, int[]>();

	/**
	 * Rebuilds every month row from the whole message log, so a rule added or deleted later
	 * counts for the months already logged.
	 */
	public static void regenerateMsgExceptionMonthUsage(Context context) {
		// All month rows are removed first; adding the whole log onto them would count every
		// message twice.
		context.getContentResolver().delete(MessageUsageProvider.URI_EXCEPTION_MONTH, null, null);
		updateMessageExceptionMonthHistory(context, getLogs(context, null, null));
	}

	/**
	 * Adds the new messages onto the month rows of each rule whose number they match.
	 */
	public static void updateMessageExceptionMonthHistory(Context context, ArrayList<CallMsgLog> logs) {
		MessageUsageException.clearCache();
		if (logs == null) {
			return;
		}
		ArrayList<MessageUsageException> rules = getExceptions(context);
		HashMap<String, MessageHistory> monthMap = new HashMap<String, MessageHistory>();
		for (CallMsgLog log : logs) {
			// A message that matches several rules counts in the row of each.
			for (MessageUsageException rule : rules) {
				if (!matches(rule, log.number)) {
					continue;
				}
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(log.date);
				long month = DateUtil.getTime(cal, Calendar.MONTH);
				// The key is "<month> <number>". The month key holds no space, so the number is
				// taken back after the first space.
				String key = month + " " + rule.number;
				MessageHistory history = monthMap.get(key);
				if (history == null) {
					history = new MessageHistory(month);
					monthMap.put(key, history);
				}
				history.add(log);
			}
		}

		ContentResolver cr = context.getContentResolver();
		for (Map.Entry<String, MessageHistory> entry : monthMap.entrySet()) {
			MessageHistory history = entry.getValue();
			// MessageHistory holds no number, so the number comes back out of the map key.
			String number = entry.getKey().substring(entry.getKey().indexOf(' ') + 1);
			String where = "date = ? AND number = ?";
			String[] whereArgs = new String[] { String.valueOf(history.date), number };
			Cursor cur = cr.query(MessageUsageProvider.URI_EXCEPTION_MONTH, null, where, whereArgs, null);
			// The cursor is read and closed before writing. An existing row is merged into the new
			// counts and overwritten; otherwise a new row is inserted.
			boolean exists = cur.moveToFirst();
			if (exists) {
				history.add(cur);
			}
			cur.close();
			ContentValues cv = history.getContentValues();
			cv.put("number", number);
			if (exists) {
				cr.update(MessageUsageProvider.URI_EXCEPTION_MONTH, cv, where, whereArgs);
			} else {
				cr.insert(MessageUsageProvider.URI_EXCEPTION_MONTH, cv);
			}
		}
	}

	/**
	 * Messages discounted in the month with this key (DateUtil.getTime(cal, Calendar.MONTH)).
	 */
	public static int[] getMonthDiscountMsg(Context context, String month) {
		int[] result = discountCache.get("month " + month);
		if (result != null) {
			return result;
		}
		result = new int[2];
		// Read once and applied to every rule.
		int weight = PlanAdapter.getAdapter(context).getSentMMSWeight();
		for (MessageUsageException rule : getExceptions(context)) {
			Cursor cur = context.getContentResolver().query(MessageUsageProvider.URI_EXCEPTION_MONTH, null,
					"date = ? AND number = ?", new String[] { month, rule.number }, null);
			if (cur.moveToFirst()) {
				long[] discount = getDiscount(rule, new MessageHistory(cur), weight, getMonthCap(rule));
				result[0] += discount[0];
				result[1] += discount[1];
			}
			cur.close();
		}
		discountCache.put("month " + month, result);
		return result;
	}

	/**
	 * Messages discounted on the day with this key (DateUtil.getTime(cal, Calendar.DATE)), worked
	 * out from the log; a capped rule gives at most what the days before it left of the cap.
	 */
	public static int[] getDayDiscountMsg(Context context, String day) {
		int[] result = discountCache.get("day " + day);
		if (result != null) {
			return result;
		}
		result = new int[2];
		int weight = PlanAdapter.getAdapter(context).getSentMMSWeight();
		Calendar dayCal = DateUtil.getCalendarFromFormatedTime(Long.valueOf(day));
		long dayStart = dayCal.getTimeInMillis();
		long monthKey = DateUtil.getTime((Calendar) dayCal.clone(), Calendar.MONTH);
		long monthStart = DateUtil.getCalendarFromFormatedTime(monthKey).getTimeInMillis();
		Calendar end = (Calendar) dayCal.clone();
		end.add(Calendar.DATE, 1);

		// Every message from the start of the month through this day; those before dayStart only
		// use up the cap.
		ArrayList<CallMsgLog> logs = getLogs(context, "date >= ? AND date < ?",
				new String[] { String.valueOf(monthStart), String.valueOf(end.getTimeInMillis()) });
		for (MessageUsageException rule : getExceptions(context)) {
			MessageHistory daysBefore = new MessageHistory(monthKey);
			MessageHistory today = new MessageHistory(Long.valueOf(day));
			for (CallMsgLog log : logs) {
				if (matches(rule, log.number)) {
					(log.date < dayStart ? daysBefore : today).add(log);
				}
			}
			long left = getMonthCap(rule);
			// With a cap, the days before take their share first, so today gets only the rest,
			// never below 0.
			if (left >= 0) {
				long[] before = getDiscount(rule, daysBefore, weight, left);
				left = left - before[0] - before[1];
			}
			long[] discount = getDiscount(rule, today, weight, left);
			result[0] += discount[0];
			result[1] += discount[1];
		}
		discountCache.put("day " + day, result);
		return result;
	}

	/**
	 * The cap in messages, or -1 when the rule has none.
	 */
	private static long getMonthCap(MessageUsageException rule) {
		// Unlike the call cap, this is a count of messages, not minutes.
		return rule.discountMax > 0 ? rule.discountMax : -1;
	}

	/**
	 * {outgoing, incoming} messages the rule takes off, at most left in all (negative: no cap);
	 * received messages count only for a rule of both directions.
	 */
	private static long[] getDiscount(MessageUsageException rule, MessageHistory history, int weight, long left) {
		// A sent MMS counts weight times, a received one once, and division truncates. Example: 10
		// SMS and 2 MMS at weight 3 and rate 50 give (10 + 6) * 50 / 100 = 8.
		long outgoing = (history.sendCount + history.sendMMSCount * weight) * rule.discountRate / 100;
		long incoming = rule.type == MessageUsageException.TYPE_INCOMING_AND_OUTGOING
				? (history.receiveCount + history.receiveMMSCount) * rule.discountRate / 100 : 0;
		// Outgoing is capped first: 8 out, 4 in and 10 left keep outgoing at 8 and cut incoming to
		// 2.
		if (left >= 0) {
			outgoing = Math.min(outgoing, left);
			incoming = Math.min(incoming, left - outgoing);
		}
		return new long[] { outgoing, incoming };
	}

	private static boolean matches(MessageUsageException rule, String number) {
		String stripped = Cons.stripPhoneNumber(number);
		// The whole stripped number must match. A number that strips to null matches no rule.
		return stripped != null && rule.pattern.matcher(stripped).matches();
	}

	private static ArrayList<MessageUsageException> getExceptions(Context context) {
		ArrayList<MessageUsageException> rules = new ArrayList<MessageUsageException>();
		Cursor cur = context.getContentResolver().query(MessageUsageProvider.URI_EXCEPTION, null, null, null, null);
		while (cur.moveToNext()) {
			rules.add(new MessageUsageException(cur));
		}
		cur.close();
		return rules;
	}

	private static ArrayList<CallMsgLog> getLogs(Context context, String selection, String[] selectionArgs) {
		ArrayList<CallMsgLog> logs = new ArrayList<CallMsgLog>();
		Cursor cur = context.getContentResolver().query(MessageUsageProvider.URI_MSG_LOG, null, selection, selectionArgs, null);
		while (cur.moveToNext()) {
			logs.add(CallMsgLog.getSMSData(cur));
		}
		cur.close();
		return logs;
	}
}
