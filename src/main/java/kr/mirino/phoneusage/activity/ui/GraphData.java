/*
 * Holds one graph column: a label plus one or two value strings with bar fractions. A null value2
 * marks a single-bar column, and the label-only constructor gives an empty value with a zero
 * fraction.
 */
package kr.mirino.phoneusage.activity.ui;

public class GraphData {
	public String value1;
	public float percent1;

	public String value2;
	public float percent2;

	public String label;

	public GraphData(String label, String value1, float percent1, String value2, float percent2) {
		this.label = label;
		this.value1 = value1;
		this.percent1 = percent1;
		this.value2 = value2;
		this.percent2 = percent2;
	}

	public GraphData(String label, String value, float percent) {
		this.label = label;
		this.value1 = value;
		this.percent1 = percent;
	}

	public GraphData(String label) {
		this.label = label;
		this.value1 = "";
	}
}
