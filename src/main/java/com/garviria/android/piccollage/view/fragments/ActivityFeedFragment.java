/*
 * A navigation section that supplies only its title; SectionFragment builds and fills the view.
 */
package com.garviria.android.piccollage.view.fragments;

import com.garviria.android.picard.R;

public class ActivityFeedFragment extends SectionFragment {

    @Override
    protected int getTitleId() {
        return R.string.nav_activity;
    }
}
