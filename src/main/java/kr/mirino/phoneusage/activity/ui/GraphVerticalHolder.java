/*
 * Builds a bar chart from an array of GraphData: a colored row of bars, a divider, and a row of
 * labels underneath. The constructor reads the colors from styled attributes and the chart height
 * from the screen size, once. updateGraph rebuilds everything on each call. It picks a twin-bar
 * view when a column has a second value and a single-bar view otherwise, and adds unit captions at
 * both ends of both rows.
 */
package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;

public class GraphVerticalHolder extends LinearLayout {

	private int graphHeight;

	private int textColor1;
	private int textColor2;

	private int graphColor1;
	private int graphColor2;

	private int labelColor;
	private int graphBackground;

	public GraphVerticalHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.GraphVerticalHolder);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Takes the screen height in scaled pixels, subtracts 270 and halves it. For example, 800
		// pixels at scaledDensity 1.5 gives (533.3 − 270) / 2 = 131. Results below 100 are raised
		// to 100.
		graphHeight = (int) ((((metrics.heightPixels / metrics.scaledDensity) - 270)) / 2);
		Cons.log(this, "heith " + metrics.scaledDensity);
		if (graphHeight < 100) {
			graphHeight = 100;
		}
		Cons.log("at hreihgt " + graphHeight);
		// Reads styleable indexes 0 to 5; index 4 sets the background and index 5 the labels. Any
		// attribute that is missing falls back to opaque black.
		graphColor1 = array.getColor(0, 0xFF000000);
		graphColor2 = array.getColor(1, 0xFF000000);
		textColor1 = array.getColor(2, 0xFF000000);
		textColor2 = array.getColor(3, 0xFF000000);
		labelColor = array.getColor(5, 0xFF000000);
		graphBackground = array.getColor(4, 0xFF000000);
		array.recycle();
	}

	/**
	 * Returns the two graph colors, not labelColor.
	 */
	public int[] getLabelColor() {
		return new int[] { graphColor1, graphColor2 };
	}

	public void updateGraph(GraphData[] graphDatas) {
		removeAllViews();

		LinearLayout holder = new LinearLayout(getContext());
		LinearLayout labelHolder = new LinearLayout(getContext());

		holder.setOrientation(HORIZONTAL);
		labelHolder.setOrientation(HORIZONTAL);
		holder.setBackgroundColor(graphBackground);

		final LinearLayout.LayoutParams holderA = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, graphHeight);
		holder.setLayoutParams(holderA);

		// Every label shares this weighted layout, so each label gets the same share of width as
		// the bar above it.
		LinearLayout.LayoutParams tv_layout = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tv_layout.weight = 1;
		for (int i = 0; i < graphDatas.length; i++) {

			// A non-null value2 selects the twin view. Height and colors are set before setupView,
			// because setupView reads them.
			if (graphDatas[i].value2 != null) {

				GraphVerticalTwinBarView graphItem = new GraphVerticalTwinBarView(getContext(), graphHeight);
				graphItem.setGraphHeight(graphHeight);
				graphItem.setLabelColor(labelColor);
				graphItem.setGraphColor(graphColor1, graphColor2);
				graphItem.setTextColor(textColor1, textColor2);
				graphItem.setData(graphDatas[i]);

				graphItem.setupView();
				holder.addView(graphItem);

				TextView mLabelTextView = new TextView(getContext());
				mLabelTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				mLabelTextView.setTextColor(labelColor);
				mLabelTextView.setText(graphDatas[i].label);
				mLabelTextView.setLayoutParams(tv_layout);
				labelHolder.addView(mLabelTextView);
			} else {
				GraphVerticalBarView graphItem = new GraphVerticalBarView(getContext(), graphHeight);
				graphItem.setGraphColor(graphColor1);
				graphItem.setData(graphDatas[i]);

				graphItem.setupView();
				holder.addView(graphItem);

				TextView mLabelTextView = new TextView(getContext());
				mLabelTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				mLabelTextView.setTextColor(labelColor);
				mLabelTextView.setText(graphDatas[i].label);
				mLabelTextView.setLayoutParams(tv_layout);
				labelHolder.addView(mLabelTextView);

			}
		}

		// Color 0 is fully transparent, so of the four captions only the trailing one under the
		// labels can be seen. The other three only take up matching space in their rows.
		holder.addView(getUnitTextView(0));
		labelHolder.addView(getUnitTextView(labelColor));

		holder.addView(getUnitTextView(0), 0);
		labelHolder.addView(getUnitTextView(0), 0);

		addView(holder);

		// 구분선
		View iv = new View(getContext());
		iv.setBackgroundResource(R.drawable.divider_horizontal);
		LinearLayout.LayoutParams div = new LayoutParams(LayoutParams.FILL_PARENT, 2);
		iv.setLayoutParams(div);

		addView(iv);
		addView(labelHolder);

	}

	/**
	 * Shows the month string when this view's id is R.id.months, and the day string otherwise.
	 */
	private TextView getUnitTextView(int textColor) {
		TextView unit1 = new TextView(getContext());

		if (getId() == R.id.months) {
			unit1.setText(getContext().getResources().getString(R.string.month));
		} else {
			unit1.setText(getContext().getResources().getString(R.string.day));
		}
		unit1.setTextSize(10f);
		unit1.setTextColor(textColor);
		return unit1;
	}
}
