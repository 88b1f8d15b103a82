/*
 * Keeps two persistent true/false flags for the new-user guide: whether the user declined it and
 * whether its dialog was already shown. Both go through ShareDataManager with store argument 2;
 * the setters only ever write true and the getters default to false. isShowTask depends on the
 * decline flag alone.
 */
package com.evrirex.common.business;

import com.evrirex.common.sharedata.ShareDataManager;

/**
 * <pre>
 *     desc   : 上课前通知栏提示工具
 * </pre>
 */
public class NewUserGuideBll {

    /**
     * Both key strings equal those in NotificationEnableBll and use the same store argument 2. A
     * decline or shown flag written through either class is therefore read by the other as well.
     */
    public static final String SP_KEY_NEWUSER_GUIDE_ENABLE_DENY = "notification_tip_enable";
    public static final String SP_KEY_NEWUSER_GUIDE_ENABLE_DIALOG = "notification_tip_enable_dialog";

    /**
     * 拒绝响玲提示
     */
    public static void setDeny() {
        ShareDataManager.getInstance().put(SP_KEY_NEWUSER_GUIDE_ENABLE_DENY, true,
                2);
    }

    /**
     * 设置已弹出
     */
    public static void setDialogShowed() {
        ShareDataManager.getInstance().put(SP_KEY_NEWUSER_GUIDE_ENABLE_DIALOG, true,
                2);
    }

    /**
     * 是否已弹出
     *
     * @return true - 已弹出
     */
    public static boolean isDialogShowed() {
        return ShareDataManager.getInstance().getBoolean(SP_KEY_NEWUSER_GUIDE_ENABLE_DIALOG, false,
                2);
    }

    /**
     * 是否已拒绝
     *
     * @return true- 已拒绝
     */
    public static boolean isDenied() {
        return ShareDataManager.getInstance().getBoolean(SP_KEY_NEWUSER_GUIDE_ENABLE_DENY, false,
                2);
    }

    /**
     * 判断是否需要显示操作流程
     *
     * @return true 需要显示
     */
    public static boolean isShowTask() {
        //校验是否已经处理
        return !isDenied();
    }
}
