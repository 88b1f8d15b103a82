/*
 * Intercepts the picture selector's camera request and opens a configured SimpleCameraX screen
 * instead. It sets the capture mode, an output folder under the app cache, focus and zoom
 * gestures, crop editing, tip texts, overlay flags and a Glide-backed image loader. A remote
 * config value then picks one of two start paths, each logged as a debug user action.
 */
package com.elbevio.ubiqask.modules.camera;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.AppInfoConfigBll;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;

public class CameraInterceptListener implements OnCameraInterceptListener {
    @Override
    public void openCamera(Fragment fragment, int cameraMode, int requestSelectMedia) {
        // Options are built fresh on every call, so nothing carries over between camera launches.
        SimpleCameraX cameraX = SimpleCameraX.of();
        cameraX.isAutoRotation(false);
        //单独拍照或者录像
        cameraX.setCameraMode(cameraMode);
        //设置拍照录像保存路径
        cameraX.setOutputPathDir(getSandboxCameraOutputPath());
        cameraX.isManualFocusCameraPreview(true);
        cameraX.isZoomCameraPreview(true);
        cameraX.setEditMode(PictureEditType.ofCrop());
        cameraX.setCameraTips(ResUtils.getString(R.string.text_math_camera_tips));
        cameraX.setCropTips(ResUtils.getString(R.string.crop_tips));

        cameraX.setShowRectFrame(true)
                .setShowTipsText(true)
                .setShowGridLine(false)
                .setShowTipsLevel(true)
                .setViewRotate(true);
        cameraX.setImageEngine(new CameraImageEngine(){
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                Glide.with(context).load(url).into(imageView);
            }
        });

        int photoQuestionVersion = 0;
        // The config value arrives as an Object and is parsed from its string form; when it is
        // absent, the version stays 0.
        Object version = AppInfoConfigBll.getInstance().getConfigure("photo_question_version");
        if (version != null) {
            try {
                photoQuestionVersion = Integer.parseInt(version.toString());
            } catch (NumberFormatException e) {
                // A non-numeric config value keeps version 0, so the default flow is used.
                photoQuestionVersion = 0;
            }
        }

        // Only a value of exactly 1 takes the startMath path; 0, 2 or any other number uses the
        // plain start path.
        if (photoQuestionVersion == 1) {
            UmsAgentManager.umsAgentDebug(fragment.getContext(), LogerTag.DEBUG_USER_ACTION_LOG, "SDK框题");
            cameraX.startMath(fragment.requireActivity(), fragment, requestSelectMedia);
        } else {
            UmsAgentManager.umsAgentDebug(fragment.getContext(), LogerTag.DEBUG_USER_ACTION_LOG, "在线框题");
            cameraX.start(fragment.requireActivity(), fragment, requestSelectMedia);
        }
    }

    /**
     * The returned path ends with a separator so a file name can be appended directly.
     */
    public String getSandboxCameraOutputPath() {
        File externalFilesDir = XesFileUtils.createOrExistsDirForFile(getInternalAppCacheDirPath() + File.separator + FileConfig.savePathImageDir);
        return externalFilesDir.getAbsolutePath() + File.separator;
    }

    /**
     * 应用内部缓存目录的绝对路径
     *
     * @return
     */
    private String getInternalAppCacheDirPath() {
        // Files here live in the app's cache directory, which the system may clear when storage
        // runs low.
        return ContextManager.getApplication().getCacheDir().getAbsolutePath();
    }
}
