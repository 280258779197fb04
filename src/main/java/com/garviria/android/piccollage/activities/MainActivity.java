package com.garviria.android.piccollage.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.auth.PicAuth;
import com.garviria.android.piccollage.helpers.PathRouteService;
import com.garviria.android.piccollage.view.adapter.NavigationFragmentFactory;

/**
 * The launcher: shows the fragment of the chosen navigation item, Explore first, or the profile
 * of the "user" that a user route (PathRouteService) carries.
 */
public class MainActivity extends AppCompatActivity {

    private static final int NAV_ITEM_PROFILE = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Uri route = getIntent().getData();
            if (route != null && route.getPath().startsWith(PathRouteService.USER_PATH_PREFIX)) {
                showNavItem(NAV_ITEM_PROFILE, getIntent().getExtras());
            } else {
                showNavItem(R.id.nav_item_explore, null);
            }
        } else {
            // A rebuilt screen shows its fragment again: the bar follows the item that made it.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_content);
            getSupportActionBar().setElevation(NavigationFragmentFactory.getMenuElevation(
                    shown.getArguments().getInt("key_fragment_position")));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The profile is offered only while a user is signed in.
        menu.removeItem(NAV_ITEM_PROFILE);
        if (PicAuth.getInstance().isLoggedIn()) {
            menu.add(Menu.NONE, NAV_ITEM_PROFILE, Menu.NONE, R.string.nav_profile);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return showNavItem(item.getItemId(), null) || super.onOptionsItemSelected(item);
    }

    /** Shows the item's fragment; a null fragment leaves the screen as it is. */
    boolean showNavItem(int navItem, Bundle args) {
        Fragment fragment = NavigationFragmentFactory.createFragment(navItem, args);
        if (fragment == null) {
            return false;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment)
                .commitNow();
        getSupportActionBar().setElevation(NavigationFragmentFactory.getMenuElevation(navItem));
        return true;
    }
}
