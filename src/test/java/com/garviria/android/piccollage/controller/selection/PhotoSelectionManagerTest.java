package com.garviria.android.piccollage.controller.selection;

import android.content.Context;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.model.PhotoInfo;
import com.garviria.android.piccollage.model.gson.WebPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectionManagerTest {

    @Test
    public void refusesPastTheMostPhotosWithAToastAndTellsObserversOfEachChange() {
        Context context = RuntimeEnvironment.getApplication();
        PhotoSelectionManager manager = PhotoSelectionManager.getInstance();
        final List<Object> told = new ArrayList<Object>();
        Observer observer = (observable, photo) -> told.add(photo);
        manager.addObserver(observer);
        for (int i = 0; i < PhotoSelectionManager.MAX_PHOTOS; i++) {
            assertTrue(manager.canSelect(context));
            manager.select(new PhotoInfo("/p" + i, null, 1, 1));
        }
        manager.select(new PhotoInfo("/p0", null, 1, 1));
        assertEquals(PhotoSelectionManager.MAX_PHOTOS, told.size());
        assertFalse(manager.canSelect(context));
        assertEquals(context.getString(R.string.photo_selection_full), ShadowToast.getTextOfLatestToast());
        WebPhoto web = new WebPhoto() {
            @Override
            public String getMediumImageUrl() {
                return "/web";
            }
        };
        assertFalse(manager.canSelect(web));
        assertFalse(manager.isSelected(web));

        manager.deselect(new PhotoInfo("/p0", "other", 0, 0));
        assertFalse(manager.isSelected(new PhotoInfo("/p0", null, 1, 1)));
        assertTrue(manager.canSelect(context));
        assertEquals(PhotoSelectionManager.MAX_PHOTOS + 1, told.size());
        for (int i = 1; i < PhotoSelectionManager.MAX_PHOTOS; i++) {
            manager.deselect(new PhotoInfo("/p" + i, null, 1, 1));
        }
        manager.deleteObserver(observer);
    }
}
