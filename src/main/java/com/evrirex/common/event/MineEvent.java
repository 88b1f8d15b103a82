/*
 * Event object carrying one int kind from the constants below; getWhat and getType both return
 * that same value.
 */
package com.evrirex.common.event;

/**
 * 我的页面相关的用户信息变更事件，what 为变更种类
 */
public class MineEvent {

    /** 昵称已修改 */
    public static final int NICKNAME = 1;
    /** 用户配置（年级、学校等）已更新 */
    public static final int USER_CONFIG = 2;
    /** 头像可修改状态已更新 */
    public static final int CAN_CHANGE_AVATAQQR = 3;
    /** 用户配置与头像已更新 */
    public static final int USER_CONFIG_AVATAQQR = 4;
    /** 需要刷新 */
    public static final int REFRESH = 5;

    /**
     * Any int is accepted; nothing checks it against the constants.
     */
    private final int what;

    public MineEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }

    public int getType() {
        return what;
    }
}
