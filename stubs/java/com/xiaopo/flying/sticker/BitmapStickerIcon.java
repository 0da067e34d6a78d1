/*
 * Stand-in: replaces the outside sticker library com.xiaopo.flying.sticker, which no registry here
 * serves. This is the project's own code, written from the callers in this project.
 */
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

/**
 * A handle drawn at one corner of the selected sticker. gravity picks the corner: 0 top-left,
 * 1 top-right, 2 bottom-left, 3 bottom-right. A press on it is handed to its IconEvent.
 */
public class BitmapStickerIcon {
    final Drawable drawable;
    final int gravity;
    IconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(IconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
