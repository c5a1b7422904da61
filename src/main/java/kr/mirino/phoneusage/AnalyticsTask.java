/*
 * Runs one Google Analytics tracker command per execution on a background thread. The first
 * parameter is a TYPE_ code that selects the command, and the later parameters are its arguments.
 * TYPE_START records the package name, version code, build fingerprint and device as events. The
 * other codes dispatch, record a page view or an event, or stop the session, with or without a
 * dispatch first. getVersion is a static helper that the start command also uses.
 */
package kr.mirino.phoneusage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Codes read from params[0]; a code outside these falls to default and does nothing.
 */
public class AnalyticsTask extends AsyncTask<Object, Object, Object> {
	public static final int TYPE_PAGE_VIEW = 0;
	public static final int TYPE_DISPATCH = 1;
	public static final int TYPE_STOP = 2;
	public static final int TYPE_ACTION = 3;
	public static final int TYPE_START = 4;
	public static final int TYPE_FLUSH_AND_STOP = 5;
	
	private GoogleAnalyticsTracker tracker;
	public AnalyticsTask(GoogleAnalyticsTracker tracker) {
		this.tracker = tracker;
	}
	
	protected Object doInBackground(Object... params) {
		
		int paramIndex = 0;
		// params[0] must be an Integer: another type throws ClassCastException, and null throws
		// when the switch unboxes it.
		Integer type = (Integer) params[paramIndex++];
		switch(type) {
		case TYPE_START:
			// TYPE_START expects a Context as the second parameter.
			Context context = (Context) params[paramIndex++];

			tracker.trackEvent("packageName", context.getPackageName(), null, 0);
			tracker.trackEvent("version", String.valueOf(getVersion(context)), null, 0);
			tracker.trackEvent("fingerPrint", Build.FINGERPRINT, null, 0);
			tracker.trackEvent("device", Build.DEVICE, null, 0);
			break;
		case TYPE_DISPATCH:
			tracker.dispatch();
			break;
		case TYPE_PAGE_VIEW:
			tracker.trackPageView((String) params[paramIndex++]);
			break;
		case TYPE_ACTION:
			// The event form is chosen by params.length, which counts the type code:
			// execute(TYPE_ACTION, "menu", "open") has length 3 and sends category and action.
			// Lengths 1 and above 5 send nothing.
			switch (params.length) {
			case 2: // category
				tracker.trackEvent(String.valueOf(params[paramIndex++]), null, null,
						0);
				break;
			case 3: // category, action
				tracker.trackEvent(String.valueOf(params[paramIndex++]),
						String.valueOf(params[paramIndex++]), null,
						0);
				break;
			case 4: // category, action, label
				tracker.trackEvent(String.valueOf(params[paramIndex++]),
						String.valueOf(params[paramIndex++]),
						String.valueOf(params[paramIndex++]), 0);
				break;
			// The value is parsed from the string form of params[4], so a non-numeric value throws
			// NumberFormatException before either event is sent.
			case 5: // category, action, label, value (then again without value)
				tracker.trackEvent(String.valueOf(params[1]),
						String.valueOf(params[2]),
						String.valueOf(params[3]),
						Integer.valueOf(String.valueOf(params[4])));
				tracker.trackEvent(String.valueOf(params[1]),
						String.valueOf(params[2]),
						String.valueOf(params[3]), 0);
				break;
			default:
				break;
			}
			break;
		case TYPE_FLUSH_AND_STOP:
			tracker.dispatch();
			tracker.stopSession();
			break;
		case TYPE_STOP:
			tracker.stopSession();
			break;
		default:
			break;
		}
		
		
		return null;
	}
	
	public static int getVersion(Context context) {
		final String packageName = context.getPackageName();
		// Stays -1 when the package manager cannot find this package.
		int version = -1;
		try {
			final PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_META_DATA);
			version = pInfo.versionCode;						
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
}
