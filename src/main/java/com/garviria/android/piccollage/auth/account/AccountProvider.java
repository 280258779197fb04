package com.garviria.android.piccollage.auth.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.garviria.android.signin.SignInActivity;
import com.garviria.android.utils.PreferencesHelper;

/**
 * A share account. Its session is kept in the app's preferences under its session key, the
 * signed-in user's name under its name key (none for an account that keeps no name).
 */
public abstract class AccountProvider {
    private final String name;

    private final String sessionKey;

    private final String nameKey;

    protected AccountProvider(String name, String sessionKey, String nameKey) {
        this.name = name;
        this.sessionKey = sessionKey;
        this.nameKey = nameKey;
    }

    public String getName() {
        return name;
    }

    /**
     * Opens the sign-in screen for the request code; it leaves the session in the preferences.
     */
    public void login(Fragment fragment, int requestCode, String source) {
        Intent intent = new Intent(fragment.getContext(), SignInActivity.class)
                .putExtra(SignInActivity.EXTRA_SESSION_KEY, sessionKey)
                .putExtra(SignInActivity.EXTRA_NAME_KEY, nameKey);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void logout() {
        SharedPreferences.Editor editor = PreferencesHelper.getPreferences().edit();
        editor.remove(sessionKey);
        if (nameKey != null) {
            editor.remove(nameKey);
        }
        editor.apply();
    }

    public boolean isLoggedIn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(sessionKey);
    }
}
