/*
 * Follows the launch path from the launcher icon. The launcher intent opens LockScreenActivity;
 * with "lock" set, tapped keys build a code, and only the code 1220 opens FragmentSupportActivity
 * and clears the lock. A fresh install reaching the main screen is sent on to StartActivity. A
 * stored version below 17 keeps it on the main screen and rewrites the stored version.
 */
package kr.mirino.phoneusage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.VersionChecker;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Before
	public void setUp() {
		TestDevice.setUp();
	}

	@Test
	public void theLockScreenOpensTheAppOnlyFor1220AndAFreshInstallGoesToFirstRun() {
		Context context = TestDevice.context();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The app's launcher entry is the lock screen, not the main screen.
		assertEquals(LockScreenActivity.class.getName(), launch.getComponent().getClassName());
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, launch).setup().get();
		// The lock is switched on after the activity is set up; entering the right code must
		// switch it off again.
		Cons.getSharedPreferences(lock).edit().putBoolean("lock", true).commit();
		// After 5, 1, 2, 2 nothing starts; the fifth tap leaves the field showing 1220, so the
		// field holds the last four keys typed.
		for (String key : new String[] { "5", "1", "2", "2" }) {
			TestDevice.withText(lock.getWindow().getDecorView(), key).performClick();
		}
		assertNull(shadowOf(lock).getNextStartedActivity());
		TestDevice.withText(lock.getWindow().getDecorView(), "0").performClick();
		assertEquals("1220", ((android.widget.TextView) lock.findViewById(demo.galmoori.datausage.R.id.key)).getText().toString());
		Intent main = shadowOf(lock).getNextStartedActivity();
		assertEquals(FragmentSupportActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(!Cons.getSharedPreferences(lock).getBoolean("lock", true));

		// Built from the lock screen's own intent; with no setup recorded on a fresh device, it
		// forwards to first run.
		FragmentSupportActivity activity = Robolectric.buildActivity(FragmentSupportActivity.class, main).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void anInstallFromBeforeVersion17GoesStraightToTheMainScreen() {
		Context context = TestDevice.context();
		// 15 is below 17, so the install counts as set up already and the main screen must not
		// forward to first run.
		Cons.getSharedPreferences(context).edit().putInt("version", 15).commit();
		FragmentSupportActivity activity = Robolectric.buildActivity(FragmentSupportActivity.class).setup().get();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Opening the main screen also stores the installed version over the old one.
		assertEquals(VersionChecker.getVersion(context, context.getPackageName()), Cons.getSharedPreferences(context).getInt("version", -1));
		assertNotNull(activity.findViewById(demo.galmoori.datausage.R.id.main_pager));
	}
}
