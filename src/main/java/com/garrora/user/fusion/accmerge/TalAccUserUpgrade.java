/*
 * Shows the upgrade notice after a merge and ends the flow as a success: both the confirm button
 * and a tap on the translucent layer log their own event and report a result with status 1 to the
 * listener, which the dialog turns into dismissal and the caller's onSuccess.
 */
package com.garrora.user.fusion.accmerge;

import android.content.Context;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.ums.TalAccUmsManager;

/**
 * 用户升级提示页面
 */

public class TalAccUserUpgrade extends TalAccAbstractUserUpgrade implements
        TalAccOnTochListener {
    private TalAccMergeListener mMergeListener;

    public TalAccUserUpgrade(Context context, TalAccResp.TokenResp data,TalAccMergeListener merge) {
        super(context, data);
        mMergeListener = merge;
    }

    @Override
    protected void clickConfirm() {
        finish(R.string.tal_acc_ums_01010100_djwzdl,"点击我知道了");
    }

    @Override
    public void onCancelClick() {
        finish(R.string.tal_acc_ums_01010100_djhsmb,"点击蒙版");
    }

    private void finish(int umsStr,String umsDec){
        TalAccUmsManager.getInstance().onInterActive(null,mContext.getResources().getString(umsStr),umsDec);
        TalAccMergeResult mergeResult = new TalAccMergeResult();
        mergeResult.setStatus(1);
        mMergeListener.onSuccess(null,mergeResult);
    }
}
