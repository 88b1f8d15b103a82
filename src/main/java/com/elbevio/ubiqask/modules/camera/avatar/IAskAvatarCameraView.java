/*
 * Contract for the camera page host: show or hide loading, exit the page, and give a Context.
 */
package com.elbevio.ubiqask.modules.camera.avatar;

import android.content.Context;

/**
 * 拍照页控制基类
 */
public interface IAskAvatarCameraView {

    //页面展示控制
    void showLoadingView();

    void hideLoadingView();

    void exitPage();

    Context getContext();


}
