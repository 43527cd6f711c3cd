package me.galtevio.supermp3player;

import android.net.Uri;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What Android does around the app and Robolectric leaves to its caller. */
final class Host {

    /** Picasso's provider, which the manifest declares, and the media that MediaPlayer is to play. */
    static void prepare() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 500));
    }

    /** Starts the stand-in server on the port of the given setting, answering from dir. */
    static HttpServer serve(int setting, Path dir) throws IOException {
        return StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(setting)).getPort(), dir);
    }

    static HttpServer serve(int setting) throws IOException {
        return serve(setting, Paths.get("stubs/data"));
    }

    /** Runs the main looper, a tenth of a second of its time at a go, until done or 20 s have passed. */
    static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }
}
