/*
 * Decides whether the app should prompt the user to turn on system notifications. It keeps three
 * persisted values through ShareDataManager with store argument 2: a decline flag, a dialog-shown
 * flag and the last recorded app version code. isShowNotificationTask checks, in order, whether
 * notifications are already enabled, whether the user declined, whether the app version is newer
 * than the recorded one, and finally whether the backend asked for the prompt. The first check
 * that rules the prompt out ends the decision, and the version check keeps answering true until
 * setNewestVersion stores the running version code.
 */
package com.evrirex.common.business;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.push.utils.NotificationEnableUtil;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.os.AppUtils;

/**
 * <pre>
 *     desc   : 上课前通知栏提示工具
 * </pre>
 */
public class NotificationEnableBll {

    public static final String SP_KEY_NOTIFICATION_ENABLE_VERSION = "notification_tip_enable_version";
    public static final String SP_KEY_NOTIFICATION_ENABLE_DENY = "notification_tip_enable";
    public static final String SP_KEY_NOTIFICATION_ENABLE_DIALOG = "notification_tip_enable_dialog";

    /**
     * 拒绝响玲提示
     */
    public static void setDeny() {
        ShareDataManager.getInstance().put(SP_KEY_NOTIFICATION_ENABLE_DENY, true, 2);
    }

    /**
     * 记录当前版本
     */
    public static void setNewestVersion() {
        Context context = BaseApplication.getContext();
        ShareDataManager.getInstance().put(SP_KEY_NOTIFICATION_ENABLE_VERSION, AppUtils.getAppVersionCode(context),
                2);
    }

    /**
     * 校验是否是新版本
     *
     * @return true- 更新后要弹出提示
     */
    public static boolean isNewVersion() {
        Context context = BaseApplication.getContext();
        int lastVersion = ShareDataManager.getInstance().getInt(SP_KEY_NOTIFICATION_ENABLE_VERSION, 0,
                2);
        // Example: with nothing stored the read gives 0 and the result is true. A stored 120 with
        // 121 running gives true, and a stored 121 with 121 running gives false.
        return lastVersion <= 0 || lastVersion < AppUtils.getAppVersionCode(context);
    }

    /**
     * 设置已弹出
     */
    public static void setDialogShowed() {
        ShareDataManager.getInstance().put(SP_KEY_NOTIFICATION_ENABLE_DIALOG, true,
                2);
    }

    /**
     * 是否已弹出
     *
     * @return true - 已弹出
     */
    public static boolean isDialogShowed() {
        return ShareDataManager.getInstance().getBoolean(SP_KEY_NOTIFICATION_ENABLE_DIALOG, false,
                2);
    }

    /**
     * 是否已拒绝
     *
     * @return true- 已拒绝
     */
    public static boolean isDenied() {
        return ShareDataManager.getInstance().getBoolean(SP_KEY_NOTIFICATION_ENABLE_DENY, false,
                2);
    }

    /**
     * 判断是否需要显示操作流程
     *
     * @return true 需要显示
     */
    public static boolean isShowNotificationTask() {
        //先校验是否开启通知栏服务
        Context context = BaseApplication.getContext();
        // When notifications are already on, no prompt is needed, so the stored flags are not read
        // at all.
        boolean enable = NotificationEnableUtil.isEnableNotification(context);
        if (enable) {
            return false;
        }
        //校验是否已经处理
        if (isDenied()) {
            //拒绝过就不再处理
            return false;
        }
        //校验版本是否是新版本
        if (NotificationEnableBll.isNewVersion()) {
            // The backend value is consulted only after all three earlier checks have passed.
            return isShowFromBackend();
        }
        return false;
    }

    /** 检验后台是否要求显示 */
    public static boolean isShowFromBackend() {
        // The result is true only when the stored text is exactly "1". The empty default, any
        // other text or a missing entry all give false.
        String value = ShareDataManager.getInstance().getString("enablePushGuide", "",
                2);
        return TextUtils.equals("1", value);
    }

}
