package com.garviria.android.piccollage.activities;

import com.garviria.android.piccollage.model.gson.WebPhoto;

/**
 * What a screen of web photos hands its grid: a tap asks canSelect, which selects or deselects the
 * photo when it may and says whether it did; the grid then shows isSelected.
 */
public interface PhotoSelectionListener {

    boolean canSelect(WebPhoto photo);

    boolean isSelected(WebPhoto photo);
}
