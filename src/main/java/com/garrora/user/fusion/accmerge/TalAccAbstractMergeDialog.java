/*
 * Provides the transparent dialog frame for account merge: a content area that subclasses fill, a
 * shared loading/success overlay and a centered custom toast. Whenever the root's layout reports
 * an orientation different from the one recorded in ori, the content view is set again and all
 * lookups are redone, so the fields point at the current views. Taps on the mask outside the
 * content go to clickTranslucentLayer, which subclasses implement.
 */
package com.garrora.user.fusion.accmerge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.util.TalDeviceUtils;

/**
 * 账号合并主界面
 */
public abstract class TalAccAbstractMergeDialog extends Dialog {
    protected RelativeLayout rlContent;
    private View mLoadingView;
    protected View vLoadingContent;
    private TextView tvLoading;
    private TextView tvToast;
    private View ivLoadingSuccess;
    private View vMask;
    /**
     * The orientation last seen, compared against the current configuration on every layout change
     * of the root view.
     */
    private volatile int ori;//屏幕方向
    private Toast mToast;

    public TalAccAbstractMergeDialog(Context context) {
        super(context, R.style.TalAccTransparent);
        ori = context.getResources().getConfiguration().orientation;
        initView();
    }

    private void initView(){
        setContentView(R.layout.tal_acc_dialog_account_merge);
        rlContent = findViewById(R.id.rl_dialog_account_merge_content);
        vLoadingContent = findViewById(R.id.rl_dialog_account_merge_loading_view);
        mLoadingView = findViewById(R.id.loading_dialog_acc_merge);
        tvLoading = findViewById(R.id.tv_dialog_acc_merge_loading);
        ivLoadingSuccess = findViewById(R.id.iv_dialog_acc_merge_success);
        vMask = findViewById(R.id.v_dialog_acc_merge_mask);
        vMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTranslucentLayer();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // After a rotation the content view is set again and every field is looked up afresh. ori
        // is updated first, so the new root's own listener does not rebuild again on its first
        // layout.
        findViewById(R.id.fl_dialog_acc_merge_root).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int dif = v.getResources().getConfiguration().orientation;
                if(dif!=ori){
                    ori = dif;
                    initView();
                }
            }
        });
    }

    /**
     * 点击布局外响应事件
     */
    protected abstract void clickTranslucentLayer();

    /**
     * loading展示
     */
    protected void showLoading(String text){
        // Loading state: the spinner is visible and the success icon is INVISIBLE, so the icon
        // keeps its space in the layout.
        tvLoading.setText(text);
        vLoadingContent.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        ivLoadingSuccess.setVisibility(View.INVISIBLE);
    }

    /**
     * loading隐藏
     */
    protected void hideLoading(){
        // Hides the whole overlay container, which holds both the spinner and the success icon.
        vLoadingContent.setVisibility(View.GONE);
    }
    /**
     * 成功loading
     */
    protected void showSuccess(String text){
        tvLoading.setText(text);
        vLoadingContent.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        ivLoadingSuccess.setVisibility(View.VISIBLE);
    }

    /**
     * 错误信息展示
     * @param msg 错误信息
     * @param isLong 是否展示长时间
     */
    protected void showToast(String msg,boolean isLong){
        // The Toast and its TextView are created once on first use and reused on later calls; each
        // call only updates the duration, text and gravity.
        if(mToast == null){
            mToast = new Toast(getContext());
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        if(tvToast==null){
            tvToast = new TextView(getContext());
            // Converts 10dp to pixels for the current display density and applies it on all four
            // sides.
            int padding = TalDeviceUtils.Dp2Px(getContext(),10);
            tvToast.setPadding(padding,padding,padding,padding);
            tvToast.setBackgroundResource(R.drawable.shape_tal_acc_cornsers_8dp_c4000000);
            tvToast.setTextColor(Color.parseColor("#ffffff"));
        }

        mToast.setDuration(isLong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
        tvToast.setText(msg);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(tvToast);
        mToast.show();
    }
}
