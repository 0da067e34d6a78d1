/*
 * Stand-in: replaces the outside sticker library com.xiaopo.flying.sticker, which no registry here
 * serves. This is the project's own code, written from the callers in this project.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * Removes the selected sticker when its icon is released.
 */
public class DeleteIconEvent implements IconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
