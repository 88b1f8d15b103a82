package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.view.View;

/**
 * 用于监听调MediaController显示和隐藏
 */
public interface MediaControllerVisibleListener {

	/**
	 * 当调mediacontroller显示时回调此方法
	 * 
	 * @param mediaController
	 */
	void onMediaControllerShow(View mediaController);

	/**
	 * 当调mediacontroller隐藏时回调此方法
	 * 
	 * @param mediaController
	 */
	void onMediaControllerHide(View mediaController);

}
