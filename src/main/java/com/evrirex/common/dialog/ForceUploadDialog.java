/*
 * Forced update dialog whose layout has a scrollable content text and an update button. initData
 * puts the moduleNames text into that content area before passing all arguments to the base
 * initData.
 */
package com.evrirex.common.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.base.R;

public class ForceUploadDialog extends BaseUploadDialog {

    private TextView tvContent;

    public ForceUploadDialog(Context mContext, BaseApplication baseApplication, boolean isNeedOutsize) {
        super(mContext, baseApplication, isNeedOutsize);
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        // 强制更新布局
        View updateLayout = mInflater.inflate(R.layout.force_uploadversion_dialog, null);
        // 更新内容
        tvContent = updateLayout.findViewById(R.id.tv_app_update_version_content);

        // 更新按钮
        btnUpdate = updateLayout.findViewById(R.id.tv_app_update_version);
        // 设置滚动
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        return updateLayout;
    }

    @Override
    public void initData(String title, boolean isModuleUpdate, String moduleNames, boolean isForceUpdate, String versionName) {
        // tvContent is assigned only in initDialogLayout, so initData must come after the layout
        // has been inflated.
        tvContent.setText(moduleNames);
        super.initData(title, isModuleUpdate, moduleNames, isForceUpdate, versionName);
    }
}
