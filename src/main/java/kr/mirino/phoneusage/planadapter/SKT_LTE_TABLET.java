/*
 * Describes a tablet data plan. setType stores the plan code and sets the data allowance for the
 * two known codes, and the overview screen reuses the base class's data-only view.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.view.View;

public class SKT_LTE_TABLET extends GeneticPlanAdapter {
	
	public static final int TABLET_35 = 35;
	public static final int TABLET_49 = 45;
	private int price;
	
	public SKT_LTE_TABLET() {
	}

	public SKT_LTE_TABLET(int type) {
		setType(type);
	}
	
	@Override
	public void setType(int type) {
		this.type = type;
		switch (type) {
		case TABLET_35:
			this.data = 2560; // 2.5Gbyte
			break;
		case TABLET_49:
			this.data = 5120;  // 5Gbyte
			break;
		}
	}

	@Override
	public View getOverview(Activity activity) {
		return getDataOverView(activity);
	}
	
	@Override
	public String toString() {
		return "LTE 태블릿 " + type;
	}
}
