/*
 * Models LG U+ smart plans: setType maps six codes to data (MB, or NO_LIMIT), call and message
 * allowances, then logs the resulting data through Cons.log. toString shows "스마트" followed by the
 * code.
 */
package kr.mirino.phoneusage.planadapter;

import kr.mirino.phoneusage.Cons;

public class LGU_SMART extends GeneticPlanAdapter {
	/**
	 * Plan codes are prices in thousands of won. Data is in MB, and NO_LIMIT marks unlimited.
	 */
	public static final int SMART_34 = 34, SMART_44 = 44, SMART_54 = 54, SMART_64 = 64,
			SMART_74 = 74, SMART_94 = 94;

	public LGU_SMART() {
	}

	public LGU_SMART(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {

		this.type = type;

		// A code with no case keeps the earlier data, call and message, and the log after the
		// switch still runs.
		switch (type) {
		case SMART_34:
			// 1024 MB is 1 GB; tiers from SMART_54 up have unlimited data.
			this.data = 1024;
			this.call = 150;
			this.message = 200;
			break;
		case SMART_44:
		this.data = 1024;
		 this.call = 200;
		 this.message = 350;
		break;
			 case SMART_54:
			 this.data = NO_LIMIT;
			 this.call = 300;
			 this.message = 350;
			 break;
			 case SMART_64:
				 this.data = NO_LIMIT;
				 this.call = 400;
				 this.message = 450;
				 break;
			 case SMART_74:
				 this.data = NO_LIMIT;
				 this.call = 600;
				 this.message = 650;
				 break;
			 case SMART_94:
				 this.data = NO_LIMIT;
				 this.call = 1000;
				 this.message = 1050;
				 break;
		}

		Cons.log("readd setType " + data);
	}

	@Override
	public String toString() {
		return "스마트 " + type;
	}

}
