/*
 * Adds a boolean hook to the share result callbacks; the hook receives both the XesShareEntity and
 * the ShareEntity of a share.
 */
package com.evrirex.lib.share.listener;

import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;

public interface XesShareInterceptorListener extends XesShareListener{

    boolean onInterceptor(XesShareEntity mXesShareEntity, ShareEntity shareEntity);
}
