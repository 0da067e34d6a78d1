/*
 * Tests StoreActivty, which lists a key's images from the stub server and downloads one into a
 * folder on external storage. start runs the stub server as a child Java process on a free port,
 * logs its output, points the api.url property at it and clears the shared APIClient. stop, run
 * after each test and by OfferDialogTest, kills the server and restores the earlier api.url.
 * CutCutActivity and PosterActivity start the store for a result; open and download stand in for
 * the framework by building the store from that intent and passing its result back.
 */
package com.lanmero.cutphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrono.mblibrary.network.APIClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Default stub data; download compares the bytes it gets with DATA's store folder, so it only
     * passes when the server serves DATA.
     */
    static final File DATA = new File("stubs/server/data");
    /**
     * These statics are shared by all tests here and by OfferDialogTest, which also calls start
     * and stop.
     */
    static Process server;
    static File log;
    static String oldUrl;
    /**
     * Base URL for downloadable files; store entries are full URLs under it.
     */
    static String files;

    /** Starts the stub server on a free port over data and points api.url at it. */
    static void start(File data) throws Exception {
        TestUtil.grantStorage(); // (also sets TestUtil's default api.url, restored after)
        int port;
        // Port 0 lets the system choose a free port, which is read and then released for the
        // server.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        log = File.createTempFile("stub", ".log");
        log.deleteOnExit();
        // Runs the server source file directly with the java of the current runtime, with stdout
        // and stderr both going to log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java",
                "" + port, data.getPath()).redirectErrorStream(true).redirectOutput(log).start();
        // Tries to connect every 100 ms and, once 30 seconds have passed, rethrows the last
        // connect failure.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        // Only the first start records the old value, so later starts don't overwrite it with a
        // stub URL.
        oldUrl = oldUrl == null ? System.getProperty("api.url") : oldUrl;
        System.setProperty("api.url", "http://127.0.0.1:" + port + "/app/");
        // Cleared so that a client made for an earlier URL is not kept.
        APIClient.apiClient = null;
        files = "http://127.0.0.1:" + port + "/app/files/";
    }

    @After
    public void stop() throws Exception {
        server.destroy();
        // Waits for the process to end before the property is reset and the next start runs.
        server.waitFor();
        System.setProperty("api.url", oldUrl);
        APIClient.apiClient = null;
    }

    /** Opens the store the caller asked for and waits until it lists the two files of its key. */
    static StoreActivty open(Activity caller) {
        // The caller must just have started the store for a result; this takes that request off
        // the queue.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        StoreActivty store = Robolectric.buildActivity(StoreActivty.class, intent).setup().get();
        RecyclerView list = store.findViewById(R.id.store_list);
        // The list loads asynchronously; this waits for exactly two rows.
        TestUtil.idleUntil(() -> list.getChildCount() == 2);
        return store;
    }

    /** Taps the second image of the store; checks file, toast and RESULT_OK; goes back to caller. */
    static File download(Activity caller, String key, String folder) throws Exception {
        StoreActivty store = open(caller);
        assertEquals(folder, ((TextView) store.findViewById(R.id.c_name)).getText().toString());
        ((RecyclerView) store.findViewById(R.id.store_list)).getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(store);
        // The download runs asynchronously, so this polls until the store sets RESULT_OK.
        TestUtil.idleUntil(() -> shadow.getResultCode() == Activity.RESULT_OK);
        assertEquals("Downloaded", ShadowToast.getTextOfLatestToast());
        File[] got = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        // Exactly one file, so the folder must have been empty before this download.
        assertEquals(1, got.length);
        // Storeimage holds full URLs, and the saved file keeps the name at the end of its URL.
        assertEquals(files + key + "/" + got[0].getName(), store.Storeimage.get(1));
        assertArrayEquals(Files.readAllBytes(new File(DATA, "store/" + key + "/" + got[0].getName()).toPath()),
                Files.readAllBytes(got[0].toPath()));
        store.findViewById(R.id.back).performClick();
        assertTrue(store.isFinishing());
        // Gives the store's result to the caller, which then refreshes its strip.
        shadowOf(caller).receiveResult(store.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        return got[0];
    }

    static CutCutActivity cutCut() {
        // An 8×8 bitmap is set in GlobleFun.bitmap before the activity is built.
        GlobleFun.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(CutCutActivity.class).setup().get();
    }

    @Test
    public void cutCutStickerAndBackgroundStoresFillTheirFolders() throws Exception {
        start(DATA);
        CutCutActivity cut = cutCut();
        RecyclerView strip = cut.findViewById(R.id.catagry_sticker);

        cut.findViewById(R.id.sticker_button).performClick();
        // The sticker strip is empty until something is downloaded.
        assertEquals(0, strip.getAdapter().getItemCount());
        cut.findViewById(R.id.store_button).performClick();
        File sticker = download(cut, "Sticker/Cartoon", "Cartoon");
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(sticker.getPath(), cut.Storeimage.get(0));

        cut.findViewById(R.id.background_button).performClick();
        cut.findViewById(R.id.store_button).performClick();
        File beach = download(cut, "wallpaper/Beach", "Beach");
        // After switching to backgrounds, the strip still has one item and it is the Beach file,
        // not the Cartoon sticker.
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(beach.getPath(), cut.Storeimage.get(0));
    }

    @Test
    public void posterStoreFillsThePosterStrip() throws Exception {
        start(DATA);
        File png = TestUtil.writePng(new File(Environment.getExternalStorageDirectory(), "p.png"), 8, 8, 0xFF0000FF);
        Intent next = TestUtil.pickFromMain(R.id.poster, Uri.fromFile(png));
        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, next).setup().get();
        RecyclerView strip = poster.findViewById(R.id.catagry_sticker);
        assertEquals(0, strip.getAdapter().getItemCount());
        poster.findViewById(R.id.store_button).performClick();
        File got = download(poster, "Poster", "Poster");
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(got.getPath(), poster.Storeimage.get(0));
    }

    @Test
    public void serverDownToastsWritesNothingAndGivesNoResult() throws Exception {
        start(DATA);
        CutCutActivity cut = cutCut();
        cut.findViewById(R.id.sticker_button).performClick();
        cut.findViewById(R.id.store_button).performClick();
        // peek leaves the request queued for open to take, while the intent is kept to start a
        // second store later.
        Intent intent = shadowOf(cut).peekNextStartedActivityForResult().intent;
        // listed while the server was up, tapped after it went down
        StoreActivty store = open(cut);
        server.destroy();
        // The list was loaded while the server was up; now it is down, so the tap's download
        // fails.
        server.waitFor();
        ((RecyclerView) store.findViewById(R.id.store_list)).getChildAt(0).performClick();
        TestUtil.idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // list() has to return an empty array, so the folder exists but holds nothing.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Cartoon").list().length);
        assertNotEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());

        // A second store from the same intent, with no server, can't load its list and stays
        // empty.
        StoreActivty again = Robolectric.buildActivity(StoreActivty.class, intent).setup().get();
        TestUtil.idleUntil(() -> "Store not available, try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.store_list)).getAdapter().getItemCount());
    }
}
