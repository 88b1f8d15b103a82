/*
 * A fragment form of the unsupported-device notice. It inflates the same layout as the dialog and
 * wires the confirm button to the caller's callback, or to killing the app's process when none is
 * set. It hides the system bars each time it resumes.
 */
package com.evrirex.parentsmeeting.modules.launch.dialog;

import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseFragment;
import com.evrirex.parentsmeeting.modules.launch.R;

/**
 * 不支持的设备提示
 */
public class PhoneNotSupportedFragment extends XesBaseFragment {

    private Runnable onConfirmClick;


    public PhoneNotSupportedFragment setOnConfirmClick(Runnable onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the fragment manager add the view to the container
        // itself.
        return inflater.inflate(R.layout.dialog_phone_not_supported, container, false);
    }

    @Override
    public void onViewCreated(View vRoot, Bundle savedInstanceState) {
        super.onViewCreated(vRoot, savedInstanceState);

        TextView tvPhoneTipConfirm = vRoot.findViewById(R.id.tv_phone_tip_confirm);
        tvPhoneTipConfirm.setOnClickListener(v -> {
            // Unlike the dialog form, nothing is dismissed here, so leaving this screen is up to
            // the callback.
            if (onConfirmClick != null) {
                onConfirmClick.run();
            } else {
                Process.killProcess(Process.myPid());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bars are hidden again each time the fragment returns to the
        // foreground.
        enterImmersiveMode();
    }


    /**
     * Changes the host activity's window rather than only this fragment's view. The edge-to-edge
     * layout and hidden bars therefore stay for the whole activity until other code restores them.
     */
    private void enterImmersiveMode() {
        Window window = requireActivity().getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.hide(WindowInsetsCompat.Type.systemBars());
        // A swipe from the edge shows the bars briefly, and they then hide again on their own.
        controller.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        );
    }
}
