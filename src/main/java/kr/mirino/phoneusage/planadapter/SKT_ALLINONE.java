/*
 * Plan family whose setType maps each tier code, 34 to 94, to a price, data, call and message
 * quota plus an oldName label; everything else comes from GeneticPlanAdapter.
 */
package kr.mirino.phoneusage.planadapter;

public class SKT_ALLINONE extends GeneticPlanAdapter {
	public static final int AIO34 = 34;
	public static final int AIO44 = 44;
	public static final int AIO54 = 54;
	public static final int AIO64 = 64;
	public static final int AIO79 = 79;
	public static final int AIO94 = 94;

	private String oldName;
	private int price;

	/**
	 * Public no-argument constructor that PlanAdapter.getAdapter needs for reflective creation; it
	 * leaves the tier unset until setType runs.
	 */
	public SKT_ALLINONE() {
	}

	public SKT_ALLINONE(int type) {
		setType(type);
	}

	@Override
	public void setType(int type) {
		this.type = type;
		// Example: 54 gives price 54000, data NO_LIMIT, call 300, message 250. An unmatched code
		// changes only type and leaves the quota fields as they were.
		switch (type) {
		case AIO34:
			price = 34000;
			data = 100;
			call = 150;
			message = 200;
			oldName = "올인원 35";
			break;
		case AIO44:
			price = 44000;
			data = 500;
			call = 200;
			message = 250;
			oldName = "올인원 45";
			break;
		case AIO54:
			price = 54000;
			data = NO_LIMIT;
			call = 300;
			message = 250;
			oldName = "올인원 55";
			break;
		case AIO64:
			price = 64000;
			data = NO_LIMIT;
			call = 400;
			message = 450;
			oldName = "올인원 65";
			break;
		case AIO79:
			price = 79000;
			data = NO_LIMIT;
			call = 600;
			message = 650;
			oldName = "올인원 80";
			break;
		case AIO94:
			price = 94000;
			data = NO_LIMIT;
			call = 1000;
			message = 1050;
			oldName = "올인원 95";
			break;
		}
	}

	@Override
	public String toString() {
		return "올인원 " + type;
	}

	@Override
	public int getSentMMSWeight() {
		return 2;
	}
}
