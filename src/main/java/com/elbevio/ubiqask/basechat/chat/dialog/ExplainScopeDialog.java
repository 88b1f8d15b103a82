/*
 * Shows an alert with a title, a body and a close icon, built on BaseAlertDialog. The constructor
 * stores both strings, initDialogLayout inflates the layout and binds the two text views, and
 * showDialog copies the strings into those views just before the base dialog shows.
 */
package com.elbevio.ubiqask.basechat.chat.dialog;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class ExplainScopeDialog extends BaseAlertDialog {
    private String title;
    private String content;

    private TextView mTitleTV;
    private TextView mContentTV;

    public ExplainScopeDialog(Context mContext, Application mApp, String title, String content) {
        super(mContext, mApp, false);
        this.title = title;
        this.content = content;
    }


    @Override
    protected View initDialogLayout(int factor) {
        View rootView = mInflater.inflate(R.layout.dialog_explain_scope, null);
        rootView.findViewById(R.id.iv_close).setOnClickListener(
                view -> {
                    // The close icon cancels the dialog first, then reports the click to the
                    // Sensors Data auto-track helper.
                    cancelDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
        );
        mTitleTV = rootView.findViewById(R.id.tv_title);
        mContentTV = rootView.findViewById(R.id.tv_content);
        return rootView;
    }


    private void showWidget() {
        // The null checks make this do nothing for views that initDialogLayout has not bound yet;
        // a null or empty string leaves the layout's own text.
        if (!TextUtils.isEmpty(title) && mTitleTV != null) mTitleTV.setText(title);
        if (!TextUtils.isEmpty(content) && mContentTV != null) mContentTV.setText(content);

    }

    @Override
    public void showDialog() {
        showWidget();
        super.showDialog();
    }


    @Override
    public void cancelDialog() {
        super.cancelDialog();
    }

}
