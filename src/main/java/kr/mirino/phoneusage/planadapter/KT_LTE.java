/*
 * Models KT LTE tiers: setType turns a tier code into a price in won plus data (MB), call and
 * message allowances. toString prefixes the code, so LTE340 shows as "LTE-340".
 */
package kr.mirino.phoneusage.planadapter;

public class KT_LTE extends GeneticPlanAdapter {
	public static final int
	LTE340 = 340,
	LTE420 = 420,
	LTE520 = 520,
	LTE620 = 620,
	LTE720 = 720,
	LTE850 = 850,
	LTE1000 = 1000;

	private int price;

	public KT_LTE() {
	}

	public KT_LTE(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		this.type = type;
		// A code that matches no case stores type but leaves price and the allowances unchanged.
		switch (type) {
		case LTE340:
			price = 34000;
			data = 750;
			call = 160;
			message = 200;
			break;
		case LTE420:
			price = 42000;
			// Data is in MB, so 1536 is 1.5 × 1024.
			data = 1536;
			call = 200;
			message = 200;
			break;
		case LTE520:
			price = 52000;
			data = 2560;
			call = 250;
			message = 250;
			break;
		case LTE620:
			price = 62000;
			data = 6144;
			call = 350;
			message = 350;
			break;
		case LTE720:
			price = 72000;
			data = 10240;
			call = 450;
			message = 450;
			break;
		case LTE850:
			price = 85000;
			data = 14336;
			call = 650;
			message = 650;
			break;
		case LTE1000:
			price = 1000000;
			data = 20480;
			call = 1050;
			message = 1050;
			break;
		}	
	}
	@Override
	public String toString() {
		return "LTE-"+type;
	}
	@Override
	public int getResetDate() {
		return resetDate;
	}
	@Override
	public int getSentMMSWeight() {
		return 1;
	}
	
}
