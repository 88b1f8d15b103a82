/*
 * Shows a blocking, full-window loading dialog with an animated loading view and a tip line.
 * onCreate sets the content, starts the animation and shows the tip given to the constructor.
 * progress replaces that text later. dismiss stops the animation and schedules the real dismiss on
 * the main thread.
 */
package com.evrirex.ui.dataload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.ui.component.R;

/**
 * 阻塞网络弹出加载界面
 */

public class DataLoadDialog extends Dialog {
    private String tipResource;
    private TextView tvTip;
    private boolean showWindowBackground = true;
    /**
     * Bound to the main looper so that dismiss can be called from any thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Landscape selects the full-screen loading theme. Only this constructor turns off
     * cancel-on-outside-touch and sets a tip; the others leave tipResource null, so the tip shows
     * empty.
     */
    public DataLoadDialog(Context context, String tipResource) {
        super(context, XesScreenUtils.isLandscape() ? R.style.Translucent_NoTitle_FullScreen_Loading : R.style.Translucent_NoTitle_Loading);
        setCanceledOnTouchOutside(false);
        this.tipResource = tipResource;
    }

    public DataLoadDialog(Context context) {
        super(context, XesScreenUtils.isLandscape() ? R.style.Translucent_NoTitle_FullScreen_Loading : R.style.Translucent_NoTitle_Loading);
    }

    public DataLoadDialog(Context context, int theme) {
        super(context, theme);
    }

    public DataLoadDialog(Context context, boolean cancelable) {
        super(context, R.style.WindowIsFloating_NoTitle_Loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_lock_loading);
        initView();
        initData();
    }

    @Override
    public void show() {
        // Window settings are applied before super.show(), so setShowWindowBackground takes effect
        // only if called before show. The dialog fills the screen, and the content behind it is
        // dimmed to half when the background is enabled; otherwise dimming is cleared.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (showWindowBackground) {
            lp.dimAmount = 0.5f;//设置背景灰度
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            lp.dimAmount = 0.0f;//设置背景灰度
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
        super.show();
    }

    private void initView() {
        tvTip = findViewById(R.id.tv_data_loading_tip);
        XesCommonLoadingView xesCommonLoadingView = findViewById(R.id.xes_comm_load_view);
        xesCommonLoadingView.startLoadingView();
    }

    private void initData() {
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(tipResource);
    }

    /**
     * tvTip is assigned only in onCreate, so calls before the dialog is first shown are ignored.
     */
    public void progress(String info) {
        if (tvTip != null) {
            tvTip.setText(info);
        }
    }

    @Override
    public void dismiss() {
        // 在主线程关闭
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    DataLoadDialog.super.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The loading view stops at once on the calling thread, before the posted dismiss runs.
        // The null check covers a dialog whose content was never set.
        XesCommonLoadingView xesCommonLoadingView = findViewById(R.id.xes_comm_load_view);
        if (xesCommonLoadingView != null) {
            xesCommonLoadingView.stopLoadingView();
        }
    }

    public boolean isShowWindowBackground() {
        return showWindowBackground;
    }

    public void setShowWindowBackground(boolean showWindowBackground) {
        this.showWindowBackground = showWindowBackground;
    }
}
