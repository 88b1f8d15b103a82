/*
 * Runs the SMS verification step of automatic account merge on top of the shared check view,
 * showing the platform phone from the token response as its content. Each action is first reported
 * to TalAccUmsManager, then handed to TalAccMergeBll, and progress is reported through the
 * TalAccMergeListener's loading, success and toast calls. A successful check passes the new token
 * response to the listener after two seconds. Skipping closes the flow with onClose(3).
 */
package com.garrora.user.fusion.accmerge;

import android.content.Context;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.ums.TalAccUmsManager;

/**
 * 自动合并，手机号验证码校验
 */
public class TalAccAutoMergeCheckSMS extends TalAccAbstractMergeCheckSMS{
    private TalAccMergeBll mMergeBll;
    private TalAccMergeListener mMergeLitener;
    private TalAccResp.TokenResp mInfo;

    public TalAccAutoMergeCheckSMS(Context context, TalAccResp.TokenResp info, TalAccMergeListener litener) {
        // The super constructor builds the view before the fields below are set.
        // info.merge_info.plat_info must be non-null here, because its phone is read before any
        // field is assigned.
        super(context,  context.getResources().getString(R.string.tal_acc_merge_check_tip),
                info.merge_info.plat_info.phone,context.getResources().getString(R.string.pv_tal_acc_ums_01020100));
        mInfo = info;
        mMergeBll = new TalAccMergeBll();
        mMergeLitener = litener;
    }

    @Override
    protected void sendCode() {
        TalAccUmsManager.getInstance().onInterActive(null,mContext.getResources().getString(R.string.tal_acc_ums_01020100_code),"点击发送验证码");
        mMergeLitener.showLoading(mContext.getResources().getString(R.string.tal_acc_merge_send_loading));
        // The SDK's send type is turned into a string by concatenation. On success, the resend
        // countdown starts and the loading overlay is hidden.
        mMergeBll.sendSmsCode(mInfo.tal_token, TalAccSdk.getInstance().getSendType()+"", new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp data) {
                tvGetCode.startCountDow();
                mMergeLitener.hideLoading();
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                mMergeLitener.hideLoading();
                mMergeLitener.showToast(resp.getMsg(),false);
            }
        });
    }

    @Override
    protected void checkCode(String text) {
        TalAccUmsManager.getInstance().onInterActive(null,mContext.getResources().getString(R.string.tal_acc_ums_01020100_merge),"合并");
        // Cancel is disabled while the check is in flight, so the flow cannot be skipped
        // mid-request.
        tvCancel.setEnabled(false);
        mMergeLitener.showLoading(mContext.getResources().getString(R.string.tal_acc_merge_check_loading));
        mMergeBll.check(mInfo.tal_token, mInfo.merge_info.manual_code, text, new TalAccApiCallBack<TalAccResp.TokenResp>() {
            @Override
            public void onSuccess(final TalAccResp.TokenResp data) {
                tvCancel.setEnabled(false);
                mMergeLitener.showSuccess(mContext.getResources().getString(R.string.tal_acc_merge_check_success));
                // The success overlay stays for 2000 ms before the listener receives the merged
                // token response, and cancel stays disabled throughout.
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMergeLitener.onSuccess(data,null);
                    }
                },2000);
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                // For codes 13503 and 13516, the message is shown as a long toast and the flow
                // closes with onClose(3) three seconds later, with cancel left disabled. Any other
                // error re-enables cancel and clears the input, so six new digits trigger a fresh
                // check.
                if(resp.getCode() == 13503 ||resp.getCode() == 13516){
                    mMergeLitener.showToast(resp.getMsg(),true);
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMergeLitener.onClose(3);
                        }
                    },3000);
                }else{
                    tvCancel.setEnabled(true);
                    etCode.setText("");
                    mMergeLitener.showToast(resp.getMsg(),false);
                }

            }
        });
    }

    @Override
    protected void skip() {
        TalAccUmsManager.getInstance().onInterActive(null,mContext.getResources().getString(R.string.tal_acc_ums_01020100_cancel),"点击跳过");
        mMergeLitener.onClose(3);
    }

    @Override
    public void onCancelClick() {
    }
}
