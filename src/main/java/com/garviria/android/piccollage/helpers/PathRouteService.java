package com.garviria.android.piccollage.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garviria.android.piccollage.activities.MainActivity;
import com.garviria.android.piccollage.model.gson.PicUser;

import bolts.Task;

/**
 * Routes the app's paths to the screens that show them. A user's path opens the launcher
 * activity, which shows that user's profile.
 */
public class PathRouteService {

    public static final String USER_PATH_PREFIX = "/users/";

    public static String buildUserPath(PicUser user) {
        return USER_PATH_PREFIX + Uri.encode(user.getId());
    }

    /** The intent that opens the path, carrying the arguments. */
    public static Task<Intent> createIntent(Context context, String path, Bundle args) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path), context, MainActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        return Task.forResult(intent);
    }
}
