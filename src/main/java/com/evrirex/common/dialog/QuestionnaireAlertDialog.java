/*
 * Shows a questionnaire prompt with a text view, an action button and a close image button, built
 * at a dialog width of 1.0f. As in the update dialog, showDialog registers for app events,
 * cancelDialog unregisters them, and setDismissListener wraps the caller's listener so that an
 * EventBus Message is posted after it runs. initData must follow layout inflation; it sets the
 * text and attaches click handlers. The action button records the click with the analytics helper,
 * and the close button cancels the dialog.
 */
package com.evrirex.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 调查问卷
 */
public class QuestionnaireAlertDialog extends BaseAlertDialog {
    private TextView tvContent;
    private TextView btnUpdate;
    private ImageButton btnClose;
    LinearLayout llBody;
    /** 正文内容的 RelativeLayout */
    RelativeLayout rlContent;
    DialogInterface.OnDismissListener dismissListener;
    DialogInterface.OnClickListener clickListener;
    BaseApplication baseApplication;

    public QuestionnaireAlertDialog(Context context,
                                    BaseApplication baseApplication,
                                    boolean isFullScreen) {
        super(context, baseApplication.getApplication(), isFullScreen);
        this.baseApplication = baseApplication;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void createDialog(View contentView, boolean isFullScreen) {
        // Set before calling the base so that the value is in place when the base builds the
        // dialog from contentView.
        mDialogWidth = 1.0f;
        super.createDialog(contentView, isFullScreen);
    }

    public void showDialog() {
        super.showDialog();
        // Registration follows the base show; cancelDialog reverses it before the base cancel.
        AppBll.getInstance().registerAppEvent(this);
    }

    @Override
    public void cancelDialog() {
        AppBll.getInstance().unRegisterEventBusAppEvent(this);
        super.cancelDialog();
    }

    @Override
    protected View initDialogLayout(int flag) {
        // Caches the views that initData uses; calling initData before this would dereference null
        // fields.
        View view = mInflater.inflate(R.layout.dialog_app_questionnaire, null);
        tvContent = (TextView) view.findViewById(R.id.tv_app_update_version_content);
        btnUpdate = (TextView) view.findViewById(R.id.tv_app_update_version);
        btnClose = (ImageButton) view.findViewById(R.id.btn_app_update_version_close);
        llBody = (LinearLayout) view.findViewById(R.id.ll_common_app_up_content_body);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_common_app_up_content_content);
        return view;
    }

    /**
     * Forwards the dismiss to the caller's listener, then posts a Message whose what is 1004;
     * nothing is posted when no caller listener is set.
     */
    DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
                Message message = Message.obtain();
                message.what = 1004;
                EventBus.getDefault().post(message);
            }
        }
    };

    public void initData(String url) {
        // The url argument is shown as the body text of tvContent.
        tvContent.setText(url);
        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling through cancelDialog also unregisters this dialog from app events.
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetWorkChangeEvent connectionState) {
    }

    @Override
    public BaseAlertDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        // The caller's listener is kept, and the wrapper is what the base class actually calls.
        return super.setDismissListener(dialogDismissListener);
    }

    public DialogInterface.OnClickListener setQuestionnaireListener(DialogInterface.OnClickListener listener) {
        // Stores the listener and returns that same listener, not the dialog, so it cannot be
        // chained like the base setters.
        clickListener = listener;
        return listener;
    }
}
