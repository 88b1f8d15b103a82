/*
 * Contract for recording one more share, given the chosen target and the share data.
 */
package com.evrirex.lib.share;

import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;

public interface iShareRecorder {
    /**
     * 增加分享次数
     */
    void addShareCount(XesShareEntity xesShareEntity, ShareEntity shareEntity);
}
