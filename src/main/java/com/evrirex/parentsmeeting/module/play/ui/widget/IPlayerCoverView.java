/*
 * A view layered over the video player, driven by the caller through playback events: open start,
 * success and failure, buffering, completion and new video. It also receives controller show and
 * hide, rotation, lock, network and flow changes. Taps come back through ClickListener callbacks
 * that the caller passes with each event. setTips takes TIPS_GONE or TIPS_VISIBLE as its state.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.view.View;

import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;

public interface IPlayerCoverView {

    public View getView();

    /**
     * 控制栏展示
     */
    void onControllerShow(boolean isShowing);

    /**
     * 控制栏隐藏
     */
    void onControllerhide(boolean isShowing);

    /**
     * 屏幕旋转
     */
    void onConfigurationChanged(boolean land, int screenWidth);

    /**
     * 锁屏提示
     */
    void showLockTips(boolean locked);

    /**
     * 播放状态
     *
     * @param isPlaying true 正在播放 false 暂停
     */
    void setPlayStatus(boolean isPlaying);

    /**
     * 添加播放错误的view
     */
    void uiOpenFailed(MediaErrorInfo errorInfo, int originWidth, int originHeight, ClickListener clickListener);

    /**
     * 播放结束
     */
    void uiPlayComplete(ClickListener clickListener);

    /**
     * 是否显示返回
     */
    void showBack(boolean isShowBack);

    /**
     * 播放过程中的网络状态
     */
    void uiBuffering(int kbps);

    /**
     * 开始打开播放
     */
    void uiOpenStart();

    /**
     * 播放成功
     */
    void uiOpenSuccess();

    /**
     * 隐藏错误视图
     */
    void setGoneError();

    /**
     * 播放新视频
     */
    void onPlayNewVideo();

    /**
     * 流量提示
     */
    void setFlow(boolean flow);

    /**
     * 整个界面退出后的操作
     */
    void release();


    /**
     * Values for the tipsState argument of setTips.
     */
    int TIPS_GONE = 0x1;
    int TIPS_VISIBLE = 0x2;

    /**
     * 显示和隐藏提示
     */
    void setTips(int tipsState, String title);

    interface ClickListener {
        void click(View view);
    }

    /**
     * Returns a View visibility constant for the error display, for callers that need to check
     * whether an error is showing.
     */
    int getErrorVisibility();


    /**
     * 网络变化
     */
    void netChange(int flow, ClickListener listener);

    /**
     * 垂直视频
     */
    void setVerticalVideo();

    void setPlayListener(ClickListener listener);

    void setLeftMargin(int left);

    void addRightBottomFollow(View view);

    void removeRightBottomFollow(View view);

    boolean isRightBottomFollowShow();
}
