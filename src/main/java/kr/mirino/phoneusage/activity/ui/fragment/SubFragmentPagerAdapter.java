package kr.mirino.phoneusage.activity.ui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A two-tab pager shown under the action bar: subclasses set the tab names and the title that
 * toString() gives to the action bar.
 */
public abstract class SubFragmentPagerAdapter extends FragmentPagerAdapter {

	protected Context mContext;
	/**
	 * Always two tabs, since getCount is this array's length.
	 */
	protected String[] mTabNameArray = new String[] { "", "" };
	protected String actionBarTitle;

	public SubFragmentPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		mContext = context;
	}

	/**
	 * Returns the array itself, so a later updateSecondTab shows through it.
	 */
	public String[] getTabName() {
		return mTabNameArray;
	}

	public void updateSecondTab(String tabName) {
		mTabNameArray[1] = tabName;
	}

	@Override
	public int getCount() {
		return mTabNameArray.length;
	}

	@Override
	public String toString() {
		// Null until a subclass sets actionBarTitle.
		return actionBarTitle;
	}
}
