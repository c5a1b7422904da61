/*
 * Draws one vertical bar with its value text above it, sized against a fixed graph height. Callers
 * set the color, then the data, then call setupView, which reads the color and adds the text and
 * the bar as children. A second setupView call would add them again.
 */
package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.mirino.phoneusage.Cons;

public class GraphVerticalBarView extends LinearLayout {
	private ImageView mBarImageView;
	private TextView mValueTextView;
	private float mPercent = 0;
	private int graphColor1;
	private int graphHeight;

	public GraphVerticalBarView(Context context, int graphHeight) {
		super(context);

		this.graphHeight = graphHeight;
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, graphHeight);
		lp.weight = 1;

		setLayoutParams(lp);

		mValueTextView = new AutoResizeTextView(context);
		mValueTextView.setSingleLine();

		mBarImageView = new ImageView(context);

	}

	/**
	 * The text takes weight 1 and fills the space the bar leaves, and bottom gravity keeps the
	 * value directly on top of the bar.
	 */
	public void setupView() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mValueTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams tl = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		tl.weight = 1;

		mBarImageView.setBackgroundColor(graphColor1);

		mValueTextView.setTextColor(graphColor1);

		mValueTextView.setTextSize(12);

		addView(mValueTextView, tl);
		addView(mBarImageView);
	}

	public void setData(GraphData graphData) {
		// percent1 is a fraction. With graphHeight 131 and percent1 0.5, the bar below is
		// (int)(131 × 0.4) = 52 pixels high.
		mPercent = graphData.percent1;
		Cons.log("mPercent " + mPercent);
		// bar height is scaled to at most 80% of the graph height
		LinearLayout.LayoutParams ll = new LayoutParams(LayoutParams.FILL_PARENT, (int) (graphHeight * (mPercent * 0.8f)));

		ll.leftMargin = 10;
		ll.rightMargin = 10;

		mBarImageView.setLayoutParams(ll);

		mValueTextView.setText(graphData.value1);
	}

	public void setGraphColor(int graphColor1) {
		this.graphColor1 = graphColor1;
	}

}
