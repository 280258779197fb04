/*
 * Binds a share account's login state to the toggle button in a settings row view. Flipping the
 * toggle logs the account in or out through the AccountProvider and calls the subclass hooks.
 * refreshStatus reads the login state and writes it back to the toggle. The constructor registers
 * this object as a shared-preferences listener, which stays registered until unregisterListener is
 * called. refreshOnResult refreshes only for the request code that was handed to login.
 */
package com.garviria.android.piccollage.view.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.analytics.Analytics;
import com.garviria.android.piccollage.auth.account.AccountProvider;
import com.garviria.android.utils.AppUtils;
import com.garviria.android.utils.PreferencesHelper;

/**
 * Manages the toggle button of a share account.
 */
public abstract class AccountToggle implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Passed to account.login and compared in refreshOnResult, so a result for another toggle's
     * request is ignored.
     */
    protected final int requestCode;

    protected final Fragment fragment;

    protected final AccountProvider account;

    protected final View view;

    /**
     * The login branch does not refresh the status, so the toggle stays checked until
     * refreshOnResult or a preference change refreshes it; the logout branch refreshes at once.
     */
    private final CompoundButton.OnCheckedChangeListener toggleListener =
            new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton button, boolean toggleOn) {
                    if (toggleOn) {
                        Analytics.logAccountAction(account.getName(), "login");
                        account.login(fragment, requestCode, "account");
                        onLogin();
                    } else {
                        Analytics.logAccountAction(account.getName(), "logout");
                        account.logout();
                        refreshStatus();
                        onLogout();
                    }
                }
            };

    public AccountToggle(Fragment fragment, AccountProvider account, View view, int requestCode) {
        this.fragment = fragment;
        this.account = account;
        this.view = view;
        this.requestCode = requestCode;
        // Registration happens here, so every instance must later have unregisterListener called
        // or it keeps receiving preference changes.
        PreferencesHelper.getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    protected abstract String prefKey();

    protected abstract void onLogout();

    protected abstract void onLogin();

    /**
     * Besides redrawing the toggle, it announces the account change app-wide through
     * AppUtils.notifyAccountChanged.
     */
    public void refreshOnResult(int requestCode) {
        if (this.requestCode == requestCode) {
            refreshStatus();
            AppUtils.notifyAccountChanged(AppUtils.getAppContext());
        }
    }

    public void unregisterListener() {
        PreferencesHelper.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Logged in with a non-null prefKey shows the stored user name; a null prefKey shows the
     * generic connected string; logged out shows the connect prompt. A stored name that is missing
     * yields null, and updateToggle then keeps the current text.
     */
    public void refreshStatus() {
        if (view != null) {
            Context context = AppUtils.getAppContext();
            boolean authorized = account.isLoggedIn(context);
            String statusText;
            if (authorized) {
                SharedPreferences preferences = PreferencesHelper.getPreferences();
                String key = prefKey();
                statusText = key != null ? preferences.getString(key, null) : context.getString(R.string.connected);
            } else {
                statusText = context.getString(R.string.connect_share_account);
            }
            updateToggle(authorized, statusText);
        }
    }

    protected void updateToggle(boolean checked, String text) {
        // Assumes the row view contains an action_item_toggle; a null view never reaches here
        // because refreshStatus checks for it.
        ToggleButton toggle = (ToggleButton) view.findViewById(R.id.action_item_toggle);
        if (text != null) {
            toggle.setText(text);
        }
        toggle.setOnCheckedChangeListener(null); // disable listener before setting to true/false, or else it will trigger a login or logout unwantedly.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(toggleListener);
    }
}
