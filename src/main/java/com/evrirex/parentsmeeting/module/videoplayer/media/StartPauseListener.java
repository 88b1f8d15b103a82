package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * 播放器播放暂停回调
 *
 */
public interface StartPauseListener {

	/** 暂停回调 */
	public void pause();

	/** 播放回调 */
	public void start();

}
