package com.alibaba.sdk.android.push;

/** Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push, not served by any registry): result of a push call. */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
