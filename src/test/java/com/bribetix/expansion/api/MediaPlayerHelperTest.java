/*
 * Checks that MediaPlayerHelper drives one shared static player through Robolectric's
 * ShadowMediaPlayer. Each shadow created is captured in players, two sounds are played in turn,
 * then stop and realese are called, and the shadow's state is read after each step; tearDown
 * releases the shared player so no test inherits it.
 */
package com.bribetix.expansion.api;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** One shared player: a new sound replaces the last one, stop resets it, release frees it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPlayerHelperTest {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @After
    public void tearDown() {
        MediaPlayerHelper.realese();
    }

    @Test
    public void soundPlaysStopsAndIsReleased() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; here the durations are 1000 and 500 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/ring.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/ding.mp3"), new ShadowMediaPlayer.MediaInfo(500, 0));
        MediaPlayerHelper.playSound("/sdcard/ring.mp3");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        MediaPlayerHelper.playSound("/sdcard/ding.mp3");
        // Still one captured shadow after the second sound, so the same player took the new source
        // instead of a second player being created.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource("/sdcard/ding.mp3"), players.get(0).getDataSource());
        MediaPlayerHelper.stop();
        assertEquals(ShadowMediaPlayer.State.IDLE, players.get(0).getState());
        MediaPlayerHelper.realese();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
