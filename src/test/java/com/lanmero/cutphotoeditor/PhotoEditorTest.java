/*
 * Exercises PhotoeditorActivity opened from MainActivity's Photo Editor pick, using a 200×100 red
 * photo whose top 20 rows are blue. Before each test the photo is written and picked. The tests
 * reach tools by tapping the menu RecyclerView, follow the Mirror tool into MirrorActivity and
 * hand its result back by hand, and measure stickers by counting pixels of one colour in the drawn
 * StickerView. Saving is checked through the written JPEG and the intent for ShareActivity.
 */
package com.lanmero.cutphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The photo editor as MainActivity's Photo Editor button opens it with a picked photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * Built anew before each test by open.
     */
    PhotoeditorActivity editor;

    @Before
    public void open() throws Exception {
        // red with a blue stripe along the top, so that a vertical flip shows
        File png = TestUtil.writePng(new File(Environment.getExternalStorageDirectory(), "photo.png"),
                200, 100, Color.RED, new Rect(0, 0, 200, 20), Color.BLUE);
        Intent intent = TestUtil.pickFromMain(R.id.photo_editor, Uri.fromFile(png));
        editor = Robolectric.buildActivity(PhotoeditorActivity.class, intent).setup().get();
    }

    static void tap(RecyclerView list, int position) {
        // A RecyclerView binds only rows near the visible area, so scrolling and idling make sure
        // a ViewHolder exists; the second idle lets the click's effects run.
        list.scrollToPosition(position);
        TestUtil.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestUtil.idle();
    }

    Bitmap photo() {
        // Assumes the photo view holds a BitmapDrawable; the mirror test compares the returned
        // Bitmap by identity.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.photo_image)).getDrawable()).getBitmap();
    }

    /** Pixels of the given colour that the sticker view draws (locked, so no handles). */
    int stickerPixels(int color) {
        StickerView view = editor.findViewById(R.id.Stickerview);
        view.setLocked(true);
        Bitmap b = TestUtil.drawn(view);
        // Unlocked again after drawing, so later taps can still work with the stickers.
        view.setLocked(false);
        int n = 0;
        // Counts exact ARGB matches, so blended edge pixels of another shade don't count; the
        // assertions only compare the count with zero or with an earlier count.
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                n += b.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void showsPhotoAndFiveTools() {
        assertEquals(200, photo().getWidth());
        // The centre pixel (100, 50) lies below the 20-row blue stripe, so it is red.
        assertEquals(Color.RED, photo().getPixel(100, 50));
        assertEquals("Photo Editor", ((TextView) editor.findViewById(R.id.c_name)).getText().toString());
        RecyclerView menu = editor.findViewById(R.id.menu_recycleview);
        String[] names = {"Mirror", "Sticker", "Face", "Text", "Word"};
        // Later tests rely on these positions: 0 Mirror, 1 Sticker, 2 Face, 3 Text, 4 Word.
        assertEquals(5, menu.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            menu.scrollToPosition(i);
            TestUtil.idle();
            View item = menu.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) item.findViewById(R.id.tv_menuName)).getText().toString());
        }
    }

    /**
     * The one-element array is an out parameter: the caller keeps the request so it can answer it
     * later, while the return value is the activity.
     */
    MirrorActivity openMirror(ShadowActivity.IntentForResult[] request) {
        tap((RecyclerView) editor.findViewById(R.id.menu_recycleview), 0);
        request[0] = shadowOf(editor).getNextStartedActivityForResult();
        // The Mirror tool starts MirrorActivity for a result.
        assertEquals(MirrorActivity.class.getName(), request[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(MirrorActivity.class, request[0].intent).setup().get();
    }

    void answer(ShadowActivity.IntentForResult request, MirrorActivity mirror) {
        // Back and save must both finish MirrorActivity; its result code and intent are then
        // passed to the editor as the framework would.
        assertTrue(mirror.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(mirror).getResultCode(),
                shadowOf(mirror).getResultIntent());
    }

    @Test
    public void mirrorSavesSnapshotBackKeepsPhoto() {
        Bitmap before = photo();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        MirrorActivity mirror = openMirror(request);
        ImageView whole = mirror.findViewById(R.id.re_mirror_image);
        // MirrorActivity shows the very Bitmap the editor holds, which the identity check proves.
        assertSame(before, ((BitmapDrawable) whole.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, mirror.findViewById(R.id.ef_layout).getVisibility());
        // preset 11 draws the same after preset 0 as after preset 6
        RecyclerView presets = mirror.findViewById(R.id.re_mirror_recycleview);
        View four = mirror.findViewById(R.id.eff3_layout);
        Bitmap[] eleven = new Bitmap[2];
        // Each pass taps a different first preset, then 11, and draws eff3_layout; if 11 carried
        // state over from the earlier preset, the two drawings would differ.
        int[] first = {0, 6};
        for (int i = 0; i < 2; i++) {
            tap(presets, first[i]);
            tap(presets, 11);
            eleven[i] = TestUtil.drawn(four);
        }
        // Pixel (1, 1) is blue, the colour of the photo's top stripe.
        assertEquals(Color.BLUE, eleven[0].getPixel(1, 1));
        assertTrue(eleven[0].sameAs(eleven[1]));
        mirror.findViewById(R.id.back_button).performClick();
        answer(request[0], mirror);
        // Back leaves the editor's photo as it was.
        assertSame(before, photo());

        mirror = openMirror(request);
        // Preset 4 shows the layout whose first view is mirrored horizontally.
        tap((RecyclerView) mirror.findViewById(R.id.re_mirror_recycleview), 4);
        assertEquals(View.VISIBLE, mirror.findViewById(R.id.eff_layput).getVisibility());
        // ef1x is flipped with scaleX = -1, while ef1y keeps 1.
        assertEquals(-1f, mirror.findViewById(R.id.ef1x).getScaleX(), 0);
        assertEquals(1f, mirror.findViewById(R.id.ef1y).getScaleX(), 0);
        mirror.findViewById(R.id.save_button).performClick();
        answer(request[0], mirror);
        assertNotSame(before, photo());
        // Save passes the new image through the static MirrorActivity.passbitmap, and the editor
        // then shows that same object.
        assertSame(MirrorActivity.passbitmap, photo());
    }

    @Test
    public void eachToolAddsItsSticker() throws Exception {
        RecyclerView menu = editor.findViewById(R.id.menu_recycleview);
        tap(menu, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.sticker_layout).getVisibility());
        // No pixel of this colour is drawn before a sticker is added, and some are drawn once the
        // first grid item is picked.
        int orange = 0xFFFF6F00;
        assertEquals(0, stickerPixels(orange));
        GridView grid = editor.findViewById(R.id.sticker_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(stickerPixels(orange) > 0);

        tap(menu, 2);
        // Picking Face hides the sticker panel.
        assertEquals(View.GONE, editor.findViewById(R.id.sticker_layout).getVisibility());
        tap((RecyclerView) editor.findViewById(R.id.face_recycleview), 0);
        assertTrue(stickerPixels(0xFFF06292) > 0);

        // The Word list shows images from the Word folder on external storage, so a green file is
        // written before the list is opened.
        TestUtil.writePng(new File(Environment.getExternalStorageDirectory(), "Word/w.png"), 60, 30, Color.GREEN);
        tap(menu, 4);
        tap((RecyclerView) editor.findViewById(R.id.word_recycleview), 0);
        assertTrue(stickerPixels(Color.GREEN) > 0);

        tap(menu, 3);
        ((EditText) editor.findViewById(R.id.text_edit)).setText("Hello");
        ListView fonts = editor.findViewById(R.id.font_list);
        assertEquals(1, fonts.getCount());
        // Measured first, because earlier stickers may already draw black; the text sticker shows
        // up as an increase.
        int black = stickerPixels(Color.BLACK);
        // The item click with a null view still reaches the list's listener for position 0.
        fonts.performItemClick(null, 0, 0);
        assertTrue(stickerPixels(Color.BLACK) > black);
    }

    @Test
    public void saveWritesJpegAndOpensShare() {
        editor.findViewById(R.id.save).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("imagesave"));
        // The JPEG goes into CutCut on external storage, with a name ending in "CutCut.jpeg".
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CutCut"), saved.getParentFile());
        assertTrue(saved.getName().endsWith("CutCut.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        View shot = editor.findViewById(R.id.screen_short);
        // Same width as the screen_short view, so the saved image is a capture of that view.
        assertEquals(shot.getWidth(), jpeg.getWidth());
        int centre = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        // JPEG is lossy, so the centre is checked as mostly red rather than exactly Color.RED.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 50);
        // Save also finishes the editor after starting the share screen.
        assertTrue(editor.isFinishing());
    }
}
