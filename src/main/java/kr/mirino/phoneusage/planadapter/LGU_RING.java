/*
 * Models LG U+ ring plans: setType gives each code a ring pool, totalRing, and for some codes also
 * data, message or call allowances. getOverview adds a ring-usage row from the tagged
 * UsageManager's getRingMonthUsage to the base overview. getPlanInfo lists the ring pool and adds
 * the plan calculator for every code except LTE_JUNIOR_42, and toString picks a name per code.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.UsageManager;

public class LGU_RING extends GeneticPlanAdapter {
	public static final int RING_MOONJA_PREMIUM = 27, RING_BASIC = 20, RING_MINI = 13, RING_SMART_24 = 24, RING_SMART_19 = 19, RING_SMART_54 = 54, RING_SMART_44 = 44, RING_SMART_34 = 34, LTE_JUNIOR_42 = 420, LTE_JUNIOR_34 = 340;

	public int totalRing;

	public LGU_RING() {
	}

	public LGU_RING(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		mTickerContentDefault = "rdcm";
		this.type = type;
		// Cases that don't assign data, call or message leave those fields as they were;
		// RING_BASIC, for example, sets only totalRing.
		switch (type) {
			case RING_SMART_54:
				data = 2048;
				totalRing = 61000;
				break;
			case RING_SMART_44:
				data = 1024;
				totalRing = 51000;
				break;
			case RING_SMART_34:
				data = 500;
				totalRing = 31000;
				break;
			case RING_SMART_24:
				data = 300;
				totalRing = 28000;
				break;
			case RING_SMART_19:
				data = 100;
				totalRing = 20000;
				break;
			case RING_BASIC:
				totalRing = 30000;
				break;
			case RING_MOONJA_PREMIUM:
				totalRing = 30000;
				message = 3000;
				break;
			case RING_MINI:
				totalRing = 15000;
				break;
			case LTE_JUNIOR_42:
				totalRing = 52000;
				// Integer division gives 52000 / 150 = 346 minutes, dropping the leftover 100
				// ring.
				call = totalRing / 150;
				message = NO_LIMIT;
				data = 1536;
				break;
			case LTE_JUNIOR_34:
				totalRing = 34000;
				message = 1000;
				data = 750;
				break;
		}
	}

	@Override
	public View getOverview(Activity activity) {
		LinearLayout ll = (LinearLayout) super.getOverview(activity);
		UsageManager m = (UsageManager) ll.getTag();
		UsageManager.Usage u = m.getRingMonthUsage();
		return addCustomOverview(activity, ll, R.drawable.overview_button_ring, u.percent, u.usedString, u.leftString);
	}

	@Override
	public View getPlanInfo(Activity a) {
		View v = super.getPlanInfo(a);
		TextView tv = (TextView) v.getTag();
		tv.append("\n- 기본제공: " + totalRing + " 링 ");
		if (type != LTE_JUNIOR_42)
			addPlanCalculator(a, v);
		return v;
	}

	@Override
	public String toString() {
		switch (type) {
			case RING_BASIC:
				return "링 베이직";
			case RING_MOONJA_PREMIUM:
				return "링 프리미엄";
			case RING_MINI:
				return "링 미니";
			case LTE_JUNIOR_42:
			case LTE_JUNIOR_34:
				// Junior codes are ten times the number shown, so 420 prints as 42 and 340 as 34.
				return "LTE 청소년 " + (type / 10);
		}
		// Every code not listed above, including the smart tiers and unknown codes, ends up with
		// this name.
		return "링 스마트 " + type;
	}

	@Override
	public int getSentMMSWeight() {
		return 2;
	}

}
