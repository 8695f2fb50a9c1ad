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
import galnolix.apps.eiv.adapters.MemorySecondListAdapter;

/**
 * The second exercise step: the user types the past forms of each verb, then checks them.
 */
public class MemorySecondFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.memory_list_fragment, container, false);

        TextView top = (TextView) v.findViewById(R.id.memory_top);
        top.setText(R.string.memory_second_hint);

        GridView gridView = (GridView) v.findViewById(R.id.memory_grid);
        // After recreation the adapter keeps the verbs and puts the typed answers back.
        gridView.setAdapter(new MemorySecondListAdapter(getActivity(), savedInstanceState != null));

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_button) {
            ((MemoryFragment) getParentFragment()).doExercise(3);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared action button is relabeled as check for this step.
        menu.findItem(R.id.action_button).setTitle(R.string.bar_check);
    }
}
