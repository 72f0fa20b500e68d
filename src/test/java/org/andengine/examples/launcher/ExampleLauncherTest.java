/*
 * Runs ExampleLauncher end to end against an HttpServer bound to the port and path of the map_url
 * resource. The tests check the toasts and the file on external storage for four cases: a full
 * download, a download cut off when the activity is destroyed, a 404 reply, and a run with no URL.
 * The download thread posts its toasts to the main looper, so each test polls that looper through
 * await until the expected toasts arrive.
 */
package org.andengine.examples.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.callavik.app.DownloaderThread;
import com.callavik.app.R;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Launches the app's start activity against a local HTTP server from the JDK, a stand-in for the
 * map server, on the port that map_url names.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncherTest {

    /**
     * STARTED is checked as the first toast of a download. FAILED is checked as the last toast
     * after a cancelled or URL-less run.
     */
    private static final String STARTED = "map.osm download started...";
    private static final String FAILED = "map.osm download failed :(\nPlease try again";

    private HttpServer server;

    private void serve(HttpHandler handler) throws Exception {
        URI mapUrl = URI.create(RuntimeEnvironment.getApplication().getString(R.string.map_url));
        // A backlog of 0 lets the system choose its default queue length.
        server = HttpServer.create(new InetSocketAddress("localhost", mapUrl.getPort()), 0);
        server.createContext(mapUrl.getPath(), handler);
        server.start();
    }

    @After
    public void stopServer() {
        // server stays null when a test fails before serve runs.
        if (server != null)
            server.stop(0);
    }

    /** Runs the main looper, where the toasts are posted, until done holds or ten seconds pass. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10000 ms, and each pass waits 20 ms before running the pending looper
        // tasks.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void awaitToasts(int count) throws InterruptedException {
        await(() -> ShadowToast.shownToastCount() >= count);
        // Checking the exact count after the wait catches both a timeout and extra, unexpected
        // toasts.
        assertEquals(count, ShadowToast.shownToastCount());
    }

    private static File mapFile() {
        return new File(Environment.getExternalStorageDirectory(), "map.osm");
    }

    @Test
    public void launchDownloadsTheMapFile() throws Exception {
        // Filling the bytes with i * 31 makes a shifted or truncated copy fail the comparison. For
        // example, i = 9 gives 279, which is stored as byte 23.
        byte[] map = new byte[10000];
        for (int i = 0; i < map.length; i++)
            map[i] = (byte) (i * 31);
        serve(exchange -> {
            exchange.sendResponseHeaders(200, map.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(map);
            }
        });

        // setup runs onCreate, which starts the download thread.
        Robolectric.buildActivity(ExampleLauncher.class).setup();

        // The expected toasts are the start toast, then the success toast.
        awaitToasts(2);
        assertTrue(ShadowToast.showedToast(STARTED));
        assertEquals("map.osm download successful :)\nNow, create map", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(map, Files.readAllBytes(mapFile().toPath()));
    }

    @Test
    public void destroyingItCancelsTheDownload() throws Exception {
        CountDownLatch destroyed = new CountDownLatch(1);
        serve(exchange -> {
            // The response advertises 20000 bytes but sends only half, then blocks on the latch.
            // This keeps the download unfinished while the activity is destroyed.
            exchange.sendResponseHeaders(200, 20000);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(new byte[10000]);
                body.flush();
                destroyed.await(10, TimeUnit.SECONDS);
                body.write(new byte[10000]);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        ActivityController<ExampleLauncher> launcher = Robolectric.buildActivity(ExampleLauncher.class).setup();
        awaitToasts(1);
        // Waiting for a partly written file proves that the transfer is under way before the
        // cancellation.
        await(() -> mapFile().length() > 0);
        assertTrue(mapFile().length() > 0);

        // destroy calls onDestroy, which interrupts the download thread.
        launcher.pause().stop().destroy();
        // Releases the handler so the server exchange can finish after the cancellation.
        destroyed.countDown();

        awaitToasts(2);
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        // The partial file must be removed once the download fails.
        assertFalse(mapFile().exists());
    }

    @Test
    public void failuresShowTheirToasts() throws Exception {
        serve(exchange -> {
            // A length of -1 means the 404 reply has no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        Robolectric.buildActivity(ExampleLauncher.class).setup();
        awaitToasts(2);
        assertEquals("The server is busy :(\nPlease try again", ShadowToast.getTextOfLatestToast());

        // Without a URL; on the main thread, where each toast shows at once.
        new DownloaderThread(Robolectric.buildActivity(ExampleLauncher.class).get(), null, "map.osm").run();
        // Toasts add up within the test: two came from the 404 run and two from this run.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }
}
