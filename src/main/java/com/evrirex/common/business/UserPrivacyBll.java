/*
 * Keeps a user privacy switch in two places: a cached value in ShareDataManager under storage type
 * 1, and the server state reached through UserPrivacyManager. A read of the server state only
 * passes the "recommend" field to the callback. An update sends the new state and copies it to the
 * cache only when the server answers "success". Callbacks may be null, in which case results are
 * dropped.
 */
package com.evrirex.common.business;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.sharebusiness.http.UserPrivacyManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;

import org.json.JSONObject;

public class UserPrivacyBll extends BaseBll {
    private final UserPrivacyManager manager;
    private static final String USER_PRIVACY_STATUS = "xes_user_privacy_status";
    public static final String USER_PRIVACY_ENABLED = "1";
    public static final String USER_PRIVACY_DISABLED = "0";

    public interface PrivacyStatusCallback {
        void onSuccess(String result);

        void onFailure();
    }

    public UserPrivacyBll(Context context) {
        super(context);
        manager = new UserPrivacyManager(context);
    }

    /**
     * 获取缓存中的开关状态，默认是开的
     */
    public String getPrivacyStatusCache() {
        // With no cached value, the switch reads as USER_PRIVACY_ENABLED, "1".
        return mShareDataManager.getString(USER_PRIVACY_STATUS, USER_PRIVACY_ENABLED,
                1);
    }

    /**
     * 获取线上开关的状态
     */
    public void getPrivacyStatusOnline(final PrivacyStatusCallback callback) {
        manager.getPrivacyStatus(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A response without "recommend" reports an empty string rather than a failure,
                // and the cache is not touched here.
                String recommend = ((JSONObject) responseEntity.getJsonObject()).optString("recommend", "");
                if (callback != null) {
                    callback.onSuccess(recommend);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 修改线上开关的状态
     */
    public void updatePrivacyStatusOnline(final String state, final PrivacyStatusCallback callback) {
        manager.updatePrivacyStatus(state, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Success requires the response's text to be exactly "success"; any other body
                // reports onFailure even though onPmSuccess ran.
                if (TextUtils.equals("success", responseEntity.getJsonObject().toString())) {
                    updatePrivacyStatusCache(state);
                    if (callback != null) {
                        callback.onSuccess(state);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }


    /**
     * 更新缓存中的开关状态
     */
    public void updatePrivacyStatusCache(String state) {
        // Only "1" and "0" are cached. For example, updatePrivacyStatusOnline("2", cb) that
        // succeeds online still calls onSuccess("2") but leaves the cache unchanged.
        if (USER_PRIVACY_ENABLED.equals(state) || USER_PRIVACY_DISABLED.equals(state)) {
            mShareDataManager.put(USER_PRIVACY_STATUS, state, 1);
        }
    }

}
