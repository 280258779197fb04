/*
 * Tests the Facebook, au Cloud and Tumblr account toggles on a single account row placed in
 * MainActivity's main_content. Each toggle is built on the row's view with request code 42.
 * Switching a toggle on starts SignInActivity for a result; the test runs that screen, fills in a
 * name, confirms, feeds the result back and calls refreshOnResult. checkJob runs the shared steps:
 * the row's icon and title, sign-in, the label, and sign-out. assertLogged compares the messages
 * under the Analytics tag, in order, with the expected events.
 */
package com.garviria.android.piccollage.view.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.activities.MainActivity;
import com.garviria.android.signin.SignInActivity;
import com.garviria.android.utils.AppUtils;
import com.garviria.android.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountToggleTest {
    /**
     * The request code every toggle is given, which the sign-in screen must be started with.
     */
    private static final int CODE = 42;

    private MainActivity activity;

    private Fragment fragment;

    /** The screen that hosts a toggle: a fragment showing one account row. */
    public static class HostFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // Inflated with attachToRoot false so that the fragment manager attaches the row
            // itself.
            return inflater.inflate(R.layout.list_item_share_account, container, false);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        fragment = new HostFragment();
        // commitNow creates the view at once, so tests can read it through fragment.getView().
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment).commitNow();
        // Clearing after startup drops the activity's own logs, so assertLogged sees only the
        // toggle's events.
        ShadowLog.clear();
    }

    private ToggleButton button() {
        return (ToggleButton) fragment.getView().findViewById(R.id.action_item_toggle);
    }

    private void assertStatus(boolean checked, String text) {
        assertEquals(checked, button().isChecked());
        assertEquals(text, button().getText().toString());
    }

    /** Switches the toggle on, signs in as the name on the sign-in screen it opened. */
    private SignInActivity signIn(AccountToggle toggle, String name) {
        button().performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, since a request started from a support fragment may
        // carry extra bits above them.
        assertEquals(CODE, started.requestCode & 0xffff);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        ((EditText) signIn.findViewById(android.R.id.edit)).setText(name);
        signIn.findViewById(android.R.id.button1).performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(signIn).getResultCode(),
                shadowOf(signIn).getResultIntent());
        // The test forwards the code itself. A result for a different code leaves the status as it
        // was.
        toggle.refreshOnResult(CODE);
        return signIn;
    }

    /** The job of one toggle: its row, signing in as "Ann" shows signedIn, switching off signs out. */
    private void checkJob(AccountToggle toggle, int icon, String title, String signedIn) {
        View row = fragment.getView();
        // Drawables are compared by constant state, because getDrawable returns a new object on
        // each call, while drawables from one resource share a constant state.
        assertEquals(activity.getDrawable(icon).getConstantState(),
                ((ImageView) row.findViewById(R.id.action_item_icon)).getDrawable().getConstantState());
        assertEquals(title, ((TextView) row.findViewById(R.id.action_item_title)).getText().toString());
        toggle.refreshStatus();
        assertStatus(false, "Connect");
        signIn(toggle, "Ann");
        assertStatus(true, signedIn);
        button().performClick();
        assertStatus(false, "Connect");
        // Switching off must sign the account out too, not only reset the label.
        assertEquals(false, toggle.account.isLoggedIn(activity));
    }

    private static void assertLogged(String... events) {
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            logged.add(item.msg);
        }
        assertEquals(Arrays.asList(events), logged);
    }

    @Test
    public void facebookSignsInFollowsItsNameAndSignsOut() {
        FacebookAccountToggle toggle = new FacebookAccountToggle(fragment, fragment.getView(), CODE);
        checkJob(toggle, R.drawable.ic_square_facebook, "Facebook", "Ann");
        assertLogged("AccountAction facebook login", "FacebookLoginFrom settings", "FacebookLogin",
                "AccountAction facebook logout", "FacebookLogout");

        // After signing in again, changing the stored facebook_user_name changes the label with no
        // refresh call in between.
        signIn(toggle, "Ann");
        PreferencesHelper.getPreferences().edit().putString("facebook_user_name", "Ann Lee").commit();
        assertStatus(true, "Ann Lee");
    }

    @Test
    public void auCloudSignsInAndOut() {
        checkJob(new AuCloudAccountToggle(fragment, fragment.getView(), CODE),
                R.drawable.menu_kddi, "au Cloud", "Connected");
        assertLogged("AccountAction au_cloud login", "AuCloudLogin",
                "AccountAction au_cloud logout", "AuCloudLogout");
    }

    /** A result for another code, a missing name and a blank one. */
    @Test
    public void rules() {
        TumblrAccountToggle tumblr = new TumblrAccountToggle(fragment, fragment.getView(), CODE);
        tumblr.refreshStatus();
        // A blank name is refused: the sign-in screen stays open and says why, nobody is signed in.
        SignInActivity blank = signIn(tumblr, "   ");
        assertFalse(blank.isFinishing());
        assertEquals("Enter a user name.", ((EditText) blank.findViewById(android.R.id.edit)).getError().toString());
        assertStatus(false, "Connect");

        final int[] changes = {0};
        // Counts ACTION_ACCOUNT_CHANGED broadcasts. The looper is idled before the count is read
        // because LocalBroadcastManager's sendBroadcast delivers later on the main thread.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter(AppUtils.ACTION_ACCOUNT_CHANGED));
        button().performClick();
        tumblr.refreshOnResult(CODE + 1);
        // The result for another code left the button checked with the label still Connect.
        assertStatus(true, "Connect");
        signIn(tumblr, "Ann");
        assertStatus(true, "Ann");
        shadowOf(Looper.getMainLooper()).idle();
        // One broadcast in all, from the successful sign-in; the switch with a result for another
        // code sent none.
        assertEquals(1, changes[0]);

        // Signed in while the name is missing: the label stays.
        PreferencesHelper.getPreferences().edit().remove("pref_tumblr_user_name").commit();
        tumblr.refreshStatus();
        assertStatus(true, "Ann");
    }
}
