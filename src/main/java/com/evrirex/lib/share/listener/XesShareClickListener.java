/*
 * Receives a clicked share item's position and entity, or a cancel notice.
 */
package com.evrirex.lib.share.listener;

import com.evrirex.lib.share.entity.XesShareEntity;

public interface XesShareClickListener {
    void onItemClick(int position, XesShareEntity item);

    void  onCancel();
}
