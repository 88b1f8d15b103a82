/*
 * Handles a chosen photo path. It finishes the host when the host is an Activity, then posts an
 * OnAlbumSelectedPhotoEvent on the default EventBus. If an Intent was set, it starts that Intent
 * with the path under "PATH".
 */
package com.evrirex.lib.imageprocessor.album.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrirex.lib.imageprocessor.album.event.AlbumEvent;

import org.greenrobot.eventbus.EventBus;

public class AlbumBll {
	private Context mContext;
	private Intent mIntent;

	public AlbumBll(Context mContext) {
		this.mContext = mContext;
	}

	public void selectedPhoto(String path) {
		if (mContext != null && mContext instanceof Activity) {
			((Activity) mContext).finish();
		}
		EventBus.getDefault().post(new AlbumEvent.OnAlbumSelectedPhotoEvent(path));
		if (null != mIntent) {
			mIntent.putExtra("PATH", path);
			mContext.startActivity(mIntent);
		}
	}

	public void setmIntent(Intent mIntent) {
		this.mIntent = mIntent;
	}
}
