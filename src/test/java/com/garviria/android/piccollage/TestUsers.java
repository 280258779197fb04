package com.garviria.android.piccollage;

import com.garviria.android.piccollage.auth.PicAuth;
import com.garviria.android.piccollage.model.gson.PicUser;
import com.garviria.android.utils.PreferencesHelper;

/** Signs a user in the way the app keeps one: as JSON in the preferences. */
public class TestUsers {

    public static PicUser signIn(String id, String name, int collages) {
        String json = String.format("{\"id\":\"%s\",\"name\":\"%s\",\"collages_count\":%d}",
                id, name, collages);
        PreferencesHelper.getPreferences().edit().putString(PicAuth.PREF_CURRENT_USER, json).commit();
        return PicAuth.getInstance().getCurrentUser();
    }
}
