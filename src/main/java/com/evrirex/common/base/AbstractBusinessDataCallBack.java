/*
 * Base callback for business results: subclasses must handle success data, while both failure
 * hooks are optional and do nothing by default.
 */
package com.evrirex.common.base;

public abstract class AbstractBusinessDataCallBack {
    public abstract void onDataSucess(Object... objData);

    public void onDataFail(int errStatus, String failMsg) {
    }

    /**
     * 支持请求时候传递参数给失败回调里面
     *
     * @param errStatus
     * @param failMsg
     * @param params
     */
    public void onDataFail(int errStatus, String failMsg, int params) {
    }
}
