/*
 * Runs the first-run StartActivity. In one test, calls and messages are put into the device logs,
 * the scan is let finish, and the test checks the err and end values, the service it starts and
 * the tips pager. The pager's last page shows the scan counts, and its final button opens the main
 * screen. Another test checks that plan values stored by an older version are turned into a plan
 * adapter. A third checks that a scan that began more than five minutes ago is ended with an
 * error. TestDevice.finishFirstRun is called after each activity is set up.
 */
package kr.mirino.phoneusage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import demo.galmoori.datausage.R;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.planadapter.SKT_TING_SMART;
import kr.mirino.phoneusage.service.PhoneUsageService;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void setUp() {
		TestDevice.setUp();
	}

	/** The last page of the tips pager: the one that shows the scan. */
	static View searchPage(StartActivity activity) {
		// Finds the pager page whose search layout is visible; with none, the test fails with an
		// AssertionError.
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(R.id.search_layout).getVisibility() == View.VISIBLE) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no search page");
	}

	@Test
	public void firstRunScansLogsAndOpensMainScreen() throws Exception {
		long now = System.currentTimeMillis();
		// Three calls and three messages (two SMS, one MMS) within the last minute, matching the
		// counts of 3 asserted on the search page.
		TestDevice.call("01011112222", 2, 120, now - 60000);
		TestDevice.call("01011112222", 1, 60, now - 50000);
		TestDevice.call("01033334444", 2, 30, now - 40000);
		TestDevice.sms("01011112222", 2, "hi", now - 30000);
		TestDevice.sms("01011112222", 1, "hello", now - 20000);
		TestDevice.mms(7, "01011112222", 2, "photo", now - 10000);

		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity activity = controller.get();
		TestDevice.finishFirstRun();

		assertTrue(Cons.getSharedPreferences(activity).getLong("end", -1) > 0);
		// back from Home long after the scan began: a scan that ended is no failure
		Cons.getSharedPreferences(activity).edit().putLong("start", now - 6 * 60 * 1000).commit();
		controller.pause().stop().restart().start().resume();
		assertEquals(0, Cons.getSharedPreferences(activity).getInt("err", 0));
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(PhoneUsageService.class.getName(), service.getComponent().getClassName());

		Button next = (Button) activity.findViewById(R.id.goto_next);
		Button previous = (Button) activity.findViewById(R.id.goto_previous);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.pager);
		// Page 0 has no previous button; it shows only from page 1.
		assertEquals(View.INVISIBLE, previous.getVisibility());
		next.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, previous.getVisibility());
		previous.performClick();
		assertEquals(0, pager.getCurrentItem());
		// Four taps from page 0 reach page 4, the search page, where the next button turns into
		// the start button.
		for (int i = 0; i < 4; i++) {
			next.performClick();
		}
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		View page = searchPage(activity);
		TextView callText = (TextView) page.findViewById(R.id.call_text);
		TextView messageText = (TextView) page.findViewById(R.id.message_text);
		assertEquals(activity.getString(R.string.start_call_text_search_complete, 3), callText.getText().toString());
		assertEquals(activity.getString(R.string.start_message_text_search_complete, 3), messageText.getText().toString());
		assertEquals(activity.getString(R.string.popup_start), next.getText().toString());

		// The start button finishes first run and opens the main screen.
		next.performClick();
		assertTrue(activity.isFinishing());
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(FragmentSupportActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void aPlanSavedByAnOlderVersionIsRestored() throws Exception {
		Context context = TestDevice.context();
		// Older preferences live in a file named "data"; carrier 1 with plan 30 must come back as
		// SKT_TING_SMART with a free quota of 29000.
		context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("system_carrier", 1).putInt("system_plan", 30)
				.putLong("system_reset", 1).commit();
		Robolectric.buildActivity(StartActivity.class).setup();
		TestDevice.finishFirstRun();
		GeneticPlanAdapter plan = PlanAdapter.getAdapter(context);
		assertEquals(SKT_TING_SMART.class, plan.getClass());
		assertEquals(29000, ((SKT_TING_SMART) plan).freeQuota);
	}

	@Test
	public void aScanStuckForFiveMinutesIsEnded() throws Exception {
		// Only created, so the start time can be written before onStart and onResume read it.
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).create();
		StartActivity activity = controller.get();
		// Six minutes ago is past five, so resuming ends the scan, sets err to 1 and stores "end".
		Cons.getSharedPreferences(activity).edit().putLong("start", System.currentTimeMillis() - 6 * 60 * 1000).commit();
		controller.start().resume().visible();
		assertEquals(1, Cons.getSharedPreferences(activity).getInt("err", 0));
		assertTrue(Cons.getSharedPreferences(activity).getLong("end", -1) > 0);
		TestDevice.finishFirstRun();
	}
}
