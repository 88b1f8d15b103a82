/*
 * Logs in a visitor in two steps. The account SDK's tourist login yields a token kept in
 * touristToken; loginCheck then sends it to the business server, saves the returned user and opens
 * the home page. Any failure along the way goes to fail, which hides the loading view and shows a
 * toast if there is a message. The view is held until onDestroy clears it; after that, callbacks
 * still run but skip every view call.
 */
package com.evrirex.parentsmeeting.module.metalogin.persenter.impl;

import android.content.Context;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.util.MainEnter;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginResponseParser;
import com.evrirex.parentsmeeting.module.metalogin.persenter.TouristLoginPersenter;
import com.evrirex.parentsmeeting.module.metalogin.view.TouristLoginView;

/**
 * Tourist login: the account SDK hands out a tourist token (touristLogin), which the business
 * server then turns into a tourist user (loginCheck); the home page opens after that.
 */
public class TouristLoginPersenterImpl implements TouristLoginPersenter {
    private final Context mContext;
    private TouristLoginView mView;
    private final LoginHttpManager mHttpManager;
    /**
     * Set by a successful touristLogin and read by loginCheck. Calling loginCheck before a tourist
     * login succeeds finds it null and fails without a toast.
     */
    private String touristToken;

    public TouristLoginPersenterImpl(Context context, TouristLoginView view) {
        this.mContext = context;
        this.mView = view;
        this.mHttpManager = new LoginHttpManager(context);
    }

    @Override
    public void touristLogin() {
        if (mView != null) {
            mView.showLoading();
        }
        LoginTalAccUtils.initTalAccSDK();
        TalAccApiFactory.getTalAccSession().touristLogin(new TalAccApiCallBack<TalAccResp.TouristLoginResp>() {
            @Override
            public void onSuccess(TalAccResp.TouristLoginResp resp) {
                // A null response leaves the token null, which loginCheck turns into a silent
                // failure.
                touristToken = resp == null ? null : resp.tal_token;
                loginCheck();
            }

            @Override
            public void onError(TalAccErrorMsg errorMsg) {
                fail(errorMsg == null ? null : errorMsg.getMsg());
            }
        });
    }

    @Override
    public void loginCheck() {
        // A null or empty token goes to fail(null), which hides the loading view without a toast.
        if (touristToken == null || touristToken.isEmpty()) {
            fail(null);
            return;
        }
        mHttpManager.requestLoginChck(touristToken, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                MyUserInfoEntity user = LoginResponseParser.loginCodeParser(responseEntity);
                AppBll.getInstance().initUserSp(user.getStuId());
                UserBll.getInstance().saveMyUserInfo(user);
                if (mView != null) {
                    mView.dismissLoading();
                }
                // Home opens even when the view is gone, because only the view calls are guarded.
                MainEnter.openHome(mContext);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                fail(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                fail(msg);
            }
        });
    }

    private void fail(String msg) {
        if (mView != null) {
            mView.dismissLoading();
        }
        // A null or empty message, such as the one from a missing token, hides the loading view
        // but shows no toast.
        if (msg != null && !msg.isEmpty()) {
            XesToastUtils.showToast(msg);
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the view stops pending callbacks from touching a destroyed screen. Nothing in
        // this class cancels the requests themselves.
        mView = null;
    }
}
