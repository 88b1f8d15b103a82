/*
 * Integer command codes 0 through 4 for initialising, starting and stopping a push, pausing and
 * resuming.
 */
package com.bribetix.wstechapi.constants;

public class OmniRtmpModuleConstants {
    public static final int RTMP_INIT = 0;
    public static final int RTMP_START_PUSH = 1;
    public static final int RTMP_STOP_PUSH = 2;
    public static final int RTMP_PAUSE = 3;
    public static final int RTMP_RESUME = 4;
}
