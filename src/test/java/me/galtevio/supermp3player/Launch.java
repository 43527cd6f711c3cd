/*
 * Prints the menu titles, the album's tracks and the playing title to standard output and asserts
 * nothing; each runUntil result is ignored. Every step is built from the Intent that the previous
 * activity started, so the run follows the app's own navigation.
 */
package me.galtevio.supermp3player;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import me.galtevio.supermp3player.helper.ArchiveFile;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, as the README runs it: the launcher until MainActivity
 * replaces it, then the first album and its first track.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Host.prepare();
        // Streams log lines to the console as well, so the stub ad and analytics calls show up
        // among the printed lines.
        ShadowLog.stream = System.out;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.runUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from the splash's Intent, this MainActivity reads the config that the splash
        // cached.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView rows = main.findViewById(R.id.main_rec);
        Host.runUntil(() -> rows.getChildCount() > 0);
        for (ArchiveFile row : main.getListmenu()) System.out.println("menu: " + row.getName());

        // The first menu row's click yields the Intent for its album.
        rows.getChildAt(0).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, album).setup().get();
        View loading = player.findViewById(R.id.loading);
        // The loading view is hidden once the album's file list has been fetched, so
        // getList_archive is filled after this.
        Host.runUntil(() -> loading.getVisibility() == View.GONE);
        for (ArchiveFile track : player.getList_archive()) System.out.println("track: " + track.getName());

        RecyclerView tracks = player.findViewById(R.id.recycler);
        Host.runUntil(() -> tracks.getChildCount() > 0);
        tracks.getChildAt(0).performClick();
        Host.runUntil(() -> player.getApp().getMediaPlayer().isPlaying());
        System.out.println("playing: " + ((TextView) player.findViewById(R.id.player_title)).getText());
    }
}
