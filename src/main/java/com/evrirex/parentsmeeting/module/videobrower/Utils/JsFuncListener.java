/*
 * Receives a JavaScript function name to store under one of the key constants below, such as
 * goBack.
 */
package com.evrirex.parentsmeeting.module.videobrower.Utils;

/**
 * 描述：jsFunc回调接口
 */
public interface JsFuncListener {

    String KEY_GOBACK = "goBack";
    String KEY_SUREBUTTON = "surtBtnMethodName";
    String KEY_CALLBACK = "callbackMethodName";
    String KEY_CALLBACKFORRESULT = "callbackForResultMethodName";

    void setJsFunc(String key, String jsFuncName);
}
