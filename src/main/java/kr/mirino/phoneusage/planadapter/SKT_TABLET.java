/*
 * Describes a tablet data plan. setType stores the plan code and sets the data allowance to 2048
 * or 4096 (the noted 2 and 4 Gbyte) for the two known codes, and the overview reuses the base
 * class's data-only view.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.view.View;

public class SKT_TABLET extends GeneticPlanAdapter {
	
	public static final int TABLET_29 = 29;
	public static final int TABLET_45 = 45;
	private int price;
	
	public SKT_TABLET() {
	}

	public SKT_TABLET(int type) {
		setType(type);
	}
	
	@Override
	public void setType(int type) {
		this.type = type;
		switch (type) {
		case TABLET_29:
			this.data = 2048; // 2Gbyte
			break;
		case TABLET_45:
			this.data = 4096;  // 4Gbyte
			 break;
		}
	}

	@Override
	public View getOverview(Activity activity) {
		return getDataOverView(activity);
	}
	
	@Override
	public String toString() {
		return "태블릿 " + type;
	}
}
