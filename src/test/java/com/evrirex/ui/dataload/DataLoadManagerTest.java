/*
 * Drives DataLoadManager with DataLoadEntity states and checks what ends up in a RelativeLayout
 * inside the activity's content, or in the latest dialog. An entity built from a container id puts
 * its loading and error layers into that container. An entity built from the activity shows a
 * DataLoadDialog instead. ContextManager is initialised with the application before any activity
 * is built, and MidLoading is also driven directly against the same container.
 */
package com.evrirex.ui.dataload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.ui.component.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Loading, error and empty states shown over a page's content, or as a blocking dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLoadManagerTest {

    private Activity activity;
    private RelativeLayout content;

    @Before
    public void setUp() {
        ContextManager.initContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        content = new RelativeLayout(activity);
        // A generated id lets DataLoadEntity find this container in the activity by id.
        content.setId(View.generateViewId());
        root.addView(content);
        activity.setContentView(root);
    }

    @Test
    public void loadingLayerCoversTheContentUntilTheDataArrives() {
        DataLoadEntity entity = new DataLoadEntity(content.getId());

        // Each call uses a new manager instance, so any state carried from one call to the next is
        // held by the entity or the views, not by the manager.
        DataLoadManager.newInstance().loadDataStyle(activity, entity.beginLoading());
        assertEquals(1, content.getChildCount());
        assertNotNull(content.findViewById(R.id.xes_comm_load_view));
        // A second beginLoading on the same entity still leaves one child, so the loading layer is
        // not added a second time.
        DataLoadManager.newInstance().loadDataStyle(activity, entity.beginLoading());
        assertEquals(1, content.getChildCount());

        // Success removes the loading layer and leaves the container empty.
        DataLoadManager.newInstance().loadDataStyle(activity, entity.webDataSuccess());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void failedLoadReplacesTheLoadingLayerWithTheErrorLayer() {
        DataLoadEntity entity = new DataLoadEntity(content.getId());
        DataLoadManager.newInstance().loadDataStyle(activity, entity.beginLoading());

        DataLoadManager.newInstance().loadDataStyle(activity, entity.webDataError("网络不好"));

        assertEquals(1, content.getChildCount());
        // There is still one child, but it is not the loading view, so the error layer has taken
        // its place.
        assertNull(content.findViewById(R.id.xes_comm_load_view));
    }

    @Test
    public void entityWithoutAContainerBlocksThePageWithADialog() {
        DataLoadEntity entity = new DataLoadEntity(activity);

        DataLoadManager.newInstance().loadDataStyle(activity, entity.beginLoading());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DataLoadDialog && dialog.isShowing());

        DataLoadManager.newInstance().loadDataStyle(activity, entity.webDataSuccess());
        // Dismissal is checked only after queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lockDialogOfAClosedScreenIsNotReusedByTheNextScreen() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        DataLoadManager.newInstance().loadDataStyle(first.get(), new DataLoadEntity(first.get()).beginLoading());
        Dialog stale = ShadowDialog.getLatestDialog();
        // Destroying the first activity leaves its lock dialog behind as the stale one to compare
        // against.
        first.pause().stop().destroy();

        DataLoadManager.newInstance().loadDataStyle(activity, new DataLoadEntity(activity).beginLoading());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The flag is captured while loading, but the assertion waits until after the success
        // call. This way the dialog is dismissed even when the check fails.
        boolean shownAgain = dialog != stale && dialog.isShowing();
        DataLoadManager.newInstance().loadDataStyle(activity, new DataLoadEntity(activity).webDataSuccess());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shownAgain);
    }

    @Test
    public void errorLayerStaysWhenTheRequestEndsAfterFailing() {
        MidLoading loading = new MidLoading(activity);
        loading.setRootView(content);
        loading.showLoading();
        // An error is shown while loading and then hideLoading runs, as when the request ends; the
        // error layer must survive this.
        loading.showError("网络不好", -1);

        loading.hideLoading();

        // The last child sits on top of the container; it must still be a visible DataLoadView
        // carrying the refresh button.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertTrue(overlay instanceof DataLoadView && overlay.getVisibility() == View.VISIBLE);
        assertNotNull(overlay.findViewById(R.id.btn_error_refresh));
    }
}
