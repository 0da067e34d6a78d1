/*
 * Helpers shared by Robolectric tests. They advance the main looper by a fixed time or until a
 * condition holds, fake granted storage and a network state, write PNG files of chosen colours and
 * capture what a view draws. pickFromMain chains several of these: it grants storage, starts
 * MainActivity, clicks a button, answers the resulting pick with a Uri and hands back whatever
 * activity MainActivity starts next.
 */
package com.lanmero.cutphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared test steps: idling, storage, network, a PNG, and a pick from the start screen. */
public class TestUtil {
    static {
        // the offer check that MainActivity starts goes to this machine unless a test points it elsewhere
        if (System.getProperty("api.url") == null) {
            // This is set when the class is first loaded, and a value already given to the JVM is
            // kept.
            System.setProperty("api.url", "http://127.0.0.1:9/app/");
        }
    }

    public static void idle() {
        // This moves the paused main looper's clock 50 ms ahead and runs every task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void idleUntil(BooleanSupplier cond) {
        // The 20 s limit is wall-clock time, not looper time, so a condition that never holds
        // fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 20 s");
            }
            // idle runs what is due now, and idleFor then moves the clock so delayed posts become
            // due. The sleep gives background threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Code that checks for mounted external storage sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The fake active network is Wi-Fi in both states, and only the connected flags change.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    public static File writePng(File f, int w, int h, int color) throws Exception {
        // An empty Rect clips away the second fill, so the whole image is the one colour.
        return writePng(f, w, h, color, new Rect(), color);
    }

    /** A w x h PNG of color with the rectangle part in partColor. */
    public static File writePng(File f, int w, int h, int color, Rect part, int partColor) throws Exception {
        // f must have a parent directory.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        Canvas canvas = new Canvas(b);
        // Outside part the clip leaves the first fill untouched.
        canvas.clipRect(part);
        canvas.drawColor(partColor);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** What v draws, at its laid-out size. */
    public static Bitmap drawn(View v) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Starts MainActivity, clicks buttonId, answers its pick with picked; returns the editor's intent. */
    public static Intent pickFromMain(int buttonId, Uri picked) {
        // Storage is granted before the activity is built, so its setup already sees the
        // permissions.
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(buttonId).performClick();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result reaches MainActivity as if the user had picked that Uri, and the activity it
        // starts in response is read next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return shadow.getNextStartedActivity();
    }
}
