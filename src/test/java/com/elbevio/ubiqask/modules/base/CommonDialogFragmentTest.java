/*
 * Checks that CommonDialogFragment, shown with a layout and a setup callback, still shows what the
 * callback set after its activity is recreated. The dialog is found again by its tag, which is
 * "CenterDialogFragment:" followed by the layout id.
 */
package com.elbevio.ubiqask.modules.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The common centre dialog: a dialog shown with a layout keeps that layout, set up, when its activity is recreated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CommonDialogFragmentTest {

    @Test
    public void aLayoutDialogKeepsItsSetUpContentWhenTheActivityIsRecreated() {
        // The application context is registered before the activity and the dialog are built.
        ContextManager.initContext(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The callback sets the title text; returning null gives the callback the value its return
        // type requires.
        CommonDialogFragment.Companion.showDialog(controller.get(), R.layout.dialog_confirm_alert, view -> {
            ((TextView) view.findViewById(R.id.tv_vcdialog_title)).setText("要退出吗");
            return null;
        });
        ShadowLooper.idleMainLooper();

        // Recreation builds a new activity, so the dialog and its title are looked up again from
        // the new activity's fragment manager.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        CommonDialogFragment dialog = (CommonDialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("CenterDialogFragment:" + R.layout.dialog_confirm_alert);
        TextView title = dialog.requireDialog().findViewById(R.id.tv_vcdialog_title);
        assertEquals("要退出吗", title.getText().toString());
    }
}
