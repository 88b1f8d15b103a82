/*
 * Runs the SMS verification page that opens the merge dialog. sendCode requests a code and starts
 * the resend countdown, and checkCode validates the entered code and decides from login_ad and
 * dispatch_type whether the merge is done, needs the upgrade notice or needs the user confirmation
 * page. Both requests show loading through the listener and hide it on either outcome. Errors with
 * the listed codes close the dialog and forward the error to the outer callback; other errors show
 * the server message as a toast and leave the page open. Skip reports TYPE_PAGE_USER_SMS as a
 * cancel.
 */
package com.garrora.user.fusion.accmerge;

import android.content.Context;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.manager.TalAccSessionUtils;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.TalAccToastUtil;

/**
 * 合并账号复核页面
 */

public class TalAccUserMergeCheckSMS extends TalAccAbstractMergeCheckSMS {

    private Context mContext;
    private TalAccMergeListener mMergeLitener;
    private TalAccMergeBll talAccUserMergeBll;
    private TalAccApiCallBack<TalAccMergeResult> mCallBack;

    public TalAccUserMergeCheckSMS(Context context,
            TalAccResp.TokenResp data,
            TalAccMergeListener litener,
            TalAccApiCallBack<TalAccMergeResult> callBack) {
        // data must be non-null: its title and content are read for the superclass constructor.
        super(context, data.title, data.content, context.getResources().getString(R.string.pv_tal_acc_ums_01030000_dxyz));
        mContext = context;
        mMergeLitener = litener;
        talAccUserMergeBll = new TalAccMergeBll();
        mCallBack = callBack;
    }

    @Override
    protected void sendCode() {
        TalAccUmsManager.getInstance().onInterActive(null,mContext.getResources().getString(R.string.tal_acc_ums_01020200_djhq),"点击发送验证码");
        mMergeLitener.showLoading(mContext.getResources().getString(R.string.tal_acc_merge_send_loading));
        // The send type from TalAccSdk is turned into text with + ""; code_type "2" is the same
        // value checkCode passes to smsValid.
        talAccUserMergeBll
                .smsSend("2", TalAccSdk.getInstance().getSendType() + "",
                        new TalAccApiCallBack<TalAccResp.StringResp>() {
                            @Override
                            public void onSuccess(TalAccResp.StringResp data) {
                                // The countdown starts only after the server accepts the request,
                                // so a failed send starts no countdown.
                                tvGetCode.startCountDow();
                                mMergeLitener.hideLoading();
                            }

                            @Override
                            public void onError(TalAccErrorMsg resp) {
                                super.onError(resp);
                                mMergeLitener.hideLoading();
                                // Only 13503 closes the dialog here, while checkCode also closes
                                // on 13516.
                                if (resp.getCode() == 13503) {
                                    mMergeLitener.onClose(TalAccMergeListener.TYPE_PAGE_USER_SMS);
                                    mCallBack.onError(resp);
                                } else {
                                    TalAccToastUtil.showToast(mContext, resp.getMsg());
                                }
                            }
                        });
    }


    @Override
    protected void checkCode(String smsCode) {
        TalAccUmsManager.getInstance().onInterActive(null,mContext.getResources().getString(R.string.tal_acc_ums_01020200_yzyzm),"合并");
        // Cancel is disabled while the check runs and re-enabled in both onSuccess and onError.
        tvCancel.setEnabled(false);
        mMergeLitener.showLoading(mContext.getResources().getString(R.string.tal_acc_merge_check_loading));
        talAccUserMergeBll.smsValid(smsCode, "2", new TalAccApiCallBack<TalAccResp.TokenResp>() {
            @Override
            public void onSuccess(TalAccResp.TokenResp data) {
                tvCancel.setEnabled(true);
                mMergeLitener.hideLoading();
                if (data != null) {
                    // login_ad equal to 1 wins over dispatch_type: the session is saved and the
                    // upgrade notice shown whatever dispatch_type holds.
                    if (1 == data.login_ad) {
                        TalAccSessionUtils.mergeSuccess(data.tal_token,data.tal_id);
                        mMergeLitener.nextPage(TalAccMergeListener.TYPE_PAGE_USER_UPGRADE, data);

                    } else {
                        // Example: login_ad 0 and dispatch_type 7 saves no session yet, sets the
                        // button text to the common confirm string and asks the dialog for
                        // TalAccMergeUserConfirm, which finishes with manual_code; 5 and 6 save
                        // the session first, and any other value ends with a null result.
                        switch (data.dispatch_type) {
                            case 5:
                                TalAccSessionUtils.mergeSuccess(data.tal_token,data.tal_id);
                                mMergeLitener.nextPage(TalAccMergeListener.TYPE_PAGE_USER_UPGRADE, data);
                                break;
                            case 6:
                                TalAccSessionUtils.mergeSuccess(data.tal_token,data.tal_id);
                                TalAccMergeResult mergeResult = new TalAccMergeResult();
                                mergeResult.setStatus(1);
                                mMergeLitener.onSuccess(null, mergeResult);
                                break;
                            case 7:
                                data.btnContent = mContext.getResources().getString(R.string.tal_common_confirm);
                                mMergeLitener.nextPage(TalAccMergeListener.TYPE_PAGE_USER_MERGE, data);
                                break;
                            default:
                                mMergeLitener.onSuccess(null, null);
                                break;
                        }

                    }
                } else {
                    mMergeLitener.onSuccess(null, null);
                }

            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                tvCancel.setEnabled(true);
                mMergeLitener.hideLoading();
                // Here both 13503 and 13516 close the dialog; since onClose only dismisses,
                // mCallBack.onError is what tells the caller.
                if (resp.getCode() == 13503 || resp.getCode() == 13516) {
                    mMergeLitener.onClose(TalAccMergeListener.TYPE_PAGE_USER_SMS);
                    mCallBack.onError(resp);
                } else {
                    TalAccToastUtil.showToast(mContext, resp.getMsg());
                }

            }
        });
    }

    @Override
    protected void skip() {
        TalAccUmsManager.getInstance().onInterActive(null,mContext.getResources().getString(R.string.tal_acc_ums_01020200_djtg),"点击跳过");
        // The dialog dismisses on this and calls the outer callback's onCancel with null.
        mMergeLitener.onCancel(TalAccMergeListener.TYPE_PAGE_USER_SMS);
    }

    @Override
    public void onCancelClick() {
        TalAccUmsManager.getInstance().onInterActive(null,mContext.getResources().getString(R.string.tal_acc_ums_01020200_djhsmb),"点击蒙层");
    }


}
