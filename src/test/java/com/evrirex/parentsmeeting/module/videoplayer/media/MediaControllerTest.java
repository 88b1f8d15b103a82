/*
 * Tests the player's media controller on its own. Screen, a fake BackMediaPlayerControl, logs each
 * command as text and keeps a 60-second duration, a position and a play state. Each test drives
 * the controller's views or touch handling and checks that log. setUp builds a real activity,
 * gives the controller the fake and anchors it to the activity's root layout before any test shows
 * it.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.evrirex.lib.frameutils.FrameUtilsContext;
import com.evrirex.parentsmeeting.module.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class MediaControllerTest {

    /** The video screen as the controller sees it; it records what it is asked to do. */
    static class Screen implements BackMediaPlayerControl {
        /**
         * Commands in the order received, such as "seekTo 15000"; the tests compare against these
         * exact strings.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Starts out playing, so the first tap on play/pause is expected to pause.
         */
        boolean playing = true;
        boolean initialized = true;
        /**
         * 10 s into a 60 s video; the side-slide test measures its seek from here.
         */
        long position = 10_000;

        @Override public void start() { calls.add("start"); playing = true; }
        @Override public void pause() { calls.add("pause"); playing = false; }
        @Override public void stop() { calls.add("stop"); }
        @Override public void seekTo(long pos) { calls.add("seekTo " + pos); position = pos; }
        @Override public boolean isPlaying() { return playing; }
        @Override public boolean isPlayInitialized() { return initialized; }
        @Override public long getDuration() { return 60_000; }
        @Override public long getCurrentPosition() { return position; }
        @Override public int getBufferPercentage() { return 100; }
        @Override public void setSpeed(float speed) { calls.add("speed " + speed); }
        @Override public float getSpeed() { return 1.0f; }
        @Override public void changeLOrP() { calls.add("rotate"); }
        @Override public boolean isLandSpace() { return false; }
        @Override public void toggleVideoMode(int mode) { }
        @Override public float scale(float scale) { return scale; }
        @Override public int getVideoHeight() { return 0; }
        @Override public void next() { calls.add("next"); }
        @Override public void onShare() { calls.add("share"); }
        @Override public void removeLoadingView() { }
        @Override public void release() { }
        @Override public void setVideoStatus(int flag, int type, String value) { }
        @Override public int onVideoStatusChange(int flag, int type) { return 0; }
        @Override public void startPlayVideo() { }
    }

    private Activity activity;
    private Screen screen;
    private MediaController controller;

    @Before
    public void setUp() {
        // Initialised with the application before the controller is built.
        FrameUtilsContext.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        screen = new Screen();
        controller = new MediaController(activity, screen, true);
        // The controller is attached to the root layout that fills the activity.
        controller.setAnchorView(root);
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playButtonPausesAPlayingVideoAndResumesAPausedOne() {
        View button = controller.findViewById(R.id.iv_video_mediacontroller_controls_playpause);

        // Tapped twice, the button toggles on the fake's playing flag: pause, then start.
        MainScreens.tap(button);
        assertFalse(screen.playing);
        MainScreens.tap(button);
        assertTrue(screen.playing);
        assertEquals(List.of("pause", "start"), screen.calls);
    }

    @Test
    public void releasingTheSeekBarSeeksToItsShareOfTheVideo() {
        // The controller is shown and pending work is run before the seek bar's listener is taken.
        controller.show();
        idle();
        SeekBar bar = controller.findViewById(R.id.sbar_video_mediacontroller_controls_seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();

        // The listener is called in the order a finger would: grab, move to 250, release; only the
        // last logged command is checked.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(250);
        listener.onProgressChanged(bar, 250, true);
        listener.onStopTrackingTouch(bar);

        // The expected 15 000 ms is 250/1000 of the 60 000 ms duration.
        assertEquals("seekTo 15000", screen.calls.get(screen.calls.size() - 1));
    }

    @Test
    public void infoPanelShowsOnlyOnceTheVideoIsOpenAndHidesAfterThreeSeconds() {
        View panel = controller.findViewById(R.id.rl_video_mediacontroller_info_panel);
        // Not yet initialised, so show() leaves the info panel gone; hide() resets the controller
        // before the second show.
        screen.initialized = false;
        controller.show();
        assertEquals(View.GONE, panel.getVisibility());
        controller.hide();

        screen.initialized = true;
        controller.show();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(controller.isShow());
        // After three seconds on the looper clock the controller hides by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(controller.isShow());
    }

    @Test
    public void backStopsTheVideo() {
        MainScreens.tap(controller.findViewById(R.id.iv_video_mediacontroller_back));

        // The back button sends only stop, with no pause before it.
        assertEquals(List.of("stop"), screen.calls);
    }

    @Test
    public void sideSlideSeeksFromTheCurrentPositionWhenReleased() {
        // Gesture distances are fractions of the decor view's width.
        int width = activity.getWindow().getDecorView().getWidth();
        long t = SystemClock.uptimeMillis();
        float y = 200;
        // Starting at x = 10 near the left edge, the finger moves right by a quarter and then by
        // half the width with y fixed, so the slide is purely horizontal.
        controller.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        controller.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + width / 4f, y, 0));
        controller.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10 + width / 2f, y, 0));
        controller.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10 + width / 2f, y, 0));

        // half the screen's width is a tenth of the video (60 s / 5 * 0.5) past 10 s
        assertEquals("seekTo 16000", screen.calls.get(screen.calls.size() - 1));
    }
}
