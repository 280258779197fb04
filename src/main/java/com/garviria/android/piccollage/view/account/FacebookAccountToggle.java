/*
 * Sets up the Facebook settings row with its icon and title. It shows the stored Facebook user
 * name as the connected status and refreshes the toggle whenever that preference changes, so the
 * name appears once it is saved.
 */
package com.garviria.android.piccollage.view.account;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.analytics.Analytics;
import com.garviria.android.piccollage.auth.account.FacebookAccount;

/**
 * Account toggle for Facebook.
 */
public class FacebookAccountToggle extends AccountToggle {
    public FacebookAccountToggle(Fragment fragment, View container, int requestCode) {
        super(fragment, new FacebookAccount(), container, requestCode);
        ImageView actionItemIcon = (ImageView) this.view.findViewById(R.id.action_item_icon);
        actionItemIcon.setImageResource(R.drawable.ic_square_facebook);

        TextView actionItemTitle = (TextView) this.view.findViewById(R.id.action_item_title);
        actionItemTitle.setText(R.string.facebook);

    }

    @Override
    protected String prefKey() {
        // This literal must match the key checked in onSharedPreferenceChanged, or the row will
        // not refresh when the name is stored.
        return "facebook_user_name";
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a change to the stored user name refreshes the row; changes to other keys are
        // ignored.
        if (key.equals("facebook_user_name")) {
            refreshStatus();
        }
    }

    @Override
    protected void onLogout() {
        Analytics.logFacebookLogout();
    }

    @Override
    protected void onLogin() {
        // Logs the login source as settings, then logs the login itself.
        Analytics.logFacebookLoginFrom("settings");
        Analytics.logFacebookLogin();
    }
}
