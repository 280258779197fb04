package com.garviria.android.piccollage;

import com.garviria.android.piccollage.auth.PicAuth;
import com.garviria.android.piccollage.model.gson.PicUser;
import com.garviria.android.utils.PreferencesHelper;
import com.google.gson.Gson;

/** Signs a user in the way the app keeps one: as JSON in the preferences. */
public class TestUsers {

    public static PicUser signIn(String id, String name, int collages) {
        PicUser user = new PicUser(id, name, null, collages);
        PreferencesHelper.getPreferences().edit()
                .putString(PicAuth.PREF_CURRENT_USER, new Gson().toJson(user)).commit();
        return user;
    }
}
