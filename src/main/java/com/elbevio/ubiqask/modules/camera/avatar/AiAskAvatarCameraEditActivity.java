/*
 * Hosts the avatar edit fragment. It reads the id and path extras, adds an empty crop tip to the
 * intent, and adds AiAskAvatarCameraEditFragment with all intent extras only when the shared
 * camera bean's uuid matches the id or a path was given; otherwise it finishes at once.
 */
package com.elbevio.ubiqask.modules.camera.avatar;

import android.os.Bundle;
import android.text.TextUtils;

import com.elbevio.ubiqask.modules.camera.domain.CameraSharedBean;
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraShareViewModel;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;

public class AiAskAvatarCameraEditActivity extends XesBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_ai_fragment);
        String id = getIntent().getStringExtra("id");
        String path = getIntent().getStringExtra("path");
        getIntent().getStringExtra("orientation");

        // Read from the CameraShareViewModel singleton; only its uuid is compared with the id
        // extra, and both branches add the same fragment.
        CameraSharedBean cameraSharedBean = CameraShareViewModel.getInstance().getCameraSharedBeanMutableLiveData().getValue();
        String tip = "";
        // Put before getExtras is read below, so the fragment's arguments carry the tip.
        getIntent().putExtra("com.luck.lib.camerax.CropTips", tip);
        // After a recreation the fragment manager restores the fragment itself, so it is not added
        // a second time.
        if (savedInstanceState != null) {
            return;
        }
        if (cameraSharedBean != null && TextUtils.equals(cameraSharedBean.getUuid(), id)) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.cl_fragment,
                            AiAskAvatarCameraEditFragment.newInstance(getIntent().getExtras()), AiAskAvatarCameraEditFragment.TAG
                    )
                    .commit();
        } else {
            if (!TextUtils.isEmpty(path)) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.cl_fragment,
                                AiAskAvatarCameraEditFragment.newInstance(getIntent().getExtras()), AiAskAvatarCameraEditFragment.TAG)
                        .commit();
            } else {
                //没有可显示的图片，直接finish掉。
                finish();
            }
        }
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setStatusBarColor(R.color.COLOR_F9F9F9);
        statusBarConfig.setEnableStatusBar(true);
    }
}
