/*
 * Checks that DigitalAvatarView passes a Surface built on its texture to onSurfaceAvailable once
 * the shown texture becomes available. The nested subclass captures that Surface so the test can
 * inspect it.
 */
package com.elbevio.ubiqask.modules.aidia.widgets;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The avatar view: a player built on it gets the surface of the shown video texture to render into. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DigitalAvatarViewTest {

    /**
     * Acts as the player; its only change is to keep the surface it is handed.
     */
    static class AvatarPlayer extends DigitalAvatarView {
        Surface surface;

        AvatarPlayer(Context context) {
            super(context);
        }

        @Override
        protected void onSurfaceAvailable(Surface surface) {
            this.surface = surface;
        }
    }

    @Test
    public void aShownAvatarHandsItsTextureSurfaceToThePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AvatarPlayer avatar = new AvatarPlayer(activity);
        activity.setContentView(avatar);
        avatar.showAvatar();
        ShadowLooper.idleMainLooper();

        // the shown texture's surface comes up
        avatar.getTextureView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 800);
        // The test fires the texture listener itself with a 1280 by 800 texture. A null or invalid
        // surface here means the view did not build one or did not pass it on.
        assertNotNull(avatar.surface);
        assertTrue(avatar.surface.isValid());
    }
}
