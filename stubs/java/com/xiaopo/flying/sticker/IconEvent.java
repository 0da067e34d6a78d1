/*
 * Stand-in: replaces the outside sticker library com.xiaopo.flying.sticker, which no registry here
 * serves. This is the project's own code, written from the callers in this project.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * What a corner icon does with a touch that began on it. The view passes every event of that
 * touch, from the press to the release.
 */
public interface IconEvent {
    void onActionDown(StickerView view, MotionEvent event);

    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}
