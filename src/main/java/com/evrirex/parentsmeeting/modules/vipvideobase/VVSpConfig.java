/*
 * Stores and reads two string preferences through the shared ShareDataManager store: a grade id
 * and a home-page config time. Every call passes the same third argument, 2, to both put and get.
 */
package com.evrirex.parentsmeeting.modules.vipvideobase;

import com.evrirex.common.sharedata.ShareDataManager;

public class VVSpConfig {

    public static final String GRAD_ID = "grad_id";
    public static final String VV_HOME_PAGE_CONFIG_TIME = "vv_home_page_config_time";

    public static void putGradeId(String gradeId) {
        ShareDataManager.getInstance().put(GRAD_ID, gradeId, 2);
    }

    public static String getGradeId() {
        return ShareDataManager.getInstance().getString(GRAD_ID, "", 2);
    }

    public static void putHomConfigTime(String time) {
        ShareDataManager.getInstance().put(VV_HOME_PAGE_CONFIG_TIME, time, 2);
    }

    public static String getHomConfigTime() {
        // If no time has been stored, this returns the current time in milliseconds as a string.
        // Callers therefore never get an empty value, but they cannot tell a stored time from a
        // fresh default.
        return ShareDataManager.getInstance().getString(VV_HOME_PAGE_CONFIG_TIME, String.valueOf(System.currentTimeMillis()), 2);
    }
}
