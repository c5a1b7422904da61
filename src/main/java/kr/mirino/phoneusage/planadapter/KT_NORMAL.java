/*
 * KT standard plan: 50 messages, no tiers, and sent MMS weighted as 2.
 */
package kr.mirino.phoneusage.planadapter;

public class KT_NORMAL extends GeneticPlanAdapter {
	public KT_NORMAL(){
		mTickerContentDefault = "dcm";
		message = 50;
	}
	@Override
	public String toString() {
		return "표준 요금제";
	}
	@Override
	public int getSentMMSWeight() {
		return 2;
	}
}
