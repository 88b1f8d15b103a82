/*
 * Hosts the image crop and edit step by adding one AiAskCameraEditFragment that receives this
 * activity's intent extras as its arguments. Before that, it picks a crop tip from the page level
 * type and writes it back into the intent. The fragment is added when the shared
 * CameraSharedBean's uuid matches the "id" extra, or otherwise only when a "path" extra is
 * present; with neither, the activity finishes. The status bar is set to transparent and enabled.
 */
package com.elbevio.ubiqask.modules.camera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams;
import com.elbevio.ubiqask.modules.camera.domain.CameraSharedBean;
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraShareViewModel;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.ResUtils;
import com.evrirex.common.util.StatusBarConfig;

public class AiAskCameraEditActivity extends XesBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_ai_fragment);
        String id = getIntent().getStringExtra("id");
        String path = getIntent().getStringExtra("path");
        String orientationStr = getIntent().getStringExtra("orientation");
        CameraPageParams pageParams = (CameraPageParams)
                getIntent().getSerializableExtra("cameraType");
        CameraSharedBean cameraSharedBean = CameraShareViewModel.getInstance().getCameraSharedBeanMutableLiveData().getValue();
        // The default tip covers a missing cameraType extra and the question level type; any other
        // level type gets the second tip.
        int tipsId = R.string.crop_tips;
        if (pageParams != null && pageParams.getLevelType() != CameraPageParams.TYPE_QUESTION) {
            tipsId = R.string.crop_tips_for_type2;
        }
        String tips = ResUtils.getString(tipsId);
        // Written into the activity intent before the fragment is built, so both the copied extras
        // and the view's setCameraConfig(getIntent()) can see it. Because it comes before the
        // savedInstanceState check, it is applied on every creation.
        getIntent().putExtra("com.luck.lib.camerax.CropTips", tips);
        // On recreation the framework restores the fragment that was added earlier, so adding
        // another one here would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        // With no matching shared image, the fragment can only load from the path, so an empty
        // path ends the page instead.
        if (cameraSharedBean == null || !TextUtils.equals(cameraSharedBean.getUuid(), id)) {
            if (!TextUtils.isEmpty(path)) {
                AiAskCameraEditFragment cameraFragment = AiAskCameraEditFragment.newInstance(getIntent().getExtras());
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.cl_fragment, cameraFragment, cameraFragment.TAG)
                        .commit();
            } else {
                finish();
            }

        } else {
            AiAskCameraEditFragment cameraFragment = AiAskCameraEditFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.cl_fragment, cameraFragment, cameraFragment.TAG)
                    .commit();
        }
    }

    private void hideNavigationBar() {
        Window window = getWindow();
        // Sticky immersive mode lets a swipe reveal the navigation bar for a moment before it
        // hides again.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        // Paired with the fragment's transparentStatusBar call, so the camera preview shows
        // through behind the status bar.
        statusBarConfig.setStatusBarColor(R.color.transparent);
        statusBarConfig.setEnableStatusBar(true);
    }
}
