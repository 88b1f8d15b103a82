/*
 * Opens the crop and edit fragment inside a container. It does so when the shared camera bean's
 * uuid equals the "id" extra or when a "path" extra is present; otherwise the activity finishes at
 * once. The crop tip text is added to its own intent first, so the fragment receives it with the
 * other extras.
 */
package com.elbevio.ubiqask.modules.camera;

import android.os.Bundle;
import android.text.TextUtils;

import com.elbevio.ubiqask.modules.camera.domain.CameraSharedBean;
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraShareViewModel;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.ResUtils;
import com.evrirex.common.util.StatusBarConfig;

public class CameraMultiTakeActivity extends XesBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_ai_fragment);
        String id = getIntent().getStringExtra("id");
        String uri = getIntent().getStringExtra("path");
        getIntent().getStringExtra("orientation");
        CameraSharedBean cameraSharedBean = CameraShareViewModel.getInstance().getCameraSharedBeanMutableLiveData().getValue();
        // Put into the intent before getExtras is copied, so the fragment's arguments include it.
        getIntent().putExtra("com.luck.lib.camerax.CropTips", ResUtils.getString(R.string.crop_tips));
        // After recreation, the fragment manager restores the existing fragment, and adding it
        // again would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        // Both branches add the same fragment with the same extras; they differ only in which
        // condition lets the screen open.
        if (cameraSharedBean != null && TextUtils.equals(cameraSharedBean.getUuid(), id)) {
            getSupportFragmentManager().beginTransaction().add(R.id.cl_fragment, AiAskCameraEditFragment.newInstance(getIntent().getExtras()), AiAskCameraEditFragment.TAG).commit();
        } else if (!TextUtils.isEmpty(uri)) {
            getSupportFragmentManager().beginTransaction().add(R.id.cl_fragment, AiAskCameraEditFragment.newInstance(getIntent().getExtras()), AiAskCameraEditFragment.TAG).commit();
        } else {
            finish();
        }
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig config) {
        super.onStatusBarConfig(config);
        config.setStatusBarColor(R.color.COLOR_F9F9F9);
        config.setEnableStatusBar(true);

    }
}
