/*
 * Shows the memory exercise's first screen as a grid and starts the exercise from the action
 * button. The adapter is told whether the fragment is being recreated. The button press is passed
 * to the parent fragment, which must be a MemoryFragment.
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

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.adapters.MemoryListAdapter;

public class MemoryFirstFragment extends Fragment {

    private MenuItem btnStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.memory_list_fragment, container, false);

        GridView gridView = (GridView) v.findViewById(R.id.memory_grid);
        // The second argument is true only when the fragment is restored from saved state.
        MemoryListAdapter adapter = new MemoryListAdapter(getActivity(), savedInstanceState != null);

        gridView.setAdapter(adapter);


        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The press is handed to the parent, so this fragment must sit inside a MemoryFragment or
        // the cast throws.
        if(item.getItemId() == R.id.action_button){
            ((MemoryFragment)getParentFragment()).doExercise(2);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        btnStart = menu.findItem(R.id.action_button);
        btnStart.setTitle(R.string.bar_start);
    }
}
