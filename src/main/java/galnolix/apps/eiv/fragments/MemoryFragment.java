/*
 * Hosts the memory exercise as a series of child fragments that doExercise swaps into
 * memory_container, starting at step 1 on first creation. It shares the activity's action button:
 * the item is looked up when the menu is built and is hidden while the navigation drawer is open,
 * through the activity's OnPrepareOptionsListener callback. Child steps call doExercise on this
 * fragment to change step.
 */
package galnolix.apps.eiv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.activities.VerbMainActivity;

public class MemoryFragment extends Fragment implements VerbMainActivity.OnPrepareOptionsListener {

    /**
     * Action bar item shared with the child steps; it stays null until onCreateOptionsMenu runs,
     * or if the menu has no action_button.
     */
    private MenuItem btnAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		btnAction = menu.findItem(R.id.action_button);
		super.onCreateOptionsMenu(menu, inflater);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.memory_fragment, container, false);
        // After recreation the child fragment manager restores the step that was showing, so
        // replacing it here would send the user back to step 1.
        if (savedInstanceState == null) {
            doExercise(1);
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ((VerbMainActivity)getActivity()).closeDrawer();
        }
    }

    @Override
    public void onPrepareOptionListen(boolean drawerOpen) {
        if (btnAction != null) {
            btnAction.setVisible(!drawerOpen);
        }
    }

    /**
     * Steps 1, 2 and 3 map to the first, second and third exercise fragments, and the new step
     * replaces whatever child is in the container.
     */
    public void doExercise(int step) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = null;
        switch (step) {
            case 1:
                fragment = new MemoryFirstFragment();
                break;
            case 2:
                fragment = new MemorySecondFragment();
                break;
            case 3:
                fragment = new MemoryThirdFragment();
                break;
            default:
                break;
        }
        transaction.replace(R.id.memory_container, fragment).commit();
    }
}
