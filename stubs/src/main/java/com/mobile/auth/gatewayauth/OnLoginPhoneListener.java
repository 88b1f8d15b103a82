package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

/**
 * Stand-in for the Aliyun number-auth SDK's OnLoginPhoneListener (the vendor AAR is not served).
 */
public interface OnLoginPhoneListener {
    void onGetLoginPhone(LoginPhoneInfo info);

    void onGetFailed(String ret);
}
