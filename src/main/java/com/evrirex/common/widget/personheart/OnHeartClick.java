package com.evrirex.common.widget.personheart;

import com.evrirex.common.base.AbstractBusinessDataCallBack;

/**
 * Supplies the network actions behind the like button; each result is reported through the given
 * callback.
 */
public interface OnHeartClick {
    /**
     * 数据初始化
     * @param onCollectInit 初始化回调
     */
    @Deprecated
    void init(OnCollectInit onCollectInit);

    /**
     * 点击点赞的具体操作
     * @param callBack 返回结果
     */
    void giveFlower(AbstractBusinessDataCallBack callBack);

    /**
     * 取消点赞
     * @param callBack 返回结果
     */
    void cancelFlower(AbstractBusinessDataCallBack callBack);
}
