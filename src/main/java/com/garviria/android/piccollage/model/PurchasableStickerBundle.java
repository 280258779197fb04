package com.garviria.android.piccollage.model;

/**
 * The purchase info of a sold bundle, handed to the background picker's listener. Billing is not
 * rebuilt here, so it carries nothing more.
 */
public class PurchasableStickerBundle {
}
