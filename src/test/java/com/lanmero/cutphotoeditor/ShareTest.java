/*
 * Tests ShareActivity, which gets a picture path in the "imagesave" extra. With network and a
 * readable file, each of the four buttons starts a chooser wrapping an ACTION_SEND of the image.
 * With the file gone, or offline, each button shows a toast and nothing starts. The save button
 * and back both return to MainActivity.
 */
package com.lanmero.cutphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private ShareActivity openWithSaved() throws Exception {
        // A 20×10 JPEG at CutCut/xCutCut.jpeg, the name pattern the editors save under.
        File saved = PosterTest.jpeg(new File(Environment.getExternalStorageDirectory(), "CutCut/xCutCut.jpeg"), 20, 10);
        Intent intent = new Intent().putExtra("imagesave", saved.getAbsolutePath());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheImageAndEachButtonSharesItToItsApp() throws Exception {
        // Sets the connectivity the activity sees; the offline test below turns it off.
        TestUtil.network(true);
        ShareActivity share = openWithSaved();
        ImageView image = share.findViewById(R.id.image);
        // The image loads asynchronously, so this waits for a drawable.
        TestUtil.idleUntil(() -> image.getDrawable() != null);

        int[] buttons = {R.id.ib_what, R.id.ib_insta, R.id.ib_face, R.id.ib_share};
        // Parallel to buttons: the first three aim at a fixed app package, and the last has none,
        // so the chooser may offer any app.
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana", null};
        int screen = share.getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < buttons.length; i++) {
            // the whole button lies on the screen
            View button = share.findViewById(buttons[i]);
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            // The button must have width and lie entirely between the left and right screen edges.
            assertTrue(button.getWidth() > 0 && at[0] >= 0 && at[0] + button.getWidth() <= screen);
            button.performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
            assertEquals(packages[i], send.getPackage());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // the MediaStore copy is the saved picture
            assertEquals(20, BitmapFactory.decodeStream(share.getContentResolver().openInputStream(uri)).getWidth());
        }
    }

    private static void eachButtonToasts(ShareActivity share, String text) {
        for (int id : new int[]{R.id.ib_what, R.id.ib_insta, R.id.ib_face, R.id.ib_share}) {
            // Reset before each click, so the check sees this button's toast and not an earlier
            // one.
            ShadowToast.reset();
            share.findViewById(id).performClick();
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
        // After all four clicks, no activity has been started.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void aPictureThatIsGoneToastsInsteadOfSharing() {
        TestUtil.network(true);
        File gone = new File(Environment.getExternalStorageDirectory(), "CutCut/gone.jpeg");
        Intent intent = new Intent().putExtra("imagesave", gone.getAbsolutePath());
        eachButtonToasts(Robolectric.buildActivity(ShareActivity.class, intent).setup().get(), "Image could not be shared");
    }

    @Test
    public void offlineEachButtonToastsAndHomeAndBackOpenMain() throws Exception {
        TestUtil.network(false);
        ShareActivity share = openWithSaved();
        // The toast text is compared exactly as the activity shows it, spelling included.
        eachButtonToasts(share, "Cheak your network conection");
        share.findViewById(R.id.save).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // A fresh activity, so back is checked on its own and not mixed with the save click's
        // started intent.
        share = openWithSaved();
        share.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
