/*
 * Opens each screen the way a user reaches it and checks what shows. setUp installs the widgets
 * and presets "end" and "tried_to_setup_plan", so the main screen opens directly, without first
 * run or the update dialog. The main screen tests follow the action bar, the usage gauges and
 * every Settings row to its dialog, checking text contrast along the way. The widget tests cover
 * the configure activity for a newly bound widget and the layout of every notification and widget
 * theme.
 */
package kr.mirino.phoneusage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import demo.galmoori.datausage.R;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.appwidget.UsageAppWidgetConfigureActivity;
import kr.mirino.phoneusage.appwidget.UsageAppWidgetProvider11;
import kr.mirino.phoneusage.appwidget.UsageAppWidgetProvider21;
import kr.mirino.phoneusage.service.NotificationService;

/** Each screen opens the way the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Context context;

	@Before
	public void setUp() {
		TestDevice.setUp();
		TestDevice.installWidgets();
		context = TestDevice.context();
		// Without these two values the main screen forwards to first run or shows the update
		// dialog, as the launcher and settings tests show.
		Cons.getSharedPreferences(context).edit().putLong("end", 1).putBoolean("tried_to_setup_plan", true).commit();
	}

	static void idle() {
		// Advances the main looper clock two seconds, running the tasks posted in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static FragmentSupportActivity openMain() {
		FragmentSupportActivity activity = Robolectric.buildActivity(FragmentSupportActivity.class).setup().get();
		idle();
		return activity;
	}

	static View root(FragmentSupportActivity activity) {
		return activity.getWindow().getDecorView();
	}

	static String dialogTitle(FragmentSupportActivity activity) {
		// Fails if no fragment is tagged "dialog", so a row that opens nothing is caught here.
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		assertNotNull(dialog);
		return ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void mainScreenShowsAGaugeEachAndThePlanBox() {
		FragmentSupportActivity activity = openMain();
		View main = activity.findViewById(R.id.main_pager);
		// Every text on a solid background must reach a contrast ratio of at least 3.
		Dialogs.assertReadable(root(activity));
		assertNotNull(TestDevice.withText(main, activity.getString(R.string.plan_no_plan)));
		// With no usage logged, each gauge reads 0 followed by its unit.
		assertNotNull(TestDevice.withText(main, "0 " + activity.getString(R.string.unit_call_sec)));
		assertNotNull(TestDevice.withText(main, "0 " + activity.getString(R.string.unit_msg_count)));
		assertNotNull(TestDevice.withText(main, activity.getString(R.string.app_name)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_logo).getVisibility());
	}

	@Test
	public void settingsOpenFromTheActionBarAndBackToMain() {
		FragmentSupportActivity activity = openMain();
		activity.findViewById(R.id.actionbar_setting).performClick();
		idle();
		// Settings is page 1 of the main pager and the home button goes back to page 0.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.main_pager)).getCurrentItem());
		assertEquals(activity.getString(R.string.settings), ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
		assertNotNull(TestDevice.withText(root(activity), activity.getString(R.string.setting_change_plan)));

		activity.findViewById(R.id.actionbar_home).performClick();
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.main_pager)).getCurrentItem());
	}

	@Test
	public void aGaugeOpensItsUsagePagesWithBothTabs() {
		FragmentSupportActivity activity = openMain();
		View gauge = TestDevice.withText(activity.findViewById(R.id.main_pager), "0 " + activity.getString(R.string.unit_call_sec));
		((View) gauge.getParent()).performClick();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_layout).getVisibility());
		TextView tab1 = (TextView) activity.findViewById(R.id.tab_1);
		TextView tab2 = (TextView) activity.findViewById(R.id.tab_2);
		// The first tab's label is the usage type and "summary" joined by a space.
		assertEquals(activity.getString(R.string.call) + " " + activity.getString(R.string.summary), tab1.getText().toString());
		View sub = activity.findViewById(R.id.sub_pager);
		assertNotNull(sub.findViewById(R.id.month_data));

		tab2.performClick();
		idle();
		assertEquals(1, ((ViewPager) sub).getCurrentItem());
		assertNotNull(sub.findViewById(R.id.months));
	}

	@Test
	public void eachSettingsRowOpensItsDialog() {
		// Each pair gives a Settings row text and the title its dialog must show; the change-plan
		// row opens the locale picker.
		int[][] rows = { { R.string.setting_version_info, R.string.update_title },
				{ R.string.setting_volunteer_translation_title, R.string.setting_volunteer_translation_title },
				{ R.string.setting_noteification_content, R.string.setting_noteification_content },
				{ R.string.notification_theme, R.string.notification_theme },
				{ R.string.setting_call_exception, R.string.dialog_title_exception_call },
				{ R.string.setting_msg_exception, R.string.dialog_title_exception_msg },
				{ R.string.setting_change_plan, R.string.select_locale },
				{ R.string.setting_adjust_phone_plan, R.string.setting_adjust_phone_plan },
				{ R.string.setting_adjust_data_usage, R.string.setting_adjust_data_usage },
				{ R.string.setting_adjust_call_usage, R.string.setting_adjust_call_usage },
				{ R.string.setting_adjust_message_usage, R.string.setting_adjust_message_usage } };
		FragmentSupportActivity activity = openMain();
		activity.findViewById(R.id.actionbar_setting).performClick();
		idle();
		Dialogs.assertReadable(root(activity));
		for (int[] row : rows) {
			// The row is looked up on the whole window each time.
			TestDevice.withText(root(activity), activity.getString(row[0])).performClick();
			idle();
			// The row text is the failure message, so a mismatch names the row.
			assertEquals(activity.getString(row[0]), activity.getString(row[1]), dialogTitle(activity));
			Dialogs.assertReadable(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView());
		}
	}

	@Test
	public void widgetConfigureOpensForANewWidget() {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// The id is allocated from a host and bound to the provider first, as the configure
		// activity is opened for a widget that already exists.
		int id = new android.appwidget.AppWidgetHost(context, 1).allocateAppWidgetId();
		shadowOf(manager).bindAppWidgetId(id, new ComponentName(context, UsageAppWidgetProvider21.class));
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		UsageAppWidgetConfigureActivity configure = Robolectric.buildActivity(UsageAppWidgetConfigureActivity.class, intent).setup().get();
		idle();
		assertEquals(context.getString(R.string.select_theme), ((TextView) configure.findViewById(R.id.title)).getText().toString());
		// the preview is a widget host, a root of its own that findViewById does not enter
		View preview = TestDevice.withText(configure.findViewById(R.id.content), "0 " + context.getString(R.string.unit_call_sec));
		// The zero-call text in the preview is the view with the call id.
		assertEquals(R.id.call, preview.getId());
	}

	@Test
	public void notificationThemesAndWidgetLayoutsApply() {
		FrameLayout parent = new FrameLayout(context);
		// Themes 0 to 6 are all built; theme 6 is checked by a different view id than the others.
		for (int theme = 0; theme <= 6; theme++) {
			Notification n = NotificationService.getNotification(context, theme, "dcm", "000", false);
			View view = n.contentView.apply(context, parent);
			assertNotNull(view.findViewById(theme == 6 ? R.id.content2 : R.id.status_value0));
		}
		// Provider11 themes 101 to 105 must fill the data text, and Provider21 themes 201 to 204
		// the message text.
		for (int theme = 101; theme <= 105; theme++) {
			RemoteViews rv = UsageAppWidgetProvider11.getRemoteView(context, theme, "dcm", "000");
			assertTrue(((TextView) rv.apply(context, parent).findViewById(R.id.data)).getText().length() > 0);
		}
		for (int theme = 201; theme <= 204; theme++) {
			RemoteViews rv = UsageAppWidgetProvider21.getRemoteView(context, theme, "dcm", "000");
			assertTrue(((TextView) rv.apply(context, parent).findViewById(R.id.msg)).getText().length() > 0);
		}
	}
}
