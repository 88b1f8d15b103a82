package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the Aliyun number-auth SDK's TokenResultListener (the vendor AAR is not served).
 * Results are TokenRet objects as JSON text.
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
