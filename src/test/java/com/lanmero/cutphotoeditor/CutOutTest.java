/*
 * Robolectric tests of the photo cut-out flow: CutPasteActivity shows a picked photo in a
 * CropingView, a traced outline is cut with or without feathering into a PNG, EraserActivity rubs
 * pixels out of it, and the result becomes CutCutActivity's first sticker. start opens the cut
 * screen through MainActivity's cut_photo button and waits for the photo to load. trace draws a
 * triangle, and cutOut presses Cut, answers the feather dialog, keeps the eraser intent and
 * returns the PNG written. Other tests cover unreadable photos, reset and the back dialog.
 */
package com.lanmero.cutphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmero.cutphotoeditor.Crop.CropingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CutOutTest.RealDecode.class)
public class CutOutTest {
    /** Robolectric's own shadow answers getBitmap with a blank 100x100 bitmap; this one lets the real code decode. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealDecode {
    }

    CutPasteActivity cut;
    CropingView view;
    Intent eraserIntent;

    static File png() throws Exception {
        // A 200x100 PNG in opaque blue.
        return TestUtil.writePng(new File(Environment.getExternalStorageDirectory(), "p.png"), 200, 100, 0xFF0000FF);
    }

    void start() throws Exception {
        start(Uri.fromFile(png()));
    }

    void start(Uri picked) {
        Intent intent = TestUtil.pickFromMain(R.id.cut_photo, picked);
        // loadedBitmap is static, so a value left by an earlier test would end the wait below
        // before this photo has loaded.
        CutPasteActivity.loadedBitmap = null;
        cut = Robolectric.buildActivity(CutPasteActivity.class, intent).setup().get();
        ViewGroup crop = cut.findViewById(R.id.crop);
        TestUtil.idleUntil(() -> CutPasteActivity.loadedBitmap != null && crop.getChildCount() > 0);
        // The crop container must hold exactly one child, the CropingView for the photo.
        assertEquals(1, crop.getChildCount());
        view = (CropingView) crop.getChildAt(0);
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Traces the triangle (40,40) (240,40) (40,240). */
    void trace() {
        touch(view, MotionEvent.ACTION_DOWN, 40, 40);
        touch(view, MotionEvent.ACTION_MOVE, 240, 40);
        touch(view, MotionEvent.ACTION_MOVE, 40, 240);
        touch(view, MotionEvent.ACTION_UP, 40, 240);
    }

    /** Cut, then Feather Yes or No; returns the PNG written. */
    Bitmap cutOut(int button) {
        cut.findViewById(R.id.cut).performClick();
        TestUtil.idle();
        // With an outline, Cut opens the feather dialog instead of a toast.
        assertTrue(cut.featherDialog.isShowing());
        cut.featherDialog.getButton(button).performClick();
        TestUtil.idle();
        // The view reports the path of the PNG it wrote; its folder is checked below.
        File file = new File(view.getUrl());
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".alexreed"), file.getParentFile());
        // The started intent is kept so a test can build EraserActivity from it.
        eraserIntent = shadowOf(cut).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), eraserIntent.getComponent().getClassName());
        return BitmapFactory.decodeFile(file.getPath());
    }

    @Test
    public void photoShowsAndCutOrSaveWithoutOutlineAsksForArea() throws Exception {
        start();
        // Row 100 lies past the PNG's 100 px height, so the view's bitmap holds the photo at a
        // larger size.
        assertEquals(0xFF0000FF, view.getBitmap().getPixel(100, 100));
        cut.findViewById(R.id.cut).performClick();
        cut.findViewById(R.id.save).performClick();
        // Both presses toast and the feather dialog stays closed, since there is no outline.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please select area to crop", ShadowToast.getTextOfLatestToast());
        assertTrue(!cut.featherDialog.isShowing());
    }

    @Test
    public void photoThatFailsTheFirstDecodeShowsOnceGlideHasIt() throws Exception {
        File png = png();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // A one-slot array so the lambda can count opens.
        int[] opens = {0};
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                // The first open gives an empty stream, so the first decode fails; later opens
                // give the real PNG.
                return opens[0]++ == 0 ? new ByteArrayInputStream(new byte[0]) : new FileInputStream(png);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        start(uri);
        // The photo still appears, loaded by a later open of the same Uri.
        assertEquals(0xFF0000FF, view.getBitmap().getPixel(100, 100));
    }

    @Test
    public void aFileThatIsNoPictureAsksForAreaInsteadOfCrashing() throws Exception {
        // Text bytes under a .png name.
        File bad = new File(Environment.getExternalStorageDirectory(), "bad.png");
        Files.write(bad.toPath(), "not a picture".getBytes());
        Intent intent = TestUtil.pickFromMain(R.id.cut_photo, Uri.fromFile(bad));
        // Built directly rather than through start, which waits for a loaded bitmap.
        cut = Robolectric.buildActivity(CutPasteActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.cut, R.id.save, R.id.reset}) {
            cut.findViewById(id).performClick();
        }
        // Cut and Save each toast and Reset shows none, so two toasts in all.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please select area to crop", ShadowToast.getTextOfLatestToast());
    }

    /** Every opaque pixel of the cut is the photo's pixel under it on screen; returns their count. */
    int assertSameAsScreen(Bitmap png, int left, int top) {
        int opaque = 0;
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                int pixel = png.getPixel(x, y);
                // Only fully opaque pixels are compared; pixel >>> 24 is the alpha byte.
                if (pixel >>> 24 == 255) {
                    // (left, top) is where the cut's (0,0) sits on screen, e.g. cut pixel (100,20)
                    // is compared with screen (140,21) for left 40, top 1.
                    assertEquals(view.getBitmap().getPixel(x + left, y + top), pixel);
                    opaque++;
                }
            }
        }
        return opaque;
    }

    @Test
    public void cutWithoutAndWithFeather() throws Exception {
        // blue with a red right half: the colour edge is at x = 160 on screen
        start(Uri.fromFile(TestUtil.writePng(new File(Environment.getExternalStorageDirectory(), "edge.png"),
                200, 100, 0xFF0000FF, new Rect(100, 0, 200, 100), 0xFFFF0000)));
        // the triangle (40,1) (240,1) (40,201) touches the photo's top edge
        touch(view, MotionEvent.ACTION_DOWN, 40, 1);
        touch(view, MotionEvent.ACTION_MOVE, 240, 1);
        touch(view, MotionEvent.ACTION_MOVE, 40, 201);
        touch(view, MotionEvent.ACTION_UP, 40, 201);
        // The negative button answers No to feathering.
        Bitmap png = cutOut(DialogInterface.BUTTON_NEGATIVE);
        // the triangle's bounds, the photo under it, transparent outside
        assertEquals(200, png.getWidth());
        assertEquals(200, png.getHeight());
        assertTrue(assertSameAsScreen(png, 40, 1) > 1000);
        // Cut x 100 is screen x 140, left of the edge at 160, so blue; cut x 150 is screen x 190,
        // so red.
        assertEquals(0xFF0000FF, png.getPixel(100, 20));
        assertEquals(0xFFFF0000, png.getPixel(150, 20));
        // In cut coordinates the triangle's long side is x + y = 200, and 190 + 190 lies beyond
        // it, so the pixel is transparent.
        assertEquals(0, png.getPixel(190, 190));
        // CutPasteActivity.bitmap still has the blue photo pixel at (40,40).
        assertEquals(0xFF0000FF, CutPasteActivity.bitmap.getPixel(40, 40));

        // the outline's bounds plus 30 px
        Bitmap soft = cutOut(DialogInterface.BUTTON_POSITIVE);
        assertEquals(230, soft.getWidth());
        assertEquals(230, soft.getHeight());
        assertTrue(assertSameAsScreen(soft, 40, 1) > 1000);
        // Column 0 is in the added border, where feathering leaves alpha strictly between clear
        // and opaque.
        int edge = soft.getPixel(0, 100) >>> 24;
        assertTrue("edge alpha " + edge, edge > 20 && edge < 235);
        assertEquals(0, soft.getPixel(220, 220));
    }

    @Test
    public void resetClearsTheOutline() throws Exception {
        start();
        trace();
        cut.findViewById(R.id.reset).performClick();
        // Reset empties the path, so Cut falls back to the select-area toast.
        assertTrue(view.getPath().isEmpty());
        cut.findViewById(R.id.cut).performClick();
        assertEquals("Please select area to crop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eraserRubsOutADragAndSaveOpensCutCut() throws Exception {
        start();
        trace();
        cutOut(DialogInterface.BUTTON_NEGATIVE);
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, eraserIntent).setup().get();
        TestUtil.idle();
        assertEquals("Eraser", ((TextView) eraser.findViewById(R.id.c_name)).getText().toString());
        ImageView image = eraser.findViewById(R.id.erase_image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Cut pixel (40,40) lies inside the traced triangle, so it is blue photo.
        assertEquals(0xFF0000FF, shown.getPixel(40, 40));
        float[] p = {20, 40, 60, 40};
        // Touches arrive in view coordinates, so the bitmap points are mapped through the image
        // matrix first.
        image.getImageMatrix().mapPoints(p);
        touch(image, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(image, MotionEvent.ACTION_MOVE, p[2], p[3]);
        touch(image, MotionEvent.ACTION_UP, p[2], p[3]);
        // The stroke from (20,40) to (60,40) cleared pixel (40,40) to fully transparent, while
        // (40,100), off the stroke, stays blue.
        assertEquals(0, shown.getPixel(40, 40));
        assertEquals(0xFF0000FF, shown.getPixel(40, 100));

        eraser.findViewById(R.id.save).performClick();
        // Save hands the very bitmap edited on screen to GlobleFun.bitmap.
        assertSame(shown, GlobleFun.bitmap);
        Intent next = shadowOf(eraser).getNextStartedActivity();
        assertEquals(CutCutActivity.class.getName(), next.getComponent().getClassName());
        // CutCutActivity's first sticker is the erased cut-out, placed at the top, centred
        View stickers = Robolectric.buildActivity(CutCutActivity.class, next).setup().get().findViewById(R.id.Stickerview);
        TestUtil.idleUntil(() -> stickers.getWidth() > 0);
        Bitmap drawn = TestUtil.drawn(stickers);
        // The sticker is centred, so its left edge is half the spare width; cut pixel (100,10)
        // lies inside the triangle and stays blue.
        int left = (stickers.getWidth() - shown.getWidth()) / 2;
        assertEquals(0xFF0000FF, drawn.getPixel(left + 100, 10));
        // The erased pixel stays transparent in the sticker.
        assertEquals(0, drawn.getPixel(left + 40, 40) >>> 24);
        eraser.findViewById(R.id.back).performClick();
        assertTrue(eraser.isFinishing());
    }

    @Test
    public void backAsksExitOrNext() throws Exception {
        start();
        String[] screens = {MainActivity.class.getName(), CutCutActivity.class.getName()};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        // The same cut screen both rounds: Positive leads to MainActivity, Negative to
        // CutCutActivity.
        for (int i = 0; i < 2; i++) {
            cut.findViewById(R.id.back).performClick();
            android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(buttons[i]).performClick();
            TestUtil.idle();
            assertEquals(screens[i], shadowOf(cut).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
