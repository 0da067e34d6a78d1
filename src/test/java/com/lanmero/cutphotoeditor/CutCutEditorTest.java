/*
 * Robolectric tests for CutCutActivity's sticker and background strips, effects, gallery, save,
 * back dialog and store button. Setup puts an 80 px red cut-out in GlobleFun.bitmap and writes PNG
 * folders Cartoon (one blue), Food (two green) and Beach (one yellow) under external storage
 * before building the activity. The helpers draw a view to a bitmap and count exact colours, read
 * an adapter's size, scroll a RecyclerView until a row is bound and click it, and read the
 * top-left pixel of pick_image. Most tests press a mode button, then check what the strips and
 * pick_image show.
 */
package com.lanmero.cutphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CutCutEditorTest {
    File root;
    CutCutActivity a;

    @Before
    public void open() throws Exception {
        Bitmap cut = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.RED);
        GlobleFun.bitmap = cut;
        TestUtil.grantStorage();
        root = Environment.getExternalStorageDirectory();
        TestUtil.writePng(new File(root, "Cartoon/c.png"), 40, 40, Color.BLUE);
        TestUtil.writePng(new File(root, "Food/f1.png"), 40, 40, Color.GREEN);
        TestUtil.writePng(new File(root, "Food/f2.png"), 40, 40, Color.GREEN);
        TestUtil.writePng(new File(root, "Beach/b.png"), 40, 40, Color.YELLOW);
        a = Robolectric.buildActivity(CutCutActivity.class).setup().get();
        TestUtil.idle();
    }

    Bitmap render(int id) {
        return TestUtil.drawn(a.findViewById(id));
    }

    /**
     * Counts exact matches only, so blended edge pixels are left out; the tests' thresholds leave
     * room for that.
     */
    int count(int id, int color) {
        Bitmap b = render(id);
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                n += b.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    int items(int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Scrolling may bind the row only after a layout pass, so it idles until the holder for p
     * exists.
     */
    View row(int id, int p) {
        RecyclerView r = a.findViewById(id);
        r.scrollToPosition(p);
        TestUtil.idleUntil(() -> r.findViewHolderForAdapterPosition(p) != null);
        return r.findViewHolderForAdapterPosition(p).itemView;
    }

    void tap(int id, int p) {
        row(id, p).performClick();
        TestUtil.idle();
    }

    int picked() {
        // Each test image is one solid colour, so pixel (0,0) of the bitmap behind pick_image
        // tells which file was picked.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.pick_image)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void cutOutIsTheFirstSticker() {
        assertTrue(count(R.id.Stickerview, Color.RED) > 1000);
    }

    @Test
    public void stickerStripListsCategoryFolders() {
        a.findViewById(R.id.sticker_button).performClick();
        // Cartoon holds one PNG, hence one item; the cut-out is red, so no blue shows before the
        // tap.
        assertEquals(1, items(R.id.catagry_sticker));
        assertEquals(0, count(R.id.Stickerview, Color.BLUE));
        tap(R.id.catagry_sticker, 0);
        // Tapping the item adds the blue 40 px image to the sticker view.
        assertTrue(count(R.id.Stickerview, Color.BLUE) > 500);

        // Position 2 of the category strip leads to a folder of two images, as Food has.
        tap(R.id.catagry_stickerlist, 2);
        assertEquals(2, items(R.id.catagry_sticker));
        // getDrawable returns a new object on each call, so backgrounds are compared by constant
        // state, which drawables from one resource share.
        Object selected = a.getDrawable(R.drawable.click_round).getConstantState();
        Object plain = a.getDrawable(R.drawable.round).getConstantState();
        assertEquals(selected, row(R.id.catagry_stickerlist, 2).findViewById(R.id.c_name).getBackground().getConstantState());
        assertEquals(plain, row(R.id.catagry_stickerlist, 0).findViewById(R.id.c_name).getBackground().getConstantState());
    }

    @Test
    public void sixteenCategoriesOnlineShowFifteen() {
        TestUtil.network(true);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            names.add("c" + i);
        }
        // wide enough that one layout pass binds every row
        RecyclerView strip = new RecyclerView(a);
        strip.setLayoutManager(new LinearLayoutManager(a, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(new CateAdapter(a, names));
        strip.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 5000, 100);
        // Sixteen names give fifteen bound rows with the network on.
        assertEquals(15, strip.getChildCount());
    }

    @Test
    public void backgroundStripSetsPickImage() {
        a.findViewById(R.id.background_button).performClick();
        // The strip shows one item, and tapping it puts yellow, the Beach image, into pick_image.
        assertEquals(1, items(R.id.catagry_sticker));
        tap(R.id.catagry_sticker, 0);
        assertEquals(Color.YELLOW, picked());
    }

    @Test
    public void galleryListsMediaStoreImages() throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "p.png");
        // RELATIVE_PATH puts the file under DCIM, which the last assertion lists.
        v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        Uri u = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.MAGENTA);
        // The pixels are written through the content resolver into the row just inserted.
        try (OutputStream out = a.getContentResolver().openOutputStream(u)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.findViewById(R.id.gallary_button).performClick();
        assertEquals(1, items(R.id.baground_categry));
        ImageView thumb = row(R.id.baground_categry, 0).findViewById(R.id.item_image);
        // Thumbnails load asynchronously, so the test waits for one before tapping.
        TestUtil.idleUntil(() -> thumb.getDrawable() != null);
        tap(R.id.baground_categry, 0);
        assertEquals(Color.MAGENTA, picked());
        // listFiles()[0] expects the single image under DCIM; the tap stores its file Uri in
        // GlobleFun.images.
        assertEquals(Uri.fromFile(new File(root, "DCIM").listFiles()[0]), GlobleFun.images);
    }

    /**
     * Turns a view's filter into the text of its 20-float matrix so two filters compare by
     * contents; null when the view has no filter.
     */
    String filter(int id) {
        ColorMatrixColorFilter f = (ColorMatrixColorFilter) ((ImageView) a.findViewById(id)).getColorFilter();
        if (f == null) {
            return null;
        }
        ColorMatrix m = new ColorMatrix();
        f.getColorMatrix(m);
        return Arrays.toString(m.getArray());
    }

    @Test
    public void effectTilesTintPickImage() {
        a.findViewById(R.id.edit_button).performClick();
        Set<String> seen = new HashSet<>();
        // Tiles are found by name, efffect_0 to efffect_22, 23 in all.
        for (int i = 0; i <= 22; i++) {
            int id = a.getResources().getIdentifier("efffect_" + i, "id", a.getPackageName());
            assertNotNull(((ImageView) a.findViewById(id)).getDrawable());
            a.findViewById(id).performClick();
            // Each click copies the tile's own filter, or its lack of one, onto pick_image.
            assertEquals(filter(id), filter(R.id.pick_image));
            seen.add(filter(id));
        }
        assertNull(filter(R.id.efffect_22));
        // 23 distinct values, the last tile's null among them, so no two tiles share a filter.
        assertEquals(23, seen.size());
    }

    @Test
    public void saveWritesJpegAndSharesIt_backCloses() {
        a.findViewById(R.id.save).performClick();
        File[] saved = new File(root, "CutCut").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("CutCut.jpeg"));
        Bitmap jpeg = android.graphics.BitmapFactory.decodeFile(saved[0].getPath());
        View shot = a.findViewById(R.id.screen_short);
        // The JPEG has the exact pixel size of screen_short, so it is a capture of that view.
        assertEquals(shot.getWidth(), jpeg.getWidth());
        assertEquals(shot.getHeight(), jpeg.getHeight());
        Bitmap screen = render(R.id.screen_short);
        // Every 7th pixel in each direction is compared with a tolerance of 48 per channel for
        // JPEG loss; green is not checked.
        for (int x = 0; x < jpeg.getWidth(); x += 7) {
            for (int y = 0; y < jpeg.getHeight(); y += 7) {
                assertEquals(Color.red(screen.getPixel(x, y)), Color.red(jpeg.getPixel(x, y)), 48);
                assertEquals(Color.blue(screen.getPixel(x, y)), Color.blue(jpeg.getPixel(x, y)), 48);
            }
        }
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The saved path reaches ShareActivity in the imagesave extra.
        assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("imagesave"));
        assertTrue(a.isFinishing());

        // A fresh activity, since the first one is finishing.
        a = Robolectric.buildActivity(CutCutActivity.class).setup().get();
        a.findViewById(R.id.back).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Back asks first; the negative button closes the screen without starting another.
        assertEquals("Save", d.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestUtil.idle();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void storeBeforeAModeOpensTheShownStrip_offlineToasts() {
        TestUtil.network(true);
        a.findViewById(R.id.store_button).performClick();
        // With no mode chosen yet, the store opens on the key Sticker/Cartoon.
        assertEquals("Sticker/Cartoon", shadowOf(a).getNextStartedActivity().getStringExtra("stickername"));
        // Offline, the same button only shows a toast.
        TestUtil.network(false);
        a.findViewById(R.id.store_button).performClick();
        assertEquals("Check your internet", ShadowToast.getTextOfLatestToast());
    }
}
