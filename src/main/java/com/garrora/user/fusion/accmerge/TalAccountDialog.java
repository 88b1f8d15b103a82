/*
 * Shows a non-cancelable dialog whose only content is the view of a TalAccAutoUpgrade built from
 * the token response and the caller's callback, and records a page-view event on that view. Taps
 * on the mask and the back key both go to autoUpgrade.clickEmpty() while emptyCancelable is true,
 * and neither closes the dialog directly. The upgrade component closes the dialog through the
 * DialogCallBack it is given.
 */
package com.garrora.user.fusion.accmerge;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.util.TalAccBury;

public class TalAccountDialog extends Dialog {
    /**
     * When false, mask taps and the back key are ignored entirely.
     */
    private boolean emptyCancelable = true;//点击空白
    private TalAccResp.TokenResp mData;
    private Context mContext;

    protected RelativeLayout rlContent;
    private TalAccApiCallBack<TalAccResp.TokenResp> mCallBack;
    private TalAccAutoUpgrade autoUpgrade;
    private View vMask;
    private DialogCallBack mDialogCallBack;

    public TalAccountDialog(Context context, TalAccResp.TokenResp tokenResp, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        super(context, R.style.TalAccTransparent);
        // The system never dismisses the dialog on back or outside touch; closing is left to
        // autoUpgrade.
        setCancelable(false);

        // Lets autoUpgrade close this dialog through a narrow interface instead of holding the
        // dialog itself.
        mDialogCallBack = new DialogCallBack() {
            @Override
            public void dismiss() {
                TalAccountDialog.this.dismiss();
            }
        };
        mData = tokenResp;
        mContext = context;
        mCallBack = callBack;
        // The upgrade view is built before setContentView, so the page-view event is attached to
        // it before it is added to the layout below.
        autoUpgrade = new TalAccAutoUpgrade(context, tokenResp, mCallBack, mDialogCallBack);
        TalAccBury.pv(autoUpgrade.getView(), new TalAccBury.PvInfo(
                getContext().getResources().getString(R.string.pv_tal_acc_ums_01010000), "激活页"
                ));
        this.setContentView(R.layout.tal_acc_dialog_account_merge);
        rlContent = findViewById(com.garrora.user.fusion.R.id.rl_dialog_account_merge_content);
        vMask = findViewById(R.id.v_dialog_acc_merge_mask);
        vMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emptyCancelable) {
                    autoUpgrade.clickEmpty();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // -1 is MATCH_PARENT, so the upgrade view fills the container in both directions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -1);

        // Clears any children the layout already put in the container, so the upgrade view is its
        // only child.
        rlContent.removeAllViews();
        rlContent.addView(autoUpgrade.getView(), params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emptyCancelable) {
                autoUpgrade.clickEmpty();
            }
            // The base handler is skipped for back, so default back handling does not run here.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setEmptyCancelabl(boolean cancelabl) {
        this.emptyCancelable = cancelabl;
    }

    public interface DialogCallBack {
        /**
         * 关闭弹窗
         */
        void dismiss();
    }
}
