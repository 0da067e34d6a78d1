/*
 * Robolectric tests for the saved-images screen, opened through MainActivity's creation button so
 * the real launch intent is used. One test writes two JPEGs into CutCut under external storage
 * before opening and expects a visible list of two rows named after the files. The other opens
 * with no images and expects the empty text, a hidden list and a button that closes the screen.
 */
package com.lanmero.cutphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CreationTest {

    /**
     * Storage permission is granted before MainActivity starts, so the screens can read external
     * storage from creation on.
     */
    private CreationActivity openFromMain() {
        TestUtil.grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.creation).performClick();
        return Robolectric.buildActivity(CreationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void twoSavedImagesShowAsTwoNamedRows() throws Exception {
        // The images are written before the screen opens, so they are already present when it
        // first lists the folder.
        File dir = new File(Environment.getExternalStorageDirectory(), "CutCut");
        PosterTest.jpeg(new File(dir, "a.jpeg"), 20, 10);
        PosterTest.jpeg(new File(dir, "b.jpeg"), 20, 10);
        CreationActivity creation = openFromMain();
        ListView list = creation.findViewById(R.id.creation);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, creation.findViewById(R.id.no_image).getVisibility());
        // Rows and thumbnails fill in after layout, so the test idles until both rows exist and
        // both images have a drawable.
        TestUtil.idleUntil(() -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(0).findViewById(R.id.creation_image)).getDrawable() != null
                && ((ImageView) list.getChildAt(1).findViewById(R.id.creation_image)).getDrawable() != null);
        // A set, since the order of the rows is not part of the check.
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.creation_name)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("a.jpeg", "b.jpeg")), names);
    }

    @Test
    public void noImagesShowsTheTextAndHomeCloses() {
        CreationActivity creation = openFromMain();
        assertEquals(View.VISIBLE, creation.findViewById(R.id.no_image).getVisibility());
        assertEquals(View.GONE, creation.findViewById(R.id.creation).getVisibility());
        // On this screen the view with the save id is the button that closes it.
        creation.findViewById(R.id.save).performClick();
        assertTrue(creation.isFinishing());
    }
}
