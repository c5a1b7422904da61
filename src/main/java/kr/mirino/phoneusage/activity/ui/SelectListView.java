/*
 * Shows a single-choice list of KeyValue entries, with a radio icon on each row, and tracks the
 * chosen row in mSelectedPosition. Taps go through an internal listener that stores the position,
 * redraws the rows and then calls the caller's listener. setItems replaces the data and clears the
 * choice, and getKey and getValue read the chosen entry.
 */
package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;

public class SelectListView extends ListView {

	private int mSelectedPosition = -1;

	private OnItemClickListener mExternalItemClickListener;
	private ArrayList<KeyValue> mDataList;

	public SelectListView(Context context) {
		super(context);
		// mSelectAdapter and mOnItemClickListener are field initializers, so they have already run
		// when this body uses them.
		setAdapter(mSelectAdapter);
		setOnItemClickListener(null);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
	}

	/**
	 * Only records the position used by the radio icons. It neither scrolls nor redraws, so the
	 * change appears at the next getView.
	 */
	@Override
	public void setSelection(int position) {
		mSelectedPosition = position;
	}

	OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mSelectedPosition = position;
			mSelectAdapter.notifyDataSetInvalidated();

			if (mExternalItemClickListener != null) {
				mExternalItemClickListener.onItemClick(parent, view, position, id);
			}
		}
	};

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		if (listener != null) {
			mExternalItemClickListener = listener;
		}

		super.setOnItemClickListener(mOnItemClickListener);
	}

	public void setItems(ArrayList<KeyValue> keyValues) {
		mSelectedPosition = -1;
		mDataList = keyValues;
		mSelectAdapter.notifyDataSetInvalidated();
	}

	private LinearLayout.LayoutParams lp;

	BaseAdapter mSelectAdapter = new BaseAdapter() {

		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are reused through convertView, and the ViewHolder tag saves the two child
			// lookups on every reuse.
			LinearLayout convertView1 = (LinearLayout) convertView;

			if (convertView1 == null) {
				convertView1 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.select_list_item, null);
				convertView1.setTag(new ViewHolder(convertView1.findViewById(R.id.check), convertView1.findViewById(R.id.item)));
			}

			ViewHolder vh = (ViewHolder) convertView1.getTag();
			vh.icon.setImageResource(R.drawable.icon);
			// The row shows the entry's key; the value is reachable only through getValue.
			vh.text.setText(mDataList.get(position).key);

			Cons.log(this, "mSelectedPosition  " + mSelectedPosition);
			if (mSelectedPosition == position) {
				vh.icon.setImageResource(R.drawable.btn_radio_f);
			} else {
				vh.icon.setImageResource(R.drawable.btn_radio_n);
			}

			return convertView1;
		}

		public long getItemId(int position) {
			return 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public int getCount() {
			// Before setItems has run, the list is empty instead of reading a null list.
			return mDataList == null ? 0 : mDataList.size();
		}
	};

	class ViewHolder {

		ImageView icon;
		TextView text;

		public ViewHolder(View iconView, View textView) {
			Cons.log("View Holder " + iconView + " " + textView);
			icon = (ImageView) iconView;
			text = (TextView) textView;
		}
	}

	/**
	 * Needs a selected row. mSelectedPosition is -1 after construction and after setItems, and
	 * ArrayList.get(-1) throws IndexOutOfBoundsException.
	 */
	public String getKey() {
		return mDataList.get(mSelectedPosition).key;
	}

	public String getValue() {
		return mDataList.get(mSelectedPosition).value;
	}
}
