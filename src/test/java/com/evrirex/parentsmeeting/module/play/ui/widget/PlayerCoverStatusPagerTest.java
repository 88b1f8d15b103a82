/*
 * Builds a PlayerCoverStatusPager in a plain activity and puts it into the play-complete state.
 * Its listener records each view it receives, and after the replay button is tapped exactly one
 * call is expected.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.evrirex.parentsmeeting.module.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's cover: once a video has played to its end, its replay button starts it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerCoverStatusPagerTest {

    @Test
    public void replayAfterTheEndCallsTheReplayListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cover's view becomes the activity's content, so it is attached to a window before
        // being tapped.
        PlayerCoverStatusPager cover = new PlayerCoverStatusPager(activity, null);
        activity.setContentView(cover.getView());
        List<View> replays = new ArrayList<>();
        // replays::add records each view the listener is given, so one tap must add exactly one
        // entry.
        cover.uiPlayComplete(replays::add);

        MainScreens.tap(cover.getView().findViewById(R.id.tv_ct_mediacontroller_player_replay));

        assertEquals(1, replays.size());
    }
}
