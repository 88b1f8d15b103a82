/*
 * Wraps one PhoneNumberAuthHelper in a process-wide singleton that looks up the masked phone
 * number, passes it or a mapped error to callers, and shows the one-touch login dialog built from
 * it. getInstance(PhoneNumberAuthHelper) must run before the no-argument getInstance, and only the
 * helper from the first call is kept. Phone info cached by getLoginMaskPhone or showDialog is
 * reused by later calls. The UI options and the two button listeners set beforehand are handed to
 * each new dialog. quitLoginPage and dismissLoadingDialog forward to the dialog shown last, and
 * releaseDialog drops it along with the UI and the listeners.
 */
package com.garrora.user.fusion.quicklogin;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.TalAccLoggerFactory;

public class TalOneTouchHelper {
    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    private static volatile TalOneTouchHelper instance;
    private PhoneNumberAuthHelper phoneNumberAuthHelper;
    /**
     * Phone info from the last successful lookup through getLoginMaskPhone or showDialog. It is
     * null until then, and showDialog runs its own lookup while it is null.
     */
    private LoginPhoneInfo loginPhoneInfo;
    private View.OnClickListener wxListener;
    private View.OnClickListener dyListener;

    private TalOneTouchDialog talOneTouchDialog;
    private TalOneTouchUI talOneTouchUI;

    private TalOneTouchHelper(PhoneNumberAuthHelper phoneNumberAuthHelper) {
        this.phoneNumberAuthHelper = phoneNumberAuthHelper;
    }

    /**
     * Double-checked locking creates the instance once. Later calls return it and ignore their
     * argument, so a different helper passed afterwards is never used.
     */
    public static TalOneTouchHelper getInstance(PhoneNumberAuthHelper phoneNumberAuthHelper) {
        if (instance == null) {
            synchronized (TalOneTouchHelper.class) {
                if (instance == null) {
                    instance = new TalOneTouchHelper(phoneNumberAuthHelper);
                }
            }
        }
        return instance;
    }

    /**
     * Throws IllegalStateException until the one-argument getInstance has run.
     */
    public static TalOneTouchHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("TalOneTouchHelper is not initialized, call getInstance(PhoneNumberAuthHelper) first.");
        }
        return instance;
    }
    /**
     * Only read when showDialog builds a dialog; if it is null at that point, a default from
     * TalOneTouchUI.Builder is built and kept.
     */
    public void setTalOneTouchUI(TalOneTouchUI talOneTouchUI) {
        this.talOneTouchUI = talOneTouchUI;
    }

    /**
     * This listener and the one below are passed to the dialog when it is created, so setting them
     * after showDialog does not change a dialog already shown.
     */
    public void setWxButtonClickListener(View.OnClickListener listener) {
        this.wxListener = listener;
    }

    public void setDyButtonClickListener(View.OnClickListener listener) {
        this.dyListener = listener;
    }

    /**
     * Uses the caller's timeout and caches the info on success before forwarding it, so a later
     * showDialog can skip its own lookup.
     */
    public void getLoginMaskPhone(int totalTimeoutMills, OnLoginPhoneListener listener){
        OnLoginPhoneListener onLoginPhoneListener = new OnLoginPhoneListener() {
            @Override
            public void onGetLoginPhone(LoginPhoneInfo loginPhoneInfo) {
                TalOneTouchHelper.this.loginPhoneInfo = loginPhoneInfo;
                listener.onGetLoginPhone(loginPhoneInfo);
            }
            @Override
            public void onGetFailed(String error) {
                listener.onGetFailed(error);
            }
        };
        phoneNumberAuthHelper.getLoginMaskPhone(totalTimeoutMills,onLoginPhoneListener);
    }

    /**
     * Results arrive only through the callback. A null info maps to error 20009, an error string
     * that cannot be parsed as TokenRet JSON to 13201, and a non-numeric code to 20010. Otherwise
     * the parsed code is used as it is; for example, code "700" yields error 700. Every error
     * carries the same localized message.
     */
    public void getLoginPhoneInfo(TalAccApiCallBack<TalAccResp.CheckPhoneNumberLogin> callBack){
        TalAccResp.CheckPhoneNumberLogin checkPhoneNumberLogin = new TalAccResp.CheckPhoneNumberLogin();
        // pre-fill from the cached info, then always query the masked phone again
        if (loginPhoneInfo != null) {
            copyLoginPhoneInfo(loginPhoneInfo,checkPhoneNumberLogin);
        }
        // Fixed 3000 ms timeout. The fresh info overwrites the pre-filled fields, but it is not
        // stored in the cached field, because the parameter shadows it.
        phoneNumberAuthHelper.getLoginMaskPhone(3000, new OnLoginPhoneListener() {
            @Override
            public void onGetLoginPhone(LoginPhoneInfo loginPhoneInfo) {
                if (loginPhoneInfo != null) {
                    copyLoginPhoneInfo(loginPhoneInfo,checkPhoneNumberLogin);
                    callBack.onSuccess(checkPhoneNumberLogin);
                } else {
                    TalAccErrorMsg errorMsg = new TalAccErrorMsg(20009, TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_fail), true);
                    callBack.onError(errorMsg);
                }
            }

            @Override
            public void onGetFailed(String error) {
                TokenRet tokenRet = new TokenRet();
                try {
                    tokenRet = JSON.parseObject(error, TokenRet.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    TalAccErrorMsg errorMsg = new TalAccErrorMsg(13201, TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_fail), true);
                    callBack.onError(errorMsg);
                    return;
                }
                int errorcode;
                try {
                    // parseInt also throws NumberFormatException for a null or empty code, so
                    // those cases fall to 20010 as well.
                    errorcode = Integer.parseInt(tokenRet.getCode());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    TalAccErrorMsg errorMsg = new TalAccErrorMsg(20010, TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_fail), true);
                    callBack.onError(errorMsg);
                    return;
                }
                TalAccErrorMsg errorMsg = new TalAccErrorMsg(errorcode, TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_fail), true);
                callBack.onError(errorMsg);
            }
        });
    }

    /**
     * Overwrites all four fields with no null check on the source, so callers check for null
     * first.
     */
    private void copyLoginPhoneInfo(LoginPhoneInfo loginPhoneInfo, TalAccResp.CheckPhoneNumberLogin checkPhoneNumberLogin){
        checkPhoneNumberLogin.setPhoneNumber(loginPhoneInfo.getPhoneNumber());
        checkPhoneNumberLogin.setProtocolName(loginPhoneInfo.getProtocolName());
        checkPhoneNumberLogin.setProtocolUrl(loginPhoneInfo.getProtocolUrl());
        checkPhoneNumberLogin.setVendor(loginPhoneInfo.getVendor());
    }


    /**
     * Builds and shows the dialog on the activity's UI thread. With no cached info it first looks
     * the number up with a 3000 ms timeout and passes a failed lookup's error string through
     * unchanged. After showing, it sends a success TokenRet with code "600001" as JSON, so the
     * listener's success callback fires when the page appears.
     */
    public void showDialog(final Activity activity, final TokenResultListener tokenResultListener) {
        if(loginPhoneInfo == null){
            TalAccLoggerFactory.getLogger("").i("loginPhoneInfo is null");
            phoneNumberAuthHelper.getLoginMaskPhone(3000, new OnLoginPhoneListener() {
                @Override
                public void onGetLoginPhone(LoginPhoneInfo loginPhoneInfo) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(activity == null || activity.isFinishing()){
                                // The failure is wrapped as TokenRet JSON holding only the
                                // message.
                                tokenResultListener.onTokenFailed(getTokenRetJsonFail("activity is null"));
                                return;
                            }
                            // Cached only when a dialog is about to be shown, so a finishing
                            // activity leaves the cache empty and the next call looks the number
                            // up again.
                            TalOneTouchHelper.this.loginPhoneInfo = loginPhoneInfo;
                            if(talOneTouchUI == null) {
                                talOneTouchUI = new TalOneTouchUI.Builder().build();
                            }
                            // Each call replaces the stored dialog reference, so quitLoginPage and
                            // dismissLoadingDialog act on the latest one.
                            talOneTouchDialog = new TalOneTouchDialog(activity, talOneTouchUI, tokenResultListener, phoneNumberAuthHelper, loginPhoneInfo,  wxListener, dyListener);
                            talOneTouchDialog.show();
                            // report that the login page was shown
                            TokenRet tokenRet = new TokenRet();
                            tokenRet.setCode("600001");
                            tokenResultListener.onTokenSuccess(JSON.toJSONString(tokenRet));
                            return;
                        }
                    });
                }
                @Override
                public void onGetFailed(String error) {
                    tokenResultListener.onTokenFailed(error);
                }
            });
        }else {
            // Reuses the cached info without a new lookup. A finishing activity here gets the
            // plain text message rather than TokenRet JSON.
            TalAccLoggerFactory.getLogger("").i("loginPhoneInfo is not null");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(activity == null || activity.isFinishing()){
                        tokenResultListener.onTokenFailed("activity is null");
                        return;
                    }
                    if(talOneTouchUI == null) {
                        talOneTouchUI = new TalOneTouchUI.Builder().build();
                    }
                    talOneTouchDialog = new TalOneTouchDialog(activity, talOneTouchUI, tokenResultListener, phoneNumberAuthHelper, loginPhoneInfo, wxListener, dyListener);
                    talOneTouchDialog.show();
                    TokenRet tokenRet = new TokenRet();
                    tokenRet.setCode("600001");
                    tokenResultListener.onTokenSuccess(JSON.toJSONString(tokenRet));
                    return;
                }
            });
        }
    }

    /**
     * Only the message is set on the TokenRet; the code stays unset.
     */
    private String getTokenRetJsonFail(String msg){
        TokenRet tokenRet = new TokenRet();
        tokenRet.setMsg(msg);
        return JSON.toJSON(tokenRet).toString();
    }

    /**
     * Does nothing when no dialog has been shown or after releaseDialog.
     */
    public void quitLoginPage(){
        if(talOneTouchDialog != null) {
            talOneTouchDialog.quit();
        }
    }

    /**
     * Does nothing when no dialog reference is held.
     */
    public void dismissLoadingDialog(){
        if(talOneTouchDialog != null) {
            talOneTouchDialog.dismissLoadingDialog();
        }
    }

    /**
     * Drops references without calling quit on the dialog. The cached phone info is kept, but the
     * next showDialog uses the default UI and no button listeners unless they are set again.
     */
    public void releaseDialog(){
        if(talOneTouchDialog != null) {
            talOneTouchDialog = null;
        }
        talOneTouchUI = null;
        wxListener = null;
        dyListener = null;
    }
}
