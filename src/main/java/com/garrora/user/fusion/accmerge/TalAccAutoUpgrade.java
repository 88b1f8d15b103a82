/*
 * Shows the account-upgrade notice and, when the user taps the button or the mask, passes the
 * token data to the caller and dismisses the dialog. A timer starts when the view is attached and,
 * after five minutes, marks the held code as stale. A tap after that point first logs in again
 * with the current token to refresh code and token, then reports. A tap while that refresh is
 * still pending does nothing.
 */
package com.garrora.user.fusion.accmerge;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.ums.TalAccUmsManager;

public class TalAccAutoUpgrade extends TalAccAbstractUserUpgrade {

    private TalAccApiCallBack<TalAccResp.TokenResp> mCallBack;
    private TalAccountDialog.DialogCallBack mDialogCallBack;

    public TalAccAutoUpgrade(Context context, TalAccResp.TokenResp data, TalAccApiCallBack<TalAccResp.TokenResp> callBack, TalAccountDialog.DialogCallBack dialogCallBack) {
        super(context, data);
        this.mCallBack = callBack;
        this.mDialogCallBack = dialogCallBack;

        // Field initializers below run before this constructor body, so mHandler and timerRunnable
        // are already set here. A detach cancels the timer, and a later attach starts a new full
        // five-minute wait.
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                mHandler.postDelayed(timerRunnable, TIMER_RETRY_CODE);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                mHandler.removeCallbacks(timerRunnable);
            }
        });
    }

    @Override
    protected void clickConfirm() {
        TalAccUmsManager.getInstance().onInterActive(null, mContext.getResources().getString(R.string.tal_acc_ums_01010000_bt), "点击我知道了");
        callbackSuccess();
    }

    /**
     * Mask taps end the page the same way as the button, differing only in the tracking key.
     */
    public void clickEmpty() {
        TalAccUmsManager.getInstance().onInterActive(null, mContext.getResources().getString(R.string.tal_acc_ums_01010000_mask), "点击蒙层");
        callbackSuccess();
    }

    public Handler mHandler = new Handler();
    /**
     * 1000 * 60 * 5 = 300,000 ms, i.e. five minutes.
     */
    private final int TIMER_RETRY_CODE = 1000 * 60 * 5;

    /**
     * updateCode is set by the timer and read on tap; mRefreshing is true only while the refresh
     * request is pending.
     */
    private boolean updateCode;
    private boolean mRefreshing;
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            updateCode = true;
        }
    };


    /**
     * Takes one of three paths: ignore the tap while refreshing, refresh and then report, or
     * report mData at once.
     */
    private void callbackSuccess() {
        if (mRefreshing) {
            return;
        }
        if (updateCode) {
            mRefreshing = true;
            TalAccApiFactory.getTalAccRequestApi().loginByToken(new TalAccReq.LoginByTokenReq(mData.tal_token),
                    new TalAccApiCallBack<TalAccResp.TokenResp>() {
                        @Override
                        public void onSuccess(TalAccResp.TokenResp data) {
                            mRefreshing = false;
                            // A null reply is tolerated, and non-empty fields overwrite mData
                            // while empty ones keep the old values.
                            if (data != null) {
                                if (!TextUtils.isEmpty(data.code)) {
                                    mData.code = data.code;
                                }
                                if (!TextUtils.isEmpty(data.tal_token)) {
                                    mData.tal_token = data.tal_token;
                                }
                            }
                            mCallBack.onSuccess(mData);
                            if (mDialogCallBack != null) {
                                mDialogCallBack.dismiss();
                            }
                        }

                        @Override
                        public void onError(TalAccErrorMsg resp) {
                            mRefreshing = false;
                            // On failure the caller still gets mData with its old code and token,
                            // so the page always closes.
                            mCallBack.onSuccess(mData);
                            if (mDialogCallBack != null) {
                                mDialogCallBack.dismiss();
                            }
                        }
                    });
            // Cleared right after the request is sent; a second tap before the reply arrives is
            // ignored while the request is pending.
            updateCode = false;
        } else {

            // The no-refresh path dismisses first and then reports; the refresh paths report first
            // and then dismiss.
            if (mDialogCallBack != null) {
                mDialogCallBack.dismiss();
            }

            if (mCallBack != null) {
                mCallBack.onSuccess(mData);
            }

        }
    }

}
