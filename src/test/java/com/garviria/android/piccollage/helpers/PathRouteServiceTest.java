package com.garviria.android.piccollage.helpers;

import com.garviria.android.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PathRouteServiceTest {

    @Test
    public void aPathNoScreenShowsFails() {
        assertTrue(PathRouteService.createIntent(AppUtils.getAppContext(), "/albums/3", null).isFaulted());
    }
}
