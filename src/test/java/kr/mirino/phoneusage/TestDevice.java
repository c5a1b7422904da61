package kr.mirino.phoneusage;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import kr.mirino.phoneusage.stubs.DeviceProvider;

/**
 * The device the app runs on in tests: the stood-in call log, SMS, MMS and contacts providers, and
 * a fresh start for the app's own static state, as after a new install.
 */
public class TestDevice {

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers the device's providers and forgets what earlier tests left in static fields. */
	public static void setUp() {
		// DeviceProvider answers for each authority the app reads.
		for (String authority : new String[] { "call_log", "sms", "mms", ContactsContract.AUTHORITY }) {
			Robolectric.setupContentProvider(DeviceProvider.class, authority);
		}
		// reset skips final fields, so the two final discount caches are emptied by hand after
		// these calls.
		reset("kr.mirino.phoneusage.activity.StartActivity");
		reset("kr.mirino.phoneusage.service.DataUpdateReceiver");
		reset("kr.mirino.phoneusage.UsageManager");
		reset("kr.mirino.phoneusage.Unit");
		reset("kr.mirino.phoneusage.Cons");
		reset("kr.mirino.phoneusage.planadapter.PlanAdapter");
		reset("kr.mirino.phoneusage.phoneadapter.PhoneAdapter");
		reset("kr.mirino.phoneusage.service.NotificationService");
		((HashMap<?, ?>) get("kr.mirino.phoneusage.callusage.CallUsageExceptionUtil", "discountCache")).clear();
		((HashMap<?, ?>) get("kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil", "discountCache")).clear();
	}

	/** Puts the class's non-final static fields back to their first values. */
	private static void reset(String className) {
		try {
			for (Field f : Class.forName(className).getDeclaredFields()) {
				int m = f.getModifiers();
				// Final fields are left alone, since they cannot be set this way.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
					f.setAccessible(true);
					Class<?> t = f.getType();
					// Booleans become false and ints 0, except lastUpdateDate, which becomes -1.
					// Other primitives get 0L and objects get null.
					f.set(null, t == boolean.class ? Boolean.FALSE : t == int.class ? (Object) Integer.valueOf(
							f.getName().equals("lastUpdateDate") ? -1 : 0) : t.isPrimitive() ? (Object) 0L : null);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The app's four widget providers, installed as the manifest declares them. */
	public static void installWidgets() {
		android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(context());
		String[][] widgets = { { "UsageAppWidgetProvider", "notification_layout_black" }, { "UsageAppWidgetProvider11", "appwidget_101" },
				{ "UsageAppWidgetProvider21", "appwidget_201" }, { "UsageAppWidgetProvider31", "notification_layout_black" } };
		for (String[] widget : widgets) {
			android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
			info.provider = new android.content.ComponentName(context(), "kr.mirino.phoneusage.appwidget." + widget[0]);
			// The layout is looked up by name; a missing layout gives 0.
			info.initialLayout = context().getResources().getIdentifier(widget[1], "layout", context().getPackageName());
			org.robolectric.Shadows.shadowOf(manager).addInstalledProvider(info);
		}
	}

	/** Finds the visible view under root that shows this text. */
	public static android.view.View withText(android.view.View root, String text) {
		// An invisible view hides its whole subtree, so its children are not searched.
		if (root.getVisibility() != android.view.View.VISIBLE) {
			return null;
		}
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			// Depth first; the first match in child order wins.
			for (int i = 0; i < group.getChildCount(); i++) {
				android.view.View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits for the first-run scan's thread, then runs what it posted to the main thread. */
	public static void finishFirstRun() throws InterruptedException {
		Thread thread = (Thread) get("kr.mirino.phoneusage.activity.StartActivity", "thread");
		// Joined first, so everything the thread posted is queued before the main looper runs.
		// After 20 s it goes on regardless.
		thread.join(20000);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	private static Object get(String className, String field) {
		try {
			Field f = Class.forName(className).getDeclaredField(field);
			f.setAccessible(true);
			return f.get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A call in the call log: type 1 incoming, 2 outgoing, 3 missed. */
	public static void call(String number, int type, long durationSec, long date) {
		// Duration is in seconds and date in milliseconds, as the call log keeps them.
		ContentValues cv = new ContentValues();
		cv.put(CallLog.Calls.NUMBER, number);
		cv.put(CallLog.Calls.TYPE, type);
		cv.put(CallLog.Calls.DURATION, durationSec);
		cv.put(CallLog.Calls.DATE, date);
		context().getContentResolver().insert(CallLog.Calls.CONTENT_URI, cv);
	}

	/** A text message: type 1 received, 2 sent. */
	public static void sms(String address, int type, String body, long date) {
		ContentValues cv = new ContentValues();
		cv.put("address", address);
		cv.put("type", type);
		cv.put("body", body);
		cv.put("date", date);
		context().getContentResolver().insert(Uri.parse("content://sms"), cv);
	}

	/** A multimedia message with its text part and addresses: msgBox 1 received, 2 sent. */
	public static void mms(long id, String address, int msgBox, String text, long date) {
		ContentValues cv = new ContentValues();
		cv.put("_id", id);
		cv.put("msg_box", msgBox);
		// The mms table keeps dates in seconds, while the date passed in is in milliseconds like
		// the others.
		cv.put("date", date / 1000);
		context().getContentResolver().insert(Uri.parse("content://mms"), cv);
		cv = new ContentValues();
		cv.put("mid", id);
		cv.put("ct", "text/plain");
		cv.put("text", text);
		context().getContentResolver().insert(Uri.parse("content://mms/part"), cv);
		cv = new ContentValues();
		cv.put("contact_id", 0);
		cv.put("charset", 106);
		cv.put("address", address);
		cv.put("type", msgBox == 1 ? 137 : 151);
		context().getContentResolver().insert(Uri.parse("content://mms/" + id + "/addr"), cv);
		// A received message has one address row; a sent one gets a second.
		if (msgBox != 1) {
			cv.put("address", "insert-address-token");
			cv.put("type", 137);
			context().getContentResolver().insert(Uri.parse("content://mms/" + id + "/addr"), cv);
		}
	}

	/** A contact with one phone number. */
	public static void contact(String name, String number) {
		ContentValues cv = new ContentValues();
		cv.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		cv.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		context().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cv);
	}
}
