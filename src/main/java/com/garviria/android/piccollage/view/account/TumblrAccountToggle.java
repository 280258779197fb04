/*
 * Sets up the Tumblr settings row with its icon and title, and shows the stored Tumblr user name
 * as the connected status. No login or logout hooks run, and preference changes are ignored.
 */
package com.garviria.android.piccollage.view.account;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.auth.account.TumblrAccount;

public class TumblrAccountToggle extends AccountToggle {

    public TumblrAccountToggle(Fragment fragment, View container, int requestCode) {
        super(fragment, new TumblrAccount(), container, requestCode);
        ImageView actionItemIcon = (ImageView) this.view.findViewById(R.id.action_item_icon);
        actionItemIcon.setImageResource(R.drawable.ic_square_tumblr);

        TextView actionItemTitle = (TextView) this.view.findViewById(R.id.action_item_title);
        actionItemTitle.setText(R.string.tumblr);

    }

    /**
     * The base listener still logs the logout to analytics and refreshes the row before calling
     * this.
     */
    @Override
    protected void onLogout() {
    }

    @Override
    protected void onLogin() {
    }

    /**
     * Read only by refreshStatus; nothing here refreshes the row when this key changes.
     */
    @Override
    protected String prefKey() {
        return "pref_tumblr_user_name";
    }

    /**
     * Unlike the Facebook toggle, the row does not refresh when the name is saved, so it updates
     * only through refreshStatus or refreshOnResult.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
    }
}
