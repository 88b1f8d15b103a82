/*
 * Holds the broadcast action strings the app uses for forced logout, app exit and entering home.
 */
package com.evrirex.common.broadcast;

/**
 * 广播发送 action
 */
public class BroadcastAction {
    // 挤下线广播
    public static final String LOGING_KICK_BROADCAST_ACTION = "XRS_APP_LOGIN_OUT_BRODCAST_ACTION";

    public static final String EXIT_APP = "XRS_APP_EXIT_BRODCAST_ACTION";

    public static final String ENTER_HOME = "XRS_ENTER_HOME_BRODCAST_ACTION";
}
