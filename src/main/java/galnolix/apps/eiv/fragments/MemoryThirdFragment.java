/*
 * Shows the third memory step: a hint above a grid filled by MemoryThirdListAdapter, with the
 * shared action button retitled as restart. Tapping the button opens a ChooseDialog whose type
 * depends on how many favorite verbs the application holds. When the dialog reports a choice, the
 * parent MemoryFragment restarts the exercise at step 1. The dialog is tracked by the tag dialog1
 * so it can be found again after recreation.
 */
package galnolix.apps.eiv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.adapters.MemoryThirdListAdapter;
import galnolix.apps.eiv.common.VerbApplication;

public class MemoryThirdFragment extends Fragment implements ChooseDialog.ChooseDialogListener {

	private ChooseDialog chooseDialog;
    MenuItem btnRestart;
	
	public MemoryThirdFragment() {
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // On recreation the fragment manager brings back the open dialog as a new instance, so
            // this fragment is set as its listener again, found by the same tag the dialog was
            // shown under.
            chooseDialog = (ChooseDialog)getFragmentManager().findFragmentByTag("dialog1");
            if (chooseDialog != null) {
                chooseDialog.setListener(this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.memory_list_fragment, container, false);
		
		TextView top = (TextView)view.findViewById(R.id.memory_top);
		top.setText(getResources().getString(R.string.memory_third_hint));
		
		GridView gridView = (GridView)view.findViewById(R.id.memory_grid);
		
		MemoryThirdListAdapter memoryThirdListAdapter = new MemoryThirdListAdapter(getActivity());
        gridView.setAdapter(memoryThirdListAdapter);
		
		return view;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_button) {
			int type;
			// Type 0 applies when there are at least five favorites and type 1 otherwise: 5
			// favorites give 0, and 4 give 1.
			if (((VerbApplication)getActivity().getApplication()).getVerbListFav().size() >= 5)
				type = 0;
			else
				type = 1;
			chooseDialog = ChooseDialog.newInstance(type);
			chooseDialog.setListener(this);
			chooseDialog.show(getFragmentManager(), "dialog1");
		}
		return super.onOptionsItemSelected(item);
	}	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		super.onCreateOptionsMenu(menu, inflater);
		btnRestart = menu.findItem(R.id.action_button);
		btnRestart.setTitle(R.string.bar_restart);
	}

	/**
	 * This cast requires the fragment to be a child of MemoryFragment, which is where doExercise
	 * places it.
	 */
	@Override
	public void onChooseDialog() {
		((MemoryFragment)getParentFragment()).doExercise(1);
	}
}
