/*
 * Tests search and favourites on the main screen, where a view pager holds the all-verbs page at 0
 * and the favourites page at 1. Search results arrive after background work, so they are awaited
 * with waitFor. Stars, buy buttons and dialogs are tapped, and their effect is read from the page
 * adapters, the favourites store, the shown texts and the latest toast. Free users get the buy
 * dialog, whose outcome follows the billing flag set by the test.
 */
package galnolix.apps.eiv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.android.vending.billing.InAppBilling;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import galnolix.apps.eiv.adapters.VerbListAdapter;
import galnolix.apps.eiv.adapters.VerbPagerAdapter;
import galnolix.apps.eiv.common.Favorites;
import galnolix.apps.eiv.common.Verb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SearchFavoritesTest extends AppTest {

    @Test
    public void searchFindsAVerbByAnyFormAndCollapseRestoresTheList() throws Exception {
        start();
        MenuItem item = search("went");
        // Searching a past simple finds its verb, and the fast-scroll sections shrink to that
        // verb's letter.
        waitFor(() -> shows(0, "go"));
        // The fast-scroll sections are those of the found verbs.
        assertArrayEquals(new Character[] {'G'}, page(0).getAdapter().getSections());
        // The past participle and the translation find the same verb.
        search("gone");
        waitFor(() -> shows(0, "go"));
        search("идти");
        waitFor(() -> shows(0, "go"));

        // A query that matches nothing leaves the page empty and shows the search-empty text.
        search("qqq");
        waitFor(() -> page(0).getAdapter().getCount() == 0);
        assertTrue(texts(page(0).getView()).contains(activity.getString(R.string.search_empty)));

        // Collapsing the search item ends the search and brings back the full list.
        item.collapseActionView();
        idle();
        assertEquals(app().getVerbList().size(), page(0).getAdapter().getCount());
        assertFalse(app().isSearching());

        // A pager adapter whose pages are not made yet skips them.
        new VerbPagerAdapter(activity.getMainFragment().getChildFragmentManager(), activity).performSearch("go");
    }

    @Test
    public void searchOnFavoritesWithNoMatchThereMovesToAll() throws Exception {
        InAppBilling.setPaid(true);
        start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Starts on the favourites page, which has no favourites here, so the match exists only
        // among all verbs.
        pager.setCurrentItem(1, false);
        idle();
        search("went");
        // The pager moves itself to page 0 when only that page has a match.
        waitFor(() -> pager.getCurrentItem() == 0);
        assertTrue(shows(0, "go"));
        assertEquals(0, page(1).getAdapter().getCount());
    }

    @Test
    public void freeUserStarOpensTheBuyDialogAndStoresNothing() {
        start();
        // A free user's star opens the buy dialog and writes nothing to the favorites preferences.
        star(0, 0);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("buy");
        assertNotNull(dialog);
        // Mode 0 is private mode; an empty map means no favourite was saved.
        assertTrue(activity.getSharedPreferences("favorites", 0).getAll().isEmpty());

        // Its buy button goes to the billing service, which answers unpaid.
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The failed purchase shows a toast and leaves premium off.
        assertEquals(activity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(app().isPremium());
    }

    @Test
    public void premiumStarTogglesAFavoriteThatTheFavoritesPageListsAndARestartKeeps() {
        InAppBilling.setPaid(true);
        start();
        // The verb's index in the unfiltered list is its row on page 0.
        int go = app().getVerbList().indexOf(verb("go"));
        star(0, go);
        assertTrue(new Favorites(activity).isFavorite("go"));

        // A swipe to the favourites page refreshes it.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // A drag of 200 pixels to the left moves to page 1 as a swipe does, and the page change
        // refreshes it.
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        idle();
        assertTrue(shows(1, "go"));
        // Favourites are saved, so they outlast the rebuilt activity.
        recreate();
        assertTrue(shows(1, "go"));

        // go is the only favourite, so it is row 0 of page 1; unstarring it empties the page and
        // shows the premium-empty text.
        star(1, 0);
        assertFalse(new Favorites(activity).isFavorite("go"));
        assertEquals(0, page(1).getAdapter().getCount());
        assertTrue(texts(page(1).getView()).contains(activity.getString(R.string.premium_empty)));
    }

    @Test
    public void purchaseFromTheFavoritesEmptyViewTurnsOnPremium() {
        start();
        // A free user's favourites page shows the free-empty view with a buy button.
        assertTrue(texts(page(1).getView()).contains(activity.getString(R.string.free_empty)));
        page(1).getView().findViewById(R.id.bnt_free_empty).performClick();
        idle();
        assertFalse(app().isPremium());
        assertEquals(activity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());

        // Once paid, the same button buys premium: the page swaps to the premium-empty view, and
        // the drawer adapter is rebuilt so the exercise rows use the item layout.
        InAppBilling.setPaid(true);
        page(1).getView().findViewById(R.id.bnt_free_empty).performClick();
        idle();
        assertTrue(app().isPremium());
        assertTrue(texts(page(1).getView()).contains(activity.getString(R.string.premium_empty)));
        assertNotNull(drawer().getChildAt(2).findViewById(R.id.tv_item_drawer));
        assertNotNull(drawer().getChildAt(3).findViewById(R.id.tv_item_drawer));
    }

    @Test
    public void starOnASearchedFavoritesListKeepsTheSearch() throws Exception {
        // Of these three favourites, the query b matches be and begin.
        favorites("be", "begin", "go");
        InAppBilling.setPaid(true);
        start();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        idle();
        search("b");
        waitFor(() -> page(1).getAdapter().getCount() == 2);

        // Unstarring be at row 0 runs the filter again, so begin alone remains rather than the
        // whole list.
        star(1, 0);
        waitFor(() -> page(1).getAdapter().getCount() == 1);
        assertEquals("begin", ((Verb) page(1).getAdapter().getItem(0)).getmInfinitive());
    }

    private MenuItem search(String query) {
        MenuItem item = menuItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
        idle();
        return item;
    }

    /** Whether the page lists just this verb. */
    private boolean shows(int page, String infinitive) {
        // True only for exactly one row holding that infinitive.
        VerbListAdapter adapter = page(page).getAdapter();
        return adapter.getCount() == 1 && ((Verb) adapter.getItem(0)).getmInfinitive().equals(infinitive);
    }

    private void star(int page, int position) {
        GridView grid = (GridView) page(page).getView().findViewById(R.id.asset_grid);
        // Builds a fresh row through the adapter rather than finding it in the grid, so the star
        // can be tapped whether or not the row is laid out.
        View row = page(page).getAdapter().getView(position, null, grid);
        row.findViewById(R.id.iv_verb_favorite).performClick();
        idle();
    }

    /**
     * Goes through all verbs in order and fails the test when the infinitive is absent.
     */
    private static Verb verb(String infinitive) {
        for (Verb verb : app().getVerbList()) {
            if (verb.getmInfinitive().equals(infinitive)) {
                return verb;
            }
        }
        throw new AssertionError(infinitive);
    }
}
