/*
 * Checks the dub tab's clip list against a local stub HTTP server on port 8765. Playing a clip
 * must stream its URL into the fragment's MediaPlayer. Loading a clip must save it to the download
 * folder once and refuse a second load. The server is then replaced by a folder holding only the
 * config (a 404), by a raw socket that sends half a body, and by nothing at all; each time a
 * failure dialog must show and no file may be left behind. The tap helper finds a button by an id
 * name built from "play" or "load" plus the slot number.
 */
package com.qualavan.frame.vseven.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.MainActivity;
import com.qualavan.frame.vseven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DubTabTest {

    /**
     * The base that the clip URLs asserted below are built on; every server in this test listens
     * on this port.
     */
    private static final String SERVER = "http://127.0.0.1:8765/";

    /** Taps the button (play or load, id of slot 1..5) of the clip in the row. */
    private static void tap(RecyclerView list, int row, String button, int slot) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        // Ids are looked up by name at run time, so "load" with slot 3 gives the id named load3.
        item.findViewById(item.getResources().getIdentifier(button + slot, "id", item.getContext().getPackageName())).performClick();
        // Clicks post work to the main looper; idling runs it before the caller checks the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheClipsInRowsOfFivePlaysAndDownloadsThemOnce() throws Exception {
        HostMedia.freshDevice();
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostMedia.clickText(main.getWindow().getDecorView(), "配音");
        RecyclerView list = main.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The list has its two rows before any server is up.
        assertEquals(2, list.getAdapter().getItemCount());
        StubServer server = StubServer.start(8765, Paths.get("stubs/server"));
        try {

            // the player's part: the stream's duration
            String url = SERVER + "clips/7.mp3";
            // Robolectric's MediaPlayer only accepts data sources it has been given media info
            // for, and throws on any other, so this URL is registered with the real file's
            // duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                    new ShadowMediaPlayer.MediaInfo((int) HostMedia.durationMs(new File("stubs/server/clips/7.mp3")), 0));
            // A clip's number is row × 5 + slot: row 1, slot 2 is clip 7, and row 1, slot 3 saves
            // as 配音8.mp3 below.
            tap(list, 1, "play", 2);
            DubFragment tab = (DubFragment) main.getSupportFragmentManager().getFragments().get(2);
            // The fragment's private mediaPlayer is read by reflection; the wait ends once it
            // reports playing.
            Hosts.runUntil(() -> ReflectionHelpers.<MediaPlayer>getField(tab, "mediaPlayer").isPlaying(), Duration.ofMillis(50));
            assertEquals(DataSource.toDataSource(url), shadowOf(ReflectionHelpers.<MediaPlayer>getField(tab, "mediaPlayer")).getDataSource());

            tap(list, 1, "load", 3);
            Hosts.runUntil(() -> Hosts.dialogShows("下载成功"), Duration.ofMillis(50));
            File saved = new File(App.getContext().getDownloadPath(), "配音8.mp3");
            // The saved file must match the server's clip byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/clips/8.mp3")), Files.readAllBytes(saved.toPath()));
            // again: already there
            tap(list, 1, "load", 3);
            // The refusal comes right after the tap's looper idle, with no wait, because the file
            // from the first load is already on disk.
            assertTrue(Hosts.dialogShows("该资源已存在"));
        } finally {
            server.stop();
        }
        // a clip that the server lacks (404) is not saved
        Path bare = Files.createTempDirectory("server");
        // Only the config is copied, so the server still starts but has none of the clip files and
        // answers 404.
        Files.copy(Paths.get("stubs/server/config.properties"), bare.resolve("config.properties"));
        server = StubServer.start(8765, bare);
        try {
            tap(list, 1, "load", 4);
            Hosts.runUntil(() -> Hosts.dialogShows("下载失败"), Duration.ofMillis(50));
        } finally {
            server.stop();
        }
        assertFalse(new File(App.getContext().getDownloadPath(), "配音9.mp3").exists());
        // the connection breaks halfway through the clip: the part is not kept
        try (ServerSocket broken = new ServerSocket(8765, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = broken.accept()) {
                    s.getInputStream().read(new byte[8192]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                    s.getOutputStream().write(new byte[50000]);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            tap(list, 1, "load", 5);
            Hosts.runUntil(() -> Hosts.dialogShows("下载失败"), Duration.ofMillis(50));
        }
        // A body cut off halfway must not leave a partial 配音10.mp3 behind.
        assertFalse(new File(App.getContext().getDownloadPath(), "配音10.mp3").exists());
        // server down
        tap(list, 0, "load", 1);
        Hosts.runUntil(() -> Hosts.dialogShows("下载失败"), Duration.ofMillis(50));
        // a clip that cannot be loaded: the loading goes
        tap(list, 0, "play", 1);
        // Clip 1's URL was never registered with ShadowMediaPlayer, so playing it fails; the wait
        // ends only when no dialog is left showing.
        Hosts.runUntil(Hosts::noDialogShows, Duration.ofMillis(50));
    }
}
