/*
 * Hosts the merge flow inside the rlContent area of the base dialog, starting with the SMS
 * verification page and swapping in the confirmation or upgrade page on request. An anonymous
 * TalAccMergeListener turns page events into dialog actions: dismissing, forwarding results to the
 * caller's callback, replacing the page view, and showing loading or toasts. mTalAccOnTochListener
 * follows the current page so taps on the translucent layer reach it, and pageType records which
 * page is shown.
 */
package com.garrora.user.fusion.accmerge;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.util.TalAccToastUtil;

/**
 * 账号合并入口
 */

public class TalAccUserMergeDialog extends TalAccAbstractMergeDialog {

    private int pageType;
    private TalAccApiCallBack<TalAccMergeResult> mCallBack;
    private TalAccMergeListener mMergeLitener;
    private TalAccOnTochListener mTalAccOnTochListener;


    public TalAccUserMergeDialog(final Context context,
            final TalAccResp.TokenResp info,
            TalAccApiCallBack<TalAccMergeResult> callBack) {
        super(context);
        this.mCallBack = callBack;
        // The listener is created before any page because each page receives it in its
        // constructor; nextPage also hands this same field to the pages it builds.
        mMergeLitener = new TalAccMergeListener() {
            @Override
            public void onClose(int type) {
                // Only dismisses; the pages that call onClose pass the error to the callback
                // themselves.
                dismiss();
            }


            @Override
            public void onCancel(int pageType) {
                dismiss();
                mCallBack.onCancel(null);
            }

            @Override
            public void onSuccess(TalAccResp.TokenResp tokenResp, TalAccMergeResult talAccMergeResult) {
                dismiss();
                mCallBack.onSuccess(talAccMergeResult);
            }

            @Override
            public void nextPage(int nextPageType, TalAccResp.TokenResp newData) {
                // Only the confirm and upgrade types swap pages; any other value leaves the
                // current page in place.
                switch (nextPageType) {
                    case TalAccMergeListener.TYPE_PAGE_USER_MERGE:
                        pageType = TalAccMergeListener.TYPE_PAGE_USER_MERGE;
                        // -1 is MATCH_PARENT, so the page fills rlContent.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                        // The new page data inherits color and radius from the info the dialog was
                        // opened with, and the confirm page also gets the merge title.
                        newData.color = info.color;
                        newData.radius = info.radius;
                        newData.title=context.getResources().getString(R.string.tal_acc_merge_title);
                        TalAccMergeAbstractConfirm confirm =
                                new TalAccMergeUserConfirm(getContext(),newData,mMergeLitener,
                                        mCallBack);

                        // Touch target and view are replaced together so layer taps go to the page
                        // now shown; removeAllViews keeps a single page in rlContent.
                        mTalAccOnTochListener = confirm;
                        rlContent.removeAllViews();
                        rlContent.addView(confirm.getView(), layoutParams);
                        break;
                    case TalAccMergeListener.TYPE_PAGE_USER_UPGRADE:
                        pageType = TalAccMergeListener.TYPE_PAGE_USER_UPGRADE;
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
                        newData.color = info.color;
                        newData.radius = info.radius;
                        TalAccUserUpgrade upgrade = new TalAccUserUpgrade(getContext(), newData,mMergeLitener);
                        mTalAccOnTochListener = upgrade;
                        rlContent.removeAllViews();
                        rlContent.addView(upgrade.getView(), layoutParams1);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void showToast(String msg, boolean isType) {
                // A visible loading view is hidden first so the toast does not appear while
                // loading is still shown.
                if (vLoadingContent.getVisibility() == View.VISIBLE){
                    hideLoading();
                }
                TalAccToastUtil.showToast(getContext(),msg);
            }

            @Override
            public void showLoading(String msg) {
                TalAccUserMergeDialog.this.showLoading(msg);
            }

            @Override
            public void hideLoading() {
                TalAccUserMergeDialog.this.hideLoading();
            }

            @Override
            public void showSuccess(String arg) {
                TalAccUserMergeDialog.this.showSuccess(arg);
            }
        };
        //第一个页面放置账号合并发送短信
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // The outer callback is also given to the SMS page, which calls its onError directly when
        // a request ends the flow.
        TalAccUserMergeCheckSMS merge = new TalAccUserMergeCheckSMS(context,info,mMergeLitener,callBack);
        mTalAccOnTochListener = merge;
        rlContent.removeAllViews();
        rlContent.addView(merge.getView(), layoutParams);
        pageType = TalAccMergeListener.TYPE_PAGE_USER_SMS;

    }

    @Override
    protected void clickTranslucentLayer() {
        if (mTalAccOnTochListener!=null){
            mTalAccOnTochListener.onCancelClick();
        }
    }
}
