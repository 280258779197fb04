/*
 * Robolectric tests of NavigationFragmentFactory's static mapping from navigation item ids to
 * fragments and to header elevations. They cover explore and my-collages items, an item that
 * yields no fragment, and profile id 10000, which uses either the signed-in user or a "user"
 * passed by the caller. Profile clicks are counted through the "Analytics" log tag read back with
 * ShadowLog.
 */
package com.garviria.android.piccollage.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.activities.ExploreFragment;
import com.garviria.android.piccollage.activities.ProfileFragment;
import com.garviria.android.piccollage.auth.PicAuth;
import com.garviria.android.piccollage.model.gson.PicUser;
import com.garviria.android.piccollage.view.fragments.MyCollagesFragment;
import com.garviria.android.utils.AppUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavigationFragmentFactoryTest {

    @Test
    public void eachItemGivesItsFragmentAndPosition() {
        Fragment explore = NavigationFragmentFactory.createFragment(R.id.nav_item_explore, null);
        assertTrue(explore instanceof ExploreFragment);
        // The explore fragment receives its own navigation item id under key_fragment_position.
        assertEquals(R.id.nav_item_explore, explore.getArguments().getInt("key_fragment_position"));
        assertTrue(NavigationFragmentFactory.createFragment(R.id.nav_item_my_collages, null)
                instanceof MyCollagesFragment);
        assertNull(NavigationFragmentFactory.createFragment(R.id.nav_find_friend, null));
    }

    @Test
    public void profileKeepsCallersUserAndLogsFirstClickOnce() {
        PicAuth.getInstance().signIn("Me");
        // Id 10000 with no arguments is expected to build a profile for the signed-in user.
        Fragment own = NavigationFragmentFactory.createFragment(10000, null);
        assertTrue(own instanceof ProfileFragment);
        assertEquals("me", ((PicUser) own.getArguments().getParcelable("user")).getId());

        Bundle args = new Bundle();
        args.putParcelable("user", new Gson().fromJson("{id:'2',name:'Other'}", PicUser.class));
        // When the caller passes a "user", that user is kept rather than replaced by the signed-in
        // one.
        Fragment other = NavigationFragmentFactory.createFragment(10000, args);
        assertEquals("2", ((PicUser) other.getArguments().getParcelable("user")).getId());

        // Two profiles were created above, but "ProfileClick 0" is expected under the Analytics
        // tag just once.
        int logged = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.equals("ProfileClick 0")) {
                logged++;
            }
        }
        assertEquals(1, logged);
    }

    @Test
    public void elevationsFollowItemAndGuest() {
        float header = AppUtils.getAppContext().getResources()
                .getDimensionPixelSize(R.dimen.headerbar_elevation);
        // Explore and find-friend have no elevation. The faq item, checked before anyone signs in,
        // gets headerbar_elevation. The act item, checked after sign-in, gets 0.
        assertEquals(0f, NavigationFragmentFactory.getMenuElevation(R.id.nav_item_explore), 0f);
        assertEquals(0f, NavigationFragmentFactory.getMenuElevation(R.id.nav_find_friend), 0f);
        assertEquals(header, NavigationFragmentFactory.getMenuElevation(R.id.nav_item_faq), 0f);
        PicAuth.getInstance().signIn("Me");
        assertEquals(0f, NavigationFragmentFactory.getMenuElevation(R.id.nav_item_act), 0f);
    }
}
