/*
 * Maps a navigation item id to a new fragment, and to the header elevation for that screen.
 * createFragment builds the fragment and attaches a bundle tagged with the item id. For the
 * profile item it also logs a one-time analytics event, guarded by a stored preference flag. Items
 * without a fragment, the FAQ item among them, return null and leave the bundle unattached.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.activities.ExploreFragment;
import com.garviria.android.piccollage.activities.ProfileFragment;
import com.garviria.android.piccollage.auth.PicAuth;
import com.garviria.android.piccollage.analytics.Analytics;
import com.garviria.android.piccollage.model.gson.PicUser;
import com.garviria.android.piccollage.view.fragments.ActivityFeedFragment;
import com.garviria.android.piccollage.view.fragments.GuestActivityFragment;
import com.garviria.android.piccollage.view.fragments.MyCollagesFragment;
import com.garviria.android.utils.AppUtils;
import com.garviria.android.utils.PreferencesHelper;

public class NavigationFragmentFactory {

    public static Fragment createFragment(final int navItem, Bundle bundle) {
        final Fragment fragment;

        // A bundle is created when none is given, so the item id and user can always be stored in
        // it.
        if (bundle == null) {
            bundle = new Bundle();
        }

        switch (navItem) {
            case R.id.nav_item_explore:
                fragment = new ExploreFragment();
                break;
            // 10000 is the profile item's id; getMenuElevation checks for the same value.
            case 10000: // profile
                // On the first click only, logs the current user's collage count, then stores true
                // under the flag key. commit writes synchronously, so an immediate second click
                // already sees the flag.
                if (isFirstProfileClick()) {
                    final PicUser user = PicAuth.getInstance().getCurrentUser();
                    Analytics.logProfileClick(String.valueOf(user.getCollagesCount()));
                    PreferencesHelper.getPreferences().edit()
                            .putBoolean("__is_first_time_click_profile", true)
                            .commit();
                }
                fragment = new ProfileFragment();
                // A user already supplied by the caller is kept; otherwise the logged-in user is
                // shown.
                if (!bundle.containsKey("user")) {
                    bundle.putParcelable("user", PicAuth.getInstance().getCurrentUser());
                }
                break;
            case R.id.nav_item_faq:
                fragment = null;
                break;
            case R.id.nav_item_act:
                // Logged-in users get the activity feed, and guests get the guest version of it.
                if (PicAuth.getInstance().isLoggedIn()) {
                    fragment = new ActivityFeedFragment();
                } else {
                    fragment = new GuestActivityFragment();
                }
                break;
            case R.id.nav_item_my_collages:
                fragment = new MyCollagesFragment();
                break;
            default:
                fragment = null;
                break;
        }

        // The bundle, possibly created above, is attached only when a fragment was built.
        if (fragment != null) {
            bundle.putInt("key_fragment_position", navItem);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    private static boolean isFirstProfileClick() {
        final SharedPreferences preferences = PreferencesHelper.getPreferences();

        // The flag is written after the first logging, so the first click is the one that finds
        // it unset.
        final boolean isFirstTime = !preferences.getBoolean(
                "__is_first_time_click_profile",
                false
        );
        return isFirstTime;
    }

    public static float getMenuElevation(final int fragmentPosition) {
        final float elevation;

        // The explore, find-friend and profile screens get no elevation. The activity screen gets
        // it only for guests. Every other id, FAQ included, gets the headerbar elevation dimension
        // in pixels.
        switch (fragmentPosition) {
            case R.id.nav_item_explore:
            case R.id.nav_find_friend:
            case 10000:
                // no elevation
                elevation = 0;
                break;
            case R.id.nav_item_act:
                if (PicAuth.getInstance().isLoggedIn()) {
                    elevation = 0;
                } else {
                    elevation = AppUtils.getAppContext().getResources()
                            .getDimensionPixelSize(R.dimen.headerbar_elevation);
                }
                break;
            case R.id.nav_item_faq:
            default:
                elevation = AppUtils.getAppContext().getResources()
                        .getDimensionPixelSize(R.dimen.headerbar_elevation);
        }
        return elevation;
    }
}
