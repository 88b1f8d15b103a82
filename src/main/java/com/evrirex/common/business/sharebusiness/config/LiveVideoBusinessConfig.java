/*
 * Holds int codes for live video. LIVE_REQUEST_CODE is 100, and each ENTER_FROM_n constant equals
 * its own suffix n, so the codes run 1 to 6, 11 to 13 and 21 to 25, with gaps between.
 */
package com.evrirex.common.business.sharebusiness.config;

public class LiveVideoBusinessConfig {

    public static final int LIVE_REQUEST_CODE = 100;

    public static final int ENTER_FROM_1 = 1;
    public static final int ENTER_FROM_2 = 2;
    public static final int ENTER_FROM_3 = 3;
    public static final int ENTER_FROM_4 = 4;
    public static final int ENTER_FROM_5 = 5;
    public static final int ENTER_FROM_6 = 6;
    public static final int ENTER_FROM_11 = 11;
    //分享返回直播列表
    public static final int ENTER_FROM_12 = 12;

    // 自习室入口的入口
    public static final int ENTER_FROM_13 = 13;

    public static final int ENTER_FROM_21 = 21;
    public static final int ENTER_FROM_22 = 22;
    public static final int ENTER_FROM_23 = 23;
    public static final int ENTER_FROM_24 = 24;
    public static final int ENTER_FROM_25 = 25;


}
