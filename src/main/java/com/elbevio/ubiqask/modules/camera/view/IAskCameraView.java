/*
 * Camera page contract: loading feedback plus image errors, enabling photo capture, resetting a
 * preview and closing the page.
 */
package com.elbevio.ubiqask.modules.camera.view;

public interface IAskCameraView extends ICameraLoadingView {

    int REQUEST_CODE_IMG_SELECTOR = 1001;

    void showImgError(int code, String msg);

    void setTakePhotoEnable(boolean flag);

    void exitPage();

    /**
     * 放弃预览图片恢复到初始状态
     */
    void resetTakePhoto();

}
