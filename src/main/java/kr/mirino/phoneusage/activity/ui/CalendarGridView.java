/*
 * Shows a fixed grid of 31 day cells, numbered 1 to 31 across seven columns, and remembers which
 * cell was tapped. An internal click listener records the position, redraws the cells so the
 * tapped one is highlighted, and then passes the click on to any listener the caller registered.
 */
package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

public class CalendarGridView extends GridView {
	private int mSelectedPosition = -1;
	private OnItemClickListener mExternalItemClickListener;

	public CalendarGridView(Context context) {
		super(context);
		// Field initializers such as mAdapter run before this constructor body, so the adapter
		// already exists here.
		setAdapter(mAdapter);
		setNumColumns(7);

		// Passing null installs the internal listener without setting an outer one.
		setOnItemClickListener(null);
	}

	OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mSelectedPosition = position;
			mAdapter.notifyDataSetInvalidated();

			if (mExternalItemClickListener != null) {
				mExternalItemClickListener.onItemClick(parent, view, position, id);
			}
		}
	};

	/**
	 * A null argument keeps any outer listener set earlier, and the framework always receives the
	 * internal listener.
	 */
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		if (listener != null) {
			mExternalItemClickListener = listener;
		}

		super.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * Stays -1 until the first tap.
	 */
	@Override
	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	private CalendarAdapter mAdapter = new CalendarAdapter();

	class CalendarAdapter extends BaseAdapter {

		public int getCount() {
			return 31;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Builds a new cell on every call and never reuses convertView. Position 0 shows "1", and
		 * each cell is 70 pixels tall.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setText("" + (position + 1));

			if (position == mSelectedPosition) {
				tv.setBackgroundColor(0xFF38B2D9);
				tv.setTextColor(0xFF000000);
			} else {
				tv.setBackgroundDrawable(null);
				tv.setTextColor(0xFFCCCCCC);
			}
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 70));
			return tv;
		}

	}
}
