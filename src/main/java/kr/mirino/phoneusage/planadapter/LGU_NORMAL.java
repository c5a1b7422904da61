package kr.mirino.phoneusage.planadapter;

/**
 * Keeps GeneticPlanAdapter's rules; only the ticker default and the name differ.
 */
public class LGU_NORMAL extends GeneticPlanAdapter {
	public LGU_NORMAL(){
		// Ticker shows data, call and message.
		mTickerContentDefault = "dcm";
	}
	@Override
	public String toString() {
		return "표준 요금제";
	}
}
