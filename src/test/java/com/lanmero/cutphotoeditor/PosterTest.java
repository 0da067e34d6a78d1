/*
 * Tests PosterActivity opened from MainActivity's Poster pick: it applies the EXIF rotation of the
 * picked photo, lists poster frames from the Poster folder, lets the photo be dragged, and saves
 * to CutCut before opening the share screen. A second test opens it with a photo that can't be
 * read and leaves through the back dialog.
 */
package com.lanmero.cutphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PosterTest {

    /**
     * Writes a w×h JPEG of one colour at quality 90 and creates its parent folders; ShareTest
     * reuses it.
     */
    static File jpeg(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private PosterActivity openFromMain(File photo) {
        Intent next = TestUtil.pickFromMain(R.id.poster, Uri.fromFile(photo));
        return Robolectric.buildActivity(PosterActivity.class, next).setup().get();
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void touch(ImageView view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; dispatching sends the event to
        // the view's touch handling as a real touch would.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void uprightPhotoPosterPickDragAndSaveToShare() throws Exception {
        File photo = jpeg(new File(Environment.getExternalStorageDirectory(), "photo.jpg"), 40, 20);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // Orientation 90 should turn the 40×20 photo into 20×40 in the pick view, showing that the
        // activity honours the tag.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // A 30×60 red PNG in the Poster folder becomes the strip's only frame.
        TestUtil.writePng(new File(Environment.getExternalStorageDirectory(), "Poster/p1.png"), 30, 60, 0xFFFF0000);
        PosterActivity poster = openFromMain(photo);

        ImageView pick = poster.findViewById(R.id.pick_image);
        assertEquals(20, shown(pick).getWidth());
        assertEquals(40, shown(pick).getHeight());

        RecyclerView strip = poster.findViewById(R.id.catagry_sticker);
        // The strip fills after loading, so this waits for exactly one child.
        TestUtil.idleUntil(() -> strip.getChildCount() == 1);
        strip.getChildAt(0).performClick();
        ImageView posterImage = poster.findViewById(R.id.poster_image);
        assertEquals(30, shown(posterImage).getWidth());
        assertEquals(60, shown(posterImage).getHeight());

        // A copy, so the comparison below is against the values from before the drag.
        Matrix before = new Matrix(pick.getImageMatrix());
        touch(pick, MotionEvent.ACTION_DOWN, 10, 10);
        // A move of 50 right and 70 down from the down point.
        touch(pick, MotionEvent.ACTION_MOVE, 60, 80);
        touch(pick, MotionEvent.ACTION_UP, 60, 80);
        assertNotEquals(before, pick.getImageMatrix());

        poster.findViewById(R.id.save_image).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "CutCut").listFiles();
        // Exactly one file, so the CutCut folder must hold only this save.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("CutCut.jpeg") && saved[0].length() > 0);
        Intent share = shadowOf(poster).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("imagesave"));
    }

    @Test
    public void unreadablePhotoOpensWithoutIt_backExitWithNothingSavedOpensMain() throws Exception {
        // The file doesn't exist; the activity still opens, just with no bitmap.
        PosterActivity poster = openFromMain(new File(Environment.getExternalStorageDirectory(), "gone.jpg"));
        assertNull(shown((ImageView) poster.findViewById(R.id.pick_image)));
        poster.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(poster).getNextStartedActivity().getComponent().getClassName());
    }
}
