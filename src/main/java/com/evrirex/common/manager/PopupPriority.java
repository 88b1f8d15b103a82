/*
 * Priority values for PopupMgr, where a smaller number is polled first: 79 runs before 80, and
 * POPUP_PRIORITY_5 at 180 runs ahead of POPUP_PRIORITY_2 at 200.
 */
package com.evrirex.common.manager;

public final class PopupPriority {
    public static final int POPUP_PRIORITY_1 = 100;
    public static final int POPUP_PRIORITY_2 = 200;
    public static final int POPUP_PRIORITY_2_0_HIGH_SCHOOL = POPUP_PRIORITY_2 + 5; // 开通高中全面版
    public static final int POPUP_PRIORITY_2_1_NOTIFICATION = POPUP_PRIORITY_2 + 10; // 开启通知提示
    public static final int POPUP_PRIORITY_3 = 300;
    public static final int POPUP_PRIORITY_4 = 400; // 新手指导
    public static final int POPUP_PRIORITY_5 = 180; // 高中全面版直播年卡购买弹出
    public static final int POPUP_PRIORITY_6 = 80; // 其他
    public static final int POPUP_PRIORITY_7 = 79; // 降低优先级
    /**
     * At 401 this runs right after a 400 task.
     */
    public static final int POPUP_PRIORITY_NEWUSER_GUIDE = POPUP_PRIORITY_4 + 1; // 新手指导,延后1级
    public static final int POPUP_PRIORITY_DELETE = -1; // 异常处理
}
