/*
 * Shows a two-choice prompt about a waitlist: cancel closes the dialog, and the add option opens
 * AppConfig.WAITLIST through an ACTION_VIEW intent and then closes it. Both buttons use
 * OnUnDoubleClickListener. jumpOutside starts the activity from the Context given to the
 * constructor, and any exception from parsing or starting it is printed and swallowed, so the
 * dialog still closes.
 */
package com.evrirex.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class WaitListAlertDialog extends BaseAlertDialog {
    /** 取消 */
    View cancleView;

    /** 加入排队名单 */
    View addWaitlistView;

    BaseApplication baseApplication;
    /** 上下文 */
    private Context mContext;

    public WaitListAlertDialog(Context context, BaseApplication baseApplication, boolean isFullScreen) {
        super(context, baseApplication.getApplication(), isFullScreen);
        this.baseApplication = baseApplication;
        // This private mContext hides the base class's mContext inside this class, and jumpOutside
        // uses it.
        mContext = context;
    }

    @Override
    public void show() {
        super.show();
    }

    public void showDialog() {
        super.showDialog();
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
    }

    @Override
    protected View initDialogLayout(int flag) {
        View view = mInflater.inflate(R.layout.dialog_add_to_waitlist, null);
        cancleView = view.findViewById(R.id.tv_cancel);
        addWaitlistView = view.findViewById(R.id.tv_add_to_waitlist);
        cancleView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                cancelDialog();
            }
        });
        addWaitlistView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // The link is opened before cancelling; because jumpOutside catches its
                // exceptions, cancelDialog runs even if no activity starts.
                jumpOutside(AppConfig.WAITLIST);
                cancelDialog();
            }
        });
        return view;
    }

    private void jumpOutside(String outUrl) {

        try {
            Uri uri = Uri.parse(outUrl);
            // ACTION_VIEW leaves the system to pick a handler; if none exists, startActivity
            // throws, and the catch below absorbs it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
