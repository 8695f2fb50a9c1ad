/*
 * Plays the association exercise as a paid user on a grid of ten cells: even positions hold five
 * infinitives and odd positions hold past forms in an order that need not match. Tapping an
 * infinitive and then a past form pairs them under a numbered group, the action button checks the
 * pairs, and after an all-right round it restarts through a dialog. The store's free and busy
 * group lists and the items' fellow links are read to confirm what each tap did. The last test
 * builds its own store to check how the data is made.
 */
package galnolix.apps.eiv;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;

import com.android.vending.billing.InAppBilling;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galnolix.apps.eiv.common.ExerciseVerbStore;
import galnolix.apps.eiv.common.ExerciseVerbStore.AssociationItem;
import galnolix.apps.eiv.common.Verb;
import galnolix.apps.eiv.fragments.AssociationFragment;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AssociationExerciseTest extends AppTest {

    @Test
    public void pairedFormsAreCheckedAndARightRoundRestarts() {
        openAssociation();
        // The test expects three shown texts per grid row with the infinitive first, so row i's
        // infinitive sits at index 3*i.
        List<String> shown = texts(grid());
        for (int i = 0; i < 5; i++) {
            assertEquals(store().getAssociateInfinitives().get(i).getInfinitive(), shown.get(3 * i));
        }
        assertButton(R.string.bar_check);

        // A wrong pair is marked wrong; the unpaired items count as wrong too.
        tap(0);
        // pastOf(1) is the partner of row 1, so pairing it with row 0 is wrong; the first group
        // handed out is 1.
        tap(pastOf(1));
        assertEquals(1, item(0).getGroup());
        assertEquals(View.VISIBLE, grid().getChildAt(0).findViewById(R.id.tv_group).getVisibility());
        // Checking marks every item, so the unpaired infinitive at position 2 also shows a mark,
        // and the button stays as check because the round is not all right.
        pressAction();
        assertFalse(item(0).isCorrect());
        assertEquals(View.VISIBLE, grid().getChildAt(0).findViewById(R.id.v_correct).getVisibility());
        assertEquals(View.VISIBLE, grid().getChildAt(2).findViewById(R.id.v_correct).getVisibility());
        assertButton(R.string.bar_check);

        // Tapping a paired infinitive again undoes the pair and clears its fellow link.
        tap(0);
        assertNull(item(0).getFellow());
        // Pairs positions 0, 2, 4, 6 and 8 with pastOf(0) to pastOf(4), each infinitive with its
        // own forms.
        for (int i = 0; i < 5; i++) {
            tap(2 * i);
            tap(pastOf(i));
        }
        pressAction();
        // After a rotation the pairs and the checked state stay.
        recreate();
        // Position 8 is row 4's infinitive; after the rebuild its fellow must be the same past
        // item object, not an equal copy.
        assertSame(item(pastOf(4)), item(8).getFellow());
        for (int position = 0; position < 10; position++) {
            assertTrue(item(position).isCorrect());
            // Checked items are disabled, so the later tap on position 0 leaves the pair
            // unchanged.
            assertFalse(grid().getChildAt(position).isEnabled());
        }
        assertButton(R.string.bar_restart);
        tap(0);
        assertSame(item(pastOf(0)), item(0).getFellow());

        // On an all-right round the button reads restart; pressing it opens dialog2 on the
        // activity's fragment manager, and the recreate shows that the dialog survives a rotation.
        pressAction();
        recreate();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog2");
        ((AlertDialog) dialog.getDialog()).getButton(BUTTON_NEGATIVE).performClick();
        idle();
        // Even the negative button resets the round: every group back to -1 and every mark gone.
        for (int position = 0; position < 10; position++) {
            assertEquals(-1, item(position).getGroup());
            assertEquals(View.GONE, grid().getChildAt(position).findViewById(R.id.v_correct).getVisibility());
        }
        assertButton(R.string.bar_check);
    }

    @Test
    public void aPickIsMovedOrCancelledAndGroupsMoveBetweenFreeAndBusy() {
        openAssociation();
        // A second infinitive tap moves the pick: position 0 loses its group and position 2 takes
        // group 1, and tapping 2 again cancels the pick.
        tap(0);
        tap(2);
        assertEquals(-1, item(0).getGroup());
        assertEquals(1, item(2).getGroup());
        tap(2);
        assertEquals(-1, item(2).getGroup());

        for (int i = 0; i < 5; i++) {
            tap(2 * i);
            tap(pastOf(i));
        }
        // Five pairs use all five groups, taken in order 1 to 5.
        assertTrue(store().getAssocFreeGroups().isEmpty());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), store().getAssocBusyGroups());

        // With all five groups in use, unpairing frees a group for the next pick.
        int freed = item(4).getGroup();
        tap(pastOf(2));
        assertEquals(-1, item(4).getGroup());
        assertEquals(Arrays.asList(freed), store().getAssocFreeGroups());
        assertFalse(store().getAssocBusyGroups().contains(freed));
        // The next pick takes the only free group.
        tap(4);
        assertEquals(freed, item(4).getGroup());
    }

    @Test
    public void associateDataSharesIdsBetweenFormsOfAVerbWithFiveFreeGroups() {
        // A store built apart from the activity, so the exercise on screen is untouched.
        ExerciseVerbStore store = new ExerciseVerbStore(app());
        store.createAssociateData();
        // Moving one group to busy before a second build shows that createAssociateData resets
        // both lists, to five free and none busy.
        store.getAssocBusyGroups().add(store.getAssocFreeGroups().removeFirst());
        store.createAssociateData();

        List<Verb> verbs = store.getVerbList();
        List<String> pasts = new ArrayList<String>();
        for (ExerciseVerbStore.PastForms past : store.getAssociatePasts()) {
            // A past item's id is an index into the verb list, so it must carry that verb's two
            // past forms.
            Verb verb = verbs.get(past.getId());
            assertEquals(verb.getmPastSimple() + verb.getmPastParticiple(), past.getPastSimple() + past.getPastParticiple());
            pasts.add(past.getPastSimple());
        }
        for (int i = 0; i < 5; i++) {
            // Infinitives keep verb-list order, so row i has id i.
            assertEquals(i, store.getAssociateInfinitives().get(i).getId());
            assertEquals(verbs.get(i).getmInfinitive(), store.getAssociateInfinitives().get(i).getInfinitive());
            assertTrue(pasts.contains(verbs.get(i).getmPastSimple()));
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), store.getAssocFreeGroups());
        assertTrue(store.getAssocBusyGroups().isEmpty());
    }

    private void openAssociation() {
        InAppBilling.setPaid(true);
        start();
        chooseDrawerRow(3);
    }

    private GridView grid() {
        return (GridView) screen(AssociationFragment.class).getView().findViewById(R.id.assoc_grid);
    }

    private void tap(int position) {
        grid().performItemClick(grid().getChildAt(position), position, position);
        idle();
    }

    /** The item at a grid position: infinitives on the left, past forms on the right. */
    private AssociationItem item(int position) {
        // Even positions map to infinitive row position/2 and odd ones to past row position/2; for
        // example, 7 is past row 3.
        return position % 2 == 0 ? store().getAssociateInfinitives().get(position / 2)
                : store().getAssociatePasts().get(position / 2);
    }

    /** The grid position of the past forms of the infinitive in row i. */
    private int pastOf(int i) {
        for (int j = 0; j < 5; j++) {
            // Matches on id and returns position 2*j+1; for example, past row 2 is position 5.
            if (store().getAssociatePasts().get(j).getId() == store().getAssociateInfinitives().get(i).getId()) {
                return 2 * j + 1;
            }
        }
        // Fails the test when no past item shares the id.
        throw new AssertionError(i);
    }
}
