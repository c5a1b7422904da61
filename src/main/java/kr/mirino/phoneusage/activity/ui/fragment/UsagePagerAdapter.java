/*
 * Builds a two-page pager, summary then graph, for one usage type and names its tabs after that
 * type. The constructor picks a base tab name from the type and creates both UsageFragment pages
 * at once. getItem hands those same instances out by position. instantiateItem tags the container
 * and removes any stale fragment the FragmentManager still holds for that slot before the
 * superclass attaches the page.
 */
package kr.mirino.phoneusage.activity.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class UsagePagerAdapter extends SubFragmentPagerAdapter {

    /**
     * Index 0 is the summary page and index 1 the graph page; any other position throws
     * ArrayIndexOutOfBoundsException in getItem and instantiateItem.
     */
    private Fragment[] fragments = new Fragment[2];
    private int mType;
    private final FragmentManager mFragmentManager;

    public UsagePagerAdapter(FragmentManager fm, Context context, int type) {
        super(fm, context);
        mFragmentManager = fm;
        mType = type;

        // A type matching none of the four cases never calls setTabName, so the tab names stay as
        // the superclass left them.
        switch (type) {
            case UsageFragment.USAGE_DATA:
                setTabName(R.string.data);
                break;
            case UsageFragment.USAGE_CALL:
                setTabName(R.string.call);
                break;
            case UsageFragment.USAGE_MSG:
                setTabName(R.string.msg);
                break;
            case UsageFragment.USAGE_DATA_EXTRA:
                setTabName(PlanAdapter.getAdapter(context).getExtraTitle());
                break;
        }

        // summary and graph fragments
        fragments[0] = new UsageFragment(mType, UsageFragment.VIEW_SUMMARY);
        fragments[1] = new UsageFragment(mType, UsageFragment.VIEW_GRAPH);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag joins type and position, e.g. type 0 at position 1 gives "0_1".
        container.setTag(mType + "_" + position);
        // The pager names a page by its container and position only, so a page that another usage
        // type left there is removed first; otherwise it would be shown again in place of this one.
        Fragment left = mFragmentManager.findFragmentByTag("android:switcher:" + container.getId() + ":" + position);
        if (left != null && left != fragments[position]) {
            mFragmentManager.beginTransaction().remove(left).commit();
            // Running the removal now, rather than leaving it queued, frees the slot before the
            // superclass looks it up and adds this adapter's fragment.
            mFragmentManager.executePendingTransactions();
        }
        return super.instantiateItem(container, position);
    }

    protected void setTabName(int tab) {
        setTabName(mContext.getString(tab));
    }

    /**
     * Sets the action bar title and the two tab labels in page order: the base name, a space, then
     * the summary or graph string.
     */
    protected void setTabName(String tab) {
        actionBarTitle = tab;
        mTabNameArray = new String[] {
                tab + " " + mContext.getString(R.string.summary),
                tab + " " + mContext.getString(R.string.graph)
        };
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }
}
