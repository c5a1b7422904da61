/*
 * Compares the installed version code with the one last stored in shared preferences, runs one-off
 * preference and data migrations chosen by that stored code, then stores the newer code.
 * isUpdatedNewVersion reads the installed code through getVersion. Its answer tells the caller
 * whether to show update information: true after an upgrade, false on a first install or when the
 * code has not risen.
 */
package kr.mirino.phoneusage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import kr.mirino.phoneusage.msgusage.MessageUsageException;
import kr.mirino.phoneusage.planadapter.CustomPlanAdapter;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.planadapter.SKT_ALLINONE_COUPLE;

public class VersionChecker {

	/**
	 * 업데이트에 대해서 1회 App을 설치한 후에만 업데이트 정보를 보여주기 위해 작성된 메소드.
	 */
	public static boolean isUpdatedNewVersion(Context c) {
		int currentVersion = VersionChecker.getVersion(c, c.getPackageName());
		SharedPreferences pref = Cons.getSharedPreferences(c);
		int lastVersion = pref.getInt("version", -1);

		Cons.log("lastvs " + lastVersion + " currentVersion " + currentVersion);

        // Installs last stored at versions 1 to 16 get an "end" timestamp of now if they lack one;
        // the -1 default marks the key as absent.
        if (lastVersion > 0 && lastVersion < 17) {
            long end = pref.getLong("end", -1);

            if (end < 0) {
                SharedPreferences.Editor edit = pref.edit();
                edit.putLong("end", System.currentTimeMillis());
                edit.commit();
            }
		}

		// An install coming from version 61 with a custom plan that has both outgoing-only flags
		// off gets both turned on, in the plan's own preferences and on the live adapter, so the
		// change applies without reloading the plan.
		if (lastVersion == 61) {
			GeneticPlanAdapter plan = PlanAdapter.getAdapter(c);
			if (plan.getClass() == CustomPlanAdapter.class) {
				if (!PlanAdapter.getAdapter(c).callOutgoingOnly && !PlanAdapter.getAdapter(c).messageOutgoingOnly) {
					SharedPreferences sp = c.getSharedPreferences(CustomPlanAdapter.class.getSimpleName(), Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("call_outgoing_only", true);
					edit.putBoolean("message_outgoing_only", true);
					edit.commit();

					PlanAdapter.getAdapter(c).callOutgoingOnly = true;
					PlanAdapter.getAdapter(c).messageOutgoingOnly = true;
				}
			}
		}

		// apply couple message discount.
		if (lastVersion > 0 && lastVersion <= 67) {
			// For the couple plan with a stored couple number, inserts a message exception for
			// that number with discountRate 100 and discountMax -1, of the outgoing-only type.
			if (PlanAdapter.getAdapter(c).getClass() == SKT_ALLINONE_COUPLE.class) {
				SharedPreferences planPref = PlanAdapter.getAdapter(c).getPlanSharedPreferences(c);
				String coupleNumber = planPref.getString("couple_number", "");

				if (!TextUtils.isEmpty(coupleNumber)) {
					MessageUsageException mpe = new MessageUsageException();
					mpe.date = System.currentTimeMillis();
					mpe.number = coupleNumber;
					mpe.discountRate = 100;
					mpe.discountMax = -1;
					mpe.type = MessageUsageException.TYPE_OUTGOING_ONLY;
					mpe.insert(c);
				}
			}
		}

		boolean isNewVersion = false;
		// Only a higher installed code is stored. A first install reads -1 and stores the code but
		// returns false, while stored 67 with installed 68 returns true.
		if (lastVersion < currentVersion) {
			SharedPreferences.Editor edit = pref.edit();
			edit.putInt("version", currentVersion);
			edit.commit();

			if (lastVersion != -1) {
				isNewVersion = true;
			} else {
				isNewVersion = false;
			}
		}

		return isNewVersion;
	}

	/**
	 * 버젼 코드를 리턴
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static int getVersion(Context context, String packageName) {
		// Stays -1 when the package manager cannot find the package.
		int version = -1;

		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;

	}
}
