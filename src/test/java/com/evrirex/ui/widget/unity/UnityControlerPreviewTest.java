/*
 * Writes two actions to disk, loads them into the action player inside a Robolectric activity on a
 * large landscape screen, and checks two things: the default action plays once the player is
 * shown, and playAction switches to a named action. After stopAction the test waits for the
 * player's background tasks to end, running the main looper between joins.
 */
package com.evrirex.ui.widget.unity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.evrirex.lib.framework.are.ContextManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The action player: the default action once shown, and a named action in its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class UnityControlerPreviewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theDefaultActionPlaysOnceShownAndANamedActionReplacesIt() throws Exception {
        ContextManager.initContext(RuntimeEnvironment.getApplication());
        // Each action gets its own folder, named after it, holding a webp.txt that lists a single
        // frame "0.webp" at time 0.
        for (String action : new String[]{"default", "wave"}) {
            File dir = folder.newFolder(action);
            Files.write(new File(dir, "webp.txt").toPath(),
                    "[{\"name\":\"0.webp\",\"time\":0}]".getBytes(StandardCharsets.UTF_8));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityControlerPreview player = new UnityControlerPreview(activity);
        // Actions are loaded from the root folder before the player is attached, and the default
        // action is checked right after setContentView.
        player.loadActions(folder.getRoot().getPath());
        activity.setContentView(player);
        assertTrue(player.isActionPlay("default"));

        player.playAction("wave");
        assertTrue(player.isActionPlay("wave"));
        player.stopAction();
        // The quit tasks end once the main thread has run their release.
        for (Thread task : Thread.getAllStackTraces().keySet()) {
            // Each task is joined for at most 10 ms at a time, with the main looper idled before
            // each join, so a release posted to the main thread can run and let the task end.
            while (task instanceof PlayActionTaskPreview && task.isAlive()) {
                ShadowLooper.idleMainLooper();
                task.join(10);
            }
        }
    }
}
