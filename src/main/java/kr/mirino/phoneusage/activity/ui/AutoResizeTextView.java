/*
 * Fits one line of text to the view's width. The font size steps down one pixel at a time from the
 * size captured at construction, and this reruns on every size or text change.
 */
package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A single-line TextView that shrinks its text size until the text fits its width.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 6;

	private float mMaxTextSize;

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Captured once here: resizeText calls setTextSize, so reading getTextSize later would
		// give the shrunk size.
		mMaxTextSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resizeText(w);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		resizeText(getWidth());
	}

	private void resizeText(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		// mMaxTextSize is still 0 while the TextView constructor sets the first text, and the
		// width is 0 before layout. Both cases skip the resize.
		if (available <= 0 || mMaxTextSize == 0) {
			return;
		}
		String text = getText().toString();
		Paint paint = new Paint(getPaint());
		float size = mMaxTextSize;
		paint.setTextSize(size);
		// Example: a 20px max with text 130px wide in 100px drops a pixel at a time until it fits,
		// but never below 6px even if it still overflows.
		while (size > MIN_TEXT_SIZE && paint.measureText(text) > available) {
			size -= 1;
			paint.setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
