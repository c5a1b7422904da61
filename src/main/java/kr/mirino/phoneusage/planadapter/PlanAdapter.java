/*
 * Holds the shared plan-adapter contract and the static logic that picks, swaps and lists plans.
 * getAdapter lazily builds one process-wide GeneticPlanAdapter from a class name stored under the
 * "plan_adapter" preference, or uses DefaultPlanAdapter when none is stored. setNewAdapter saves a
 * new class name, stops PhoneUsageService, then drops and reloads the cached adapter. When the
 * reset date changes, it also rebuilds the monthly usage tables. getPlanList supplies the
 * selectable plan instances, filtered by carrier prefix.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.phoneadapter.PhoneAdapter;
import kr.mirino.phoneusage.service.PhoneUsageService;

public abstract class PlanAdapter {
	/**
	 * Sentinel stored in a quota field instead of an amount, as SKT_ALLINONE does for data and
	 * SKT_ALLINONE_TING does for call.
	 */
	public static final int NO_LIMIT = -1329812301;
	/**
	 * Process-wide cache that getAdapter fills and setNewAdapter clears; it is null until the
	 * first getAdapter call.
	 */
	public static GeneticPlanAdapter mPlanAdapter;
	protected Context mContext;

	public abstract void init(Hashtable<String, String> data);

	public abstract void init(Context context);

	public abstract View getPlanInfo(Activity activity);

	public abstract View getOverview(Activity activity);

	public abstract void saveSetting(Context context);

	public abstract void setType(int type);

	public abstract int getResetDate();

	public abstract void showPlanSetup(Context context);

	/**
	 * Returns the cached adapter and creates it on first use. The stored value must be a fully
	 * qualified class name with a public no-argument constructor, because
	 * Class.forName(...).newInstance() builds it. If lookup, instantiation or the cast throws, the
	 * trace is printed, the cache stays null and null is returned, so the next call tries again.
	 * If init(context) throws, the instance is already assigned and stays cached.
	 */
	public static GeneticPlanAdapter getAdapter(Context context) {
		if (mPlanAdapter == null) {
			SharedPreferences sharedPreferences = Cons.getSharedPreferences(context);
			String myPlan = sharedPreferences.getString("plan_adapter", null);
			if (myPlan != null) {
				try {
					mPlanAdapter = (GeneticPlanAdapter) Class.forName(myPlan).newInstance();
					mPlanAdapter.init(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With no stored choice, the default adapter is built through its Context
				// constructor rather than by reflection.
				mPlanAdapter = new DefaultPlanAdapter(context);
			}
		}

		return mPlanAdapter;
	}

	/**
	 * Makes planAdapter's class the active plan and returns true when its reset date differs from
	 * the current adapter's. The name is committed before the comparison, so if nothing was cached
	 * yet, the comparison's getAdapter call already loads the newly chosen class. The cache is
	 * then rebuilt from the saved name as a new instance set up by init(context), not planAdapter
	 * itself. Settings on planAdapter therefore reach it only if they were saved beforehand.
	 */
	public static boolean setNewAdapter(Context context, PlanAdapter planAdapter) {
		boolean result = false;

		SharedPreferences sharedPreferences = Cons.getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("plan_adapter", planAdapter.getClass().getName());
		editor.commit();

		if (getAdapter(context).getResetDate() != planAdapter.getResetDate()) {
			result = true;
		}

		// The usage service is stopped before the cache is cleared and rebuilt; nothing here
		// restarts it.
		Intent intent = new Intent(context, PhoneUsageService.class);
		context.stopService(intent);
		mPlanAdapter = null;
		getAdapter(context);

		Cons.log("bulk call insert asfds needToRegenerateMonthUsage " + result);

		// Month tables are rebuilt only when the reset date moved, for example from 1 to 15; a
		// plan change with the same reset date keeps the existing month rows.
		if (result) {
			regenerateMonthUsage(context);
		}

		return result;
	}

	/**
	 * Deletes every row of the call, data and message month tables, then rebuilds them through the
	 * phone adapter. The call and message exception month usage is rebuilt last. Deleting first
	 * means the rebuild starts from empty tables; the deleted row counts are only logged.
	 */
	public static void regenerateMonthUsage(Context context) {
		int deleteCall = context.getContentResolver().delete(CallUsageProvider.URI_CALL_MONTH, null, null);
		int deleteData = context.getContentResolver().delete(DataUsageProvider.URI_DATA_MONTH, null, null);
		int deleteMsg = context.getContentResolver().delete(MessageUsageProvider.URI_MSG_MONTH, null, null);

		Cons.log("delete month data  deleteCall " + deleteCall + " deleteData " + deleteData + " deletemsg " + deleteMsg);

		PhoneAdapter.getAdapter(context).regenerateCallMonthUsage(context);
		PhoneAdapter.getAdapter(context).regenerateDataMonthUsage(context);
		PhoneAdapter.getAdapter(context).regenerateMessageMonthUsage(context);
		CallUsageExceptionUtil.regenerateCallExceptionMonthUsage(context);
		MessageUsageExceptionUtil.regenerateMsgExceptionMonthUsage(context);
	}

	/**
	 * Creates a fresh instance of every known plan on each call. It keeps those whose simple class
	 * name starts with the upper-cased carrier, preserving array order. A null carrier throws
	 * NullPointerException.
	 */
	public static ArrayList<PlanAdapter> getPlanList(String carrier) {
		// Each constructor argument goes to setType and selects the tier, for example new
		// SKT_LTE(62) yields the 62 tier quotas.
		PlanAdapter plans[] = { new SKT_NORMAL(),

				new SKT_LTE(34), new SKT_LTE(42), new SKT_LTE(52), new SKT_LTE(62), new SKT_LTE(72), new SKT_LTE(85), new SKT_LTE(100),

				new SKT_LTE_COUPLE(52), new SKT_LTE_COUPLE(62), new SKT_LTE_COUPLE(72), new SKT_LTE_COUPLE(85), new SKT_LTE_COUPLE(100),

				new SKT_LTE_TING(34), new SKT_LTE_TING(42),

				new SKT_LTE_DATA(180), new SKT_LTE_DATA(250), new SKT_LTE_DATA(330),

				new SKT_LTE_TABLET(35), new SKT_LTE_TABLET(45),

				new SKT_ALLINONE(34), new SKT_ALLINONE(44), new SKT_ALLINONE(54), new SKT_ALLINONE(64), new SKT_ALLINONE(79),
				new SKT_ALLINONE(94),

				new SKT_ALLINONE_COUPLE(44), new SKT_ALLINONE_COUPLE(54), new SKT_ALLINONE_COUPLE(64), new SKT_ALLINONE_COUPLE(79),
				new SKT_ALLINONE_COUPLE(94),

				new SKT_ALLINONE_TING(34), new SKT_ALLINONE_TING(44),

				new SKT_TING_SMART(19), new SKT_TING_SMART(24), new SKT_TING_SMART(29),

				new SKT_TING_PLUS(14), new SKT_TING_PLUS(19), new SKT_TING_PLUS(24), new SKT_TING_PLUS(29),

				new SKT_FREE_VOICE(44), new SKT_FREE_VOICE(54), new SKT_FREE_VOICE(64), new SKT_FREE_VOICE(79), new SKT_FREE_VOICE(94),
				new SKT_FREE_VOICE(190), new SKT_FREE_VOICE(280), new SKT_FREE_VOICE(340), new SKT_FREE_VOICE(440),
				new SKT_FREE_VOICE(540), new SKT_FREE_VOICE(640), new SKT_FREE_VOICE(790), new SKT_FREE_VOICE(940),

				new SKT_TABLET(29), new SKT_TABLET(45),

				new KT_NORMAL(),

				new KT_LTE(340), new KT_LTE(420), new KT_LTE(520), new KT_LTE(620), new KT_LTE(720), new KT_LTE(850), new KT_LTE(1000),

				new KT_LTE_AL(190), new KT_LTE_AL(240), new KT_LTE_AL(340), new KT_LTE_AL(420),

				new KT_ITEEN(),

				new KT_I(6), new KT_I(0), new KT_I(1), new KT_I(2), new KT_I(7), new KT_I(3), new KT_I(4), new KT_I(5),

				new KT_MatChum(340), new KT_MatChum(440), new KT_MatChum(540), new KT_MatChum(640), new KT_MatChum(790),

				new KT_AL_SMART(190), new KT_AL_SMART(240), new KT_AL_SMART(340), new KT_AL_SMART(440),

				new LGU_NORMAL(),

				new LGU_LTE(34), new LGU_LTE(42), new LGU_LTE(52), new LGU_LTE(62), new LGU_LTE(72), new LGU_LTE(85), new LGU_LTE(100),
				new LGU_LTE(120),

				new LGU_RING(340), new LGU_RING(420),

				new LGU_SMART(34), new LGU_SMART(44), new LGU_SMART(54), new LGU_SMART(64), new LGU_SMART(74), new LGU_SMART(94),

				new LGU_SMART_CGV(54), new LGU_SMART_CGV(64), new LGU_SMART_CGV(74), new LGU_SMART_CGV(94),

				new LGU_RING(19), new LGU_RING(24), new LGU_RING(34), new LGU_RING(44), new LGU_RING(54),

				new LGU_RING(20), new LGU_RING(13), new LGU_RING(27),

				new LGU_PAD(2), new LGU_PAD(3), new LGU_PAD(4), new LGU_PAD(6), new LGU_PAD(9), new LGU_PAD(15),

		};

		ArrayList<PlanAdapter> lst = new ArrayList<PlanAdapter>();

		for (int i = 0; i < plans.length; i++) {
			// This is a prefix test on the class name: "skt" keeps SKT_NORMAL through SKT_TABLET,
			// while "kt" keeps only names beginning with KT_, never SKT_ ones.
			if (plans[i].getClass().getSimpleName().startsWith(carrier.toUpperCase())) {
				lst.add(plans[i]);
			}
		}

		return lst;
	}
}
