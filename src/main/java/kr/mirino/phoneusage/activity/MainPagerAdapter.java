/*
 * Supplies a two-page pager with a main page and a settings page. It keeps the most recently
 * created main fragment so that updateMainFragment can refresh it later; that refresh does nothing
 * until getItem has built the main page.
 */
package kr.mirino.phoneusage.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.ui.fragment.MainFragment;
import kr.mirino.phoneusage.activity.ui.fragment.SettingsFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

	public static final int FRAGMENT_MAIN = 0;
	public static final int FRAGMENT_SETTINGS = 1;

	/**
	 * Set only by getItem at position 0, so it stays null until the pager first requests that
	 * page.
	 */
	private MainFragment mainFragment;

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {


        Fragment fragment = null;
		// Positions other than 0 and 1 match no case and return null.
		switch (position) {
			case FRAGMENT_MAIN:
                Cons.log("Fragment return new Item");
                mainFragment = new MainFragment();
				fragment = mainFragment;
				break;

			case FRAGMENT_SETTINGS:
                fragment = new SettingsFragment();
				break;
		}

		return fragment;
	}

    public void updateMainFragment() {
        if(mainFragment != null) {
            mainFragment.updateContent();
        }
        Cons.log("Fragment main update");
    }

	@Override
	public int getCount() {
		// Matches the two positions handled in getItem.
		return 2;
	}
}
