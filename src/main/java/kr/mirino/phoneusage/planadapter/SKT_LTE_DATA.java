/*
 * Data-only LTE plan: setType sets just price and data for three tiers and leaves call and message
 * untouched. The overview is the data-only view from getDataOverView rather than the base
 * overview.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.view.View;

public class SKT_LTE_DATA extends GeneticPlanAdapter {
	public static final int DATA_180 = 180;
	public static final int DATA_250 = 250;
	public static final int DATA_330 = 330;

	private int price;

	public SKT_LTE_DATA() {}

	public SKT_LTE_DATA(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		this.type = type;

		// Example: 250 gives price 25000 and data 3072; unknown codes change only type.
		switch (type) {
		case DATA_180:
			price = 18000;
			data = 1536;
			break;
		case DATA_250:
			price = 25000;
			data = 3072;
			break;
		case DATA_330:
			price = 33000;
			data = 5120;
			break;
		}
	}

	@Override
	public View getOverview(Activity activity) {
		return getDataOverView(activity);
	}

	@Override
	public String toString() {
		return "LTE 데이터 " + type;
	}
}
