/*
 * Supplies a two-page ViewPager: position 1 shows the favorites list, and every other position
 * shows the full list. instantiateItem and destroyItem keep a sparse map from position to the live
 * fragment. The refresh, empty-view and search methods act through that map, so pages not
 * currently instantiated are silently skipped. Page titles come from string resources read through
 * the stored Context.
 */
package galnolix.apps.eiv.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.fragments.VerbListFragment;

public class VerbPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;

    /**
     * Holds a fragment only between instantiateItem and destroyItem; lookups for any other
     * position return null.
     */
    private final SparseArray<VerbListFragment> registeredFragments =
            new SparseArray<VerbListFragment>();

    public VerbPagerAdapter(FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
    }
	
	@Override
	public Fragment getItem(int position) {
        VerbListFragment fragment;
        // getCount returns 2, so only positions 0 and 1 occur; the default branch serves position
        // 0.
        switch (position) {
            case 1:
                fragment = VerbListFragment.newInstance(VerbListFragment.ListMode.FAVORITES);
                break;
            default:
                fragment = VerbListFragment.newInstance(VerbListFragment.ListMode.ALL);
                break;
        }
        return fragment;
	}


    @Override
    public int getCount() {
        return 2;
    }
	
	@Override
    public CharSequence getPageTitle(int position) {
	    String title;
	    switch (position) {
	        case 1:
	            title = mContext.getString(R.string.page_title_favorites);
	            break;
            default:
                title = mContext.getString(R.string.page_title_all);
                break;
        }
	    return title;
    }

    /**
     * Rebuilds and redraws one page's list, doing nothing if that page is not instantiated.
     */
    public void refreshPage(int position, boolean newSearching) {
        VerbListFragment fragment = registeredFragments.get(position);
        if (fragment != null) {
            fragment.getAdapter().populateData(newSearching);
            fragment.getAdapter().notifyDataSetChanged();
        }
    }

    public void refreshPages() {
        for (int i = 0; i < getCount(); i++) {
            VerbListFragment fragment = registeredFragments.get(i);
            if (fragment != null) {
                // Every page is rebuilt with false, unlike refreshPage, which passes the caller's
                // flag.
                fragment.getAdapter().populateData(false);
                fragment.getAdapter().notifyDataSetChanged();
            }
        }
    }
    
    public void setUsualEmptyViewForFav() {
        // Position 1 is the favorites page, matching getItem.
        VerbListFragment fragment = registeredFragments.get(1);
        if (fragment != null) {
            fragment.setEmptyView(false);
        }
    }

    /**
     * Sends the same query to every live page in position order.
     */
    public void performSearch(String query) {
        for (int i = 0; i < getCount(); i++) {
            VerbListFragment fragment = registeredFragments.get(i);
            if (fragment != null) {
                fragment.performSearch(query);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super.instantiateItem can hand back a fragment the FragmentManager already holds instead
        // of calling getItem, so registering here also captures restored fragments.
        VerbListFragment fragment = (VerbListFragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Unregistered before super so later refreshes or searches skip a page that is being torn
        // down.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
	
}
