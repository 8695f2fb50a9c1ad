/*
 * Checks the verb screens from start-up onward. It covers how the verb arrays load into the
 * application's list, and how the All page's grid shows verb forms, letter headers and pictures.
 * It checks that the grid's section index stays consistent at and past both ends. It also checks
 * how drawer rows switch screens, send unpaid users to a buy dialog and hide the search action.
 * Each test calls start() before checking anything, and drawer rows are addressed by position.
 */
package galnolix.apps.eiv;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import galnolix.apps.eiv.adapters.VerbListAdapter;
import galnolix.apps.eiv.common.Verb;
import galnolix.apps.eiv.fragments.BuyDialog;
import galnolix.apps.eiv.fragments.MainFragment;
import galnolix.apps.eiv.fragments.MemoryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VerbListTest extends AppTest {

    @Test
    public void startReadsTheVerbArraysAndOpensOnTheVerbList() {
        start();
        // Infinitives come straight from resources so a verb's position can be found by name; the
        // lookup below relies on the application's list having one Verb per array entry, in array
        // order.
        List<String> infinitives = Arrays.asList(activity.getResources().getStringArray(R.array.infinitive));
        assertEquals(infinitives.size(), app().getVerbList().size());
        Verb go = app().getVerbList().get(infinitives.indexOf("go"));
        assertEquals("go went gone", go.getmInfinitive() + " " + go.getmPastSimple() + " " + go.getmPastParticiple());
        assertEquals("[ɡəʊ]", go.getmInfinitiveTranscr());
        assertEquals("идти", go.getmInfinitiveValue());
        assertTrue(activity.getMainFragment().isVisible());
        assertTrue(activity.getSupportActionBar().isShowing());
        // The drawer has four rows; the tests below use rows 0, 2 and 3 and expect row 1 to be
        // disabled.
        assertEquals(4, drawer().getCount());
    }

    @Test
    public void listShowsLetterHeadersFormsTitlesAndPictures() {
        start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals("All", pager.getAdapter().getPageTitle(0));
        assertEquals("Favorites", pager.getAdapter().getPageTitle(1));

        GridView grid = (GridView) page(0).getView().findViewById(R.id.asset_grid);
        assertTrue(grid.isFastScrollEnabled());
        // The first ten texts show the row layout: infinitive, transcription and translation, then
        // labelled Past Simple and Past Participle forms, each with a transcription, before the
        // next verb starts.
        assertEquals(Arrays.asList("arise", "[əˈraɪz]", "возникать", "Past Simple", "arose", "[əˈrəʊz]",
                "Past Participle", "arisen", "[əˈrɪzn]", "awake"), texts(grid).subList(0, 10));

        // The grid draws a header for each first letter: arise and awake share one, be starts B.
        VerbListAdapter adapter = page(0).getAdapter();
        List<String> infinitives = Arrays.asList(activity.getResources().getStringArray(R.array.infinitive));
        int be = infinitives.indexOf("be");
        // Header views are asked for by verb position; header ids match for verbs 0 and 1 because
        // both start with A, and they change at be.
        assertEquals("A", ((TextView) adapter.getHeaderView(0, null, grid)).getText().toString());
        assertEquals("B", ((TextView) adapter.getHeaderView(be, null, grid)).getText().toString());
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(be));
        View fly = adapter.getView(infinitives.indexOf("fly"), null, grid);
        // fly's image view is visible while arise's is gone, so pictures are shown only for some
        // verbs.
        assertEquals(View.VISIBLE, fly.findViewById(R.id.iv_picture).getVisibility());
        View arise = adapter.getView(0, null, grid);
        assertEquals(View.GONE, arise.findViewById(R.id.iv_picture).getVisibility());
    }

    @Test
    public void sectionIndexMapsPositionsAndSectionsAtAndPastTheEnds() {
        start();
        VerbListAdapter adapter = page(0).getAdapter();
        Object[] sections = adapter.getSections();
        assertEquals('A', sections[0]);
        assertEquals('W', sections[sections.length - 1]);
        // Positions count one header row per section besides the verbs.
        int end = adapter.getCount() + sections.length;

        // Out-of-range sections: -1 maps to -1, and one past the last section maps to end; for
        // example, 150 verbs under 20 letters give end = 170.
        assertEquals(-1, adapter.getPositionForSection(-1));
        assertEquals(0, adapter.getPositionForSection(0));
        assertEquals(end, adapter.getPositionForSection(sections.length));
        // For each section after the first, its first position must belong to it and the row just
        // before must belong to the previous one, so sections neither overlap nor leave gaps.
        for (int section = 1; section < sections.length; section++) {
            int position = adapter.getPositionForSection(section);
            assertEquals(section, adapter.getSectionForPosition(position));
            assertEquals(section - 1, adapter.getSectionForPosition(position - 1));
        }
        // Positions -1 and end lie outside every section and give -1, while end - 1 is the last
        // row and falls in the last section.
        assertEquals(-1, adapter.getSectionForPosition(-1));
        assertEquals(0, adapter.getSectionForPosition(0));
        assertEquals(sections.length - 1, adapter.getSectionForPosition(end - 1));
        assertEquals(-1, adapter.getSectionForPosition(end));
    }

    @Test
    public void chosenDrawerRowShowsItsScreenAndIsActive() {
        // setPaid(true) makes InAppBilling report purchases as owned before start, so the user
        // counts as premium and row 2 opens its screen.
        InAppBilling.setPaid(true);
        start();
        assertTrue(app().isPremium());
        chooseDrawerRow(2);
        assertTrue(screen(MemoryFragment.class).isVisible());
        assertTrue(screen(MainFragment.class).isHidden());
        // The active row's text is drawn white and other rows are not.
        int white = activity.getResources().getColor(R.color.white);
        assertEquals(white, rowText(2).getCurrentTextColor());
        assertNotEquals(white, rowText(0).getCurrentTextColor());

        assertFalse(drawer().getAdapter().isEnabled(1));
        // After recreation the chosen screen and the white row are still in place, not reset to
        // the verb list.
        recreate();
        assertTrue(screen(MemoryFragment.class).isVisible());
        assertEquals(white, rowText(2).getCurrentTextColor());
        // Choosing row 0 shows the main screen again and hides the memory screen rather than
        // removing it.
        chooseDrawerRow(0);
        assertTrue(screen(MainFragment.class).isVisible());
        assertTrue(screen(MemoryFragment.class).isHidden());
    }

    @Test
    public void freeUserGetsTheBuyDialogForAnExercise() {
        start();
        // An unpaid user's row 3 carries the tv_item_drawer_free view; choosing it adds the
        // fragment tagged buy, creates no memory screen and leaves the main screen showing.
        assertNotNull(drawer().getChildAt(3).findViewById(R.id.tv_item_drawer_free));
        chooseDrawerRow(3);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("buy") instanceof BuyDialog);
        assertNull(screen(MemoryFragment.class));
        assertTrue(screen(MainFragment.class).isVisible());
    }

    @Test
    public void openDrawerHidesTheSearchAction() {
        start();
        // The search action shows while the drawer is closed and is hidden once the drawer opens.
        assertTrue(menuItem(R.id.action_search).isVisible());
        openDrawer();
        assertFalse(menuItem(R.id.action_search).isVisible());
    }

    /**
     * Returns the title text view of the drawer row at that child position, whose colour marks the
     * active row.
     */
    private TextView rowText(int position) {
        return (TextView) drawer().getChildAt(position).findViewById(R.id.tv_item_drawer);
    }
}
