/*
 * Callbacks for the cancel and confirm choices of a privacy dialog, each passing an int type.
 */
package com.evrirex.parentsmeeting.modules.launch.privacy;

public interface PrivacyDialogClickListener {
    void onCancel(int type);

    void onConfirm(int type);
}
