/*
 * Callback that is given a share listener and share data and returns a ShareFragment.
 */
package com.evrirex.parentsmeeting.module.videobrower.Utils;

import com.evrirex.lib.share.ShareFragment;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;

public interface ShareCallBackListener {
    ShareFragment shareCallBack(XesShareListener shareListener, ShareEntity shareData);
}
