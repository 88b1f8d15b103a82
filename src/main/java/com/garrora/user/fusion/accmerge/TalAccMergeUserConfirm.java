/*
 * Runs the manual-merge confirmation page: the user must tick the consent icon before confirm
 * sends the stored manual merge code through TalAccMergeBll.manualMerge. A successful reply saves
 * the new session via TalAccSessionUtils.mergeSuccess and reports a result with status 1 to the
 * listener. Codes 13503 and 13516 close the page and pass the error to the outer callback, while
 * other errors only show a toast and leave the page open. Cancel reports TYPE_PAGE_USER_MERGE, and
 * taps on the translucent layer are only logged.
 */
package com.garrora.user.fusion.accmerge;

import android.animation.ObjectAnimator;
import android.content.Context;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccSessionUtils;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.TalAccToastUtil;

import java.util.HashMap;

/**
 * 确定合并账号页面
 */

public class TalAccMergeUserConfirm extends TalAccMergeAbstractConfirm {

    private TalAccResp.TokenResp mData;
    private TalAccMergeListener mMergeLitener;
    private TalAccMergeBll mergeBll;
    private TalAccApiCallBack<TalAccMergeResult> mCallBack;
    private long startTime;

    public TalAccMergeUserConfirm(Context context,
            TalAccResp.TokenResp data,
            TalAccMergeListener merge,
            TalAccApiCallBack<TalAccMergeResult> callBack) {
        super(context, data,
                context.getResources().getString(R.string.pv_tal_acc_ums_01030000_zhhb));
        mData = data;
        mMergeLitener = merge;
        mergeBll = new TalAccMergeBll();
        mCallBack = callBack;
    }

    @Override
    protected void clickAccept() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The logged checked value is the state before this click toggles it: an unselected icon
        // logs "false" and then becomes selected.
        hashMap.put("checked",vAcceptIcon.isSelected()+"");
        TalAccUmsManager.getInstance().onInterActive(hashMap,mContext.getResources().getString(R.string.tal_acc_ums_01020200_djtysq),"点击同意授权");
        vAcceptIcon.setSelected(!vAcceptIcon.isSelected());
    }

    @Override
    protected void clickCancel() {
        TalAccUmsManager.getInstance().onInterActive(null,mContext.getResources().getString(R.string.tal_acc_ums_01020200_djtg),"点击跳过");
        mMergeLitener.onCancel(TalAccMergeListener.TYPE_PAGE_USER_MERGE);

    }

    @Override
    protected void clickConfirm() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("checked",vAcceptIcon.isSelected()+"");
        TalAccUmsManager.getInstance().onInterActive(hashMap,mContext.getResources().getString(R.string.tal_acc_ums_01020200_djsqdl),"点击授权登录");

        // Without consent no request is sent; instead the accept button is moved 35 pixels
        // sideways by a 1500 ms animation.
        if (!vAcceptIcon.isSelected()) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(vAcceptBtn, "translationX", 0, 35f);
            objectAnimator.setInterpolator(new SpringScaleInterpolator(0.1f));
            objectAnimator.setDuration(1500);
            objectAnimator.start();
            return;
        }
        // mData and its merge_info must be non-null here, or reading manual_code throws
        // NullPointerException.
        mergeBll.manualMerge(mData.merge_info.manual_code, new TalAccApiCallBack<TalAccResp.TokenResp>() {
            @Override
            public void onSuccess(TalAccResp.TokenResp data) {
                if (data != null) {
                    TalAccSessionUtils.mergeSuccess(data.tal_token,data.tal_id);
                    TalAccMergeResult mergeResult = new TalAccMergeResult();
                    mergeResult.setStatus(1);
                    // The token response is not passed on; the dialog's listener forwards only
                    // mergeResult to the caller's callback.
                    mMergeLitener.onSuccess(null, mergeResult);

                } else {
                    // An empty reply still counts as success, so the caller receives onSuccess
                    // with a null result.
                    mMergeLitener.onSuccess(null, null);
                }
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                // onClose only dismisses the dialog, so the error is forwarded to mCallBack here
                // for the caller to learn of it.
                if (resp.getCode() == 13503 || resp.getCode() == 13516) {
                    mMergeLitener.onClose(TalAccMergeListener.TYPE_PAGE_USER_MERGE);
                    mCallBack.onError(resp);
                } else {
                    TalAccToastUtil.showToast(mContext, resp.getMsg());
                }
            }
        });
    }

    @Override
    public void onCancelClick() {
        TalAccUmsManager.getInstance().onInterActive(null,mContext.getResources().getString(R.string.tal_acc_ums_01020200_djhsmb),"点击蒙版");
    }
}
