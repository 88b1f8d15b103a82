/*
 * Adds a notice carrying the platform id of a clicked item that can be shared to the share result
 * callbacks.
 */
package com.evrirex.lib.share.listener;

public interface XesShareItemClickListener  extends XesShareListener{

    void onClickAndCanShare(int platformId);


}
