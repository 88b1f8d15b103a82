/*
 * Callbacks from the player to its host screen: open start and success, close, failure codes,
 * share, orientation change, loading removal, back before ready, seeks and buffering.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

public interface PlayerListener {

    /** 准备完成具体界面logic调用 */
    public void onPlayOpenStart();

    /** 准备完成具体界面logic 调用 */
    public void onPlayOpenSuccess();
    public void onCloseStart();

	/** 播放错误 callback */
	public void resultFailed(int errorType, int errorCode);


	/** 分享回调 */
	public void onShare();

	/** 切换横竖屏 */
	public void changeLOrP();

	/** 取消loading画面 */
	public void removeLoadingView();

	/** 为准备好，后点击back */
	public void onUserBackPressed();

    /** seek回调 */
    public void onSeekTo(long l);

    /** buffercallback */
    public void onBufferProgress();
}
