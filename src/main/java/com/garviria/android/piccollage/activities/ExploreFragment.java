/*
 * The Explore section, a SectionFragment titled by the nav_explore string.
 */
package com.garviria.android.piccollage.activities;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.view.fragments.SectionFragment;

public class ExploreFragment extends SectionFragment {

    @Override
    protected int getTitleId() {
        return R.string.nav_explore;
    }
}
