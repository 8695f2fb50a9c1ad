/*
 * Plays the memory exercise as a paid user: a first step shows five distinct verbs with all their
 * forms, a second takes typed past forms, and a third shows the marked answers. The round ends
 * with a choose dialog that offers favourites or all verbs. The step on screen is read from the
 * MemoryFragment's child container, and the answers are read from the shared ExerciseVerbStore.
 * The last test builds a separate store to check how exercise data and the blank answer list are
 * made.
 */
package galnolix.apps.eiv;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import galnolix.apps.eiv.common.ExerciseVerbStore;
import galnolix.apps.eiv.common.Verb;
import galnolix.apps.eiv.fragments.MainFragment;
import galnolix.apps.eiv.fragments.MemoryFirstFragment;
import galnolix.apps.eiv.fragments.MemoryFragment;
import galnolix.apps.eiv.fragments.MemorySecondFragment;
import galnolix.apps.eiv.fragments.MemoryThirdFragment;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MemoryExerciseTest extends AppTest {

    @Test
    public void threeStepsShowLearnTypeAndCheckTheForms() {
        List<Verb> verbs = openMemory();
        // The set removes repeats by Verb equality, so a size of 5 means five different verbs.
        assertTrue(step() instanceof MemoryFirstFragment);
        assertEquals(5, new HashSet<Verb>(verbs).size());
        // The first cell lists all six forms of the first verb, transcriptions included.
        assertTrue(texts(grid()).containsAll(forms(verbs.get(0))));
        assertButton(R.string.bar_start);

        pressAction();
        assertTrue(step() instanceof MemorySecondFragment);
        // The second step asks the same five verbs, in an order that need not match the first.
        assertEquals(new HashSet<Verb>(verbs), new HashSet<Verb>(store().getVerbList()));
        assertButton(R.string.bar_check);
        Verb first = store().getVerbList().get(0);
        // A suggestion that replaces the typed letters is stored as the answer.
        EditText pastSimple = (EditText) grid().getChildAt(0).findViewById(R.id.et_past_simple);
        // Two edits in a row, the second replacing the first text as picking a suggestion does;
        // the store must hold the final text rather than both joined.
        pastSimple.setText("we");
        pastSimple.setText("went");
        assertEquals("went", store().getMemoryTryingList().get(0).getPastSimple());
        ((EditText) grid().getChildAt(0).findViewById(R.id.et_past_simple)).setText(first.getmPastSimple());
        ((EditText) grid().getChildAt(0).findViewById(R.id.et_past_participle)).setText(first.getmPastParticiple());
        assertEquals(first.getmPastSimple(), store().getMemoryTryingList().get(0).getPastSimple());

        // The typed answers are kept in the store, so the rebuilt grid fills them back in.
        recreate();
        EditText typed = (EditText) grid().getChildAt(0).findViewById(R.id.et_past_simple);
        assertEquals(first.getmPastSimple(), typed.getText().toString());

        // The check moves to the third step, whose button reads restart.
        pressAction();
        assertTrue(step() instanceof MemoryThirdFragment);
        assertButton(R.string.bar_restart);
        TextView right = (TextView) grid().getChildAt(0).findViewById(R.id.tv_past_participle);
        TextView empty = (TextView) grid().getChildAt(1).findViewById(R.id.tv_past_simple);
        // Row 0 was answered right and has no background; row 1 was left blank and is marked with
        // one.
        assertNull(right.getBackground());
        assertNotNull(empty.getBackground());
        // Tapping a marked cell shows the right form in a toast.
        empty.performClick();
        assertEquals("Right answer: " + store().getVerbList().get(1).getmPastSimple(),
                ShadowToast.getTextOfLatestToast());

        // While the drawer is open, the shown screen hides the action button through the
        // prepare-options callback.
        openDrawer();
        assertFalse(menuItem(R.id.action_button).isVisible());
    }

    @Test
    public void chooseDialogWithFewFavoritesAddsFavoritesOrTrainsAllVerbs() {
        // With no favourites set, the positive button leaves for the verb list, the negative
        // button restarts on all verbs, and cancelling also leaves.
        openMemory();
        finishRound();
        choose(BUTTON_POSITIVE);
        assertTrue(screen(MainFragment.class).isVisible());

        // Drawer row 2 reopens the exercise, which a paid user may do.
        chooseDrawerRow(2);
        finishRound();
        // After a rotation the dialog still answers.
        recreate();
        choose(BUTTON_NEGATIVE);
        assertTrue(screen(MemoryFragment.class).isVisible());
        assertTrue(step() instanceof MemoryFirstFragment);
        assertEquals(5, store().getVerbList().size());

        finishRound();
        // Cancelling, as a back press does, ends on the verb list just like the positive button.
        chooseDialog().getDialog().cancel();
        idle();
        assertTrue(screen(MainFragment.class).isVisible());
    }

    @Test
    public void chooseDialogWithFiveFavoritesTrainsTheFavorites() {
        // Six favourites, more than the five a round takes, so the positive button trains them
        // rather than sending the user off to add more.
        favorites("be", "go", "have", "make", "take", "write");
        openMemory();
        finishRound();
        choose(BUTTON_POSITIVE);
        assertTrue(step() instanceof MemoryFirstFragment);
        // Every verb of the new round comes from the favourites list.
        assertTrue(app().getVerbListFav().containsAll(store().getVerbList()));
    }

    @Test
    public void exerciseDataHoldsDistinctVerbsFromTheChosenListAndOneBlankAnswerEach() {
        favorites("be", "go", "have", "make", "take");
        // A separate store, so no screen is involved.
        ExerciseVerbStore store = new ExerciseVerbStore(app());
        store.setFavorites(true);
        List<Verb> verbs = new ArrayList<Verb>(store.createExerciseData());
        // With exactly five favourites, the round holds each of them once.
        assertEquals(new HashSet<Verb>(app().getVerbListFav()), new HashSet<Verb>(verbs));

        // Without favourites, it draws five distinct verbs from all verbs.
        store.setFavorites(false);
        assertEquals(5, new HashSet<Verb>(store.createExerciseData()).size());

        // The second step returns the verbs it will ask and keeps one blank answer for each.
        List<Verb> shuffled = store.doMemorySecondStep();
        assertEquals(shuffled.size(), store.getMemoryTryingList().size());
        for (ExerciseVerbStore.MemoryVerb answer : store.getMemoryTryingList()) {
            assertEquals("", answer.getPastSimple());
            assertEquals("", answer.getPastParticiple());
        }
        // A second round reuses the list of answers instead of adding to it.
        store.doMemorySecondStep();
        assertEquals(shuffled.size(), store.getMemoryTryingList().size());
    }

    private List<Verb> openMemory() {
        // Paid first, because onCreate reads the billing state to set premium.
        InAppBilling.setPaid(true);
        start();
        chooseDrawerRow(2);
        // A copy, so later changes to the store's list do not alter it.
        return new ArrayList<Verb>(store().getVerbList());
    }

    private void finishRound() {
        // Start, check and restart; the third press opens the choose dialog, tagged dialog1 in the
        // MemoryFragment's child fragment manager.
        pressAction();
        pressAction();
        pressAction();
        assertNotNull(chooseDialog());
    }

    private DialogFragment chooseDialog() {
        return (DialogFragment) screen(MemoryFragment.class).getChildFragmentManager().findFragmentByTag("dialog1");
    }

    private void choose(int button) {
        ((AlertDialog) chooseDialog().getDialog()).getButton(button).performClick();
        idle();
    }

    private Fragment step() {
        // The current step is whichever child fragment sits in the memory container.
        return screen(MemoryFragment.class).getChildFragmentManager().findFragmentById(R.id.memory_container);
    }

    private GridView grid() {
        return (GridView) step().getView().findViewById(R.id.memory_grid);
    }

    private static List<String> forms(Verb verb) {
        // The order does not matter, since callers use containsAll.
        List<String> forms = new ArrayList<String>();
        forms.add(verb.getmInfinitive());
        forms.add(verb.getmInfinitiveTranscr());
        forms.add(verb.getmPastSimple());
        forms.add(verb.getmPastSimpleTranscr());
        forms.add(verb.getmPastParticiple());
        forms.add(verb.getmPastParticipleTranscr());
        return forms;
    }
}
