/*
 * Sets up the au Cloud settings row by giving it its icon and title, and supplies the account
 * hooks that log analytics events on login and logout.
 */
package com.garviria.android.piccollage.view.account;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.analytics.Analytics;
import com.garviria.android.piccollage.auth.account.AuCloudAccount;

/**
 * Account toggle for au Cloud.
 */
public class AuCloudAccountToggle extends AccountToggle {
    public AuCloudAccountToggle(Fragment fragment, View container, int requestCode) {
        super(fragment, new AuCloudAccount(), container, requestCode);
        ImageView actionItemIcon = (ImageView) this.view.findViewById(R.id.action_item_icon);
        actionItemIcon.setImageResource(R.drawable.menu_kddi);

        TextView actionItemTitle = (TextView) this.view.findViewById(R.id.action_item_title);
        actionItemTitle.setText(R.string.au_cloud);
    }

    @Override
    protected String prefKey() {
        // With no key, refreshStatus shows the generic connected text instead of a stored user
        // name.
        return null;
    }

    /**
     * There is no user-name preference to watch, so preference changes never trigger a refresh
     * here.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // no-op
    }

    /**
     * Runs after account.logout and the status refresh, from the toggle listener.
     */
    @Override
    protected void onLogout() {
        Analytics.logAuCloudLogout();
    }

    /**
     * Runs right after account.login is started, before any result comes back.
     */
    @Override
    protected void onLogin() {
        Analytics.logAuCloudLogin();
    }
}
