/*
 * Records in the non-clearing shared store the day teen mode was forced on and the day the
 * forced-on prompt was shown, and answers whether each stored day is today. Both values are
 * yyyy-MM-dd strings from getCurrentDate, so the checks compare calendar days, not moments.
 */
package com.elbevio.ubiqask.modules.teenmode;

import com.evrirex.common.sharedata.ShareDataManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 青少年模式数据处理
 */
public class TeenModeDataManager {

    /**
     * 青少年模式强制是否开启
     */
    public static final String SP_USER_TEEN_MODE_DATE = "user_teen_mode_date";

    /**
     * 青少年模式强制开启 弹框是否展示
     */
    public static final String SP_USER_TEEN_MODE_DIALOG = "user_teen_mode_dialog";

    /**
     * 清除强制开启 青少年模式
     */
    public static void clearTeenImposeModeDate() {
        // Only the forced-on date is removed; the dialog date stays.
        ShareDataManager.getInstance().remove(ShareDataManager.SHAREDATA_NOT_CLEAR, SP_USER_TEEN_MODE_DATE);
    }

    /**
     * 保存青少年模式 第一次是哟强制开启的日期
     */
    public static void saveTeenImposeModeDate() {
        String currentDate = getCurrentDate();
        ShareDataManager.getInstance().put(SP_USER_TEEN_MODE_DATE, currentDate, ShareDataManager.SHAREDATA_NOT_CLEAR);
    }

    /**
     * 获取当前青少年模式 强制开启的 日期
     *
     * @return date
     */
    public static String getTeenModeImposeDate() {
        return ShareDataManager.getInstance().getString(SP_USER_TEEN_MODE_DATE, "", ShareDataManager.SHAREDATA_NOT_CLEAR);
    }

    /**
     * 判断青少年模式 强制开启日期 是否为 当日
     *
     * @return
     */
    public static boolean isTeenModeImposeDate() {
        String date = getTeenModeImposeDate();
        String currentDate = getCurrentDate();
        // True only when the saved day equals today's formatted day; a date saved on an earlier
        // day gives false, and so does the default when nothing was saved.
        if (date.equals(currentDate)) {
            return true;
        }
        return false;
    }


    /**
     * 青少年模式 强制开启弹框展示
     */
    public static void teenModeDialogShow() {
        String currentDate = getCurrentDate();
        ShareDataManager.getInstance().put(SP_USER_TEEN_MODE_DIALOG, currentDate, ShareDataManager.SHAREDATA_NOT_CLEAR);
    }

    /**
     * 青少年模式 强制开启是否需要弹框展示
     * @return
     */
    public static boolean isTeenModeDialogShow() {
        // Same day comparison as isTeenModeImposeDate, made against the value teenModeDialogShow
        // saves.
        String date = ShareDataManager.getInstance().getString(SP_USER_TEEN_MODE_DIALOG, "", ShareDataManager.SHAREDATA_NOT_CLEAR);
        String currentDate = getCurrentDate();
        if (date.equals(currentDate)) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前日期(yyyy-MM-dd)
     *
     * @return 当前日期字符串
     */
    private static String getCurrentDate() {
        // Uses the default time zone and locale, so the day rolls over at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }
}
