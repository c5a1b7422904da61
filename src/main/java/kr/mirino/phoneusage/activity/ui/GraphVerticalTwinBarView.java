/*
 * Draws two bars side by side in one graph column, each with its own value text above it, both
 * scaled against a shared graph height. Callers set the height, colors and data, then call
 * setupView once. setupView builds a horizontal holder of two vertical columns and reads
 * graphColor1 and graphColor2. setData only resizes the bars and sets the texts.
 */
package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.mirino.phoneusage.Cons;

public class GraphVerticalTwinBarView extends LinearLayout {
	private ImageView mBarImageView1;
	private ImageView mBarImageView2;
	private TextView mValueTextView1;
	private TextView mValueTextView2;

	private float mPercent1 = 0;
	private float mPercent2 = 0;

	private int graphColor1;
	private int textColor1;

	private int graphColor2;
	private int textColor2;
	private int graphHeight;
	private int labelColor;

	public GraphVerticalTwinBarView(Context context, int graphHeight) {
		super(context);

		// setData reads this height, and setGraphHeight can replace it before that call.
		this.graphHeight = graphHeight;
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		lp.weight = 1;

		setLayoutParams(lp);

		mValueTextView1 = new AutoResizeTextView(context);
		mValueTextView1.setSingleLine();
		mBarImageView1 = new ImageView(context);

		mValueTextView2 = new AutoResizeTextView(context);
		mValueTextView2.setSingleLine();
		mBarImageView2 = new ImageView(context);

	}

	public void setupView() {
		setOrientation(VERTICAL);
		setGravity(Gravity.BOTTOM);
		// two side-by-side columns, each holding a value label above its bar
		LayoutParams tl = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		tl.weight = 1;

		LinearLayout holder = new LinearLayout(getContext());

		LinearLayout holder1 = new LinearLayout(getContext());
		holder1.setOrientation(VERTICAL);

		LinearLayout holder2 = new LinearLayout(getContext());
		holder2.setOrientation(VERTICAL);

		holder.addView(holder1, tl);
		holder.addView(holder2, tl);

		mValueTextView1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		mValueTextView1.setTextSize(11);
		mValueTextView1.setTextColor(graphColor1);
		mBarImageView1.setBackgroundColor(graphColor1);

		holder1.addView(mValueTextView1, tl);
		holder1.addView(mBarImageView1);

		mValueTextView2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mValueTextView2.setTextSize(11);
		mValueTextView2.setTextColor(graphColor2);
		mBarImageView2.setBackgroundColor(graphColor2);

		holder2.addView(mValueTextView2, tl);
		holder2.addView(mBarImageView2);

		// Seven pixels of padding on each side, plus the 2-pixel inner margins set in setData,
		// separate this pair from neighbouring columns and from each other.
		holder.setPadding(7, 0, 7, 0);

		addView(holder);
	}

	public void setData(GraphData graphData) {
		mPercent1 = graphData.percent1;
		mPercent2 = graphData.percent2;

		Cons.log(this, "mpercent " + mPercent1);
		// For example, graphHeight 131 with percent1 1.0 and percent2 0.25 gives bars of 104 and
		// 26 pixels. The fractions are used as given, with no clamping.
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, (int) ((graphHeight * (mPercent1 * 0.8f))));
		lp.rightMargin = 2;
		mBarImageView1.setLayoutParams(lp);

		LinearLayout.LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT, (int) ((graphHeight * (mPercent2 * 0.8f))));
		lp2.leftMargin = 2;
		mBarImageView2.setLayoutParams(lp2);

		mValueTextView1.setText(graphData.value1);

		mValueTextView2.setText(graphData.value2);
	}

	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	public void setGraphColor(int graphColor1, int graphColor2) {
		this.graphColor1 = graphColor1;
		this.graphColor2 = graphColor2;
	}

	public void setTextColor(int textColor1, int textColor2) {
		this.textColor1 = textColor1;
		this.textColor2 = textColor2;

	}

	/**
	 * Takes an Integer, so a null argument fails when it is unboxed.
	 */
	public void setGraphHeight(Integer graphHeight) {
		this.graphHeight = graphHeight;

	}
}
