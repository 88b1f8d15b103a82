package com.elbevio.ubiqask.modules.compliance;

import android.content.Context;
import android.content.DialogInterface;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.lang.ref.WeakReference;

/**
 * Process-wide singleton that shows the compliance notice and the parent confirmation dialog. It
 * keeps no strong reference to either dialog once it is shown.
 */
public class ComplianceManager {
    /**
     * Held weakly so a dismissed dialog and its context can be collected without being released
     * here.
     */
    private WeakReference<BaseAlertDialog> dialogWeakReference = null;
    private ComplianceNoticeDialog complianceNoticeDialog = null;

    /**
     * Once set, the notice never shows again for the life of the process; nothing resets it.
     */
    private boolean hasShowComplianceDialog = false;

    private ComplianceManager() {

    }

    /**
     * Holder idiom: the instance is created lazily and thread-safely on first getInstance call.
     */
    private static final class InstanceHolder {
        private static final ComplianceManager INSTANCE = new ComplianceManager();
    }

    public static ComplianceManager getInstance() {
        return ComplianceManager.InstanceHolder.INSTANCE;
    }


    /**
     * 确定用户是否需要显示是否已经加入合规模型
     *
     * @return true 应该显示，false不需要显示，读取失败时为 null
     */
    public Boolean needShowComplianceDialog() {
        try {
            // Any null along the chain lands in the catch and yields null, so callers must handle
            // three states.
            return UserBll.getInstance().getMyUserInfoEntity().getAppConfigInfo().getIsInCompliance() == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 展示合规提示
     */
    public void showComplianceNoticeDialog(Context context) {
        if (hasShowComplianceDialog) {
            return;
        }
        // The field is cleared right after each show, so a leftover notice is found here only if
        // an earlier show threw.
        if (complianceNoticeDialog != null) {
            complianceNoticeDialog.cancelDialog();
            complianceNoticeDialog = null;
        }
        complianceNoticeDialog = new ComplianceNoticeDialog(context, BaseApplication.getInstance());
        complianceNoticeDialog.showDialog();
        hasShowComplianceDialog = true;
        complianceNoticeDialog = null;
    }

    /**
     * 关闭之前显示的家长确认弹框
     */
    public void hideComplianceNoticeDialog() {
        dismissPreviousDialog();
    }


    /**
     * 显示家长确认弹框
     *
     * @param listener 监听
     */
    public void showComplianceConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
        // Only one parent confirmation dialog is kept; a second call replaces the first.
        dismissPreviousDialog();
        ComplianceParentNoticeDialog complianceParentConfirmDialog = new ComplianceParentNoticeDialog(context, BaseApplication.getInstance());
        complianceParentConfirmDialog.setConfirmListener(listener);
        complianceParentConfirmDialog.showDialog();
        dialogWeakReference = new WeakReference<>(complianceParentConfirmDialog);
    }

    private void dismissPreviousDialog() {
        if (dialogWeakReference != null && dialogWeakReference.get() != null) {
            dialogWeakReference.get().cancelDialog();
            // Clearing makes later dismiss calls no-ops until a new dialog is shown.
            dialogWeakReference.clear();
        }
    }
}
