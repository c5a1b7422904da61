package kr.mirino.phoneusage.activity.ui;

/**
 * One row of a SelectListView: the key is the label shown, the value is what the choice returns.
 */
public class KeyValue {

	public String key;
	public String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * The object is only carried along; its text is the value.
	 */
	public KeyValue(String key, Object value) {
		// A null object gives the text "null".
		this(key, String.valueOf(value));
	}
}
