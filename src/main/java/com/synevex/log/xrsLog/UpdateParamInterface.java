package com.synevex.log.xrsLog;

/**
 * 刷新公参接口
 */
public interface UpdateParamInterface {

    //刷新公参,并返回
    XrsLogPublicParam getXrsLogPublicParam();
}
