package galnolix.apps.eiv.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.vending.billing.InAppBilling;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.adapters.DrawerListAdapter;
import galnolix.apps.eiv.common.VerbApplication;
import galnolix.apps.eiv.common.iab.PublicKeyGenerator;
import galnolix.apps.eiv.fragments.AssociationFragment;
import galnolix.apps.eiv.fragments.BuyDialog;
import galnolix.apps.eiv.fragments.MainFragment;
import galnolix.apps.eiv.fragments.MemoryFragment;

/**
 * The launcher. The drawer switches between the verb list and the two exercises; each screen is
 * added once and then hidden or shown, and the shown one is told about the drawer's state when the
 * menu is prepared.
 */
public class VerbMainActivity extends AppCompatActivity {

    private static final String SKU_PREMIUM = "premium";

    private static final String KEY_POSITION = "position";

    /**
     * The screen of each drawer row, also used as its fragment tag. Row 1 is the header.
     */
    private static final String[] SCREENS = {MainFragment.class.getName(), null,
            MemoryFragment.class.getName(), AssociationFragment.class.getName()};

    private VerbApplication mApp;
    private InAppBilling mBilling;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private DrawerListAdapter mDrawerAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private int mPosition;

    /**
     * Implemented by the screens, which hide their action items while the drawer is open.
     */
    public interface OnPrepareOptionsListener {
        void onPrepareOptionListen(boolean isDrawerOpen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mApp = (VerbApplication) getApplication();
        mBilling = new InAppBilling(PublicKeyGenerator.getPublicKey());
        mApp.setPremium(mBilling.isPurchased(SKU_PREMIUM));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        setDrawerAdapter();
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The exercises need premium; a free user is offered the purchase instead.
                if (position > 1 && !mApp.isPremium()) {
                    showBuyDialogFragment(1);
                } else {
                    selectItem(position, true, true);
                }
            }
        });

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectItem(savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_POSITION), false, false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, mPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One menu for all screens; the shown screen shows the items it uses.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SCREENS[mPosition]);
        if (fragment instanceof OnPrepareOptionsListener) {
            ((OnPrepareOptionsListener) fragment).onPrepareOptionListen(mDrawerLayout.isDrawerOpen(mDrawerList));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Shows the screen of a drawer row and hides the others. closeDrawer closes the drawer at
     * once, for the case where the shown screen does not change; animate fades the screens.
     */
    public void selectItem(int position, boolean closeDrawer, boolean animate) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        for (int i = 0; i < SCREENS.length; i++) {
            Fragment fragment = SCREENS[i] == null ? null : fm.findFragmentByTag(SCREENS[i]);
            if (i != position) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else if (fragment == null) {
                transaction.add(R.id.content_frame, Fragment.instantiate(this, SCREENS[i]), SCREENS[i]);
            } else {
                transaction.show(fragment);
            }
        }
        // Now, so that the menu built below already belongs to the shown screen.
        transaction.commitNow();

        mPosition = position;
        mDrawerAdapter.setActivatedPosition(position);
        mDrawerAdapter.notifyDataSetChanged();
        if (closeDrawer) {
            closeDrawer();
        }
        supportInvalidateOptionsMenu();
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    public MainFragment getMainFragment() {
        return (MainFragment) getSupportFragmentManager().findFragmentByTag(SCREENS[0]);
    }

    public void showBuyDialogFragment(int type) {
        BuyDialog.newInstance(type).show(getSupportFragmentManager(), "buy");
    }

    /**
     * Buys premium through the billing service. On success the drawer's exercise rows open and the
     * favourites page shows its premium empty view.
     */
    public void performPurchase() {
        if (mBilling.purchase(SKU_PREMIUM)) {
            mApp.setPremium(true);
            setDrawerAdapter();
            getMainFragment().setUsualEmptyViewForFav();
        } else {
            Toast.makeText(this, R.string.purchase_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A new adapter, so no row keeps a layout made for the other premium state.
     */
    private void setDrawerAdapter() {
        mDrawerAdapter = new DrawerListAdapter(this, mPosition);
        mDrawerList.setAdapter(mDrawerAdapter);
    }
}
