/*
 * Declares one callback, handleUIClick, for work done before a share goes ahead.
 */
package com.evrirex.lib.share.listener;

/**
 * 分享之前的一些处理
 */
public interface PreShareListener {

    void handleUIClick();
}
