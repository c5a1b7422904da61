/*
 * Builds monthly usage summaries for calls, messages, mobile data and extra data, plus the
 * plan-specific unit balances (알, 원, 링, 팅). It compares recorded history against the plan adapter
 * chosen for the context. Each getter either takes a history passed in or reads the matching month
 * or day row from a content provider, then applies discounts and plan limits. It packs used, left,
 * limit, percent and display strings into a Usage, which is kept in a field, so repeated calls on
 * the same instance return that object. The unit-balance getters call the data, call and message
 * getters with null and convert their used amounts into units. getInstance hands out one shared
 * instance and replaces it once it is more than three seconds old, which also drops every cached
 * result.
 */
package kr.mirino.phoneusage;

import android.content.Context;
import android.database.Cursor;

import java.util.Calendar;

import kr.mirino.phoneusage.callusage.CallHistory;
import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataHistory;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageHistory;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.KT_AL_SMART;
import kr.mirino.phoneusage.planadapter.KT_ITEEN;
import kr.mirino.phoneusage.planadapter.KT_LTE_AL;
import kr.mirino.phoneusage.planadapter.KT_MatChum;
import kr.mirino.phoneusage.planadapter.LGU_RING;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.planadapter.SKT_ALLINONE_TING;
import kr.mirino.phoneusage.planadapter.SKT_LTE_TING;
import kr.mirino.phoneusage.planadapter.SKT_TING_PLUS;
import kr.mirino.phoneusage.planadapter.SKT_TING_SMART;

public class UsageManager {

	/**
	 * Holds one computed summary; each string array is a two-part pair of number text and unit
	 * text, which the getters join, so each array needs at least two elements, for example {"120",
	 * "알"} gives "120알".
	 */
	public class Usage {
		public long date;
		public long send;
		public long receive;
		public long used;
		public long left;
		public long limit;
		public float percent;
		public String usedString[];
		public String leftString[];
		public String limitString[];

		public Usage(long date, long used, long left, long limit,
				float percent, String[] usedString, String[] leftString,
				String[] limitString) {
			this.date = date;
			this.used = used;
			this.left = left;
			this.limit = limit;
			this.percent = percent;
			this.usedString = usedString;
			this.leftString = leftString;
			this.limitString = limitString;
		}

		public String getUsedString() {
			return usedString[0] + usedString[1];
		}

		public String getLeftString() {
			return leftString[0] + leftString[1];
		}

		public String getLimitString() {
			return limitString[0] + limitString[1];
		}

	}

	private Context mContext;

	/**
	 * Resolved once at construction, so the limits and outgoing-only flags stay fixed for this
	 * instance even if the selected plan changes later.
	 */
	private GeneticPlanAdapter mPlan;

	public UsageManager(Context context) {
		Cons.log("LEAK", "UsageManager NEW");
		mContext = context;
		mPlan = PlanAdapter.getAdapter(context);
		// Set only here, so an instance's age counts from its creation, not from its last use.
		lastUpdate = System.currentTimeMillis();
	}

	private static UsageManager usageManager;
	public long lastUpdate;
	
	/**
	 * The next getInstance call then builds a fresh instance with empty caches.
	 */
	public static void clear(){
		usageManager=null;
	}
	
	/**
	 * A new instance is built when none exists or the current one is older than 3000 ms: created
	 * at 0, a call at 2500 reuses it and a call at 3001 replaces it; the context of the call that
	 * builds it is kept for that instance's life.
	 */
	public static UsageManager getInstance(Context context){
		if(usageManager == null || (System.currentTimeMillis()-usageManager.lastUpdate) > 3000)
			usageManager = new UsageManager(context);
		Cons.log("LEAK", "UsageManager RE-USE");
		return usageManager;
	}

	private Usage messageUsage;

	/**
	 * The argument only matters on the first call; after that the cached summary is returned and a
	 * different history passed in is ignored.
	 */
	public Usage getMessageMonthUsage(MessageHistory messageMonth) {
		if (messageUsage != null) {
			return messageUsage;
		}

		this.messageMonth = messageMonth;

		// With no history given, the row keyed by the current month is read; if none exists, an
		// empty history for that month is used so the counts start from the empty history's
		// values.
		if (messageMonth == null) {
			String selection = "date = "
					+ DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);

			Cursor cur = mContext.getContentResolver().query(
					MessageUsageProvider.URI_MSG_MONTH, null, selection, null,
					sortOrder);

			if (cur.moveToFirst()) {
				this.messageMonth = new MessageHistory(cur);
			} else {
				this.messageMonth = new MessageHistory(DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH));
			}

			if (cur != null && !cur.isClosed())
				cur.close();
		}

		String month = String
				.valueOf(DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH));

		int[] discount = MessageUsageExceptionUtil.getMonthDiscountMsg(
				mContext, month);

		// Each sent MMS counts as weight messages: 20 SMS and 3 MMS with weight 3 give 29, and
		// with received counting, 5 SMS plus 1 MMS received make 35 before discounts.
		int weight = PlanAdapter.getAdapter(mContext).getSentMMSWeight();

		long used = this.messageMonth.sendCount + this.messageMonth.sendMMSCount * weight;

		if (!this.mPlan.messageOutgoingOnly) {
			used += this.messageMonth.receiveCount+ this.messageMonth.receiveMMSCount;
		}

		Cons.log("msg_discount " + discount[0] + " " + discount[1]);

		// The second discount slot, for received messages, is subtracted only when they count.
		if (!mPlan.messageOutgoingOnly) {
			used = used - discount[0];
			used = used - discount[1];
			Cons.log("calcud 3 " + used);
		} else {
			used = used - discount[0];

			Cons.log("calcud 4 " + used);
		}
		
		long limit = mPlan.message;

		// Percent is taken from the raw plan value before the no-limit replacement below, and is
		// forced to 0 for a negative limit.
		float percent = (float) used / (float) limit;

		if (limit < 0)
			percent = 0;

		long left = limit - used;

		// For a plan without a message cap, both limit and left carry the marker so the display
		// strings show it instead of a difference.
		if (mPlan.message == PlanAdapter.NO_LIMIT) {
			limit = PlanAdapter.NO_LIMIT;
			left = PlanAdapter.NO_LIMIT;
		}
		
		// Each call returns the two-part number and unit pair that Usage joins for display.
		String usedString[] = MessageHistory.getString(mContext, used);
		String leftString[] = MessageHistory.getString(mContext, left);
		String limitString[] = MessageHistory.getString(mContext, limit);

		messageUsage = new Usage(this.messageMonth.date, used, left, limit, percent,
				usedString, leftString, limitString);

		return messageUsage;
	}

	private Usage callUsage;

	/**
	 * Works like the message summary but in seconds: durations come from the history and the
	 * plan's minutes are converted below.
	 */
	public Usage getCallMonthUsage(CallHistory callMonth) {
		Cons.log("LEAK", "getCallMonthUsage CALL");
		if (callUsage != null) {
			Cons.log("LEAK", "getCallMonthUsage CALL + RETURN CACHE");
			return callUsage;
		}

		this.monthCall = callMonth;

		if (callMonth == null) {
			Cons.log("calcu no history");
			String selection = "date = "
					+ DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);

			Cursor cur = mContext.getContentResolver().query(CallUsageProvider.URI_CALL_MONTH, null, selection, null, sortOrder);

			if (cur.moveToFirst()) {
				this.monthCall = new CallHistory(cur);
			} else {
				this.monthCall = new CallHistory(DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH));
			}
			
			if (null != cur && !cur.isClosed()) cur.close();
			
			Cons.log("UsageManager", "getCallMonthUsage1 " + this.monthCall.sendDuration);
		} else {
			Cons.log("UsageManager", "getCallMonthUsage2 " + this.monthCall.sendDuration);
		}

		// Discounts are looked up by the current month key even when a history for another month
		// was passed in.
		String month = String.valueOf(DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH));

		int[] discount = CallUsageExceptionUtil.getMonthDiscountSec(mContext, month);
		
		Cons.log("UsageManager", "getCallMonthUsage discount " + discount[0]);

		// 전송 시간 + 받는 시간 총 사용 시간
		long used = this.monthCall.sendDuration;
		
		Cons.log("calcu 2 " + used);

		// Example with both directions counting: 300 s sent, 200 s received, discounts 30 and 20
		// give 450 s used; outgoing-only would give 300 - 30 = 270.
		if (!this.mPlan.callOutgoingOnly) {
						used += this.monthCall.receiveDuration;
						used = used - discount[0];
						used = used - discount[1]; 
						
						Cons.log("calcu 3 " + used);
		} else {
						used = used - discount[0];
						
						Cons.log("calcu 4 " + used);
		}

		// Plan minutes become seconds, so 100 minutes is a 6000 s limit and 6000 - 450 leaves 5550
		// s.
		long limit =  (mPlan.call * 60);

		float percent = (float) used / (float) limit;

		if (limit < 0)
			percent = 0;
		
		long left = limit - used;
		
		if (mPlan.call == PlanAdapter.NO_LIMIT) {
			limit = PlanAdapter.NO_LIMIT;
			left = PlanAdapter.NO_LIMIT;
		}

		String usedString[] = CallHistory.getString(mContext, used);
		String leftString[] = CallHistory.getString(mContext, left);
		String limitString[] = CallHistory.getString(mContext, limit);

		callUsage = new Usage(monthCall.date, used, left, limit, percent,
				usedString, leftString, limitString);

		return  callUsage;
	}

	protected DataHistory monthData;
	private DataHistory dayData;

	private final String sortOrder = "date DESC";

	private Usage dataUsage;

	/**
	 * Sums mobile received and sent bytes for the month; this call also sets monthData, which the
	 * unit-balance getters read for their date.
	 */
	public Usage getDataMonthUsage(DataHistory data) {
		
		if (dataUsage != null) {
			return dataUsage;
		}

		this.monthData = data;

		if (monthData == null) {
			String selection = "date = "
					+ DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);

			Cursor cur = mContext.getContentResolver().query(DataUsageProvider.URI_DATA_MONTH, null, selection, null, sortOrder);

			if (cur.moveToFirst()) {
				this.monthData = new DataHistory(cur);
			} else {
				this.monthData = new DataHistory(DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH));
			}

			if (null != cur && !cur.isClosed()) cur.close();
		}

		long used = monthData.mobileRx + monthData.mobileTx;
		// The plan value is in MiB, so 500 becomes 524288000 bytes; the 1024L factors keep the
		// product in long.
		long limit = mPlan.data * 1024L * 1024L;
		long left;
		
		// Left is only computed for a capped plan; the unlimited case keeps the marker for both
		// values.
		if (mPlan.data == PlanAdapter.NO_LIMIT) {
			limit = PlanAdapter.NO_LIMIT;
			left = PlanAdapter.NO_LIMIT;
		} else {
			left = limit - used;
		}

		float percent = (float) used / (float) limit;

		if (limit < 0)
			percent = 0;

		String usedString[] = Unit.getSimpleButDetailDataSizeArray(used, Unit.useGB(mContext));
		String leftString[] = Unit.getSimpleButDetailDataSizeArray(left, Unit.useGB(mContext));
		String limitString[] = Unit.getSimpleButDetailDataSizeArray(limit, Unit.useGB(mContext));

		dataUsage = new Usage(monthData.date, used, left, limit, percent,
				usedString, leftString, limitString);

		return dataUsage;
	}

	private Usage dataDayUsage;

	/**
	 * Daily mobile data, with the day row keyed by the current day of month instead of the month.
	 */
	public Usage getDataDayUsage(DataHistory data) {
		if (dataDayUsage != null) return dataDayUsage;

		this.dayData = data;

		if (dayData == null) {
			String selection = "date = "
					+ DateUtil.getTime(Calendar.getInstance(), Calendar.DAY_OF_MONTH);

			Cursor cur = mContext.getContentResolver().query(DataUsageProvider.URI_DATA_DAY, null, selection, null, sortOrder);

			if (cur.moveToFirst()) {
				this.dayData = new DataHistory(cur);
			} else {
				this.dayData = new DataHistory(DateUtil.getTime(Calendar.getInstance(), Calendar.DAY_OF_MONTH));
			}
			
			if (null != cur && !cur.isClosed()) cur.close();
		}

		long used = dayData.mobileRx + dayData.mobileTx;
		// The daily limit is always the marker; only left changes, holding a recommended daily
		// allowance.
		long limit = PlanAdapter.NO_LIMIT;
		long left;
		
		if (mPlan.data == PlanAdapter.NO_LIMIT) {
			limit = PlanAdapter.NO_LIMIT;
			left = PlanAdapter.NO_LIMIT;
		}
		
		/*
		 * 남은 월 사용량을 초기화까지 남은 일수로 나누어 하루 권장 사용량으로 노출한다.
		 */
		else {
			// Remaining monthly bytes are split evenly across the days until reset: 300 MiB left
			// with 10 days remaining gives 30 MiB per day.
			int remain = mPlan.getResetRemainDays(mContext);
			// Passing null makes the monthly summary load its own row unless it is already cached.
			long total = this.getDataMonthUsage(null).left;
			left =  total / remain;
		}

		float percent = (float) used / (float) limit;

		if (limit < 0)
			percent = 0;

		String usedString[] = Unit.getSimpleButDetailDataSizeArray(used, Unit.useGB(mContext));
		String leftString[] = Unit.getSimpleButDetailDataSizeArray(left, Unit.useGB(mContext));
		String limitString[] = Unit.getSimpleButDetailDataSizeArray(limit, Unit.useGB(mContext));

		dataDayUsage = new Usage(dayData.date, used, left, limit, percent,
				usedString, leftString, limitString);
		return dataDayUsage;
	}

	protected CallHistory monthCall;
	protected MessageHistory messageMonth;

	private Usage extraDataMonthUsage;

	/**
	 * Unlike the other getters this one never returns a cached value; it re-reads the month row
	 * each time and overwrites monthData.
	 */
	public Usage getExtraMonthData(int max) {
		String selection = "date = "
				+ DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);

		Cursor cur = mContext.getContentResolver().query(DataUsageProvider.URI_DATA_MONTH, null,
				selection, null, sortOrder);

		if (cur.moveToFirst())
			monthData = new DataHistory(cur);
		else
			monthData = new DataHistory(DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH));

		if (cur != null && !cur.isClosed())
			cur.close();

		// Uses the extra counters rather than the mobile ones, with max given in MiB: max 100
		// gives a 104857600-byte limit.
		long used = monthData.extraRx + monthData.extraTx;
		long limit = max * 1024L * 1024L;
		long left = limit - used;

		float percent = ((float) used / (float) limit);

		// Percent was already computed from the max-based limit, so the marker only replaces limit
		// and left.
		if (max == PlanAdapter.NO_LIMIT) {
			limit = PlanAdapter.NO_LIMIT;
			left = PlanAdapter.NO_LIMIT;
		}
		
		if (limit < 0)
			percent = 0;

		Cons.log("getExtraMonthData " + max);

		String usedString[] = Unit.getSimpleButDetailDataSizeArray(used, Unit.useGB(mContext));
		String leftString[] = Unit.getSimpleButDetailDataSizeArray(left, Unit.useGB(mContext));
		String limitString[] = Unit.getSimpleButDetailDataSizeArray(limit, Unit.useGB(mContext));

		extraDataMonthUsage = new Usage(monthData.date, used, left, limit, percent,
				usedString, leftString, limitString);
		return extraDataMonthUsage;
	}

	private Usage alMonthUsage = null;

	/**
	 * The limit comes only from the KT plans checked below. For any other plan, limit stays at
	 * the marker and left is reported as 0.
	 */
	public Usage getAlMonthUsage(int perData) {
		if (alMonthUsage != null) {
			return alMonthUsage;
		}

		int limit = PlanAdapter.NO_LIMIT;
		
		// getClass() must match exactly, so a subclass of these plan classes keeps the marker
		// limit.
		if (mPlan.getClass() == KT_ITEEN.class)
			limit = ((KT_ITEEN) mPlan).totalAl;
		else if (mPlan.getClass() == KT_AL_SMART.class)
			limit = ((KT_AL_SMART) mPlan).totalAl;
		else if (mPlan.getClass() == KT_LTE_AL.class)
			limit = ((KT_LTE_AL) mPlan).totalAl;

		// Fetching the data summary here also ensures monthData is set before its date is used to
		// build the result.
		long used = getUsedAL(perData, getDataMonthUsage(null), getCallMonthUsage(null), getMessageMonthUsage(null));
		// Without a known total, left is shown as 0 rather than a difference against the marker.
		long left = (limit == PlanAdapter.NO_LIMIT) ? 0 : (limit - used);

		float percent = ((float) used / (float) limit);

		if (limit < 0)
			percent = 0;

		String usedString[] = { used + "", "알" };
		String leftString[] = { left + "", "알" };
		String limitString[] = { limit + "", "알" };

		alMonthUsage = new Usage(monthData.date, used, left, limit, percent,
				usedString, leftString, limitString);

		return alMonthUsage;
	}

	/**
	 * Converts usage beyond each included allowance into 알: 300 MiB used with 100 MiB included and
	 * perData 10 gives 2000, 10 minutes with no included calls gives 1500, for 3500.
	 */
	public int getUsedAL(int perData, Usage dataUsage, Usage callUsage, Usage msgUsage) {
		int perCall = 150;
		int perMsg = 15;

		// Bytes become whole MiB and seconds become whole minutes by integer division; an
		// allowance set to the marker subtracts nothing.
		int data = (int) (dataUsage.used / 1024 / 1024) - (mPlan.originalData != PlanAdapter.NO_LIMIT ? mPlan.originalData : 0);
		int call = (int) (callUsage.used / 60) - (mPlan.originalCall != PlanAdapter.NO_LIMIT ? mPlan.originalCall : 0);
		int msg = (int) msgUsage.used - (mPlan.originalMessage != PlanAdapter.NO_LIMIT ? mPlan.originalMessage : 0);

		int alData = data * perData;
		int alCall = call * perCall;
		int alMessage = msg * perMsg;

		// A negative component, meaning usage still inside its allowance, is skipped so it cannot
		// lower the others.
		int al = 0;
		if (alData > 0)
			al = al + alData;
		if (alCall > 0)
			al = al + alCall;
		if (alMessage > 0)
			al = al + alMessage;

		return al;
	}

	private Usage matChumMonthUsage = null;

	public Usage getMatChumMonthUsage() {
		if (matChumMonthUsage != null) {
			return matChumMonthUsage;
		}

		int limit = PlanAdapter.NO_LIMIT;
		
		// Only the exact KT_MatChum class supplies a 원 total; other plans keep the marker, and
		// left becomes 0.
		if (mPlan.getClass() == KT_MatChum.class)
			limit = ((KT_MatChum) mPlan).totalWon;
		
		int used = getMatChumUsedWon(getDataMonthUsage(null), getCallMonthUsage(null), getMessageMonthUsage(null));
		long left = (limit == PlanAdapter.NO_LIMIT) ? 0 : (limit - used);

		float percent = ((float) used / (float) limit);

		if (limit < 0)
			percent = 0;

		String usedString[] = { used + "", "원" };
		String leftString[] = { left + "", "원" };
		String limitString[] = { limit + "", "원" };

		matChumMonthUsage = new Usage(monthData.date, used, left, limit, percent, usedString, leftString, limitString);

		return matChumMonthUsage;
	}
	
	/**
	 * Same excess calculation in 원: 3 MiB over gives 1536, 2 minutes over gives 216 and 5 messages
	 * over give 100, totalling 1852.
	 */
	private int getMatChumUsedWon(Usage dataUsage, Usage callUsage, Usage msgUsage) {
		int perData = 512;
		int perCall = 108;
		int perMsg = 20;

		int data = (int) (dataUsage.used / 1024 / 1024) - (mPlan.originalData != PlanAdapter.NO_LIMIT ? mPlan.originalData : 0);
		int call = (int) (callUsage.used / 60) - (mPlan.originalCall != PlanAdapter.NO_LIMIT ? mPlan.originalCall : 0);
		int msg = (int) msgUsage.used - (mPlan.originalMessage != PlanAdapter.NO_LIMIT ? mPlan.originalMessage : 0);

		int dataWon = data * perData;
		int callWon = call * perCall;
		int msgWon = msg * perMsg;

		int won = 0;
		if (dataWon > 0)
			won = won + dataWon;
		if (callWon > 0)
			won = won + callWon;
		if (msgWon > 0)
			won = won + msgWon;

		return won;
	}
	
	private Usage ringMonthUsage = null;

	public Usage getRingMonthUsage() {
		if (ringMonthUsage != null) {
			return ringMonthUsage;
		}

		int limit = PlanAdapter.NO_LIMIT;
		
		// Only the exact LGU_RING class supplies a 링 total.
		if (mPlan.getClass() == LGU_RING.class)
			limit = ((LGU_RING) mPlan).totalRing;
		
		int used = getRingUsed(getDataMonthUsage(null), getCallMonthUsage(null), getMessageMonthUsage(null));
		long left = (limit == PlanAdapter.NO_LIMIT) ? 0 : (limit - used);

		float percent = ((float) used / (float) limit);

		if (limit < 0)
			percent = 0;

		String KOR = "링";
		String usedString[] = { used + "", KOR };
		String leftString[] = { left + "", KOR };
		String limitString[] = { limit + "", KOR };

		ringMonthUsage = new Usage(monthData.date, used, left, limit, percent, usedString, leftString, limitString);

		return ringMonthUsage;
	}
	
	/**
	 * 링 counts calls and messages only: 4 minutes and 10 messages over the allowances give 600 +
	 * 150 = 750.
	 */
	private int getRingUsed(Usage dataUsage, Usage callUsage, Usage msgUsage) {
		int perCall = 150;
		int perMsg = 15;

		int call = (int) (callUsage.used / 60) - (mPlan.originalCall != PlanAdapter.NO_LIMIT ? mPlan.originalCall : 0);
		int msg = (int) msgUsage.used - (mPlan.originalMessage != PlanAdapter.NO_LIMIT ? mPlan.originalMessage : 0);

		int callRing = call * perCall;
		int msgRing = msg * perMsg;

		int ring = 0;
		if (callRing > 0)
			ring = ring + callRing;
		if (msgRing > 0)
			ring = ring + msgRing;

		return ring;
	}
	
	public Usage getTingMonthUsage() {
		if (ringMonthUsage != null) {
			return ringMonthUsage;
		}

		int limit = PlanAdapter.NO_LIMIT;
		
		// Each check compares the exact class, so at most one of these assignments applies.
		if (mPlan.getClass() == SKT_TING_SMART.class)
			limit = ((SKT_TING_SMART) mPlan).freeQuota;
		if (mPlan.getClass() == SKT_LTE_TING.class)
			limit = ((SKT_LTE_TING) mPlan).freeQuota;
		if (mPlan.getClass() == SKT_TING_PLUS.class)
			limit = ((SKT_TING_PLUS) mPlan).freeQuota;
		if (mPlan.getClass() == SKT_ALLINONE_TING.class)
			limit = ((SKT_ALLINONE_TING) mPlan).freeQuota;
		
		int used = getTingUsed(getDataMonthUsage(null), getCallMonthUsage(null), getMessageMonthUsage(null));
		long left = (limit == PlanAdapter.NO_LIMIT) ? 0 : (limit - used);

		float percent = ((float) used / (float) limit);

		if (limit < 0)
			percent = 0;

		String KOR = "팅";
		String usedString[] = { used + "", KOR };
		String leftString[] = { left + "", KOR };
		String limitString[] = { limit + "", KOR };

		ringMonthUsage = new Usage(monthData.date, used, left, limit, percent, usedString, leftString, limitString);

		return ringMonthUsage;
	}
	
	/**
	 * Same excess approach as the other unit counts, with data converted at a reduced rate.
	 */
	private int getTingUsed(Usage dataUsage, Usage callUsage, Usage msgUsage) {
		int perCall = 150;
		int perData = 512;
		int perMsg = 15;

		int data = (int) (dataUsage.used / 1024 / 1024) - (mPlan.originalData != PlanAdapter.NO_LIMIT ? mPlan.originalData : 0);
		int call = (int) (callUsage.used / 60) - (mPlan.originalCall != PlanAdapter.NO_LIMIT ? mPlan.originalCall : 0);
		int msg = (int) msgUsage.used - (mPlan.originalMessage != PlanAdapter.NO_LIMIT ? mPlan.originalMessage : 0);

		// data is charged per 10MB
		int dataTing = ((data*perData)/10);
		// Integer division truncates the data part: 25 MiB over gives 25 * 512 / 10 = 1280, and 1
		// MiB over gives 51.
		int callTing = call * perCall;
		int msgTing = msg * perMsg;

		int ting = 0;
		if (dataTing > 0)
			ting = ting + dataTing;
		if (callTing > 0)
			ting = ting + callTing;
		if (msgTing > 0)
			ting = ting + msgTing;

		return ting;
	}
}
