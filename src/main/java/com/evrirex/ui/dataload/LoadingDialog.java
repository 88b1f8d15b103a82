/*
 * Shows a loading indicator with an animated image and a text line, taking its layout from
 * R.layout.widget_lock_loading. Text passed to progress() before the dialog is created is kept in
 * tipResource and applied in onCreate; after creation it is also written straight to the cached
 * TextView.
 */
package com.evrirex.ui.dataload;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.ui.component.R;
import com.evrirex.ui.dialog.BaseDialog;

/**
 * 异步加载dialog
 */

public class LoadingDialog extends BaseDialog {
    private String tipResource;
    private TextView tvTip;
    Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog);
    }

    public LoadingDialog(Context context, int dialogStyle) {
        super(context, dialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_lock_loading);
        initView();
        initData();
    }

    private void initView() {
        // The image view's background in that layout must be an AnimationDrawable, or this cast
        // throws ClassCastException.
        Drawable drawable = ((ImageView)findViewById(R.id.iv_data_loading_show)).getBackground();
        ((AnimationDrawable) drawable).start();
        tvTip = (TextView) findViewById(R.id.tv_data_loading_tip);
    }

    private void initData() {
        tvTip.setVisibility(View.VISIBLE);
        // tipResource holds the last message passed to progress(), or null if none was passed.
        tvTip.setText(tipResource);

    }

    public void progress(final String msg) {
        tipResource = msg;
        // Before onCreate runs, tvTip is still null, so only tipResource is updated.
        TextView tvTip = this.tvTip;
        if (tvTip != null) {
            tvTip.setText(msg);
        }
    }
}
