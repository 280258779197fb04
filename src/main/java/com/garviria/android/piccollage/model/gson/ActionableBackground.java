package com.garviria.android.piccollage.model.gson;

/**
 * A picker entry that starts an action (1 or 2) instead of being a background itself.
 */
public class ActionableBackground implements IBackground {

    private final int iconId;
    private final int actionType;

    public ActionableBackground(int iconId, int actionType) {
        this.iconId = iconId;
        this.actionType = actionType;
    }

    public int getIconId() {
        return iconId;
    }

    public int getActionType() {
        return actionType;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public String getThumbnailPath() {
        return null;
    }
}
