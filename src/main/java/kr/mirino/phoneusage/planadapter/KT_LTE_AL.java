/*
 * Models KT's LTE al plans in four tiers, each with a data allowance in MB and a pool of al,
 * totalAl. setType also fixes Wibro at 10 GB and messages at 666 for every tier, and it sets no
 * call allowance. getOverview stacks an optional Wibro row above the base overview and then adds
 * an al-usage row from getAlMonthUsage at dataAlPerMB. getPlanInfo adds the al and Wibro
 * allowances and the plan calculator.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.activity.ui.fragment.UsageFragment;

public class KT_LTE_AL extends GeneticPlanAdapter {
	public static final int KT_LTE_AL_190 = 190, KT_LTE_AL_240 = 240, KT_LTE_AL_340 = 340, KT_LTE_AL_420 = 420;

	public int totalAl;
	int callAlPerMin = 150;
	/**
	 * This per-MB al rate is 21, lower than the 41 that KT_ITEEN passes to getAlMonthUsage.
	 */
	public int dataAlPerMB = 21;
	int msgAlPerMsg = 15;

	public KT_LTE_AL() {
	}

	public KT_LTE_AL(int type) {
		setType(type);

	}

	@Override
	public void setType(int type) {
		mTickerContentDefault = "adcm";
		this.extra = 10 * 1024;

		this.type = type;

		switch (type) {
		case KT_LTE_AL_190:
			data = 300;
			totalAl = 20000;
			break;
		case KT_LTE_AL_240:
			data = 500;
			totalAl = 27000;
			break;
		case KT_LTE_AL_340:
			data = 750;
			totalAl = 33000;
			break;
		case KT_LTE_AL_420:
			data = 1536;
			totalAl = 52000;
			break;
		}

		// This is assigned after the switch, so it also applies to a code no case matches; in that
		// case data and totalAl keep their previous values.
		message = 666;
	}

	@Override
	public View getOverview(final Activity activity) {
		LinearLayout ll = (LinearLayout) super.getOverview(activity);

		UsageManager m = (UsageManager) ll.getTag();
		if (Cons.hasWibro(activity)) {
			mExtraTitle = activity.getString(R.string.wibro);
			UsageManager.Usage u = m.getExtraMonthData(extra);
			View wibroview = getOverviewItem(activity, R.drawable.overview_button_wibro, R.string.wibro, u.percent, u.usedString, u.leftString);
			wibroview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showUsage(activity, UsageFragment.USAGE_DATA_EXTRA);
				}
			});
			// The divider goes in at index 0 before the Wibro row, so the Wibro row sits on top
			// with the divider beneath it.
			ll.addView(getDivider(), 0);
			ll.addView(wibroview, 0, getLayoutParam());

		}

		UsageManager.Usage u = m.getAlMonthUsage(dataAlPerMB);
		return addCustomOverview(activity, ll, R.drawable.overview_button_al, u.percent, u.usedString, u.leftString);
	}

	@Override
	public View getPlanInfo(Activity a) {
		View v = super.getPlanInfo(a);
		TextView tv = (TextView) v.getTag();
		tv.append("\n- 기본제공: " + totalAl + " 알 ");

		if (Cons.hasWibro(a) && extra != NO_LIMIT) {
			tv.append("\n- 와이브로: " + (extra / 1024) + " GB");
		}

		addPlanCalculator(a, v);

		return v;
	}

	@Override
	public String toString() {
		return "LTE-알 " + type;
	}

	@Override
	public int getSentMMSWeight() {
		return 2;
	}

}
