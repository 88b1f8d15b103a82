/*
 * Callbacks a player host implements for video size, surface, errors, info, completion, prepare
 * and seek completion, each receiving the XESMediaPlayer; it also inherits
 * IPSGroup.GetPServerList.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.view.Surface;

import com.evrirex.parentsmeeting.module.videoplayer.ps.IPSGroup;

public interface MediaListener  extends IPSGroup.GetPServerList{

	/** 视频尺寸回调 */
	void onVideoSizeChanged(XESMediaPlayer mp, int width, int height);

    /**设置view */
    void setSurface(Surface impl);

    /** 播放错误回调 */
	boolean onError(XESMediaPlayer mp, int what, int extra);

	/** 播放信息回调 */
	boolean onInfo(XESMediaPlayer mp, int arg1, int arg2);

	/** 完成回调 */
	void onCompletion(XESMediaPlayer mp);

	/** 准备完成回调 */
	void onPrepared(XESMediaPlayer player);

    /**播放seek完成回调 */
    public void onSeekComplete(XESMediaPlayer mp);

}
