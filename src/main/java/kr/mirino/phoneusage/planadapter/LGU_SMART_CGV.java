/*
 * Models LG U+ CGV smart plans: all four tiers set unlimited data and differ only in calls and
 * messages. setType logs data after the switch, and toString shows "CGV 스마트" with the code.
 */
package kr.mirino.phoneusage.planadapter;

import kr.mirino.phoneusage.Cons;

public class LGU_SMART_CGV extends GeneticPlanAdapter {
	public static final int 
							SMART_CGV_54 = 54, 
							SMART_CGV_64 = 64, 
							SMART_CGV_74 = 74, 
							SMART_CGV_94 = 94;

	public LGU_SMART_CGV() {
	}

	public LGU_SMART_CGV(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {

		this.type = type;

		// Codes outside the four constants keep the previous data, call and message values.
		switch (type) {

		 case SMART_CGV_54:
			 this.data = NO_LIMIT;
			 this.call = 200;
			 this.message = 350;
			 break;
		 case SMART_CGV_64:
			 this.data = NO_LIMIT;
			 this.call = 300;
			 this.message = 450;
			 break;
		 case SMART_CGV_74:
			 this.data = NO_LIMIT;
			 this.call = 500;
			 this.message = 650;
			 break;
		 case SMART_CGV_94:
			 this.data = NO_LIMIT;
			 this.call = 900;
			 this.message = 1050;
			 break;
		}

		Cons.log("readd setType " + data);
	}

	@Override
	public String toString() {
		return "CGV 스마트 " + type;
	}

}
