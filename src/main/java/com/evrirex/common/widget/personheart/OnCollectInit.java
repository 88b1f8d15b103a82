/*
 * Callback interface delivering a CollectInitEntity once data initialisation succeeds.
 */
package com.evrirex.common.widget.personheart;

import com.evrirex.common.entity.CollectInitEntity;

public interface OnCollectInit {
    /**
     * 数据初始化成功返回
     *
     * @param collectInitEntity
     */
    void onInit(CollectInitEntity collectInitEntity);
}
