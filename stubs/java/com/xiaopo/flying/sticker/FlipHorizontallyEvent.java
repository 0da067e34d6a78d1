/*
 * Stand-in: replaces the outside sticker library com.xiaopo.flying.sticker, which no registry here
 * serves. This is the project's own code, written from the callers in this project.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * Mirrors the selected sticker left to right when its icon is released.
 */
public class FlipHorizontallyEvent implements IconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
