package kr.mirino.phoneusage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void freshInstallHandsOverToFirstRun() {
		FragmentSupportActivity activity = Robolectric.buildActivity(FragmentSupportActivity.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
	}
}
