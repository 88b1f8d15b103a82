/*
 * Plain FrameLayout with only a context constructor; it adds no behaviour of its own.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 视频播放界面
 *
 */
public class MessageLayout extends FrameLayout{

	public MessageLayout(Context context) {
		super(context);
	}
}
