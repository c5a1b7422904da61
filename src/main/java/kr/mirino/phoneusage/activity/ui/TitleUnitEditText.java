/*
 * Lays out a title label, an editable field and a unit label in one horizontal row, and passes
 * text, input type, enabled state and watchers through to the field.
 */
package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleUnitEditText extends LinearLayout {
	private TextView title;
	private EditText editText;
	private TextView unit;

	public TitleUnitEditText(Context context) {
		super(context);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		title = new TextView(context);
		title.setGravity(Gravity.CENTER);

		editText = new EditText(context);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setGravity(Gravity.CENTER);

		unit = new TextView(context);
		// The two Gravity flags share no bits, so + gives the same value as |.
		unit.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;

		addView(title, lp);
		addView(editText, lp);
		addView(unit, lp);
	}

	/**
	 * Only requests focus for the field; no input-method call is made here.
	 */
	public void showSoftKeyboard() {
		editText.requestFocus();
	}

	/**
	 * Adds a watcher instead of replacing one, so each call attaches one more.
	 */
	public void setTextWatcher(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	/**
	 * Enables or disables only the field; the row's own enabled state stays the same.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		editText.setEnabled(enabled);
	}

	public void setTitle(String value) {
		title.setText(value);
	}

	/**
	 * These int overloads take a string resource id, not a number to display.
	 */
	public void setTitle(int value) {
		title.setText(value);
	}

	public void setUnit(String value) {
		unit.setText(value);
	}

	public void setUnit(int value) {
		unit.setText(value);
	}

	public void setInputType(int type) {
		editText.setInputType(type);
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(String text) {
		editText.setText(text);
	}

}
