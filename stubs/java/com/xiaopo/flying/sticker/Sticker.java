/*
 * Stand-in: replaces the outside sticker library com.xiaopo.flying.sticker, which no registry here
 * serves. This is the project's own code, written from the callers in this project.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One item on a StickerView. The matrix maps the sticker's own box (0, 0, width, height) onto the
 * view. flipped mirrors what is drawn inside that box, so the box and its corner icons stay put.
 */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    boolean flipped;

    abstract int getWidth();

    abstract int getHeight();

    /**
     * Draws the sticker in its own box; the view has already applied the matrix.
     */
    abstract void draw(Canvas canvas);
}
