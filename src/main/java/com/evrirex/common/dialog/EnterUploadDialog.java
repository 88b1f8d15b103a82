/*
 * Update prompt dialog that gives the shared upload dialog base its own layout, with an update
 * button and a close icon. Closing only cancels the dialog, and initData passes its arguments
 * straight through to the base.
 */
package com.evrirex.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.base.R;

public class EnterUploadDialog extends BaseUploadDialog {
    private ImageView iv_close;

    public EnterUploadDialog(Context mContext, BaseApplication baseApplication, boolean isNeedOutsize) {
        super(mContext, baseApplication, isNeedOutsize);
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        //提示引导升级布局
        View upadateLayout = mInflater.inflate(R.layout.enter_uploadversion_dialog, null);
        //更新按钮
        btnUpdate = upadateLayout.findViewById(R.id.tv_app_update_version);
        iv_close = upadateLayout.findViewById(R.id.iv_close);

        // The close handler is attached during inflation, so it is active as soon as the layout is
        // returned; it only cancels and records nothing else.
        iv_close.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
            }
        });

        return upadateLayout;
    }

    @Override
    public void initData(String title, boolean isModuleUpdate, String moduleNames, boolean isForceUpdate,
                         String versionName) {
        super.initData(title, isModuleUpdate, moduleNames, isForceUpdate, versionName);
    }
}
