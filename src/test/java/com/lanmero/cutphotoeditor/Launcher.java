package com.lanmero.cutphotoeditor;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

/**
 * Starts the app as a person would see it: the stub server on 127.0.0.1:8080 (the app is pointed at
 * it through api.url), then MainActivity from the manifest; its screen goes to target/screen.png.
 * Not part of the test run: `mvn -q test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Process server = new ProcessBuilder("java", "stubs/server/StubServer.java", "8080", "stubs/server/data")
                .inheritIO().start();
        try {
            for (int i = 0; i < 100 && !answers(8080); i++) {
                Thread.sleep(100);
            }
            System.setProperty("api.url", "http://127.0.0.1:8080/app/");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            TestUtil.idle();
            Bitmap screen = TestUtil.drawn(main.getWindow().getDecorView());
            File out = new File("target/screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screen written to " + out.getAbsolutePath());
        } finally {
            server.destroy();
        }
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
