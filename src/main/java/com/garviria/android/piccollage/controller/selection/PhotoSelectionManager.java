package com.garviria.android.piccollage.controller.selection;

import android.content.Context;
import android.widget.Toast;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.activities.PhotoSelectionListener;
import com.garviria.android.piccollage.model.PhotoInfo;
import com.garviria.android.piccollage.model.gson.WebPhoto;
import com.garviria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The photos picked for a collage, at most MAX_PHOTOS. Observers hear of each change.
 */
public class PhotoSelectionManager extends Observable implements PhotoSelectionListener {

    public static final int MAX_PHOTOS = 30;

    private static final PhotoSelectionManager INSTANCE = new PhotoSelectionManager();

    private final List<PhotoInfo> selected = new ArrayList<PhotoInfo>();

    public static PhotoSelectionManager getInstance() {
        return INSTANCE;
    }

    public boolean isSelected(PhotoInfo photo) {
        return selected.contains(photo);
    }

    /** False, with a toast, once MAX_PHOTOS are selected. */
    public boolean canSelect(Context context) {
        if (selected.size() < MAX_PHOTOS) {
            return true;
        }
        AppUtils.showToast(context, R.string.photo_selection_full, Toast.LENGTH_SHORT);
        return false;
    }

    public void select(PhotoInfo photo) {
        if (!selected.contains(photo)) {
            selected.add(photo);
            setChanged();
            notifyObservers(photo);
        }
    }

    public void deselect(PhotoInfo photo) {
        if (selected.remove(photo)) {
            setChanged();
            notifyObservers(photo);
        }
    }

    /** A tap on a photo: deselects it, or selects it while there is room; false when full. */
    public boolean toggle(PhotoInfo photo, Context context) {
        if (isSelected(photo)) {
            deselect(photo);
        } else if (canSelect(context)) {
            select(photo);
        } else {
            return false;
        }
        return true;
    }

    /** A tap on a web photo, as toggle. */
    @Override
    public boolean canSelect(WebPhoto photo) {
        return toggle(toPhotoInfo(photo), AppUtils.getAppContext());
    }

    @Override
    public boolean isSelected(WebPhoto photo) {
        return isSelected(toPhotoInfo(photo));
    }

    private static PhotoInfo toPhotoInfo(WebPhoto photo) {
        return new PhotoInfo(photo.getMediumImageUrl(), photo.getThumbnailImageUrl(),
                photo.getWidth(), photo.getHeight());
    }
}
