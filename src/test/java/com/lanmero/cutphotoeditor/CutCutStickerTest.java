/*
 * Robolectric tests of how CutCutActivity places, drags, deletes and saves the cut-out as a
 * sticker. Each test begins with a 40 px red square as the cut-out, waits until the sticker view
 * has a width and keeps its horizontal centre cx. Touches go straight to the sticker view, and
 * checks read pixels of screen_short drawn the way the save draws it.
 */
package com.lanmero.cutphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cut-out in GlobleFun.bitmap (a 40 px red square) as CutCutActivity places it on its StickerView. */
@RunWith(RobolectricTestRunner.class)
public class CutCutStickerTest {
    private CutCutActivity activity;
    private View stickers;
    private int cx;

    @Before
    public void start() {
        TestUtil.grantStorage();
        GlobleFun.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        GlobleFun.bitmap.eraseColor(Color.RED);
        activity = Robolectric.buildActivity(CutCutActivity.class).setup().get();
        stickers = activity.findViewById(R.id.Stickerview);
        TestUtil.idleUntil(() -> stickers.getWidth() > 0);
        // The square sits at the top, centred, so it spans about cx-20 to cx+20 and y 0 to 40.
        cx = stickers.getWidth() / 2;
    }

    /** screen_short drawn as the save draws it. */
    private Bitmap shot() {
        return TestUtil.drawn(activity.findViewById(R.id.screen_short));
    }

    private void touch(int action, float x, float y) {
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Pixels of the selection border's blue; the cut-out is red on a white screen. */
    private static int bluePixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int n = 0;
        for (int p : px) {
            // A pixel counts only when blue beats red by more than 100, which red and white never
            // do, so only the blue border is counted.
            n += Color.blue(p) > Color.red(p) + 100 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void cutOutIsTheFirstStickerAtTopCentre() {
        Bitmap b = shot();
        assertEquals(Color.RED, b.getPixel(cx, 20));
        assertEquals(Color.WHITE, b.getPixel(cx, 60));
    }

    @Test
    public void dragMovesTheCutOut() {
        touch(MotionEvent.ACTION_DOWN, cx, 20);
        // The drag moves the square by (30, 60), from about y 0 to 40 to y 60 to 100, so its old
        // centre turns white.
        touch(MotionEvent.ACTION_MOVE, cx + 30, 80);
        touch(MotionEvent.ACTION_UP, cx + 30, 80);
        Bitmap b = shot();
        assertEquals(Color.RED, b.getPixel(cx + 30, 80));
        assertEquals(Color.WHITE, b.getPixel(cx, 20));
    }

    @Test
    public void tapOnDeleteIconRemovesTheCutOut() {
        // delete is at the top-left corner (gravity 0)
        touch(MotionEvent.ACTION_DOWN, cx - 20, 1);
        touch(MotionEvent.ACTION_UP, cx - 20, 1);
        // With its only sticker gone, the old centre of the square is white.
        assertEquals(Color.WHITE, shot().getPixel(cx, 20));
    }

    @Test
    public void lockedSaveDrawsNoBorder() {
        // On screen the selected sticker carries a blue border.
        assertTrue(bluePixels(shot()) > 0);
        activity.findViewById(R.id.save).performClick();
        TestUtil.idle();
        String path = shadowOf(activity).getNextStartedActivity().getStringExtra("imagesave");
        Bitmap saved = BitmapFactory.decodeFile(path);
        // JPEG is lossy, so the saved red is checked by range rather than exact value.
        assertTrue(Color.red(saved.getPixel(cx, 20)) > 200 && Color.green(saved.getPixel(cx, 20)) < 50);
        // No border pixels in the saved image: the selection frame is left out of the save.
        assertEquals(0, bluePixels(saved));
    }
}
