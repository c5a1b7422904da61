/*
 * Drives the plan-setup wizard under Robolectric, starting from the change-plan row that setUp
 * opens in the settings dialog, and checks each step by the dialog title it reaches. The carrier
 * path goes through locale, carrier, plan, reset day and finish. It then checks that the
 * background service is started again and broadcasts an update request after its interval, that
 * the chosen plan class and reset day are stored, and that a call exception row is written. The
 * custom path enters data, call and message limits and checks what is read back once the cached
 * adapter is dropped.
 */
package kr.mirino.phoneusage.planadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import demo.galmoori.datausage.R;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.activity.Dialogs;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.service.DataUpdateReceiver;
import kr.mirino.phoneusage.service.PhoneUsageService;

/** Plan setup, run through its dialogs from Settings' "change plan". */
@RunWith(RobolectricTestRunner.class)
public class PlanSetupTest {

	private Context context;
	/**
	 * The activity behind the settings dialog, kept so the main pager can be inspected after the
	 * wizard closes.
	 */
	private FragmentSupportActivity activity;
	private Dialogs dialogs;

	@Before
	public void setUp() {
		TestDevice.setUp();
		context = TestDevice.context();
		dialogs = Dialogs.openSettings();
		activity = dialogs.activity();
		// Every test begins on the first wizard page, which this settings row opens.
		dialogs.setting(R.string.setting_change_plan);
	}

	@Test
	public void aCarriersPlanIsChosenSavedAndShown() {
		assertEquals(context.getString(R.string.select_locale), dialogs.title());
		// Next stays disabled until an item is picked, so the pick(0) below is what enables it.
		assertFalse(dialogs.positiveEnabled());
		dialogs.pick(0);
		dialogs.positive();
		assertEquals(context.getString(R.string.select_carrier), dialogs.title());
		dialogs.pick(0);
		dialogs.positive();
		assertEquals(context.getString(R.string.select_plan), dialogs.title());
		// back to the carrier, and SKT again
		dialogs.negative();
		assertEquals(context.getString(R.string.select_carrier), dialogs.title());
		dialogs.pick(0);
		dialogs.positive();
		// After going back, the plan list must again contain the text of the plan class's own
		// toString.
		assertNotNull(TestDevice.withText(dialogs.view(), new SKT_NORMAL().toString()));
		dialogs.pick(0);
		dialogs.positive();
		assertEquals(context.getString(R.string.monthly_reset_date), dialogs.title());
		// Index 14 is stored as reset day 15, as the check on getResetDate shows; days sit one
		// above their zero-based position.
		dialogs.pick(14);
		dialogs.positive();
		assertEquals(context.getString(R.string.popup_finish), dialogs.title());
		Dialogs.assertReadable(dialogs.view());
		org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
		// Earlier starts are cleared just before the finishing click, so getNextStartedService
		// returns the intent that click sends.
		app.clearStartedServices();
		dialogs.positive();

		// the background service runs again, and asks for an update after its interval
		Intent service = app.getNextStartedService();
		assertEquals(PhoneUsageService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records a started service's intent, so the service is created and
		// started here by hand.
		org.robolectric.Robolectric.buildService(PhoneUsageService.class, service).create().startCommand(0, 1);
		// Broadcasts sent so far are counted, so this index points to the first one sent after the
		// looper advances.
		int updates = app.getBroadcastIntents().size();
		// Moving the main looper forward by exactly UPDATE_INTERVAL must be enough for the delayed
		// update request to go out.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(PhoneUsageService.UPDATE_INTERVAL, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(DataUpdateReceiver.ACTION_REQUEST_UPDATE, app.getBroadcastIntents().get(updates).getAction());

		GeneticPlanAdapter plan = PlanAdapter.getAdapter(context);
		assertEquals(SKT_NORMAL.class, plan.getClass());
		assertEquals(15, plan.getResetDate());
		// Choosing this plan must leave exactly one exception row for the number 114 in the call
		// provider.
		Cursor cur = context.getContentResolver().query(CallUsageProvider.URI_EXCEPTION, null, "number = ?", new String[] { "114" }, null);
		assertEquals(1, cur.getCount());
		cur.close();
		assertNotNull(TestDevice.withText(activity.findViewById(R.id.main_pager), plan.toString()));
	}

	@Test
	public void aCustomPlanAsksItsLimitsAndKeepsItsResetDay() {
		// Index 1 on the first page leads to the custom limit pages instead of the carrier list.
		dialogs.pick(1);
		dialogs.positive();
		assertEquals(context.getString(R.string.data_limit), dialogs.title());
		dialogs.type("500");
		dialogs.positive();
		assertEquals(context.getString(R.string.call_limit), dialogs.title());
		// back, and Next with the same value again goes on
		dialogs.negative();
		assertEquals(context.getString(R.string.data_limit), dialogs.title());
		dialogs.type("500");
		dialogs.positive();
		assertEquals(context.getString(R.string.call_limit), dialogs.title());
		// Going back and typing 600 must replace the earlier 500; the saved data limit checked
		// below is 600.
		dialogs.negative();
		dialogs.type("600");
		dialogs.positive();
		assertEquals(context.getString(R.string.call_limit), dialogs.title());
		// The no-limit option stores PlanAdapter.NO_LIMIT as the call limit instead of a typed
		// number.
		dialogs.click(context.getString(R.string.no_limit));
		dialogs.positive();
		assertEquals(context.getString(R.string.msg_limit), dialogs.title());
		dialogs.type("100");
		dialogs.positive();
		// back, and only the outgoing option changed
		dialogs.negative();
		dialogs.type("100");
		dialogs.click(context.getString(R.string.calculate_outgoing_msg_only));
		dialogs.positive();
		// Index 24 is saved as reset day 25; the second positive below closes the finish page.
		dialogs.pick(24);
		dialogs.positive();
		dialogs.positive();

		// Clears the cached adapter so that getAdapter has to build the plan again from what the
		// wizard saved.
		PlanAdapter.mPlanAdapter = null;
		GeneticPlanAdapter plan = PlanAdapter.getAdapter(context);
		assertEquals(CustomPlanAdapter.class, plan.getClass());
		assertEquals(600, plan.data);
		assertEquals(PlanAdapter.NO_LIMIT, plan.call);
		assertEquals(100, plan.message);
		assertTrue(plan.messageOutgoingOnly);
		assertEquals(25, plan.getResetDate());
	}
}
