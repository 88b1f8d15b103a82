/*
 * Runs the automatic account-merge dialog for a login token response and always ends by handing a
 * token response back to the caller's callback. The dialog first shows a merge confirm page, and
 * can replace it with an SMS check page. Both pages share one listener, built here, and that
 * listener dismisses the dialog and updates the shared mInfo before calling back. Closing without
 * merging asks the server to cancel, then still reports mInfo as a success, so the caller's login
 * continues either way.
 */
package com.garrora.user.fusion.accmerge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSessionApiImp;
import com.garrora.user.fusion.ums.TalAccUmsManager;

/**
 * 自动合并
 */
public class TalAccAutoMergeDialog extends TalAccAbstractMergeDialog {

    /**
     * Stays null until nextPage(102) builds the SMS page, so clickTranslucentLayer uses it to tell
     * which page is on screen.
     */
    private TalAccMergeAbstractConfirm confirmPage;
    private TalAccAbstractMergeCheckSMS checkPage;
    private TalAccApiCallBack<TalAccResp.TokenResp> mCallBack;
    private TalAccResp.TokenResp mInfo;

    private TalAccMergeListener mMergeLitener;

    private TalAccMergeBll mMergeBll;

    /**
     * info is changed in place and is the same object later returned to the caller, so the caller
     * sees every update made here.
     */
    public TalAccAutoMergeDialog(Context context, TalAccResp.TokenResp info, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        super(context);
        this.mCallBack = callBack;
        mInfo = info;
        // The listener must exist before the confirm page is built, because the page keeps the
        // reference it is given.
        mMergeLitener = getMergeLitener();
        mMergeBll = new TalAccMergeBll();

        // Button text and title are set before the page is built, because the page's constructor
        // reads both of them at once.
        info.btnContent = context.getResources().getString(R.string.tal_acc_merge_confirm);
        info.title = context.getResources().getString(R.string.tal_acc_auto_merge_title);
        confirmPage = new TalAccMergeAutoConfirm(context, info, this.mMergeLitener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlContent.addView(confirmPage.getView(), params);
    }

    @Override
    protected void clickTranslucentLayer() {
        // Only the tracking key differs: one key for a mask tap on the confirm page, another for a
        // tap on the SMS page.
        if(checkPage == null){
            TalAccUmsManager.getInstance().onInterActive(null, getContext().getResources().getString(R.string.tal_acc_ums_01020000_mask), "点击蒙层");
        }else{
            TalAccUmsManager.getInstance().onInterActive(null, getContext().getResources().getString(R.string.tal_acc_ums_01020100_mask), "点击蒙层");
        }
    }


    /**
     * Page events from both pages come through this listener, so the dialog decides dismissal,
     * page switching and the final callback.
     */
    private TalAccMergeListener getMergeLitener() {
        return new TalAccMergeListener() {

            @Override
            public void onCancel(int type) {

            }

            @Override
            public void onClose(int type) {
                // Dismisses before the cancel request, so the user is not held on the dialog while
                // the request runs.
                dismiss();
                // The cancel result only matters for its code; on error mInfo is reported
                // unchanged, so skipping the merge never blocks login.
                mMergeBll.cancel(mInfo.tal_token, type, new TalAccApiCallBack<TalAccMergeResult>() {
                    @Override
                    public void onSuccess(TalAccMergeResult data) {
                        if (!TextUtils.isEmpty(data.getCode())) {
                            mInfo.code = data.getCode();
                        }
                        mCallBack.onSuccess(mInfo);
                    }

                    @Override
                    public void onError(TalAccErrorMsg resp) {
                        super.onError(resp);
                        mCallBack.onSuccess(mInfo);
                    }
                });
            }

            @Override
            public void onSuccess(TalAccResp.TokenResp newData, TalAccMergeResult accMergeResult) {
                dismiss();
                if (!TextUtils.isEmpty(newData.code)) {
                    mInfo.code = newData.code;
                }
                if (!TextUtils.isEmpty(newData.tal_token)) {
                    mInfo.tal_token = newData.tal_token;
                }
                if (!TextUtils.isEmpty(newData.tal_id)){
                    mInfo.tal_id = newData.tal_id;
                    ((TalAccSessionApiImp)TalAccApiFactory.getTalAccSession()).setTalId(newData.tal_id);
                }
                mCallBack.onSuccess(mInfo);
            }

            @Override
            public void nextPage(int type, TalAccResp.TokenResp data) {
                // 102: 短信验证页
                if (102 == type) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    checkPage = new TalAccAutoMergeCheckSMS(getContext(), mInfo, mMergeLitener);
                    // The confirm view is removed before the SMS view is added, so only one page
                    // fills rlContent.
                    rlContent.removeView(confirmPage.getView());
                    rlContent.addView(checkPage.getView(), params);
                }
            }

            @Override
            public void showToast(String toast, boolean isLong) {
                // Hides a visible loading view first, so the toast is not shown under a spinner.
                if (vLoadingContent.getVisibility() == View.VISIBLE) {
                    hideLoading();
                }
                TalAccAutoMergeDialog.this.showToast(toast, isLong);
            }

            @Override
            public void showLoading(String msg) {
                // The qualified call reaches the dialog's own method; a bare showLoading(msg)
                // would call this listener method again and recurse.
                TalAccAutoMergeDialog.this.showLoading(msg);
            }

            @Override
            public void hideLoading() {
                TalAccAutoMergeDialog.this.hideLoading();
            }

            @Override
            public void showSuccess(String msg) {
                TalAccAutoMergeDialog.this.showSuccess(msg);
            }

        };
    }

}
