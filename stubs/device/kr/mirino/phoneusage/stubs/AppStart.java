/*
 * The start: runs the app in Robolectric as the launcher does, on a device stood in by
 * DeviceProvider with a few calls and text messages. It opens the launcher activity, the lock
 * screen, types its code 1220, lets the first-run setup finish, presses its start button, and
 * writes screenshots of the lock screen, the setup screen and the main screen to target/,
 * printing the text each shows.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package kr.mirino.phoneusage.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import demo.galmoori.datausage.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (String authority : new String[] { "call_log", "sms", "mms", "com.android.contacts" }) {
			Robolectric.setupContentProvider(DeviceProvider.class, authority);
		}
		long now = System.currentTimeMillis();
		call(context, "01012345678", 2, 185, now - 3600000);
		call(context, "01098765432", 1, 62, now - 1800000);
		call(context, "0212345678", 2, 30, now - 600000);
		sms(context, "01012345678", 2, "See you at six", now - 1200000);
		sms(context, "01098765432", 1, "OK", now - 900000);

		// the launcher opens the lock screen; its code opens the main activity, which hands a fresh
		// install over to the setup
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity lock = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		for (String key : new String[] { "1", "2", "2", "0" }) {
			kr.mirino.phoneusage.TestDevice.withText(lock.getWindow().getDecorView(), key).performClick();
		}
		shot(lock, "start-lock.png");
		Intent unlocked = shadowOf(lock).getNextStartedActivity();
		Activity app = Robolectric.buildActivity(
				Class.forName(unlocked.getComponent().getClassName()).asSubclass(Activity.class), unlocked).setup().get();
		Intent setup = shadowOf(app).getNextStartedActivity();
		Activity start = Robolectric.buildActivity(
				Class.forName(setup.getComponent().getClassName()).asSubclass(Activity.class), setup).setup().get();
		Field thread = start.getClass().getDeclaredField("thread");
		thread.setAccessible(true);
		((Thread) thread.get(null)).join(20000);
		ShadowLooper.idleMainLooper();
		TextView next = (TextView) start.findViewById(R.id.goto_next);
		while (!next.getText().toString().equals(start.getString(R.string.popup_start))) {
			next.performClick();
			ShadowLooper.idleMainLooper();
		}
		shot(start, "start-setup.png");

		next.performClick();
		Intent main = shadowOf(start).getNextStartedActivity();
		Activity mainActivity = Robolectric.buildActivity(
				Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		shot(mainActivity, "start-main.png");
	}

	private static void shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// the pagers scroll to their page as they are drawn: let them finish first
		for (int i = 0; i < 10; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			root.draw(new Canvas(bitmap));
		}
		File file = new File("target", name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		System.out.println("== " + file + " ==\n" + text);
	}

	private static void collectText(View view, StringBuilder text) {
		// only what is on the screen: pages scrolled out of the pagers are left out
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	private static void call(Context context, String number, int type, long duration, long date) {
		ContentValues cv = new ContentValues();
		cv.put(CallLog.Calls.NUMBER, number);
		cv.put(CallLog.Calls.TYPE, type);
		cv.put(CallLog.Calls.DURATION, duration);
		cv.put(CallLog.Calls.DATE, date);
		context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, cv);
	}

	private static void sms(Context context, String address, int type, String body, long date) {
		ContentValues cv = new ContentValues();
		cv.put("address", address);
		cv.put("type", type);
		cv.put("body", body);
		cv.put("date", date);
		context.getContentResolver().insert(Uri.parse("content://sms"), cv);
	}
}
