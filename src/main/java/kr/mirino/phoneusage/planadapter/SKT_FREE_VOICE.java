/*
 * Free-voice plan family split into two code ranges. Codes below 100 (44 to 94) set a price and a
 * call quota, while codes 190 to 940 set only the call quota. Both ranges share data 100 and
 * message 150, and toString labels each range differently.
 */
package kr.mirino.phoneusage.planadapter;

public class SKT_FREE_VOICE extends GeneticPlanAdapter
{
	private int price;
	private String oldName;

	public static final int FV44 = 44;
	public static final int FV54 = 54;
	public static final int FV64 = 64;
	public static final int FV79 = 79;
	public static final int FV94 = 94;

	public static final int FV190 = 190;
	public static final int FV280 = 280;
	public static final int FV340 = 340;
	public static final int FV440 = 440;
	public static final int FV540 = 540;
	public static final int FV640 = 640;
	public static final int FV790 = 790;
	public static final int FV940 = 940;

	public SKT_FREE_VOICE()
	{
	}

	public SKT_FREE_VOICE(int type)
	{
		setType(type);
	}

	@Override
	public void setType(int type)
	{
		this.type = type;

		// The 100 threshold separates the two ranges; only codes below it assign price.
		if (type < 100)
		{
			data = 100;
			message = 150;
			switch (type)
			{
				case FV44:
					price = 44000;
					call = 250;
					break;
				case FV54:
					price = 54000;
					call = 350;
					break;
				case FV64:
					price = 64000;
					call = 500;
					break;
				case FV79:
					price = 79000;
					call = 700;
					break;
				case FV94:
					price = 94000;
					call = 1400;
					break;

			}
		}
		else
		{
			this.data = 100;
			message = 150;

			// Example: 540 gives call 450, while price keeps its prior value, 0 for a new
			// instance; unknown codes leave call unchanged.
			switch (type)
			{
				case FV190:
					this.call = 75;
					break;
				case FV280:
					this.call = 160;
					break;
				case FV340:
					this.call = 250;
					break;
				case FV440:
					this.call = 250;
					break;
				case FV540:
					this.call = 450;
					break;
				case FV640:
					this.call = 600;
					break;
				case FV790:
					this.call = 800;
					break;
				case FV940:
					this.call = 1500;
					break;
			}

		}

	}

	@Override
	public String toString()
	{
		// Example: 79 yields "무료음성 II 79", while 540 is divided by ten to yield "무료음성 54".
		if (type < 100)
			return "무료음성 II " + type;
		else
			return "무료음성 " + (type / 10);
	}

	@Override
	public int getSentMMSWeight()
	{
		return 2;
	}

}
