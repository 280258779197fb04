/*
 * The profile section, titled by nav_profile.
 */
package com.garviria.android.piccollage.activities;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.model.gson.PicUser;
import com.garviria.android.piccollage.view.fragments.SectionFragment;

/**
 * A user's profile: the "user" argument's name and collage count.
 */
public class ProfileFragment extends SectionFragment {

    @Override
    protected int getTitleId() {
        return R.string.nav_profile;
    }

    @Override
    protected CharSequence getText() {
        // The fragment's creator must put a PicUser under "user"; without it this is null and
        // getName throws.
        PicUser user = getArguments().getParcelable("user");
        return user.getName() + "\n" + getString(R.string.profile_collages, user.getCollagesCount());
    }
}
