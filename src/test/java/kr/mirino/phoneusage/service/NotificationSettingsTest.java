/*
 * Works through the notification rows of the settings dialog under Robolectric and reads what the
 * shadow NotificationManager holds after each change. setUp installs widgets, turns on WiBro,
 * saves SKT_TING_SMART(19) as the current plan and writes 1536 MB of data for the plan month
 * before it opens settings, so a notification is already posted when each test starts. The tests
 * switch the ongoing notification and GB units, choose ticker items and their display types with
 * the icon hidden, and pick a theme from its previews. Each one then checks both the saved plan
 * preferences and the rebuilt notification view.
 */
package kr.mirino.phoneusage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import demo.galmoori.datausage.R;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.activity.Dialogs;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.planadapter.SKT_TING_SMART;

/** The notification's settings rows, as a user changes them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

	private Context context;
	private FragmentSupportActivity activity;
	private Dialogs dialogs;

	@Before
	public void setUp() {
		TestDevice.setUp();
		TestDevice.installWidgets();
		context = TestDevice.context();
		Cons.getSharedPreferences(context).edit().putBoolean("wibro", true).commit();
		GeneticPlanAdapter plan = new SKT_TING_SMART(19);
		plan.saveSetting(context);
		PlanAdapter.setNewAdapter(context, plan);
		UsageUtil.updateDataUsage(context, DataUsageProvider.URI_DATA_MONTH, DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH), 1536);
		dialogs = Dialogs.openSettings();
		activity = dialogs.activity();
	}

	/**
	 * Every notification the shadow manager holds at this moment.
	 */
	private List<Notification> notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Inflates the first notification's RemoteViews into a parent made for the purpose, so its
	 * fields can be read like normal views.
	 */
	private View posted() {
		return notifications().get(0).contentView.apply(context, new FrameLayout(context));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void theOngoingNotificationAndGbUnitsToggle() {
		assertEquals(1, notifications().size());
		// Switching the ongoing row off removes the notification and stores notification as false;
		// switching it on posts it again, with the data item at 1536 MB.
		dialogs.setting(R.string.setting_ongoing_alarm);
		assertEquals(0, notifications().size());
		assertFalse(Cons.getSharedPreferences(context).getBoolean("notification", true));
		dialogs.setting(R.string.setting_ongoing_alarm);
		assertEquals(1, notifications().size());

		// ting, data, call, message: the data item shows MB, then GB
		assertEquals("1536 MB", text(posted(), R.id.status_value1).replace("  ", " "));
		// some seconds later, when the usage figures of the last update are no longer reused
		UsageManager.clear();
		// 1536 / 1024 gives the 1.5 GB that the data item shows after the GB unit is turned on.
		dialogs.setting(R.string.setting_setting_data_gb_unit);
		assertEquals("1.5 GB", text(posted(), R.id.status_value1));
		// and the main screen, on the way back
		activity.onBackPressed();
		Dialogs.idle();
		assertNotNull(TestDevice.withText(activity.findViewById(R.id.main_pager), "1.5 GB"));
	}

	@Test
	public void contentOffersThePlansItemsUpToFourWithTheirDisplayTypeAndHidesTheIcon() {
		dialogs.setting(R.string.setting_noteification_content);
		View content = dialogs.view();
		// the plan's ting and the WiBro the phone has, besides data, calls and messages
		assertNotNull(content.findViewWithTag("check_t"));
		// Items are found by tags whose last letter names the item, the same letters that are
		// saved as the ticker content.
		assertNotNull(content.findViewWithTag("check_w"));
		assertNotNull(content.findViewWithTag("check_d"));
		((CheckBox) content.findViewWithTag("check_w")).setChecked(true);
		// Checking WiBro is undone, with a toast, because four items are already chosen.
		assertFalse(((CheckBox) content.findViewWithTag("check_w")).isChecked());
		assertEquals(context.getString(R.string.setting_notification_content_no_more), ShadowToast.getTextOfLatestToast());

		((CheckBox) content.findViewWithTag("check_t")).setChecked(false);
		((Spinner) content.findViewWithTag("spinner_m")).setSelection(1);
		Dialogs.idle();
		// The hide-icon checkbox is found by its text.
		CheckBox hide = (CheckBox) TestDevice.withText(content, context.getString(R.string.setting_notification_content_hide_icon));
		hide.setChecked(true);
		dialogs.positive();

		GeneticPlanAdapter plan = PlanAdapter.getAdapter(context);
		// With ting unchecked, data, calls and messages remain as dcm; the message spinner's
		// second option becomes the final 1 in 001.
		assertEquals("dcm", plan.getPlanSharedPreferences(context).getString("notification_ticker_content", ""));
		assertEquals("001", plan.getPlanSharedPreferences(context).getString("notification_ticker_content_type", ""));
		// With the icon hidden, the notification uses the empty icon resource.
		assertEquals(R.drawable.empty_icon, notifications().get(0).icon);
		assertEquals(context.getString(R.string.data), text(posted(), R.id.status_text0));
	}

	@Test
	public void aThemeIsPickedFromItsPreview() {
		dialogs.setting(R.string.notification_theme);
		// Themes 0 to 6 each have a preview view tagged with their number.
		for (int theme = 0; theme <= 6; theme++) {
			assertNotNull(Dialogs.withTag(dialogs.view(), theme));
		}
		// A click on the preview saves the theme straight away, with no positive button; the view
		// posted afterwards has the content1 field.
		Dialogs.withTag(dialogs.view(), 6).performClick();
		Dialogs.idle();
		assertEquals(6, PlanAdapter.getAdapter(context).getPlanSharedPreferences(context).getInt("notification_theme", 0));
		assertNotNull(posted().findViewById(R.id.content1));
	}
}
