package com.garviria.android.piccollage.auth;

import com.garviria.android.piccollage.model.gson.PicUser;
import com.garviria.android.utils.PreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * The signed-in user of the collage service, kept in the preferences as JSON. A guest has none.
 */
public class PicAuth {

    public static final String PREF_CURRENT_USER = "pref_current_user";

    private static final PicAuth INSTANCE = new PicAuth();

    public static PicAuth getInstance() {
        return INSTANCE;
    }

    public PicUser getCurrentUser() {
        String json = PreferencesHelper.getPreferences().getString(PREF_CURRENT_USER, null);
        return json == null ? null : new Gson().fromJson(json, PicUser.class);
    }

    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    /** Makes the named user the current one: an id made from the name, no collages yet. */
    public void signIn(String name) {
        JsonObject user = new JsonObject();
        user.addProperty("id", name.toLowerCase(Locale.US).replaceAll("\\W+", "_"));
        user.addProperty("name", name);
        PreferencesHelper.getPreferences().edit().putString(PREF_CURRENT_USER, user.toString()).commit();
    }
}
