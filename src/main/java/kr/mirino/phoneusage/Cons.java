/*
 * Shared constants and helpers. Both log methods have empty bodies, so calls to them do nothing.
 * The class also opens two named private preference files, checks for a Korean locale, detects
 * WiBro support with a cache, and strips formatting from phone numbers.
 */
package kr.mirino.phoneusage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import demo.galmoori.datausage.BuildConfig;

public class Cons {
	public static final boolean DEBUG_MODE = BuildConfig.DEBUG;
	public static final int LIGHT_RED = 100;
	public static final int LIGHT_GREEN = 30;
	public static final int LIGHT_BLUE = 80;
	public static final String PACKAGE_NAME = "demo.galmoori.datausage";
	
	public static void log(String logMsg) {
	}
	public static void log(Object object,String logMsg) {
	}
	
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences getWidgetSharedPreferences(Context context){
		return context.getSharedPreferences("widget",Context.MODE_PRIVATE);
	}
	/**
	 * Compares the ISO 639-2 three-letter language code, so any Korean locale matches whatever its
	 * country.
	 */
	public static boolean isKorean(Context activity) {
		String displayLanguage = activity.getResources().getConfiguration().locale.getISO3Language();
		return displayLanguage.equalsIgnoreCase("kor");
	}
	
	/**
	 * Cache for hasWibro, null until the first check. A cached false is checked again on every
	 * call, and only true is final.
	 */
	private static Boolean hasWibro = null;
	public static boolean hasWibro(Context context) {
		// The "rider" device always reports true, with nothing cached or stored.
		if (Build.DEVICE.equals("rider")) {
			Cons.log("wibro rider");
			return true;
		}	
		if (hasWibro == null || hasWibro == false) {
			SharedPreferences pref = getSharedPreferences(context);
			hasWibro = pref.getBoolean("wibro", false);

			// A wimax0 interface with non-negative received bytes marks the device for good: the
			// flag is committed to preferences, so later runs return true from the stored value.
			if (hasWibro == false && NetworkStatistics.getRxBytes("wimax0") >= 0) {
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("wibro", true);
				edit.commit();
				hasWibro = true;
			}
		}
		return hasWibro;
	}

	/**
	 * Removes spaces, parentheses and hyphens, e.g. "(010) 123-4567" becomes "0101234567"; null is
	 * returned as null.
	 */
	public static String stripPhoneNumber(String phoneNum) {
		if (phoneNum == null)
			return null;

		return phoneNum.replace(" ", "").replace("(", "").replace(")", "").replace("-", "");
	}
}
