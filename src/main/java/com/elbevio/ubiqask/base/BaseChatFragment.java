/*
 * Adds camera and audio permission helpers on top of BaseFragment, each delegating to
 * XesPermission with the fragment's context. The camera helpers use code 201 and the audio request
 * uses code 202. Each request method first checks the permission and does nothing when it is
 * already held.
 */
package com.elbevio.ubiqask.base;

import android.Manifest;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;

/**
 * @描述:  聊天相关Fragment的基类，封装权限检查与申请
 */
public class BaseChatFragment extends BaseFragment {

    /**
     * 判断是否拥有摄像头权限
     * @return true，有权限；false，没有权限
     */
    protected boolean hasCameraPermission() {
        return XesPermission.checkPermissionHave(getContext(), 201);
    }

    //start========================================权限管理开始===========================

    /**
     * 请求摄像头权限
     */
    protected void requestCameraPermission() {
        if (!XesPermission.checkPermissionHave(getContext(), 201)) {
            XesPermission.checkCustomPermission(getContext(), null, null, 201);
        }
    }

    /**
     * 没有摄像头权限时调起xesPermission权限申请
     * @param cb 权限申请的回调
     */
    protected void requestCameraPermission(PermissionCallback cb) {
        // When the permission is already held, cb is never invoked, so callers must check
        // hasCameraPermission themselves before relying on the callback.
        if (!XesPermission.checkPermissionHave(getContext(), 201)) {
            XesPermission.checkCustomPermission(getContext(), null, cb, 201);
        }
    }


    /**
     * 判断是否有控制录音的权限
     * @return true，有权限；false，没有权限
     */
    public boolean hasAudioPermission() {
        // This checks the Android RECORD_AUDIO permission directly, not through code 202 as the
        // request method below does.
        return XesPermission.hasSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 判断是否有权限使用录音权限，没有权限则调起弹窗，告诉用户权限的作用
     */
    protected void requestAudioPermissionWithVoice() {
        if (!XesPermission.checkPermissionHave(getContext(), 202)) {
            String audioPermissionTip = getContext().getString(R.string.permission_audio);
            // The tip string is passed as the explanatory text, and a null callback means the
            // outcome is not reported back.
            XesPermission.checkCustomPermission(getContext(), audioPermissionTip, null, 202);
        }
    }

    //end========================================权限管理结束===========================

}
