/*
 * Implements every PlayerListener method with an empty body, so a caller can subclass it and
 * override only the callbacks it needs.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * 简单实现listener
 */
public class SimplePlayerListener implements PlayerListener {
	@Override
	public void onShare() {
	}

	@Override
	public void changeLOrP() {
	}

	@Override
	public void removeLoadingView() {
	}

	@Override
	public void onUserBackPressed() {
	}

    public void onSeekTo(long l) {
    }
   @Override
    public void onPlayOpenStart() {
    }

    @Override
    public void onPlayOpenSuccess() {
    }

	@Override
	public void onCloseStart() {
	}
	
	@Override
	public void resultFailed(int errorType, int errorCode) {
	}
	
	@Override
	public void onBufferProgress() {
	}
}
