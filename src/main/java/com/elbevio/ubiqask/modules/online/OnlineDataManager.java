/*
 * Keeps one running online-time total in milliseconds under a single key of ShareDataManager's
 * not-cleared storage; callers can overwrite it, add to it, read it with zero as the default, or
 * remove it.
 */
package com.elbevio.ubiqask.modules.online;

import com.evrirex.common.sharedata.ShareDataManager;

/**
 * <p>
 * 在线时长控制
 * </p>
 *
 */
public class OnlineDataManager {


    /**
     * 用户在线时长(ms)
     */
    public static final String SP_USER_ONLINE_TIME = "user_online_time";

    /**
     * 保存在线时长数据
     *
     * @param value
     */
    public static void saveOnlineTime(long value) {
        ShareDataManager.getInstance().put(SP_USER_ONLINE_TIME, value, ShareDataManager.SHAREDATA_NOT_CLEAR);
    }

    /**
     * 更新在线时长数据
     *
     * @param value
     */
    public static void updateOnlineTime(long value) {
        long onlineTime = getOnlineTime();
        // Read-modify-write: a stored 20000 plus a value of 5000 stores 25000, and a missing key
        // counts as 0.
        long totalOnlineTime = value + onlineTime;
        ShareDataManager.getInstance().put(SP_USER_ONLINE_TIME, totalOnlineTime, ShareDataManager.SHAREDATA_NOT_CLEAR);
    }

    /**
     * 获得在线时长数据
     *
     * @return
     */
    public static long getOnlineTime() {
        return ShareDataManager.getInstance().getLong(SP_USER_ONLINE_TIME, 0, ShareDataManager.SHAREDATA_NOT_CLEAR);
    }

    /**
     * 清除在线时长数据
     */
    public static void clearOnlineTime() {
        // After removal, getOnlineTime returns 0 again.
        ShareDataManager.getInstance().remove(ShareDataManager.SHAREDATA_NOT_CLEAR, SP_USER_ONLINE_TIME);
    }

}
