package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * Stand-in for the Aliyun number-auth SDK's PhoneNumberAuthHelper (the vendor AAR is not served).
 * One-touch login needs the carrier's gateway over a SIM data link, which this build has not, so
 * every request is answered on the main thread as a failure: code "600008" without SDK info
 * (setAuthSDKInfo), "600024" (environment not supported) otherwise.
 */
public class PhoneNumberAuthHelper {
    public static final String CODE_NO_SDK_INFO = "600008";
    public static final String CODE_ENV_UNAVAILABLE = "600024";
    private static PhoneNumberAuthHelper instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private String sdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    private String failure() {
        TokenRet ret = new TokenRet();
        boolean noInfo = sdkInfo == null || sdkInfo.isEmpty();
        ret.setCode(noInfo ? CODE_NO_SDK_INFO : CODE_ENV_UNAVAILABLE);
        ret.setMsg(noInfo ? "no auth sdk info" : "carrier gateway not available");
        return JSON.toJSONString(ret);
    }

    public void checkEnvAvailable(int type, final TokenResultListener listener) {
        final String ret = failure();
        main.post(() -> listener.onTokenFailed(ret));
    }

    public void getLoginMaskPhone(int timeout, final OnLoginPhoneListener listener) {
        final String ret = failure();
        main.post(() -> listener.onGetFailed(ret));
    }

    public void getLoginToken(int timeout, final TokenResultListener listener) {
        final String ret = failure();
        main.post(() -> listener.onTokenFailed(ret));
    }
}
