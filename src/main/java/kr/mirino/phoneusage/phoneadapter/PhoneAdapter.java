/*
 * Chooses the device-specific adapter that the rest of the app uses for call logs, message logs
 * and extra traffic counts. getAdapter tests the build fingerprint, manufacturer and device name
 * in a fixed order. For several vendors it also probes a content provider or the call log columns
 * before choosing. Every choice goes through newAdapter, which logs the build and stores the
 * adapter in the static mPhoneAdapter. The first match wins, and a vendor branch with no match
 * falls through to the later checks.
 */
package kr.mirino.phoneusage.phoneadapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.NetworkStatistics;

public abstract  class PhoneAdapter {
	protected Context mContext;

	/**
	 * Shared by all callers; it is overwritten by every newAdapter call and reused by the generic
	 * fallback.
	 */
	public static GeneticPhoneAdapter mPhoneAdapter;

	static public GeneticPhoneAdapter newAdapter(GeneticPhoneAdapter newAdapter) {
		Cons.log("mPhoneAdapter manufacture " + Build.MANUFACTURER);
		Cons.log("mPhoneAdapter device " + Build.DEVICE);
		Cons.log("mPhoneAdapter " + newAdapter.toString());
		mPhoneAdapter = newAdapter;
		return mPhoneAdapter;
	}



	static public GeneticPhoneAdapter getAdapter(Context context) {
		// "amsung" matches both "Samsung" and "samsung" in the fingerprint.
		if (Build.FINGERPRINT.contains("amsung")
				|| Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
			// Tried in order: the MmsSms provider, then the LGU provider for device SHW-M130L
			// only, then the default Samsung provider; if none has rows, detection goes on to the
			// LGE checks.
			if (checkContentProvider(context,
					SamsungGalaxyMmsSmsPhoneAdapter.CUSTOM_URI,
					SamsungGalaxyMmsSmsPhoneAdapter.CUSTOM_PROJECTION)) {
				return newAdapter(new SamsungGalaxyMmsSmsPhoneAdapter(context));
			}if (Build.DEVICE.equalsIgnoreCase("SHW-M130L")
					&& checkContentProvider(context,
							SamsungGalaxyLGUPhoneAdapter.CUSTOM_URI, null)) {
				return newAdapter(new SamsungGalaxyLGUPhoneAdapter(context));
			} else if (checkContentProvider(context,
					SamsungGalaxyDefaultPhoneAdapter.CUSTOM_URI,
					SamsungGalaxyDefaultPhoneAdapter.CUSTOM_PROJECTION)) {
				return newAdapter(new SamsungGalaxyDefaultPhoneAdapter(context));
			}

		}
		if (Build.FINGERPRINT.contains("lge")
				|| Build.FINGERPRINT.contains("LGE")) {
			if (checkContentProvider(context,
					LGEOptimus2XPhoneAdapter.CUSTOM_URI, null)) {
				return newAdapter(new LGEOptimus2XPhoneAdapter(context));
			} else if ((Build.DEVICE.equalsIgnoreCase("lu2300")
					|| Build.DEVICE.equalsIgnoreCase("hub")
					|| Build.DEVICE.equalsIgnoreCase("lu3100")
			|| Build.DEVICE.equalsIgnoreCase("lu3700")
			)
					&& checkContentProvider(context,
							LGEOptimusQPhoneAdapter.CUSTOM_URI, null)) {
				return newAdapter(new LGEOptimusQPhoneAdapter(context));
			}
		}

		if (Build.FINGERPRINT.contains("htc")) {
			SharedPreferences pref = Cons.getSharedPreferences(context);
			boolean wibro = pref.getBoolean("wibro", false);
			// Once a WiBro interface has been seen, remember it in the preferences.
			if (NetworkStatistics.getRxBytes("wimax0") >= 0 || wibro) {
				// The flag is written only the first time, so later runs choose the WiBro adapter
				// from the preference alone.
				if (!wibro) {
					SharedPreferences.Editor edit = pref.edit();
					edit.putBoolean("wibro", true);
					edit.commit();
				}
				return newAdapter(new HTCWibroPhoneAdapter(context));
			}
		}

		GeneticPhoneAdapter usageProvider;
		if (Build.DEVICE.equals("s100") || Build.DEVICE.equals("s120")
				|| Build.DEVICE.equals("s200") || Build.DEVICE.equals("s220")
				|| Build.DEVICE.equals("msm7627_surf")) {

			usageProvider = newAdapter(new PantechTake(context));
		} else {
			if (Build.MANUFACTURER.equalsIgnoreCase("PANTECH")) {
				// Pick the Pantech variant by the columns of the call log.
				Cursor cur = context.getContentResolver().query(
						GeneticPhoneAdapter.URI_DEFAULT_CALL, null, null, null, null);
				// Mirach A is tested first because the Sirius test, type_ext1 alone, would also
				// match a call log that has all three columns.
				if (cur != null
						&& cur.getColumnIndex("type_ext1") >= 0
						&& cur.getColumnIndex("msgid") >= 0
						&& cur.getColumnIndex("msgtype") >= 0) {
					cur.close();
					return newAdapter(new PantechMirachA(context));
				} else if ( cur != null
						&& cur.getColumnIndex("type_ext1") >= 0 ) {
					cur.close();
					return newAdapter(new PantechSirius(context));
				}
				else if (cur != null) {
					cur.close();
				}
			}
			if (Build.MANUFACTURER.contains("SK telesys")
					&& checkContentProvider(context,
							SKTelesysWynn.CUSTOM_URI, null)) {
				usageProvider = newAdapter(new SKTelesysWynn(context));
			}
			else if(Build.DEVICE.equals("ef12s")) {
				usageProvider = newAdapter(new SkyVega(context));
			}

			// Fall back to the generic adapter.
			else {
				// Keeps whatever adapter was stored earlier, of any subclass, and creates a
				// GeneticPhoneAdapter only when none has been stored yet.
				if (mPhoneAdapter == null)
					newAdapter(new GeneticPhoneAdapter(context));

				usageProvider = mPhoneAdapter;
			}
		}
		return usageProvider;
	}

	/**
	 * These are extra byte counters beyond the standard ones; the HTC WiBro adapter returns the rx
	 * and tx counts of its wimax0 interface.
	 */
	public abstract long getExtraRx();

	public abstract long getExtraTx();

	// True if the provider answers the query with at least one row.
	static public boolean checkContentProvider(Context context, Uri uri,
			String[] projection) {
		// A provider that exists but has no rows is treated as absent, and so is any exception
		// from the query, which is only printed.
		Cons.log("custom " + uri);
		try {
			Cursor cur = context.getContentResolver().query(uri, projection,
					null, null, null);
			if (cur != null) {
				if (cur.getCount() > 0) {
					cur.close();
					return true;
				} else
					cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
