/*
 * Checks the offer dialog that MainActivity shows under the tag "marketing_dialog", against a stub
 * server started through StoreTest.start. A "date" string in the "comlanmerocutphotoeditor"
 * preferences decides whether a start asks the server: Download moves it 7 days ahead and opens
 * the web URL, and cancel moves it 1 day ahead. The server log counts the getAppType requests, and
 * the counts add up over a whole test. After each test the server is stopped through StoreTest's
 * stop.
 */
package com.lanmero.cutphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenrono.mblibrary.network.APIClient;
import com.zenrono.mblibrary.network.AppSizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OfferDialogTest {

    @After
    public void stop() throws Exception {
        // stop is an instance method, so a throwaway StoreTest runs it; it uses only the static
        // server and oldUrl, so start must have run in the test.
        new StoreTest().stop();
    }

    static DialogFragment dialog(MainActivity main) {
        // Returns null while the fragment isn't added or after it has been dismissed; the tests
        // use that null to mean "no dialog".
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("marketing_dialog");
    }

    /** Starts MainActivity and waits until the offer dialog shows. */
    static MainActivity offer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog only comes after the network answer, so this polls; all three parts are
        // needed because the fragment exists before its Dialog is created and shown.
        TestUtil.idleUntil(() -> dialog(main) != null && dialog(main).getDialog() != null
                && dialog(main).getDialog().isShowing());
        return main;
    }

    static String days(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, n);
        // With n = 7 this gives the date a week from today, in the same pattern that the stored
        // value begins with.
        return new SimpleDateFormat("MM/dd/yyyy").format(c.getTime());
    }

    static long requests() throws Exception {
        // Only lines equal to the full request line count, so other output in the log is ignored.
        return Files.readAllLines(StoreTest.log.toPath()).stream()
                .filter(l -> l.equals("GET /app/api/getAppType?id=com.lanmero.cutphotoeditor")).count();
    }

    @Test
    public void offerShowsOnFirstStartAndAfterItsDateButNotBefore() throws Exception {
        StoreTest.start(StoreTest.DATA);
        MainActivity main = offer();
        // One request for the first start, when no date is stored yet.
        assertEquals(1, requests());
        Window window = dialog(main).getDialog().getWindow();
        // The dialog window fills the screen in both directions.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.getAttributes().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.getAttributes().height);
        View view = dialog(main).getView();
        assertEquals("Try our new photo app!", ((TextView) view.findViewById(R.id.english)).getText().toString());
        assertEquals("हमारा नया फोटो ऐप आज़माएँ!", ((TextView) view.findViewById(R.id.hindi)).getText().toString());

        view.findViewById(R.id.download).performClick();
        TestUtil.idle();
        SharedPreferences prefs = main.getSharedPreferences("comlanmerocutphotoeditor", 0);
        // The stored value is a date, then a space and a time, so only the date part before the
        // space is compared.
        assertTrue(prefs.getString("date", "").startsWith(days(7) + " "));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Download opens the webUrl from the server's answer as a VIEW intent and also dismisses
        // the dialog.
        assertEquals(Uri.parse("http://127.0.0.1:8080/app/"), web.getData());
        assertNull(dialog(main));

        // date in the future: no request, no dialog
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A plain idle is enough here: with the date still ahead there is no call to wait for.
        TestUtil.idle();
        assertNull(dialog(later));

        // date passed: the dialog again (and only this start asked)
        prefs.edit().putString("date", "01/01/2000 10:00:00").commit();
        // commit writes at once, so this start reads the past date.
        MainActivity again = offer();
        assertEquals(2, requests());
        dialog(again).getView().findViewById(R.id.cancel).performClick();
        TestUtil.idle();
        // Cancel postpones the offer by one day instead of seven.
        assertTrue(prefs.getString("date", "").startsWith(days(1) + " "));
        assertNull(dialog(again));
    }

    @Test
    public void offerRestoredAfterTheProcessEndedCloses() throws Exception {
        StoreTest.start(StoreTest.DATA);
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        // The view is awaited as well, so the fragment is fully created before the process ends.
        TestUtil.idleUntil(() -> dialog(start.get()) != null && dialog(start.get()).getView() != null);
        // the process ends with the offer open, so the restored screen has no payload
        AppSizer.notificationModel = null;
        // With the server stopped, the recreated start's own request fails, so any dialog
        // afterwards could only come from the restored fragment.
        stop();
        start.recreate();
        // Waits until the shared client's OkHttp dispatcher has no running calls, so the failed
        // answer is handled before the check.
        TestUtil.idleUntil(() -> APIClient.init().getClient().dispatcher().runningCallsCount() == 0);
        TestUtil.idle();
        assertNull(dialog(start.get()));
    }

    @Test
    public void otherResultOrNoServerShowsNothingAndTheStartGoesOn() throws Exception {
        File data = Files.createTempDirectory("offers").toFile();
        new File(data, "offers").mkdir();
        // Stub answers are read from offers/<package>.json; here result is the string "false", so
        // the app gets a message but no offer.
        Files.write(new File(data, "offers/com.lanmero.cutphotoeditor.json").toPath(),
                "{\"result\":\"false\",\"message\":\"m\",\"webUrl\":\"http://127.0.0.1:8080/app/\"}".getBytes());
        StoreTest.start(data);
        // Cleared so that idleUntil waits for this start's answer and not for one left over from
        // earlier.
        AppSizer.notificationModel = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.idleUntil(() -> AppSizer.notificationModel != null);
        TestUtil.idle();
        // The payload was stored, but no dialog was made from it.
        assertEquals("m", AppSizer.notificationModel.getMessage());
        assertNull(dialog(main));

        stop();
        // Second half: no server at all, so the request fails.
        MainActivity down = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.idleUntil(() -> APIClient.init().getClient().dispatcher().runningCallsCount() == 0);
        TestUtil.idle();
        assertNull(dialog(down));
        // A failed offer request must not block the buttons.
        down.findViewById(R.id.creation).performClick();
        assertEquals(CreationActivity.class.getName(), shadowOf(down).getNextStartedActivity().getComponent().getClassName());
    }
}
