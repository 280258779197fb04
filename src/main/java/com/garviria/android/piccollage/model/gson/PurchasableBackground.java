/*
 * A picker background tied to a sold bundle: besides the path and thumbnail every IBackground
 * gives, it keeps the bundle's purchase info for whoever handles a tap on it.
 */
package com.garviria.android.piccollage.model.gson;

import com.garviria.android.piccollage.model.PurchasableStickerBundle;

/**
 * A background that is sold in a bundle; a tap shows the bundle's purchase info.
 */
public class PurchasableBackground implements IBackground {

    private final String path;
    private final String thumbnailPath;
    private final PurchasableStickerBundle purchaseInfo;

    public PurchasableBackground(String path, String thumbnailPath, PurchasableStickerBundle purchaseInfo) {
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getThumbnailPath() {
        return thumbnailPath;
    }

    /**
     * Returns whatever the constructor got; no check is made on it.
     */
    public PurchasableStickerBundle getPurchaseInfo() {
        return purchaseInfo;
    }
}
