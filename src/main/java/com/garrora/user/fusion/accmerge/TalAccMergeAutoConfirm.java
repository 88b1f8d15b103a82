/*
 * Auto-merge version of the confirm page. Taps on the accept area toggle agreement, skip closes
 * the merge with type 1, and confirm requires agreement first. Without agreement, confirm shakes
 * the accept area. With agreement, it either asks the dialog for the SMS page when manual_type is
 * 1, or sends the merge request here. Results and errors go back through the shared listener.
 */
package com.garrora.user.fusion.accmerge;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.ums.TalAccUmsManager;

import java.util.HashMap;

public class TalAccMergeAutoConfirm extends TalAccMergeAbstractConfirm {

    private TalAccMergeListener mMergeLitener;

    protected TalAccMergeBll mMergeBll;

    public TalAccMergeAutoConfirm(Context context, TalAccResp.TokenResp info, TalAccMergeListener litener) {
        // mMergeLitener is assigned only after super returns, which is fine because it is used
        // solely from click handlers.
        super(context, info, context.getResources().getString(R.string.pv_tal_acc_ums_01020000));
        mMergeLitener = litener;
        mMergeBll = new TalAccMergeBll();
    }

    @Override
    protected void clickAccept() {
        HashMap map = new HashMap<>();
        // The tracked value is the state before the toggle on the next line.
        map.put("checked", "" + vAcceptIcon.isSelected());
        TalAccUmsManager.getInstance().onInterActive(map, mContext.getResources().getString(R.string.tal_acc_ums_01020000_check), "点击同意授权");
        vAcceptIcon.setSelected(!vAcceptIcon.isSelected());
    }

    @Override
    protected void clickCancel() {
        TalAccUmsManager.getInstance().onInterActive(null, mContext.getResources().getString(R.string.tal_acc_ums_01020000_cancel), "点击跳过");
        // Type 1 is what the dialog passes to the cancel request.
        mMergeLitener.onClose(1);
    }

    @Override
    protected void clickConfirm() {
        HashMap map = new HashMap<>();
        map.put("checked", "" + vAcceptIcon.isSelected());
        TalAccUmsManager.getInstance().onInterActive(map, mContext.getResources().getString(R.string.tal_acc_ums_01020000_confirm), "点击授权登录");
        if (!vAcceptIcon.isSelected()) {
            // Shakes the accept area: translationX = 35 × interpolated value. That starts near −35
            // px and settles back at 0 over 1.5 s.
            ObjectAnimator animator = ObjectAnimator.ofFloat(vAcceptBtn, "translationX",
                    new float[]{0f, 35});
            animator.setInterpolator(new TalAccMergeAbstractConfirm.SpringScaleInterpolator(0.1f));
            animator.setDuration(1500);
            animator.start();
        } else {
            // manual_type 1 needs SMS verification first, while any other value merges at once
            // with manual_code.
            if (mInfo.merge_info.manual_type == 1) {
                // 102: 短信验证页
                mMergeLitener.nextPage(102, null);
            } else {
                confirm();
            }
        }

    }

    /**
     * Both buttons are disabled while the request runs, so neither a second merge nor a skip can
     * start mid-request.
     */
    private void confirm() {
        mLoadingView.setVisibility(View.VISIBLE);
        flConfirm.setEnabled(false);
        tvCancel.setEnabled(false);

        mMergeBll.merge(mInfo.tal_token, mInfo.merge_info.manual_code, new TalAccApiCallBack<TalAccResp.TokenResp>() {
            @Override
            public void onSuccess(final TalAccResp.TokenResp data) {
                //显示合并成功
                flConfirm.setEnabled(true);
                // The confirm button is re-enabled but has no listener, so the success state
                // cannot trigger another merge; skip stays disabled.
                flConfirm.setOnClickListener(null);
                mLoadingView.setVisibility(View.GONE);
                vConfirmSuccess.setVisibility(View.VISIBLE);
                tvCancel.setEnabled(false);
                // Posting, even with zero delay, defers the dialog's onSuccess until after this
                // callback returns.
                flConfirm.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMergeLitener.onSuccess(data, null);
                    }
                }, 0);
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                // For these two codes the page shows a long toast, leaves both buttons disabled,
                // and closes with type 1 after 3000 ms.
                if (13503 == resp.getCode() ||
                        13516 == resp.getCode()) {
                    //提示后延迟关闭
                    mLoadingView.setVisibility(View.GONE);
                    mMergeLitener.showToast(resp.getMsg(), true);
                    flConfirm.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMergeLitener.onClose(1);
                        }
                    }, 3000);
                } else {
                    // Any other error restores both buttons, so the user can retry or skip.
                    mLoadingView.setVisibility(View.GONE);
                    flConfirm.setEnabled(true);
                    tvCancel.setEnabled(true);
                    mMergeLitener.showToast(resp.getMsg(), false);
                }
            }
        });
    }

    @Override
    public void onCancelClick() {

    }
}
