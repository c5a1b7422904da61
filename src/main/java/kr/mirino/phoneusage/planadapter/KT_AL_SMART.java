/*
 * Plan variant chosen by a type constant. setType derives a data limit from a unit budget and sets
 * totalAl, a fixed extra allowance and a 50-message limit. Its overview puts an optional wibro
 * item and an al item in front of the base row, and its plan info appends totalAl, the wibro size
 * and a calculator button.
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

public class KT_AL_SMART extends GeneticPlanAdapter {
	public KT_AL_SMART() {

	}

	public KT_AL_SMART(int type) {
		setType(type);
	}

	public static final int KT_AL_SMART_190 = 190;
	public static final int KT_AL_SMART_240 = 240;
	public static final int KT_AL_SMART_340 = 340;
	public static final int KT_AL_SMART_440 = 440;

	public int totalAl;

	int callAlPerMin = 150;
	public int dataAlPerMB = 41;
	int msgAlPerMsg = 15;

	/**
	 * data is the budget divided by dataAlPerMB with integer division, so 190 gives 6144 / 41 =
	 * 149 and 440 gives 41944 / 41 = 1023. An unknown type keeps data and totalAl unchanged but
	 * still sets the ticker default, extra and message.
	 */
	@Override
	public void setType(int type) {
		mTickerContentDefault = "adcm";
		extra = 10*1024;
		this.type = type;
		switch (type) {
		case KT_AL_SMART_190:
			data = 6 * 1024 / dataAlPerMB;
			totalAl = 200 * 100;
			break;
		case KT_AL_SMART_240:
			data = 12 * 1024 / dataAlPerMB;
			totalAl = 270 * 100;
			break;
		case KT_AL_SMART_340:
			data = 20 * 1024 / dataAlPerMB;
			totalAl = 330 * 100;
			break;
		case KT_AL_SMART_440:
			data = 41944 / dataAlPerMB;
			totalAl = 520 * 100;
			break;
		default:
			break;
		}
		message = 50;
	}

	@Override
	public View getOverview(Activity activity) {
		// After both index-0 insertions, the row reads: al item, divider, wibro item if present,
		// divider, then data, call and message.
		LinearLayout ll = (LinearLayout) super.getOverview(activity);
		UsageManager usageManager = (UsageManager) ll.getTag();

		if (Cons.hasWibro(activity)) {
			mExtraTitle = activity.getString(R.string.wibro);
			UsageManager.Usage dataUsage = usageManager.getExtraMonthData(extra);
			View dataExtraView = getOverviewItem(activity, R.drawable.overview_button_wibro, R.string.wibro, dataUsage.percent, dataUsage.usedString, dataUsage.leftString);
			// This listener replaces the one set in getOverviewItem, so a row tap opens the WiBro page
			// directly. The icon keeps the wibro tag.
			dataExtraView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showUsage(activity, UsageFragment.USAGE_DATA_EXTRA);
					
				}
			});
			ll.addView(getDivider(), 0);
			ll.addView(dataExtraView, 0, getLayoutParam());
		}
		// The al item gets tag 0 from addCustomOverview, so tapping it does nothing.
		UsageManager.Usage alUsage = usageManager.getAlMonthUsage(dataAlPerMB);
		return addCustomOverview(activity, ll, R.drawable.overview_button_al, alUsage.percent, alUsage.usedString, alUsage.leftString);
	}

	@Override
	public View getPlanInfo(Activity activity) {
		View view = super.getPlanInfo(activity);
		TextView content = (TextView) view.getTag();
		content.append("\n- 기본제공: " + totalAl + " 알 ");

		// The wibro line appears only when the device has wibro and extra is set, which setType does.
		if (Cons.hasWibro(activity) && extra != NO_LIMIT) {
			// 10240 / 1024 shows 10.
			content.append("\n- 와이브로: " + (extra / 1024) + " GB");
		}
		// Adds the button only while this class is the selected adapter.
		addPlanCalculator(activity, view);

		return view;
	}

	@Override
	public String toString() {
		return "알스마트 " + type;
	}
	
	public int getSentMMSWeight() {
		return 2;
	}
}
