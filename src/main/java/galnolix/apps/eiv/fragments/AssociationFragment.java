/*
 * Runs a matching exercise in which the learner pairs infinitives with past forms on one grid and
 * then checks the pairs. Grid positions interleave the two lists taken from ExerciseVerbStore:
 * even positions are infinitives and odd ones are past forms, so position / 2 indexes either list.
 * A tap goes through the click listener to searchFirstPart or searchSecondPart. These mark items
 * with a group number, link fellows and move group numbers between the free and busy lists. The
 * action button checks the answers and, once every pair is right, shows ChooseDialog, whose
 * callback rebuilds the data and resets the state.
 */
package galnolix.apps.eiv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.LinkedList;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.activities.VerbMainActivity;
import galnolix.apps.eiv.adapters.AssociationListAdapter;
import galnolix.apps.eiv.common.ExerciseVerbStore;
import galnolix.apps.eiv.common.ExerciseVerbStore.AssociationItem;
import galnolix.apps.eiv.common.ExerciseVerbStore.Infinitive;
import galnolix.apps.eiv.common.ExerciseVerbStore.PastForms;
import galnolix.apps.eiv.common.VerbApplication;

public class AssociationFragment extends Fragment implements VerbMainActivity.OnPrepareOptionsListener, ChooseDialog.ChooseDialogListener {

    private static final String KEY_SEARCH = "searchHalf";
    private static final String KEY_GROUP = "currentGroup";
    private static final String KEY_LAST_POSITION = "lastPosition";
    private static final String KEY_MODE = "mode";
    private static final String KEY_ALL_RIGHTS = "allRights";

    private static final int INFINITIVE_TYPE = 0;


    /**
     * search_half is true while one item is picked and a partner is awaited, and lastPosition
     * holds that pick's grid position, or -1 when there is none. currentGroup is the number the
     * next pair will get, and is -2 once no free group is left.
     */
    private boolean search_half = false;
    private int currentGroup = 1;
    private int lastPosition = -1;
    private Mode mode = Mode.BEFORE_CHECK;
    private boolean allRights = false;

    private AssociationListAdapter adapter;
    private ArrayList<PastForms> pastForms;
    private ArrayList<Infinitive> infinitives;
    private VerbApplication app;
    private ExerciseVerbStore exerciseVerbStore;

    private MenuItem btnAction;

    private ChooseDialog chooseDialog;

    /**
     * Group numbers not yet given to a pair, and those in use; updateGroups moves a number from
     * one list to the other.
     */
    private LinkedList<Integer> freeGroups;
    private LinkedList<Integer> busyGroups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if(savedInstanceState != null){
            // The listener is held only in a plain field set by setListener, so a restored dialog
            // has none. Finding the dialog by the tag used in show() and setting this fragment
            // again lets its buttons reach onChooseDialog.
            chooseDialog = (ChooseDialog) getFragmentManager().findFragmentByTag("dialog2");
            if(chooseDialog!= null)
                chooseDialog.setListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        app = (VerbApplication) activity.getApplication();
        exerciseVerbStore = app.getExerciseVerbStore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fresh exercise data is made only on first creation; after recreation the saved flags are
        // read back and the store's current lists are used.
        if(savedInstanceState == null){
            exerciseVerbStore.createAssociateData();
        }
        else {
            search_half = savedInstanceState.getBoolean(KEY_SEARCH);
            currentGroup = savedInstanceState.getInt(KEY_GROUP);
            lastPosition = savedInstanceState.getInt(KEY_LAST_POSITION);
            // Mode was saved as its enum name, so valueOf reads it back; toUpperCase leaves those
            // upper-case names as they are.
            mode = Mode.valueOf(savedInstanceState.getString(KEY_MODE).toUpperCase());
            allRights = savedInstanceState.getBoolean(KEY_ALL_RIGHTS);
        }

        infinitives = exerciseVerbStore.getAssociateInfinitives();
        pastForms = exerciseVerbStore.getAssociatePasts();
        freeGroups = exerciseVerbStore.getAssocFreeGroups();
        busyGroups = exerciseVerbStore.getAssocBusyGroups();

        View v = inflater.inflate(R.layout.association_fragment, container, false);


        GridView gridView = (GridView) v.findViewById(R.id.assoc_grid);
        gridView.setOnItemClickListener(gridClickListener);
        // The adapter is told the mode here and again after each mode change.
        adapter = new AssociationListAdapter(getActivity());
        adapter.setMode(mode);
        gridView.setAdapter(adapter);

        return v;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
           ((VerbMainActivity)getActivity()).closeDrawer();
        }
    }

    @Override
    public void onPrepareOptionListen(boolean isDrawerOpen) {
       if(btnAction != null) {
           btnAction.setVisible(!isDrawerOpen);

           // When allRights is set the button becomes a restart action; otherwise it keeps its
           // check title.
           if(allRights)
               btnAction.setTitle(R.string.bar_restart);
           else btnAction.setTitle(R.string.bar_check);
       }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        btnAction = menu.findItem(R.id.action_button);
        btnAction.setTitle(R.string.bar_check);
        btnAction.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.action_button){

            // The first press switches to CHECKING and then checks. Later presses check again
            // while any pair is wrong, and after a fully correct check they open ChooseDialog
            // instead.
            switch (mode){
                case BEFORE_CHECK:
                    mode = Mode.CHECKING;
                    checkAnswers();
                    adapter.setMode(mode);
                    break;
                default:
                    if(!allRights) {
                        checkAnswers();
                        adapter.setMode(mode);
                    }
                    else {
                        // Type 0 is chosen with at least five favorites and type 1 otherwise; for
                        // example, four favorites give type 1.
                        int type =  (app.getVerbListFav().size()>=5)?0:1;
                        chooseDialog = ChooseDialog.newInstance(type);
                        chooseDialog.setListener(this);
                        chooseDialog.show(getFragmentManager(), "dialog2");
                    }
                    break;
            }
            // Asks for the options menu to be prepared again, so the button title can follow the
            // new allRights value.
            getActivity().supportInvalidateOptionsMenu();
            adapter.notifyDataSetChanged();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks every item as being checked, and an item is correct only when its fellow has the same
     * id. Any item without a fellow, or with a mismatched one, clears allRights, which
     * checkAnswers must set to true first. Nothing here sets correct back to false.
     */
    private void checkItems(ArrayList<? extends AssociationItem> items){
        for(AssociationItem item : items){

            item.setChecking(true);

            if(item.getFellow() == null) {
                allRights = false;
                continue;
            }

            if(item.getId() == item.getFellow().getId()){
                item.setCorrect(true);
            }
            else allRights = false;


        }
    }

    private void checkAnswers() {
        // Starts from true, so that only a missing or wrong pair in either list can clear it.
        allRights = true;
        checkItems(infinitives);
        checkItems(pastForms);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SEARCH, search_half);
        outState.putInt(KEY_GROUP, currentGroup);
        outState.putInt(KEY_LAST_POSITION, lastPosition);
        outState.putString(KEY_MODE, String.valueOf(mode));
        outState.putBoolean(KEY_ALL_RIGHTS, allRights);
    }

    private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // For example, position 5 gives type 1 and index 2, the third past form, while
            // position 4 gives the third infinitive.
            int type = position % 2;
            int arrayPosition = position / 2;
            // With no pick, lastPosition is -1 and Java's truncating division gives 0, but that
            // index is used only when lastPosition is at least 0.
            int arrayLastPosition = lastPosition / 2;
            AssociationItem associationItem;
            if(type == INFINITIVE_TYPE){
                associationItem = infinitives.get(arrayPosition);
            } else{
                associationItem =  pastForms.get(arrayPosition);
            }

            // A tap clears the checked display for this item only.
            associationItem.setChecking(false);

            // Items already confirmed correct are locked and ignore taps.
            if(associationItem.isCorrect())    return;
            AssociationItem lastItem = null;
            if(lastPosition  >= 0){
                if(lastPosition % 2 == INFINITIVE_TYPE){
                    lastItem = infinitives.get(arrayLastPosition);
                } else{
                    lastItem = pastForms.get(arrayLastPosition);
                }
            }
            if(search_half){
                searchSecondPart(position, associationItem, type, lastItem);
            }
             else { searchFirstPart(position, associationItem); }

            adapter.notifyDataSetChanged();
        }
    };


    /**
     * indexOf returns an int, so remove takes it as a position rather than as a value. The group
     * must be in the source list, because otherwise indexOf gives -1 and remove throws.
     */
    private void updateGroups(int group, boolean freeGroup) {
        if(freeGroup){
            busyGroups.remove(busyGroups.indexOf(group));
            freeGroups.add(group);
        }
        else {
            freeGroups.remove(freeGroups.indexOf(group));
            busyGroups.add(group);
        }
    }


    /**
     * An item with no partner becomes the pending first pick with currentGroup. Tapping a paired
     * item breaks the pair: both items go back to group -1 and the group becomes free again. If
     * groups had run out (-2), the first free group becomes current.
     */
    private void searchFirstPart(int position, AssociationItem associationItem){

        if(associationItem.getFellow() == null){
            associationItem.setGroup(currentGroup);
            search_half = true;
            lastPosition = position;
        } else {
            int oldGroup = associationItem.getGroup();
            associationItem.getFellow().setGroup(-1);
            associationItem.getFellow().setFellow(null);
            associationItem.setGroup(-1);
            associationItem.setFellow(null);
            updateGroups(oldGroup, true);
            if(currentGroup == -2){
                currentGroup = freeGroups.getFirst();
            }
        }

    }


    /**
     * Handles a tap while a first pick is pending, and the branch order matters. An already paired
     * item is unpaired, and tapping the pending item itself (no fellow but a group) cancels the
     * pick. An item of the same kind as the pending one takes over the pick, and an item of the
     * other kind completes the pair. Unpairing leaves search_half and lastPosition unchanged, so
     * the earlier pick stays pending.
     */
    private void searchSecondPart(int position, AssociationItem associationItem, int type, AssociationItem lastItem) {

        if(associationItem.getFellow() != null){//отменяем пару
            int oldGroup = associationItem.getGroup();
            associationItem.getFellow().setGroup(-1);
            associationItem.getFellow().setFellow(null);
            associationItem.setGroup(-1);
            associationItem.setFellow(null);
            updateGroups(oldGroup, true);

        }
        else if (associationItem.getFellow() == null && associationItem.getGroup() != -1){//отменяем первый элемент нового выбора

            associationItem.setGroup(-1);
            search_half = false;
            lastPosition = -1;

        }
        else if(type == lastPosition % 2){    //второй элемент такого же типа

            associationItem.setGroup(currentGroup);
            lastItem.setGroup(-1);//снимаем предыдущий выбор
            lastPosition = position; //перемещаем позицию выбора на новую

        }
        else if(type != lastPosition % 2){//если второй элемент иного типа

            associationItem.setGroup(currentGroup);
            associationItem.setFellow(lastItem);
            lastItem.setFellow(associationItem);
            search_half = false;
            // Pairing uses up currentGroup, so the next pair gets the first free number, or -2
            // when none remain.
            updateGroups(currentGroup, false);
            if(freeGroups.size()!=0) {
                currentGroup = freeGroups.getFirst();
            } else currentGroup = -2;
        }
    }

    @Override
    public void onChooseDialog() {
        // Replaces both item lists with fresh data, returns every flag and the mode to their
        // starting values, then refreshes the menu and the grid.
        exerciseVerbStore.createAssociateData();
        infinitives = exerciseVerbStore.getAssociateInfinitives();
        pastForms = exerciseVerbStore.getAssociatePasts();
        currentGroup = 1;
        lastPosition = -1;
        search_half = false;
        allRights = false;
        mode = Mode.BEFORE_CHECK;
        adapter.setMode(mode);
        getActivity().supportInvalidateOptionsMenu();
        adapter.notifyDataSetChanged();
    }

    /**
     * BEFORE_CHECK lasts until the first check, and CHECKING follows; the mode is saved and
     * restored by its name.
     */
    public static enum Mode {  BEFORE_CHECK, CHECKING}
}
