/*
 * Two-tier all-in-one plan that adds a monetary free quota to the plan text and a ting-usage gauge
 * to the overview. setType fills data, price and freeQuota per tier, then applies the same call
 * and message values to both tiers.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.UsageManager;

public class SKT_ALLINONE_TING extends GeneticPlanAdapter {
	int			price;
	public int	freeQuota;

	public static final int	ALLINONE_TING_34	= 34;
	public static final int	ALLINONE_TING_44	= 44;

	public SKT_ALLINONE_TING() {
	}

	public SKT_ALLINONE_TING(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {

		// Assigned on every setType call, before the tier switch and for any code.
		mTickerContentDefault = "tdcm";
		this.type = type;
		// Example: 44 gives data 1024, price 36000, freeQuota 50000; unknown codes keep the
		// previous values of these three fields.
		switch (type) {
		case ALLINONE_TING_34:
			data = 500;
			price = 25000;
			freeQuota = 30000;
			break;

		case ALLINONE_TING_44:
			data = 1024;
			price = 36000;
			freeQuota = 50000;
			break;
		}

		call = PlanAdapter.NO_LIMIT;
		message = 50;
	}

	@Override
	public View getOverview(Activity activity) {
		// Relies on the base overview being a LinearLayout whose tag holds the UsageManager; the
		// ting month usage's percent, used and left strings feed the extra gauge.
		LinearLayout ll = (LinearLayout) super.getOverview(activity);
		UsageManager um = (UsageManager) ll.getTag();

		UsageManager.Usage tingUsage = um.getTingMonthUsage();

		return addCustomOverview(activity, ll, R.drawable.overview_button_ting, tingUsage.percent, tingUsage.usedString,
				tingUsage.leftString);
	}

	@Override
	public View getPlanInfo(Activity activity) {
		View view = super.getPlanInfo(activity);

		TextView content = (TextView) view.getTag();
		// Shows freeQuota in won, for example "50000 원" for tier 44, and then attaches the plan
		// calculator below the text.
		content.append("\n- 기본제공: " + freeQuota + " 원 ");

		addPlanCalculator(activity, view);
		return view;
	}

	@Override
	public String toString() {
		return "올인원팅 " + type;
	}

	@Override
	public int getSentMMSWeight() {
		return 2;
	}
}
