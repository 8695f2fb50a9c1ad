/*
 * Shows the verb lists on a two-page ViewPager and runs search over both pages. Search text goes
 * to the adapter, and each page's result count comes back through setListSize. A background task
 * waits for both counts so that, when a search from page 1 finds nothing there but something on
 * page 0, the pager moves to page 0. Favorite changes flagged on the application are applied to
 * the page not on screen when the user starts dragging.
 */
package galnolix.apps.eiv.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicIntegerArray;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.activities.VerbMainActivity;
import galnolix.apps.eiv.adapters.VerbPagerAdapter;
import galnolix.apps.eiv.common.Helper;
import galnolix.apps.eiv.common.VerbApplication;

public class MainFragment extends Fragment implements ViewPager.OnPageChangeListener, VerbMainActivity.OnPrepareOptionsListener {

    private VerbApplication mApp ;
    private ViewPager mPager;
    private VerbPagerAdapter mAdapter ;
    private MenuItem mSearch;
    /**
     * True between expanding and collapsing the search action view; text changes are ignored while
     * it is false.
     */
    private boolean isSearchExpand;

    /**
     * Result counts per page, reported through setListSize after a search. -1 means the page has
     * not reported yet. The background wait below reads what the main thread writes, so the
     * elements are read and written as volatile.
     */
    private final AtomicIntegerArray listSizes = new AtomicIntegerArray(new int[] {-1, -1});

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mApp = (VerbApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(savedInstanceState != null){
            Log.d("galnolix" , "-------- MainFragment savedInstanceState != null");

        }
        View v = inflater.inflate(R.layout.main_fragment, container, false);
        mPager = (ViewPager) v.findViewById(R.id.pager);
        mPager.setOnPageChangeListener(this);
        mPager.setPageMargin(Helper.getPixelsFromDP(getActivity(), 1));
        mPager.setPageMarginDrawable(R.color.page_divider);
        mAdapter =  new VerbPagerAdapter(this.getChildFragmentManager(), getActivity());
        mPager.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Refreshes only when a drag begins and favorites have changed, then clears the flag so
        // later drags skip this step. The page not on screen is the one refreshed: with page 0
        // showing, page 1 is refreshed.
        if (state == ViewPager.SCROLL_STATE_DRAGGING && mApp.isFavorChanged()){
            int pageIndex = (mPager.getCurrentItem() != 0)?0:1;
            mAdapter.refreshPage(pageIndex, mApp.isSearching());
            mApp.setFavorChanged(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        mSearch = menu.findItem(R.id.action_search);
        mSearch.setVisible(true);

        // The SearchView belongs to the menu item, so its listeners are attached each time the
        // menu is created.
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(mSearch);
        mSearchView.setOnQueryTextListener(searchTextListener);
        MenuItemCompat.setOnActionExpandListener(mSearch, mOnActionViewExpandedListener);
    }


    private MenuItemCompat.OnActionExpandListener mOnActionViewExpandedListener = new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            isSearchExpand = true;
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            // Collapsing ends the search: the empty view is reset, both pages are refreshed and
            // the searching flag is cleared.
            isSearchExpand = false;
            mAdapter.setUsualEmptyViewForFav();
            mAdapter.refreshPages();
            mApp.setSearching(false);
            return true;
        }
    };


    private SearchView.OnQueryTextListener searchTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit handling to the SearchView; results already follow
            // each text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            if (isSearchExpand) {
                // Clearing the text ends searching the same way collapsing does, but the view
                // stays expanded.
                if (s.length() == 0){
                    mApp.setSearching(false);
                    mAdapter.setUsualEmptyViewForFav();
                    mAdapter.refreshPages();
                }
                else {
                    mApp.setSearching(true);
                    // Reset to -1 so a wait below sees only the counts of this query.
                    listSizes.set(0, -1);
                    listSizes.set(1, -1);
                    mAdapter.performSearch(s);
                    // The wait starts only from page 1, because the only move made is from page 1
                    // to page 0.
                    if(mPager.getCurrentItem() == 1){
                        new AsyncTask<Void, Void, Void>(){

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                  // Runs on the main thread after both counts are in; for example,
                                  // 0 results on page 1 and 3 on page 0 switch the pager to page
                                  // 0.
                                  if(listSizes.get(1) == 0 && listSizes.get(0)>0) mPager.setCurrentItem(0);
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                // wait until both pages have reported their result sizes
                                while (listSizes.get(0)==-1 || listSizes.get(1) == -1){

                                }
                                return null;
                            }
                        }.execute();

                    }
                }
            }
            return false;
        }
    };

    /**
     * page must be 0 or 1, since listSizes has two elements, and any other index throws
     * IndexOutOfBoundsException.
     */
    public void setListSize(int size, int page){
        listSizes.set(page, size);
    }

    /**
     * Public pass-through to the adapter's method of the same name.
     */
    public void setUsualEmptyViewForFav(){
        mAdapter.setUsualEmptyViewForFav();
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding this fragment also closes the activity's drawer.
        if(hidden){
            ((VerbMainActivity)getActivity()).closeDrawer();
        }
    }

    @Override
    public void onPrepareOptionListen(boolean isDrawerOpen) {
        // Needs onCreateOptionsMenu to have run first, because mSearch is set only there; search
        // is hidden while the drawer is open.
        mSearch.setVisible(!isDrawerOpen);
    }
}
