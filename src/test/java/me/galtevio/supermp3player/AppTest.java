/*
 * Drives the app's activities end to end under Robolectric, against StubServer on loopback at the
 * port of the server setting. Before each test, setUp registers Picasso's provider, sets the fake
 * media length and starts the server; tearDown stops the server, so the next setUp can bind that
 * port again. Host.runUntil advances the main looper while loading finishes on other threads, and
 * dialogAfter waits for a newer dialog. The config either comes from SplashActivity fetching it,
 * or main() writes it straight into the "ServerWebview" preferences.
 */
package me.galtevio.supermp3player;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.galtevio.serverwebview.ServerWebviewData;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The file StubServer answers a config POST with, named after the package.
     */
    static final String CONFIG = "me.galtevio.supermp3player.json";
    /**
     * Lives on the stub server's port. The tests only pass it along as an extra and check that it
     * comes back unchanged.
     */
    static final String IMAGE = "http://127.0.0.1:8080/img/album.png";

    /**
     * The application is SuperApps, which also holds the MediaPlayer that every activity shares.
     */
    final SuperApps app = (SuperApps) RuntimeEnvironment.getApplication();
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        server = Host.serve(R.string.server);
    }

    @After
    public void tearDown() {
        // A delay of 0 frees the port at once, before the next setUp binds it again.
        server.stop(0);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the latest dialog is a different object from before; passing null waits for the
     * first dialog. If runUntil times out, this still returns whatever dialog is latest.
     */
    static Dialog dialogAfter(Dialog before) throws Exception {
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void launcherCachesTheConfigThenOpensMainActivity() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes only after it has fetched and cached the config. The cache then
        // holds "new" 0 and the StartApp id from stubs/data.
        assertTrue(Host.runUntil(splash::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        ServerWebviewData data = new ServerWebviewData(app);
        assertFalse(data.REVIEW);
        assertEquals("200000001", data.STARTAPP);
    }

    @Test
    public void withoutAnAnswerTheDialogCancelsOrRetries() throws Exception {
        // The server answers from an empty temporary folder, so the config request gets 404 and
        // the splash shows its error dialog.
        Path dir = Files.createTempDirectory("config");
        server.stop(0);
        server = Host.serve(R.string.server, dir);
        SplashActivity cancelled = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) dialogAfter(null);
        assertEquals("Cant Connect Server!", text(dialog.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        // The neutral button cancels: the splash finishes without starting any activity.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        SplashActivity retried = Robolectric.buildActivity(SplashActivity.class).setup().get();
        dialog = (AlertDialog) dialogAfter(dialog);
        // The config is copied in before the retry click, so the second request finds it. The
        // relative path expects the tests to run from the project root.
        Files.copy(Paths.get("stubs/data", CONFIG), dir.resolve(CONFIG));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(retried::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(retried).getNextStartedActivity().getComponent().getClassName());
    }

    MainActivity main(String menu) throws Exception {
        // The menu holds rows separated by newlines, each as id|image|title. The "\\n" in Java
        // becomes the JSON escape \n, which parsing turns into a newline.
        String config = "{'new':0,'ads':{'startapp':'sa'},'menu':'" + menu + "'}";
        app.getSharedPreferences("ServerWebview", Context.MODE_PRIVATE).edit().putString("data", config).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mainListsTheMenuAndOpensAnAlbum() throws Exception {
        MainActivity main = main("a|" + IMAGE + "|Album A\\nno bar\\nb| |Album B");
        RecyclerView rows = main.findViewById(R.id.main_rec);
        // Rows appear once loading finishes. "no bar" has no fields and gives no row, and "b",
        // whose image is a blank, still shows as Album B.
        assertTrue(Host.runUntil(() -> rows.getChildCount() == 2));
        assertEquals("Album B", text(rows.getChildAt(1), R.id.row_title));
        // Because the config has a StartApp id, MainActivity shows the StartApp splash when it
        // opens.
        assertTrue(ShadowLog.getLogsForTag("StartApp").stream().anyMatch(log -> log.msg.equals("splash MainActivity")));

        // A row click starts PlayerActivity with the row's id and image as extras and shows a
        // StartApp ad.
        rows.getChildAt(0).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("a", album.getStringExtra("id"));
        assertEquals(IMAGE, album.getStringExtra("img"));
        assertTrue(ShadowLog.getLogsForTag("StartApp").stream().anyMatch(log -> log.msg.equals("ad MainActivity")));

        // initMenu is called directly, apart from the cached menu string, and the assertions pin
        // the list it leaves.
        main.initMenu();
        assertEquals(5, main.getListmenu().size());
        assertEquals("NellaKharisma_20180112", main.getListmenu().get(4).getId());
    }

    @Test
    public void backAsksForAReviewAndStopsThePlayer() throws Exception {
        // Runs the back flow once for each button, with a new MainActivity each time and the
        // shared player marked as playing.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            MainActivity main = main("");
            shadowOf(app.getMediaPlayer()).setState(ShadowMediaPlayer.State.STARTED);
            main.onBackPressed();
            AlertDialog dialog = (AlertDialog) dialogAfter(null);
            assertEquals("Like This App?", text(dialog.getWindow().getDecorView(), android.R.id.message));
            dialog.getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(main.isFinishing());
            assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(app.getMediaPlayer()).getState());
            Intent store = shadowOf(main).getNextStartedActivity();
            // Negative only closes the app; positive also opens the store page of the package.
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertNull(store);
            } else {
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertEquals("https://play.google.com/store/apps/details?id=me.galtevio.supermp3player", store.getDataString());
            }
        }
    }

    /**
     * Opens the album morning_songs and waits until the loading view is hidden, which means its
     * file list has arrived.
     */
    PlayerActivity player() throws Exception {
        Intent album = new Intent(app, PlayerActivity.class).putExtra("id", "morning_songs").putExtra("img", IMAGE);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, album).setup().get();
        assertTrue(Host.runUntil(() -> player.findViewById(R.id.loading).getVisibility() == View.GONE));
        return player;
    }

    @Test
    public void anAlbumListsItsOriginalMp3FilesNumbered() throws Exception {
        PlayerActivity player = player();
        RecyclerView tracks = player.findViewById(R.id.recycler);
        assertTrue(Host.runUntil(() -> tracks.getChildCount() == 3));
        List<String> rows = new ArrayList<>();
        // Each row pairs file_no, counting from 1, with file_name shown without its .mp3
        // extension.
        for (int i = 0; i < 3; i++) rows.add(text(tracks.getChildAt(i), R.id.file_no) + " " + text(tracks.getChildAt(i), R.id.file_name));
        assertEquals(List.of("1 01-Sunrise", "2 02-Coffee", "3 03-Bus-Stop"), rows);

        // Metadata without files leaves the list empty and does not throw.
        player.parseFiles("{}");
        assertTrue(player.getList_archive().isEmpty());
    }

    @Test
    public void aTrackPlaysPausesAndGoesOn() throws Exception {
        PlayerActivity player = player();
        RecyclerView tracks = player.findViewById(R.id.recycler);
        TextView title = player.findViewById(R.id.player_title);
        ImageButton play = player.findViewById(R.id.player_play);
        assertTrue(Host.runUntil(() -> tracks.getChildCount() == 3));
        // The title reads "loading..." until the player is prepared. The source URL joins the
        // server with /1/items/, the album id and the file name.
        tracks.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.player).getVisibility());
        assertEquals("loading...", title.getText().toString());
        assertTrue(Host.runUntil(() -> app.getMediaPlayer().isPlaying()));
        assertEquals("02-Coffee", title.getText().toString());
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8080/1/items/morning_songs/02-Coffee.mp3"), shadowOf(app.getMediaPlayer()).getDataSource());
        assertEquals(R.drawable.ic_player_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Two seconds of looper time let the progress timer run; the maximum is the 180000 ms
        // length set in Host.prepare.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgressBar bar = player.findViewById(R.id.player_bar);
        assertEquals(180_000, bar.getMax());
        assertTrue(bar.getProgress() > 0);

        play.performClick();
        assertFalse(app.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.ic_player_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        player.findViewById(R.id.player_next).performClick();
        assertTrue(Host.runUntil(() -> app.getMediaPlayer().isPlaying()));
        assertEquals("03-Bus-Stop", title.getText().toString());
        // Next on the last track keeps it: the title stays 03-Bus-Stop.
        player.findViewById(R.id.player_next).performClick();
        assertEquals("03-Bus-Stop", title.getText().toString());
        assertTrue(play.isEnabled());
        // A click on index 3, past the three tracks, and then a next at the end both leave index 2
        // playing.
        player.HolderClick(3);
        app.mediaNext();
        assertEquals(2, app.getMediaPlayerIndex());
        assertTrue(app.getMediaPlayer().isPlaying());

        // A new PlayerActivity on the same intent shows the current track and the player bar,
        // because the player lives in the application. After destroy its timer is no longer
        // queued.
        ActivityController<PlayerActivity> again = Robolectric.buildActivity(PlayerActivity.class, player.getIntent()).setup();
        assertEquals("03-Bus-Stop", text(again.get().getWindow().getDecorView(), R.id.player_title));
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.player).getVisibility());
        again.destroy();
        assertFalse(again.get().getHandler().hasCallbacks(again.get().getTimer()));
    }
}
