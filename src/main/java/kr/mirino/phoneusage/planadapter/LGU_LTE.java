/*
 * Models LG U+ LTE tiers: setType sets data in MB plus call and message allowances per tier, and
 * toString shows the code, for example "LTE 52".
 */
package kr.mirino.phoneusage.planadapter;

public class LGU_LTE extends GeneticPlanAdapter {
		public static final int LTE34 = 34, LTE42 = 42, LTE52 = 52, LTE62 = 62, LTE72 = 72, LTE85 = 85, LTE100 = 100, LTE120 = 120;

		public LGU_LTE() {
		}

		public LGU_LTE(int type) {
			setType(type);
		}

		@Override
		public void setType(int type) {
			this.type = type;
			// A code that matches no case stores type but keeps the previous data, call and
			// message.
			switch (type) {
				case LTE34:
					data = 750;
					call = 160;
					message = 200;
					break;
				case LTE42:
					data = 1536;
					call = 200;
					message = 200;
					break;
				case LTE52:
					data = 2560;
					call = 250;
					message = 250;
					break;
				case LTE62:
					data = 6144;
					call = 350;
					message = 350;
					break;
				case LTE72:
					data = 10240;
					call = 500;
					message = 450;
					break;
				case LTE85:
					data = 14336;
					call = 750;
					message = 650;
					break;
				case LTE100:
					data = 20480;
					call = 1200;
					message = 1000;
					break;
				case LTE120:
					// 24576 MB is 24 × 1024.
					data = 24576;
					call = 1500;
					message = 1000;
					break;
			}
		}

		@Override
		public String toString() {
			return "LTE " + type;
		}

	}
