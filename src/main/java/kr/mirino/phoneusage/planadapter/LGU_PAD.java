/*
 * Models LG U+ pad data plans, where each code equals its GB count. setType stores GB × 1024 in
 * data as MB, and the overview shows only data usage through getDataOverView.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.view.View;

public class LGU_PAD extends GeneticPlanAdapter {
	public static final int PAD_2GB = 2, PAD_3GB = 3, PAD_4GB = 4, PAD_6GB = 6, PAD_9GB = 9, PAD_15GB = 15;

	public LGU_PAD() {
	}

	public LGU_PAD(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		this.type = type;
		switch (type) {
			case PAD_2GB:
				data = (2 * 1024);
				break;
			case PAD_3GB:
				data = (3 * 1024);
				break;
			case PAD_4GB:
				data = (4 * 1024);
				break;
			case PAD_6GB:
				data = (6 * 1024);
				break;
			case PAD_9GB:
				data = (9 * 1024);
				break;
			case PAD_15GB:
				data = (15 * 1024);
				break;
		}
	}

	@Override
	public View getOverview(Activity activity) {
		// This replaces the base overview entirely rather than adding to it.
		return getDataOverView(activity);
	}

	@Override
	public String toString() {
		// PAD_9GB shows as "패드 9GB".
		return "패드 " + type + "GB";
	}
}
