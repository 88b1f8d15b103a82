/*
 * Runs the four teen-mode password requests (create, close, verify, update) through one lazily
 * built TeenModeHttpManager. It reports their progress through a single LiveData of DataStateEnum.
 * Each request first sets LOADING. Its callback then sets a request-specific success state when
 * the response status is true, or FAILURE on failure or error. Callers must call getLoadState
 * before any request, because the request methods write to that LiveData without creating it;
 * TeenModePasswordActivity does this when it starts observing.
 */
package com.elbevio.ubiqask.modules.teenmode;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbevio.ubiqask.modules.teenmode.http.TeenModeHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

public class TeenModeViewModel extends ViewModel {
    private static final String TAG = "TeenModeViewModel";
    private TeenModeHttpManager mTeenModeHttpManager;
    /**
     * Shared by all four requests and holding only the latest state, so a new request overwrites
     * the previous outcome.
     */
    private MutableLiveData<DataStateEnum> mStateEnum;

    /**
     * Creates the LiveData on the first call and returns the same instance afterwards.
     */
    public MutableLiveData<DataStateEnum> getLoadState() {
        if (mStateEnum == null) {
            mStateEnum = new MutableLiveData<>();
        }
        return mStateEnum;
    }

    /**
     * @note 初始化 Http 请求管理类
     * <p>
     */
    private void initHttpManager() {
        // Built on the first request with the context from ContextManager, then reused by later
        // requests.
        if (mTeenModeHttpManager == null) {
            mTeenModeHttpManager = new TeenModeHttpManager(ContextManager.getContext());
        }
    }

    /**
     * Sends the new password once the activity has matched both entries.
     */
    public void createPassword(String password) {
        Loger.d(TAG, "createPassword()");
        initHttpManager();
        // LOADING is set before the call so the observer can show progress. setValue is accepted
        // only on the main thread, so the request methods and these callbacks must run there.
        mStateEnum.setValue(DataStateEnum.LOADING);
        mTeenModeHttpManager.createPassword(password, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                Loger.d(TAG, "createPassword onPmSuccess() " + responseEntity.getJsonObject());
                // A success callback whose status is false sets no new state, so the value stays
                // LOADING.
                if (responseEntity.isStatus()) {
                    mStateEnum.setValue(DataStateEnum.CREATE_SUCCESS);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                Loger.d(TAG, "createPassword onPmFailure() " + msg);
                // Failure and error both map to FAILURE; the message is only logged.
                mStateEnum.setValue(DataStateEnum.FAILURE);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                Loger.d(TAG, "createPassword onPmError() " + responseEntity.getErrorMsg());
                mStateEnum.setValue(DataStateEnum.FAILURE);
            }
        });
    }

    public void closeTeenMode(String password) {
        Loger.d(TAG, "closeTeenMode()");
        initHttpManager();
        mStateEnum.setValue(DataStateEnum.LOADING);
        mTeenModeHttpManager.closeTeenMode(password, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                Loger.d(TAG, "closeTeenMode onPmSuccess() " + responseEntity.getJsonObject());
                // CLOSE_SUCCESS makes the activity switch teen mode off locally and open home.
                if (responseEntity.isStatus()) {
                    mStateEnum.setValue(DataStateEnum.CLOSE_SUCCESS);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                Loger.d(TAG, "closeTeenMode onPmFailure() " + msg);
                mStateEnum.setValue(DataStateEnum.FAILURE);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                Loger.d(TAG, "closeTeenMode onPmError() " + responseEntity.getErrorMsg());
                mStateEnum.setValue(DataStateEnum.FAILURE);
            }
        });
    }

    public void verifyPassword(String password) {
        Loger.d(TAG, "verifyPassword()");
        initHttpManager();
        mStateEnum.setValue(DataStateEnum.LOADING);
        mTeenModeHttpManager.verifyPassword(password, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                Loger.d(TAG, "verifyPassword onPmSuccess() " + responseEntity.getJsonObject());
                // VERIFY_SUCCESS carries no data; the activity keeps the verified password itself.
                if (responseEntity.isStatus()) {
                    mStateEnum.setValue(DataStateEnum.VERIFY_SUCCESS);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                Loger.d(TAG, "verifyPassword onPmFailure() " + msg);
                mStateEnum.setValue(DataStateEnum.FAILURE);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                Loger.d(TAG, "verifyPassword onPmError() " + responseEntity.getErrorMsg());
                mStateEnum.setValue(DataStateEnum.FAILURE);
            }
        });
    }

    public void updatePassword(String originalPassword, String currentPassword) {
        Loger.d(TAG, "updatePassword()");
        initHttpManager();
        mStateEnum.setValue(DataStateEnum.LOADING);
        // The old and new passwords travel together in one request.
        mTeenModeHttpManager.updatePassword(originalPassword, currentPassword, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                Loger.d(TAG, "updatePassword onPmSuccess() " + responseEntity.getJsonObject());
                if (responseEntity.isStatus()) {
                    mStateEnum.setValue(DataStateEnum.UPDATE_SUCCESS);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                Loger.d(TAG, "updatePassword onPmFailure() " + msg);
                mStateEnum.setValue(DataStateEnum.FAILURE);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                Loger.d(TAG, "updatePassword onPmError() " + responseEntity.getErrorMsg());
                mStateEnum.setValue(DataStateEnum.FAILURE);
            }
        });
    }

    /**
     * @note 网络请求 Http 请求结果(异常) 状态枚举
     * <p>
     */
    public enum DataStateEnum {
        /**
         * LOADING and FAILURE are shared by all requests; each success value is set by exactly one
         * request method.
         */
        LOADING,
        FAILURE,
        CREATE_SUCCESS,
        VERIFY_SUCCESS,
        UPDATE_SUCCESS,
        CLOSE_SUCCESS,
    }
}
