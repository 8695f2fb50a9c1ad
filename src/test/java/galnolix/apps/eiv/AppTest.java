/*
 * Base class for the Robolectric screen tests: it builds VerbMainActivity through its lifecycle,
 * drives the main looper by hand, and offers helpers that act like a user (drawer rows, the action
 * button, opening the drawer, recreation) and read back fragments, menu items and shown texts.
 * Each test starts unpaid, and subclasses call InAppBilling.setPaid(true) before start when they
 * need premium. Helpers that read the activity need start to have run, and recreate swaps in the
 * new instance so later lookups reach it.
 */
package galnolix.apps.eiv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import galnolix.apps.eiv.activities.VerbMainActivity;
import galnolix.apps.eiv.common.ExerciseVerbStore;
import galnolix.apps.eiv.common.VerbApplication;
import galnolix.apps.eiv.fragments.VerbListFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher as the app does and does what a user does on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<VerbMainActivity> controller;
    protected VerbMainActivity activity;

    /**
     * Runs before every test because setPaid is called on the class, so a paid state left by an
     * earlier test would carry over.
     */
    @Before
    public void unpaid() {
        InAppBilling.setPaid(false);
    }

    protected void start() {
        // setup runs create, start, post-create, resume and visible, so the drawer toggle is
        // synced and the options menu is built before any helper reads it.
        controller = Robolectric.buildActivity(VerbMainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected void recreate() {
        // The old activity is destroyed as on a rotation, so the field must be read again or later
        // lookups would hit the dead instance.
        controller.recreate();
        activity = controller.get();
        idle();
    }

    protected static VerbApplication app() {
        return (VerbApplication) RuntimeEnvironment.getApplication();
    }

    protected static ExerciseVerbStore store() {
        return app().getExerciseVerbStore();
    }

    protected void assertButton(int title) {
        assertTrue(menuItem(R.id.action_button).isVisible());
        // Reads the title shown on the shared button, so the step on screen must already have
        // relabeled it.
        assertEquals(activity.getString(title), menuItem(R.id.action_button).getTitle().toString());
    }

    /** Marks these verbs as favourites and rebuilds the favourites list. */
    protected static void favorites(String... infinitives) {
        for (String infinitive : infinitives) {
            app().getFavorites().setFavorite(infinitive, true);
        }
        app().createVerbListFav();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the main looper and the background threads run until done holds. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of about 10 ms, roughly five seconds; the sleep gives background work
        // time between looper drains, and the final assert turns a timeout into a test failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** Opens the drawer as a swipe does, drawing frames so that it slides in. */
    protected void openDrawer() {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        View decor = activity.getWindow().getDecorView();
        // An offscreen bitmap the size of the window; 20 steps of 50 ms give one second of looper
        // time, with a draw after each step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
    }

    protected ListView drawer() {
        return (ListView) activity.findViewById(R.id.left_drawer);
    }

    protected void chooseDrawerRow(int position) {
        ListView list = drawer();
        // getChildAt takes the adapter position as a child index, which holds only while every row
        // is laid out without scrolling.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    private Menu menu() {
        // The support toolbar serving as the action bar holds the inflated menu, with the
        // visibility and titles the shown screen set.
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    protected MenuItem menuItem(int id) {
        return menu().findItem(id);
    }

    protected void pressAction() {
        // Goes through the menu as a tap does, so the onOptionsItemSelected of the activity and
        // its fragments run.
        menu().performIdentifierAction(R.id.action_button, 0);
        idle();
    }

    protected Fragment screen(Class<? extends Fragment> type) {
        // The activity tags each screen with its class name, so the class finds it.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    protected VerbListFragment page(int position) {
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so a page
        // is found only once it has been made.
        return (VerbListFragment) activity.getMainFragment().getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** The texts of the shown text views under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A hidden or gone view hides its whole subtree, so nothing below it is collected;
        // otherwise a view's own text comes before its children's.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
