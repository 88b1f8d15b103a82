/*
 * Adds a next-click callback and a status-change callback to the camera library's CameraListener.
 */
package com.elbevio.ubiqask.modules.camera;

import com.luck.lib.camerax.listener.CameraListener;

/**
 * 自定义相机监听
 */
public interface SimpleCameraListener extends CameraListener {

    void onNextClick();

    /**
     * 状态变化.
     *
     * @param status status.
     */
    void onStatusChanged(int status);

}
