/*
 * Plays the launcher's part against the app's widget providers. place() creates a widget id with a
 * first layout and binds it to its provider, and configure() opens the configuration activity for
 * that id. The tests then read the views the shadow manager last received. setUp writes 7 call
 * minutes and 4 messages for the current month, so every drawn number can be traced to those rows.
 * Later steps change a row, clear UsageManager and send the update broadcast so the widgets are
 * redrawn.
 */
package kr.mirino.phoneusage.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import demo.galmoori.datausage.R;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.activity.Dialogs;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/** Widgets placed, configured, drawn, updated, tapped and removed as a launcher does. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private Context context;
	private AppWidgetManager manager;
	private ShadowAppWidgetManager shadow;
	private long month;

	@Before
	public void setUp() {
		TestDevice.setUp();
		TestDevice.installWidgets();
		context = TestDevice.context();
		manager = AppWidgetManager.getInstance(context);
		shadow = shadowOf(manager);
		PlanAdapter.getAdapter(context);
		// The month key comes from the same DateUtil call the usage rows are written under, so the
		// rows land in the month the widgets show.
		month = DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);
		UsageUtil.updateCallUsage(context, CallUsageProvider.URI_CALL_MONTH, month, 7, 0);
		UsageUtil.updateMessageUsage(context, MessageUsageProvider.URI_MSG_MONTH, month, 4, 0);
	}

	private static String text(View view, int id) {
		// Trimmed so comparisons ignore leading and trailing whitespace in the drawn text.
		return ((TextView) view.findViewById(id)).getText().toString().trim();
	}

	/** A widget the launcher places: created, and bound to its provider's installed info. */
	private int place(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout) {
		int id = shadow.createWidget(provider, layout);
		// Besides being created, the id is bound to the provider's component, as a launcher does
		// after placing a widget.
		shadow.bindAppWidgetId(id, new android.content.ComponentName(context, provider));
		return id;
	}

	private org.robolectric.android.controller.ActivityController<UsageAppWidgetConfigureActivity> configure(int id) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		org.robolectric.android.controller.ActivityController<UsageAppWidgetConfigureActivity> controller = Robolectric
				.buildActivity(UsageAppWidgetConfigureActivity.class, intent).setup();
		Dialogs.idle();
		return controller;
	}

	@Test
	public void aSmallWidgetIsConfiguredThenDrawnUpdatedTappedAndForgotten() {
		int id = place(UsageAppWidgetProvider11.class, R.layout.appwidget_101);
		org.robolectric.android.controller.ActivityController<UsageAppWidgetConfigureActivity> controller = configure(id);
		UsageAppWidgetConfigureActivity configure = controller.get();
		// a theme of its size, then calls and messages only
		TestDevice.withText(configure.getWindow().getDecorView(), context.getString(R.string.appwidget_configure_change_theme)).performClick();
		Dialogs.idle();
		// the screen turns while the themes are shown, and they are opened again
		configure = controller.recreate().get();
		Dialogs.idle();
		TestDevice.withText(configure.getWindow().getDecorView(), context.getString(R.string.appwidget_configure_change_theme)).performClick();
		Dialogs.idle();
		// Theme 103 is the value later found under the id's _theme key.
		View theme103 = Dialogs.withTag(configure.getSupportFragmentManager().findFragmentByTag("dialog").getView(), 103);
		theme103.performClick();
		Dialogs.idle();
		((CheckBox) configure.findViewById(R.id.content).findViewWithTag("check_d")).setChecked(false);
		// With check_d unchecked, saving stores calls and messages only, which the preferences
		// hold as content cm.
		configure.findViewById(R.id.button_positive).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
		assertTrue(configure.isFinishing());
		assertEquals(103, Cons.getWidgetSharedPreferences(context).getInt(id + "_theme", 0));
		assertEquals("cm", Cons.getWidgetSharedPreferences(context).getString(id + "_content", ""));

		View widget = shadow.getViewFor(id);
		// With data left out, call minutes move into the first slot, the view with id data, and
		// messages into the view with id call.
		assertEquals("7 " + context.getString(R.string.unit_call_min), text(widget, R.id.data));
		assertEquals("4 " + context.getString(R.string.unit_msg_count), text(widget, R.id.call));

		// new usage arrives with the update broadcast
		UsageUtil.updateCallUsage(context, CallUsageProvider.URI_CALL_MONTH, month, 9, 0);
		// UsageManager is cleared before the broadcast, and the redraw is expected to show 9
		// minutes instead of 7.
		UsageManager.clear();
		context.sendBroadcast(new Intent("demo.galmoori.datausage.action.UPDATE_WIDGET"));
		// Broadcasts are delivered on the main looper, so idling it runs the providers' update
		// before the view is read again.
		shadowOf(Looper.getMainLooper()).idle();
		widget = shadow.getViewFor(id);
		assertEquals("9 " + context.getString(R.string.unit_call_min), text(widget, R.id.data));

		// A tap on the widget's root view, id widet, must start the main activity.
		widget.findViewById(R.id.widet).performClick();
		Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FragmentSupportActivity.class.getName(), open.getComponent().getClassName());

		// The deleted broadcast goes to a fresh provider instance; it must remove the id's widget
		// preferences, checked through the _theme key.
		new UsageAppWidgetProvider11().onReceive(context,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		assertFalse(Cons.getWidgetSharedPreferences(context).contains(id + "_theme"));
	}

	@Test
	public void eachSizeDrawsItsOwnLayouts() {
		int wide = place(UsageAppWidgetProvider.class, R.layout.notification_layout_black);
		int two = place(UsageAppWidgetProvider21.class, R.layout.appwidget_201);
		int three = place(UsageAppWidgetProvider31.class, R.layout.notification_layout_black);
		// Themes are written straight into the widget preferences instead of through the configure
		// screen; the wide widget gets none.
		Cons.getWidgetSharedPreferences(context).edit().putInt(two + "_theme", 203).putInt(three + "_theme", 6).commit();
		context.sendBroadcast(new Intent("demo.galmoori.datausage.action.UPDATE_WIDGET"));
		shadowOf(Looper.getMainLooper()).idle();
		// The views are read after the update broadcast. The wide widget shows the call label, the
		// two-cell widget the 7 minutes, and the three-cell widget contains content3.
		assertEquals(context.getString(R.string.call), text(shadow.getViewFor(wide), R.id.status_text1));
		assertEquals("7 " + context.getString(R.string.unit_call_min), text(shadow.getViewFor(two), R.id.call));
		assertNotNull(shadow.getViewFor(three).findViewById(R.id.content3));
	}
}
