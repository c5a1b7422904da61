/*
 * Drives the main activity through its lifecycle and checks, through the private adLibManager
 * field, that the ad manager follows it. After setup the manager is resumed with the ad_holder
 * container; a pause removes that view, and after destroy the container id is 0 while the
 * analytics tracker records a stop. A second test works the ad-hub view on its own, from query
 * through pause, resume and clearAdView.
 */
package kr.mirino.phoneusage.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.mocoplex.adlib.AdlibConfig;
import com.mocoplex.adlib.AdlibManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import demo.galmoori.datausage.R;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.activity.Dialogs;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;

/** The main screen's ad and analytics glue, run against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Before
	public void setUp() {
		TestDevice.setUp();
		// Stores an end value of 1 and marks plan setup as tried before any activity is built;
		// DiscountNumbersJobTest starts from the same two preferences.
		Cons.getSharedPreferences(TestDevice.context()).edit().putLong("end", 1).putBoolean("tried_to_setup_plan", true).commit();
	}

	@Test
	public void adsFollowTheMainScreenThroughResumePauseAndDestroy() throws Exception {
		// The tracker's call list is emptied first, so the later check for stop sees only calls
		// made during this run.
		GoogleAnalyticsTracker.getInstance().calls.clear();
		ActivityController<FragmentSupportActivity> controller = Robolectric.buildActivity(FragmentSupportActivity.class).setup();
		FragmentSupportActivity activity = controller.get();
		Dialogs.idle();
		Field field = FragmentSupportActivity.class.getDeclaredField("adLibManager");
		field.setAccessible(true);
		// The manager field is private, so it is read by reflection; the assertions then read the
		// manager's own fields directly.
		AdlibManager ads = (AdlibManager) field.get(activity);
		assertTrue(ads.resumed);
		assertEquals(R.id.ad_holder, ads.adsContainerId);
		assertNotNull(activity.findViewById(R.id.ad_holder));
		// The ADCUBE platform key in the shared config must hold the ad-hub view's class name.
		assertEquals(SubAdlibAdViewAdHub.class.getName(), AdlibConfig.getInstance().platforms.get("ADCUBE"));
		assertNotNull(ads.versionCheckingListener);

		controller.pause();
		assertFalse(ads.resumed);
		assertNull(activity.findViewById(R.id.ad_holder));
		controller.stop().destroy();
		assertEquals(0, ads.adsContainerId);
		Dialogs.settle();
		assertTrue(GoogleAnalyticsTracker.getInstance().calls.contains("stop"));
	}

	@Test
	public void theAdHubViewQueriesPausesResumesAndClears() {
		SubAdlibAdViewAdHub view = new SubAdlibAdViewAdHub(TestDevice.context());
		view.query();
		assertEquals(1, view.getChildCount());
		assertTrue(view.ad.started);
		view.ad.listener.onAdReceived(view.ad);
		assertEquals(1, view.adsReceived);
		view.onPause();
		assertFalse(view.ad.started);
		view.onResume();
		assertTrue(view.ad.started);
		com.sec.android.ad.AdHubView ad = view.ad;
		// The ad is kept before clearing because clearAdView must stop it as well as drop the
		// reference and empty the layout.
		view.clearAdView();
		assertFalse(ad.started);
		assertNull(view.ad);
		assertEquals(0, view.getChildCount());
		// Resuming after a clear must not fail, even though the view's ad is now null.
		view.onResume();
	}
}
