/*
 * Builds a message dialog with verify and cancel buttons and tracks the chosen button with each
 * view's selected flag. initLayout inflates one fixed layout, binds the three text views and
 * installs the click handlers; callers then chain initInfo and the text setters and register
 * listeners. A click marks its own button selected, cancels the dialog and then calls the caller's
 * listener. The constructors only forward to BaseAlertDialog, so the view fields are set only once
 * initLayout runs.
 */
package com.evrirex.ui.dialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.ui.component.R;

public class VerifyCancelAlertDialog extends BaseAlertDialog {
    public static final int TITLE_MESSAGE_VERIFY_TYPE = 4;
    public static final int TITLE_MESSAGE_VERIRY_CANCEL_TYPE = 2;
    public static final int MESSAGE_VERIFY_CANCEL_TYPE = 1;
    public static final int MESSAGE_VERIFY_TYPE = 3;
    /**
     * Tags for selectVerifyOrCancelEnable(int), compared there as the literals 100 and 200.
     */
    public static final int VERIFY_SELECTED = 100;
    public static final int CANCEL_SELECTED = 200;
    protected TextView tvMessage;
    protected TextView tvVerify;
    protected TextView tvCancel;
    protected View.OnClickListener verifhClickListener;
    protected View.OnClickListener cancelClickListener;

    public VerifyCancelAlertDialog(Context context, Application application, boolean isTouchClose) {
        super(context, application, isTouchClose);
    }

    /**
     * layoutId goes only to the base constructor; this class's initDialogLayout ignores its own
     * layoutId argument.
     */
    public VerifyCancelAlertDialog(Context context, Application application, boolean isTouchClose, int layoutId) {
        super(context, application, isTouchClose, layoutId);
    }

    protected View initLayout() {
        View view = this.mInflater.inflate(R.layout.dialog_title_msg_verify_cancle_main, (ViewGroup) null);
        this.tvMessage = (TextView) view.findViewById(R.id.tv_vcdialog_message);
        this.tvVerify = (TextView) view.findViewById(R.id.tv_vcdialog_verify);
        this.tvCancel = (TextView) view.findViewById(R.id.tv_vcdialog_cancel);
        // Each click first marks its own button selected, then cancels the dialog, then calls the
        // caller's listener if one is set.
        this.tvCancel.setOnClickListener(new OnUnDoubleClickListener() {
            public void onUnDoubleClick(View v) {
                VerifyCancelAlertDialog.this.selectVerifyOrCancelEnable(200);
                VerifyCancelAlertDialog.this.cancelDialog();
                if (VerifyCancelAlertDialog.this.cancelClickListener != null) {
                    VerifyCancelAlertDialog.this.cancelClickListener.onClick(v);
                }

            }
        });
        this.tvVerify.setOnClickListener(new OnUnDoubleClickListener() {
            public void onUnDoubleClick(View v) {
                VerifyCancelAlertDialog.this.selectVerifyOrCancelEnable(100);
                VerifyCancelAlertDialog.this.cancelDialog();
                if (VerifyCancelAlertDialog.this.verifhClickListener != null) {
                    VerifyCancelAlertDialog.this.verifhClickListener.onClick(v);
                }

            }
        });
        return view;
    }

    /**
     * Every call inflates a new view and rebinds the fields and handlers to it, whatever the
     * layoutId.
     */
    protected View initDialogLayout(int layoutId) {
        return this.initLayout();
    }

    /**
     * A null or empty message keeps the previous text, and verify is always marked selected.
     */
    public VerifyCancelAlertDialog initInfo(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            this.tvMessage.setText(message);
        }

        this.selectVerifyOrCancelEnable();
        return this;
    }

    public VerifyCancelAlertDialog initInfo(CharSequence message, int selectedTag) {
        if (!TextUtils.isEmpty(message)) {
            this.tvMessage.setText(message);
        }

        this.selectVerifyOrCancelEnable(selectedTag);
        return this;
    }

    /**
     * Does nothing while tvMessage is still unbound, and returns this for chaining either way.
     */
    public VerifyCancelAlertDialog setContentTextColor(int textColor) {
        if (this.tvMessage != null) {
            this.tvMessage.setTextColor(textColor);
        }

        return this;
    }

    protected void selectVerifyOrCancelEnable() {
        this.tvVerify.setSelected(true);
        this.tvCancel.setSelected(false);
    }

    /**
     * Tags other than 100 and 200 leave both buttons' selected flags untouched.
     */
    protected void selectVerifyOrCancelEnable(int selectedTag) {
        if (selectedTag == 100) {
            this.tvVerify.setSelected(true);
            this.tvCancel.setSelected(false);
        } else if (selectedTag == 200) {
            this.tvVerify.setSelected(false);
            this.tvCancel.setSelected(true);
        }

    }

    public void setVerifyBtnListener(View.OnClickListener verifhClickListener) {
        this.verifhClickListener = verifhClickListener;
    }

    public void setCancelBtnListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public VerifyCancelAlertDialog setVerifyShowText(CharSequence text) {
        this.tvVerify.setText(text);
        return this;
    }

    public VerifyCancelAlertDialog setCancelShowText(CharSequence text) {
        this.tvCancel.setText(text);
        return this;
    }

    /**
     * This layout binds no title view, so only the message and the two buttons change; a null
     * typeface is ignored.
     */
    public void setTypeface(Typeface typeFace) {
        if (typeFace != null) {
            this.tvCancel.setTypeface(typeFace);
            this.tvMessage.setTypeface(typeFace);
            this.tvVerify.setTypeface(typeFace);
        }

    }

    public void cancelDialog() {
        super.cancelDialog();
    }
}
