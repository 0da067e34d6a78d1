/*
 * Drives MainActivity under Robolectric: its four buttons and its storage permission request, the
 * photo pick that leads to each editor, and a cancelled pick. The pick tests go through
 * TestUtil.pickFromMain, which returns the intent MainActivity starts next. The checks then read
 * the static fields GlobleFun.images and MainActivity.image that the pick leaves behind, so each
 * pick overwrites the values of the one before.
 */
package com.lanmero.cutphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFourButtonsAndAsksForStorage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ids and words are parallel arrays: index i pairs a button with its expected label.
        int[] ids = {R.id.cut_photo, R.id.poster, R.id.photo_editor, R.id.creation};
        String[] words = {"Cut Photo", "Poster", "Photo Editor", "Creation"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(words[i], ((Button) main.findViewById(ids[i])).getText().toString());
        }
        // Only the most recent permission request is read, so storage has to be among the
        // permissions of that last request.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // Creation needs no photo, so its click starts CreationActivity directly rather than a
        // picker.
        main.findViewById(R.id.creation).performClick();
        assertEquals(CreationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPickOpensItsEditorWithThePhoto() throws Exception {
        // An 8×8 opaque green PNG on Robolectric's external storage; its file Uri is the pick
        // result handed to each editor.
        File png = TestUtil.writePng(new File(Environment.getExternalStorageDirectory(), "p.png"), 8, 8, 0xFF00FF00);
        int[] ids = {R.id.cut_photo, R.id.poster, R.id.photo_editor};
        // Parallel to ids: Cut Photo opens CutPasteActivity, Poster opens PosterActivity, and
        // Photo Editor opens PhotoeditorActivity.
        Class<?>[] editors = {CutPasteActivity.class, PosterActivity.class, PhotoeditorActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Intent next = TestUtil.pickFromMain(ids[i], Uri.fromFile(png));
            assertEquals(editors[i].getName(), next.getComponent().getClassName());
            // GlobleFun.images keeps the Uri itself, while MainActivity.image holds the plain file
            // path.
            assertEquals(Uri.fromFile(png), GlobleFun.images);
            assertEquals(png.getPath(), MainActivity.image);
        }

        // a MediaStore Uri gives the path of its DATA column
        Uri content = Uri.parse(MediaStore.Images.Media.insertImage(RuntimeEnvironment.getApplication()
                .getContentResolver(), BitmapFactory.decodeFile(png.getPath()), "a", null));
        // Only the existence of the resolved file is asserted, not that it equals png, since the
        // store keeps its own copy.
        TestUtil.pickFromMain(R.id.cut_photo, content);
        assertTrue(new File(MainActivity.image).isFile());
        assertEquals(content, GlobleFun.images);
    }

    @Test
    public void cancelledPickOpensNothing() {
        TestUtil.grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // Clearing the queue drops anything started during setup, so the next started activity is
        // the picker that the Poster click opens.
        shadow.clearNextStartedActivities();
        main.findViewById(R.id.poster).performClick();
        // The picker's own intent is answered with RESULT_CANCELED and no data; after that nothing
        // else may have been started.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
    }
}
