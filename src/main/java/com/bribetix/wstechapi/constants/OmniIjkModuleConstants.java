/*
 * Integer command codes 0 through 3 for init, channel join, channel leave and view creation.
 */
package com.bribetix.wstechapi.constants;

public class OmniIjkModuleConstants {
    public static final int IJK_INIT = 0;
    public static final int IJK_JOIN_CHANNEL = 1;
    public static final int IJK_LEAVE_CHANNEL = 2;
    public static final int IJK_CREATE_VIEW = 3;
}
