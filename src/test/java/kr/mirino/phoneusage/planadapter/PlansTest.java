/*
 * Checks how a saved plan is shown: the main-screen gauges and totals, the usage pages and their
 * tabs, the WiBro figures, the settings dialogs that adjust the plan and the month's usage, and
 * the budget calculator's bars and locks. Each test stores a plan through save, writes month rows
 * through usage or UsageUtil, then opens FragmentSupportActivity and reads the views it builds.
 * save has to run first, because it sets the month key that rows are written under.
 * UsageManager.clear follows each write, so the next read does not reuse earlier figures.
 */
package kr.mirino.phoneusage.planadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import demo.galmoori.datausage.R;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.activity.Dialogs;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.CustomPlanDialogFragment;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;

/** The saved plan's gauges, usage pages, adjustments and calculator. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {

	private Context context;
	/**
	 * The plan-month key that save sets and that usage rows are written under; it stays zero until
	 * save runs.
	 */
	private long month;

	@Before
	public void setUp() {
		TestDevice.setUp();
		context = TestDevice.context();
		Cons.getSharedPreferences(context).edit().putLong("end", 1).putBoolean("tried_to_setup_plan", true).commit();
	}

	/**
	 * The month key is computed only after setNewAdapter, because DateUtil.getTime starts months
	 * on the installed plan's reset day; the method returns the adapter the app itself will read.
	 */
	private GeneticPlanAdapter save(GeneticPlanAdapter plan) {
		plan.saveSetting(context);
		PlanAdapter.setNewAdapter(context, plan);
		month = DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);
		return PlanAdapter.getAdapter(context);
	}

	/**
	 * Writes one month row with data in MB, outgoing call minutes and sent messages, with zero
	 * received, then clears UsageManager so the activity computes new figures.
	 */
	private void usage(int dataMb, int callMin, int sentMsg) {
		UsageUtil.updateDataUsage(context, DataUsageProvider.URI_DATA_MONTH, month, dataMb);
		UsageUtil.updateCallUsage(context, CallUsageProvider.URI_CALL_MONTH, month, callMin, 0);
		UsageUtil.updateMessageUsage(context, MessageUsageProvider.URI_MSG_MONTH, month, sentMsg, 0);
		UsageManager.clear();
	}

	/**
	 * setup takes the activity through create, start and resume; the idle lets posted work and
	 * dialogs finish before any view is read.
	 */
	private FragmentSupportActivity open() {
		FragmentSupportActivity activity = Robolectric.buildActivity(FragmentSupportActivity.class).setup().get();
		Dialogs.idle();
		return activity;
	}

	/**
	 * Fails with the searched text as its message when no view shows it.
	 */
	private static View shown(View root, String text) {
		View v = TestDevice.withText(root, text);
		assertNotNull(text, v);
		return v;
	}

	@Test
	public void theMainScreenShowsThePlansGaugesItsOwnUnitsAndTheDaysToReset() {
		GeneticPlanAdapter plan = save(new SKT_TING_SMART(19));
		usage(160, 10, 60);
		View main = open().findViewById(R.id.main_pager);
		shown(main, "160 MB");
		shown(main, "10 " + context.getString(R.string.unit_call_min));
		shown(main, "60 " + context.getString(R.string.unit_msg_count));
		// over the plan's 100 MB and 50 messages, and every minute: 60 MB x 51.2 + 10 x 150 + 10 x 15
		shown(main, "4722팅");
		// The reset line is formatted with the plan's own remaining-days count, so the check holds
		// on any date.
		shown(main, context.getString(R.string.reset_info, plan.getResetRemainDays(context)));
		shown(main, plan.toString());
	}

	@Test
	public void theUsagePagesShowTodayTheMonthTheQuotaAndTheGraphByResetDay() {
		int today = Calendar.getInstance().get(Calendar.DATE);
		GeneticPlanAdapter plan = new KT_NORMAL();
		// a reset day after today, so that this month's figures began last month
		plan.resetDate = today < 28 ? 28 : 1;
		plan = save(plan);
		usage(0, 0, 30);
		FragmentSupportActivity activity = open();
		// The message gauge is found by its text; a click on its parent opens the message usage
		// page.
		View gauge = TestDevice.withText(activity.findViewById(R.id.main_pager), "30 " + context.getString(R.string.unit_msg_count));
		((View) gauge.getParent()).performClick();
		Dialogs.idle();
		View page = activity.findViewById(R.id.sub_pager);
		View monthRow = page.findViewById(R.id.month_data);
		// The month row shows the 30 sent messages written by usage, as a bare number.
		assertEquals("30", ((TextView) monthRow.findViewById(R.id.value)).getText().toString());
		// 50 messages a month, 30 used
		View quota = page.findViewById(R.id.month_quota_left);
		assertEquals(View.VISIBLE, quota.getVisibility());
		assertEquals("20", ((TextView) quota.findViewById(R.id.value)).getText().toString());

		activity.findViewById(R.id.tab_2).performClick();
		Dialogs.idle();
		Calendar cal = Calendar.getInstance();
		// The label is taken from cal after this call, so the check relies on getTime moving cal
		// itself to the start of the plan month, which here lies in an earlier calendar month when
		// the reset day is 28.
		DateUtil.getTime(cal, Calendar.MONTH);
		String label = DateUtils.getMonthString(cal.get(Calendar.MONTH), DateUtils.LENGTH_SHORT);
		View months = page.findViewById(R.id.months);
		assertNotNull(label, TestDevice.withText(months, label));
	}

	/**
	 * Joins a row's trimmed value with its unit text, giving strings such as 150 MB.
	 */
	private static String value(View page, int row) {
		View item = page.findViewById(row);
		return ((TextView) item.findViewById(R.id.value)).getText().toString().trim() + ((TextView) item.findViewById(R.id.unit)).getText();
	}

	@Test
	public void theDataAndWiBroPagesShowDownAndUpAndWhatIsLeft() {
		// Turns on the wibro preference, so the main screen shows a WiBro gauge next to the data
		// gauge.
		Cons.getSharedPreferences(context).edit().putBoolean("wibro", true).commit();
		GeneticPlanAdapter plan = save(new KT_I(6));
		UsageUtil.updateDataUsage(context, DataUsageProvider.URI_DATA_MONTH, month, 300);
		UsageUtil.updateWibroMonthUsage(context, month, 2048);
		UsageManager.clear();
		FragmentSupportActivity activity = open();
		View main = activity.findViewById(R.id.main_pager);
		((View) shown(main, "300 MB").getParent()).performClick();
		Dialogs.idle();
		View page = activity.findViewById(R.id.sub_pager);
		// The 300 MB written by updateDataUsage shows as 150 MB down and 150 MB up.
		assertEquals("150 MB", value(page, R.id.month_data_down));
		assertEquals("150 MB", value(page, R.id.month_data_up));
		// The daily suggestion row is checked only when the plan has a data limit.
		if (plan.data != PlanAdapter.NO_LIMIT) {
			assertEquals(View.VISIBLE, page.findViewById(R.id.day_suggestion).getVisibility());
		}

		// The logo goes back to the main pager, where the WiBro gauge shows its 2048 MB.
		activity.findViewById(R.id.actionbar_logo).performClick();
		((View) shown(main, "2048 MB").getParent()).performClick();
		Dialogs.idle();
		assertEquals(plan.getExtraTitle() + " " + context.getString(R.string.summary),
				((TextView) activity.findViewById(R.id.tab_1)).getText().toString());
		// 10 GB is 10240 MB, so 10240 - 2048 leaves the 8192 MB checked next.
		assertEquals("2048 MB", value(activity.findViewById(R.id.sub_pager), R.id.month_data));
		// measured against the 10 GB WiBro allowance, not the data plan
		assertEquals("8192 MB", value(activity.findViewById(R.id.sub_pager), R.id.month_quota_left));
	}

	/**
	 * Reads the progress of the bar that shares a parent with the given text; here the values are
	 * percents.
	 */
	private static int gauge(View main, String used) {
		return ((android.widget.ProgressBar) ((View) shown(main, used).getParent()).findViewById(R.id.progress)).getProgress();
	}

	@Test
	public void theLteAlPlanKeepsItsWiBroAllowanceAndFillsItsAlGauge() {
		Cons.getSharedPreferences(context).edit().putBoolean("wibro", true).commit();
		save(new KT_LTE_AL(KT_LTE_AL.KT_LTE_AL_240));
		UsageUtil.updateWibroMonthUsage(context, month, 2048);
		// 88 minutes at 150 a minute: 13200 of 27000
		usage(0, 88, 0);
		View main = open().findViewById(R.id.main_pager);
		// 2048 MB of the 10240 MB WiBro allowance is 20 percent.
		assertEquals(20, gauge(main, "2048 MB"));
		// 13200 of 27000 is about 48.9 percent, and the bar shows 48.
		assertEquals(48, gauge(main, "13200알"));
		String box = ((TextView) main.findViewById(R.id.content)).getText().toString();
		// The plan's content box must end with its WiBro allowance line.
		assertTrue(box, box.endsWith("\n- 와이브로: 10 GB"));
	}

	@Test
	public void adjustUsageRightAfterAnUpdateWithNoMonthRowsShowsTheMonth() {
		// No plan is saved in this test, so the activity runs on whatever plan getAdapter gives
		// without setup.
		FragmentSupportActivity activity = open();
		activity.findViewById(R.id.actionbar_setting).performClick();
		Dialogs.idle();
		// The expected month name is formatted with the MMMMM pattern from the calendar rebuilt
		// out of the current plan-month key.
		String month = android.text.format.DateFormat.format("MMMMM",
				DateUtil.getCalendarFromFormatedTime(DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH))).toString();
		// For each adjust row, the cache is cleared and an update request broadcast first, so the
		// dialog opens right after an update; its title must still carry the month name.
		for (int row : new int[] { R.string.setting_adjust_data_usage, R.string.setting_adjust_call_usage, R.string.setting_adjust_message_usage }) {
			UsageManager.clear();
			context.sendBroadcast(new android.content.Intent(kr.mirino.phoneusage.service.DataUpdateReceiver.ACTION_REQUEST_UPDATE));
			Dialogs.idle();
			new Dialogs(activity).setting(row);
			shown(new Dialogs(activity).view(), context.getString(R.string.datausage_activity_month_title) + "\n( " + month + ")");
		}
	}

	@Test
	public void adjustingThePlanAndTheUsageSavesThemForTheMonth() {
		save(new KT_NORMAL());
		usage(10, 5, 3);
		FragmentSupportActivity activity = open();
		Dialogs dialogs = new Dialogs(activity);
		activity.findViewById(R.id.actionbar_setting).performClick();
		Dialogs.idle();
		View settings = activity.getWindow().getDecorView();
		shown(settings, context.getString(R.string.setting_adjust_phone_plan)).performClick();
		Dialogs.idle();
		// Fields come back in layout order, and the checks below read them as data, call, message
		// and reset day.
		android.widget.EditText[] fields = editTexts(dialogs.view());
		fields[0].setText("700");
		// A call limit of 0 is stored as NO_LIMIT, as the check below shows.
		fields[1].setText("0");
		fields[2].setText("80");
		fields[3].setText("10");
		dialogs.positive();
		GeneticPlanAdapter plan = PlanAdapter.getAdapter(context);
		assertEquals(700, plan.data);
		assertEquals(PlanAdapter.NO_LIMIT, plan.call);
		assertEquals(80, plan.message);
		assertEquals(10, plan.getResetDate());

		shown(settings, context.getString(R.string.setting_adjust_data_usage)).performClick();
		Dialogs.idle();
		// The second field of the data-usage dialog takes the month's MB; 123 is stored as 123 x
		// 1024 x 1024 bytes.
		editTexts(dialogs.view())[1].setText("123");
		dialogs.positive();
		UsageManager.clear();
		assertEquals(123L * 1024 * 1024, UsageManager.getInstance(context).getDataMonthUsage(null).used);
	}

	/**
	 * Depth-first search over the tree, so the order follows the layout.
	 */
	private static android.widget.EditText[] editTexts(View root) {
		java.util.List<android.widget.EditText> found = new java.util.ArrayList<android.widget.EditText>();
		collect(root, found);
		return found.toArray(new android.widget.EditText[0]);
	}

	/**
	 * An EditText is added but not searched further; other views that are not groups are skipped.
	 */
	private static void collect(View v, java.util.List<android.widget.EditText> found) {
		if (v instanceof android.widget.EditText) {
			found.add((android.widget.EditText) v);
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	/**
	 * Moves the bar and then calls the fragment's listener directly, with fromUser true, as a
	 * user's drag would report it.
	 */
	private static void drag(CustomPlanDialogFragment calculator, SeekBar bar, int progress) {
		bar.setProgress(progress);
		calculator.onProgressChanged(bar, progress, true);
	}

	@Test
	public void theCalculatorSplitsTheBudgetAndReleasesLocksItCannotHold() {
		save(new SKT_TING_SMART(19));
		FragmentSupportActivity activity = open();
		Dialogs dialogs = new Dialogs(activity);
		// The calculator opens from the main-pager row that carries the plan's calculator label.
		shown(activity.findViewById(R.id.main_pager), "팅스마트 19 요금제 계산기").performClick();
		Dialogs.idle();
		CustomPlanDialogFragment calculator = (CustomPlanDialogFragment) dialogs.shown();
		View v = dialogs.view();
		SeekBar data = (SeekBar) v.findViewById(R.id.data_seekbar);
		SeekBar msg = (SeekBar) v.findViewById(R.id.msg_seekbar);
		CheckBox dataLock = (CheckBox) v.findViewById(R.id.data_lock);
		CheckBox callLock = (CheckBox) v.findViewById(R.id.call_lock);

		// 19000 to share: moving data splits the rest between calls and messages
		drag(calculator, data, 12000);
		// 19000 - 12000 leaves 7000, and that is split into 3500 for calls and 3500 for messages.
		assertEquals(3500, ((SeekBar) v.findViewById(R.id.call_seekbar)).getProgress());
		assertEquals(3500, msg.getProgress());
		// calls held, messages take more than is left: the call lock gives way
		callLock.setChecked(true);
		drag(calculator, msg, 16000);
		assertFalse(callLock.isChecked());
		// data held, the same
		drag(calculator, data, 12000);
		// Data is first set back to 12000 so that the data lock holds a real share before messages
		// ask for more than is left.
		dataLock.setChecked(true);
		drag(calculator, msg, 10000);
		assertFalse(dataLock.isChecked());

		drag(calculator, msg, 3000);
		dialogs.positive();
		GeneticPlanAdapter plan = PlanAdapter.getAdapter(context);
		// Saving turns progress into limits: data is progress / 51 + 100, and messages are 3000 /
		// 15 + 50 = 250.
		assertEquals(data.getProgress() / 51 + 100, plan.data);
		assertEquals(3000 / 15 + 50, plan.message);
		// the main screen under it shows the new limits
		String box = ((TextView) activity.findViewById(R.id.main_pager).findViewById(R.id.content)).getText().toString();
		assertTrue(box, box.contains(context.getString(R.string.msg) + ": " + plan.message + " "));
	}
}
