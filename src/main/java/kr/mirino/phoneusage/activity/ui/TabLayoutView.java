/*
 * Stacks a row of tab buttons above content views and shows one content view at a time. Child 0 is
 * always the inflated RadioGroup. Each addTab call appends a content child and stores it as the
 * tag of a tab button. onClick hides every child after index 0 and shows the clicked button's tag.
 */
package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;

public class TabLayoutView extends LinearLayout implements View.OnClickListener {

	private RadioGroup tab;

	public TabLayoutView(Context context) {
		super(context);

		setOrientation(VERTICAL);

		tab = (RadioGroup) LayoutInflater.from(context).inflate(R.layout.sub_tab, null);

		addView(tab, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 70));
	}

	public void addTab(String title, View view) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.weight = 1;

		TextView tabButton = null;

		// The first call uses tab_1 and every later call uses tab_2, so a third tab would take
		// over the second button.
		if (getChildCount() == 1) {
			tabButton = (TextView) tab.findViewById(R.id.tab_1);
		} else {
			tabButton = (TextView) tab.findViewById(R.id.tab_2);
		}
		tabButton.setText(title);

		tabButton.setOnClickListener(this);

		// views without their own list are wrapped in a ScrollView
		if (!(view instanceof ListView) && !hasListView(view)) {

			ScrollView scrollView = new ScrollView(getContext());
			scrollView.addView(view);
			tabButton.setTag(scrollView);
			addView(scrollView);
		} else {
			tabButton.setTag(view);

			view.setLayoutParams(layoutParams);
			// Added content stays visible until setTab or a tap hides the others.
			addView(view);
		}

		Cons.log(this, "getTag " + tabButton.getTag());
	}

	/**
	 * Checks direct children only, so a ListView nested deeper is not found.
	 */
	private boolean hasListView(View view) {
		boolean bResult = false;

		if (view instanceof ViewGroup) {
			int count = ((ViewGroup) view).getChildCount();
			for (int i = 0; i < count; i++) {
				View target = ((ViewGroup) view).getChildAt(i);
				if (target instanceof ListView) {
					bResult = true;
					break;
				}
			}
		}

		return bResult;
	}

	/**
	 * index counts children of the RadioGroup, so it should point to a button that addTab has
	 * tagged. An index past the end does nothing.
	 */
	public void setTab(int index) {
		View view = tab.getChildAt(index);

		if (view != null) {
			onClick(view);
		}
	}

	public int getTabCount() {
		return getChildCount() - 1;
	}

	public void onClick(View v) {
		int count = getChildCount();
		for (int i = 1; i < count; i++) {
			getChildAt(i).setVisibility(View.GONE);
		}
		Cons.log(this, "onlcick v " + v.toString());
		((View) v.getTag()).setVisibility(View.VISIBLE);
	}
}
