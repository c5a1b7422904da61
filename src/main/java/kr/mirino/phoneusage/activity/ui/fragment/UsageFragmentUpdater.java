/*
 * Base for the per-kind screen updaters: it holds the context and the fragment's root view, gives
 * subclasses shortcuts to strings, the content resolver and child lookup, and leaves updateSummary
 * and updateGraph to them.
 */
package kr.mirino.phoneusage.activity.ui.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

public abstract class UsageFragmentUpdater {
	protected Context mContext;
	private ViewGroup mParent;
	
	public UsageFragmentUpdater(Context context, ViewGroup parent) {
		mContext = context;
		mParent = parent;
	}
	
	protected ContentResolver getContentResolver() {
		return mContext.getContentResolver();
	}
	
	protected String getString(int resId) {
		return mContext.getString(resId);
	}
	
	protected View findViewById(int resId) {
		return mParent.findViewById(resId);
	}
	
	/**
	 * Finds the row by id within the root view and sets its title, value and unit children; the
	 * row must be a LinearLayout that holds all three ids.
	 */
	protected void updateItem(int id, int title, String data, String unit) {
		LinearLayout item = (LinearLayout) findViewById(id);
		((TextView)item.findViewById(R.id.title)).setText(title);
		((TextView)item.findViewById(R.id.value)).setText(data);
		((TextView)item.findViewById(R.id.unit)).setText(unit);
	}

	public abstract void updateSummary();
	public abstract void updateGraph();
}
