package com.garviria.android.piccollage.view.fragments;

import com.garviria.android.picard.R;

/**
 * The activity section for a guest: asks them to sign in.
 */
public class GuestActivityFragment extends SectionFragment {

    @Override
    protected int getTitleId() {
        return R.string.nav_activity;
    }

    @Override
    protected CharSequence getText() {
        return getString(R.string.guest_sign_in);
    }
}
