/*
 * Builds a non-cancelable alert with a title, a message and two buttons. The negative button is
 * forwarded to the listener's onCancel and the positive one to its onConfirm.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks the user to confirm binding an account that is already bound elsewhere.
 */
public class BindNoticeDialog extends AlertDialog {

    public interface OnBindNoticeListener {
        void onConfirm();

        void onCancel();
    }

    public BindNoticeDialog(Context context, String title, String message, String cancelText, String confirmText,
                            OnBindNoticeListener listener) {
        super(context);
        setTitle(title);
        setMessage(message);
        // The back key cannot dismiss it, which leaves the two buttons as the way out.
        setCancelable(false);
        setButton(BUTTON_NEGATIVE, cancelText, (dialog, which) -> listener.onCancel());
        setButton(BUTTON_POSITIVE, confirmText, (dialog, which) -> listener.onConfirm());
    }
}
