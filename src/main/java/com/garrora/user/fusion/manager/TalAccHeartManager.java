/*
 * Runs a periodic login-state check on a main-looper Handler. heartRunable checks the network and
 * foreground state, snapshots the session's login status and token into a HeartCallback, and hands
 * it to checkLogin, which sends the request at most once per five minutes. HeartCallback then
 * queues the next run: after the heartbeat interval on success, or after a growing retry delay on
 * network or server errors. All intervals come from the init entity in seconds, with the fields
 * below as millisecond defaults. startHeart clears any queued run first, so the loop is never
 * queued twice from there.
 */
package com.garrora.user.fusion.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.util.TalAccLoggerFactory;

/**
 * check登录态
 */
public class TalAccHeartManager {
    /**
     * Default heartbeat period in milliseconds (300000), used when the init entity has no non-zero
     * hb_interval.
     */
    final int HEART_TIME = 5 * 60 * 1000;
    /**
     * Current retry delay in milliseconds, shared by heartRunable and HeartCallback; it grows by
     * the step after each network or server error and is reset to the bottom after a success.
     */
    private int RECONNECT_TIME = 5 * 60 * 1000;
    private int RECONNECT_STEP = 5 * 1000;
    private int RECONNECT_BOTTOM = 5 * 60 * 1000;

    /**
     * Send time of the last check request; starting at 0 lets the first check through.
     */
    private long lastCheckTime = 0;

    /**
     * Bound to the main looper, so heartRunable always runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * With delay false the check runs on the next pass of the main loop; otherwise it waits one
     * full heartbeat interval.
     */
    void startHeart(boolean delay) {
        TalAccLoggerFactory.getLogger("TalFusion").i("startHeart");
        mHandler.removeCallbacks(heartRunable);
        if (!delay) {
            mHandler.post(heartRunable);
        } else {
            mHandler.postDelayed(heartRunable, getHeartTime());
        }
    }

    /**
     * Only removes a queued run; a request already in flight still reaches HeartCallback, which
     * can queue heartRunable again.
     */
    void stopHeart() {
        TalAccLoggerFactory.getLogger("TalFusion").i("stopHeart");
        mHandler.removeCallbacks(heartRunable);
    }

    /**
     * The heartbeat reschedules itself from HeartCallback, from the offline/background branch, or
     * when a check is skipped. After a business error in the 11100 to 11199 range nothing is queued, and the loop
     * stays stopped until startHeart is called again.
     */
    private Runnable heartRunable = new Runnable() {
        @Override
        public void run() {
            //前后台
            if (TalAccSdk.getInstance().isNetAvailable()
                    && (TalAccHeartManager.this.isFrontRunning() || isAllTimeFrontRunning())) {
                // The snapshot lets onSuccess ignore a response that belongs to a session that has
                // since changed.
                HeartCallback talAccApiCallBack = new HeartCallback();
                talAccApiCallBack.setLoginStatus(TalAccApiFactory.getTalAccSession().getLoginStatus());
                talAccApiCallBack.setToken(TalAccApiFactory.getTalAccSession().getToken());
                // 核验接口，心跳
                if (!checkLogin(talAccApiCallBack)) {
                    // A false result means no request was sent (SDK not inited or throttled), so
                    // no callback will requeue the loop and it must requeue itself.
                    mHandler.postDelayed(this, getHeartTime());
                }
            } else {
                // 过会再check
                TalAccLoggerFactory.getLogger("").i("过会再check");
                // Offline or in the background, the wait uses the current retry delay but leaves
                // it unchanged.
                mHandler.postDelayed(this, RECONNECT_TIME);
            }
        }
    };

    private class HeartCallback extends TalAccApiCallBack<TalAccResp.TokenResp> {

        private int loginStatus;

        private String token;

        public void setLoginStatus(int loginStatus) {
            this.loginStatus = loginStatus;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public void onSuccess(TalAccResp.TokenResp json) {
            // These early returns queue nothing, so after a stale response the loop stays stopped
            // until startHeart is called again.
            if (TalAccApiFactory.getTalAccSession().getLoginStatus() != this.loginStatus) {
                return;
            }
            if (TalAccApiFactory.getTalAccSession().getToken().isEmpty()) {
                //已经退出登录了
                return;
            }
            if (!TalAccApiFactory.getTalAccSession().getToken().equals(this.token)) {
                //已经重新登录了
                return;
            }

            // A tal_type of 0 and empty strings count as absent, so they leave the stored values
            // untouched.
            if (json != null && json.tal_type != 0) {
                TalAccSessionApiImp.getInstance().setTokenType(json.tal_type);
            }
            if (json != null && !TextUtils.isEmpty(json.tal_id)) {
                TalAccSessionApiImp.getInstance().setTalId(json.tal_id);
            }
            if (json != null && !TextUtils.isEmpty(json.tal_token)) {
                // 设置 本地的tal_token
                TalAccSessionApiImp.getInstance().setToken(json.tal_token);
            }

            mHandler.postDelayed(heartRunable, getHeartTime());
            RECONNECT_TIME = getReconnectBottom();
        }

        @Override
        public void onError(TalAccErrorMsg error) {
            // 如果是网络异常或者服务器错误
            if (!error.isBusinessError()) {
                //心跳过程中
                mHandler.postDelayed(heartRunable, RECONNECT_TIME);
                TalAccLoggerFactory.getLogger("").i("心跳重试时间：" + RECONNECT_TIME);
                // With defaults the first error waits 300000 ms, then 305000 exceeds 300000 and
                // resets to 300000; with start 10 s, step 5 s and interval 60 s the delays run 10,
                // 15, … 60 s, then back to 10 s.
                RECONNECT_TIME += getReconnectStep();
                if (RECONNECT_TIME > getHeartTime()) {
                    RECONNECT_TIME = getReconnectBottom();
                }
            } else if (error.getCode() >= 11200 || error.getCode() < 11100) {
                mHandler.postDelayed(heartRunable, getHeartTime());
                RECONNECT_TIME = getReconnectBottom();
            }
        }
    }

    /**
     * One-off check that returns true only if a request was sent; a successful response also
     * queues heartRunable, which starts the loop.
     */
    public boolean autoCheckLogin() {
        HeartCallback talAccApiCallBack = new HeartCallback();
        talAccApiCallBack.setLoginStatus(TalAccApiFactory.getTalAccSession().getLoginStatus());
        talAccApiCallBack.setToken(TalAccApiFactory.getTalAccSession().getToken());

        return checkLogin(talAccApiCallBack);
    }

    /**
     * The five-minute throttle does not depend on getHeartTime; with a 60 s hb_interval the
     * runnable fires each minute but sends only about every fifth time.
     */
    boolean checkLogin(TalAccApiCallBack<TalAccResp.TokenResp> userApicallback) {
        if (!TalAccSdk.getInstance().isInited()) {
            return false;
        }
        //5分钟 一次请求
        if (System.currentTimeMillis() - lastCheckTime >= 5 * 60 * 1000) {
            TalAccCallBackImp<TalAccResp.TokenResp> checkCallBack = new TalAccCallBackImp<TalAccResp.TokenResp>(
                    userApicallback).setDataClass(TalAccResp.TokenResp.class);
            TalHttpRequestParams talHttpRequestParams = new TalHttpRequestParams();
            // Three-second connect and read timeouts.
            talHttpRequestParams.setCONNECT_TIME(3000);
            talHttpRequestParams.setREAD_TIME(3000);
            TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_CHECK_LOGIN(), talHttpRequestParams, checkCallBack);
            // Stamped when the request is sent, not on reply, so a failed request still counts
            // toward the window.
            lastCheckTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    private boolean isFrontRunning() {
        return TalAccSdk.getInstance().isFrontRunning();
    }

    private boolean isAllTimeFrontRunning() {
        return TalAccSdk.getInstance().isAllTimeFrontRunning();
    }

    /**
     * hb_interval is in seconds, e.g. 120 gives 120000 ms; a missing entity or 0 falls back to
     * HEART_TIME.
     */
    private int getHeartTime() {
        if (TalAccSdk.getInstance().getInitEntity() != null && TalAccSdk.getInstance().getInitEntity().getHb_interval() != 0) {
            return TalAccSdk.getInstance().getInitEntity().getHb_interval()
                    * 1000;
        } else {
            return HEART_TIME;
        }
    }

    /**
     * hb_retry start in seconds to milliseconds, falling back to RECONNECT_BOTTOM when absent or
     * 0.
     */
    private int getReconnectBottom() {
        if (TalAccSdk.getInstance().getInitEntity() != null
                && TalAccSdk.getInstance().getInitEntity().getHb_retry() != null
                && TalAccSdk.getInstance().getInitEntity().getHb_retry().getStart() != 0) {
            return TalAccSdk.getInstance().getInitEntity().getHb_retry().getStart() * 1000;
        } else {
            return RECONNECT_BOTTOM;
        }
    }

    /**
     * hb_retry step in seconds to milliseconds, falling back to RECONNECT_STEP when absent or 0.
     */
    private int getReconnectStep() {
        if (TalAccSdk.getInstance().getInitEntity() != null
                && TalAccSdk.getInstance().getInitEntity().getHb_retry() != null
                && TalAccSdk.getInstance().getInitEntity().getHb_retry().getStep() != 0) {
            return TalAccSdk.getInstance().getInitEntity().getHb_retry().getStep() * 1000;
        } else {
            return RECONNECT_STEP;
        }
    }

}
