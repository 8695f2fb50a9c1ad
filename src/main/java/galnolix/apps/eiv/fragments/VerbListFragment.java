/*
 * Shows the verb list in a sticky-header grid, either all verbs or only the favorites. The mode
 * comes from newInstance and is kept across recreation through the saved state. onCreate settles
 * the mode before onCreateView builds the VerbListAdapter with it. The grid's empty view is
 * rebuilt on demand: a premium or free message for an empty list, and a search message once a
 * search has run.
 */
package galnolix.apps.eiv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.activities.VerbMainActivity;
import galnolix.apps.eiv.adapters.VerbListAdapter;
import galnolix.apps.eiv.common.VerbApplication;

public class VerbListFragment extends Fragment {
	
	public static final String MODE = "mode";
	
	public enum ListMode {ALL, FAVORITES}
	
	private ListMode mode;
	
	private StickyGridHeadersGridView mStickyGrid;
	private RelativeLayout mEmptyView;
	private VerbListAdapter mAdapter;
	private VerbApplication mApp;
	/**
	 * The inflater and container from onCreateView are kept so that setEmptyView can inflate new
	 * empty layouts later.
	 */
	private LayoutInflater mInflater;
	private ViewGroup mContainer;
	
	public VerbListFragment(){}
	
	public static VerbListFragment newInstance(ListMode mode) {
		VerbListFragment verbListFragment = new VerbListFragment();
		Bundle args = new Bundle();
		args.putString(MODE, mode.name());
		verbListFragment.setArguments(args);
        return verbListFragment;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		mContainer = container;
		
		mApp = (VerbApplication)getActivity().getApplication();
		View v = inflater.inflate(R.layout.verb_list_fragment, container, false);
		
		mEmptyView = (RelativeLayout) v.findViewById(R.id.empty);
		mStickyGrid = (StickyGridHeadersGridView) v.findViewById(R.id.asset_grid);		
		
		// This call must come after mApp, mInflater, mEmptyView and mStickyGrid are set, because
		// setEmptyView uses all of them.
		setEmptyView(false);
		
		mAdapter = new VerbListAdapter(getActivity(), mode, this);
		mStickyGrid.setAdapter(mAdapter);
		
		return v;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Saved state takes precedence over the arguments so the mode survives recreation;
		// onSaveInstanceState writes it under the same key.
		if (savedInstanceState != null)
            mode = getListMode(savedInstanceState);
        else
            mode = getListMode(getArguments());
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(MODE, mode.name());
		super.onSaveInstanceState(outState);
	}
	
	private ListMode getListMode(Bundle bundle) {
	    String modeString = bundle.getString(MODE);
	    // The name is upper-cased before valueOf, so "favorites" gives FAVORITES. A missing key
	    // gives ALL, and an unknown name makes valueOf throw IllegalArgumentException.
	    return (modeString != null ? ListMode.valueOf(modeString.toUpperCase()) : ListMode.ALL);
	}

	public VerbListAdapter getAdapter() {
		return mAdapter;
	}
	
	public void performSearch(String text) {
 	   	getAdapter().getFilter().filter(text);
 	   	// The empty view switches to the search message at once, while Filter delivers its result
 	   	// to the adapter asynchronously.
 	   	setEmptyView(true);
	}
	
	public void setEmptyView(boolean isSearch) {
		View v = null;
		if(isSearch == false){			
			if (mApp.isPremium()) {
				v = mInflater.inflate(R.layout.premium_empty, mContainer, false);
			} else {
				v = mInflater.inflate(R.layout.free_empty, mContainer, false);
				Button btn = (Button)v.findViewById(R.id.bnt_free_empty);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((VerbMainActivity) getActivity()).performPurchase();					
					}
				});
			}
		} else
			v = mInflater.inflate(R.layout.search_empty, mContainer, false);
		
		// Clearing first keeps only one empty layout in the holder when this method is called
		// again.
		mEmptyView.removeAllViews();
		mEmptyView.addView(v);
		mStickyGrid.setEmptyView(mEmptyView);
	}
	
	/**
	 * The mode selects the slot reported to the main fragment: ALL reports 0 and FAVORITES reports
	 * 1.
	 */
	public void setVerbListSize(int size) {
		((VerbMainActivity)getActivity()).getMainFragment().setListSize(size, mode.equals(ListMode.ALL) ? 0 : 1);
	}
	
}
