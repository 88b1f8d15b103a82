/*
 * Static helpers for a login-state flag, a transparent status bar, shortening display names, and
 * the funnel source id sent with analytics. A source id arrives through setUmsLog from a URL query
 * parameter, is stored in ShareDataManager and passed to UmsAgent, and updateUmsLog then copies
 * three tray-preference ids into BuryManager's upload log. Clearing reverses the store and may
 * reset UmsAgent's common data.
 */
package com.evrirex.common.business;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.synevex.bury.BuryManager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;

import java.util.regex.Pattern;

import net.grandcentrix.tray.core.ItemNotFoundException;

public class XesBusinessUtils {

    public static final String XES_COMMON_APP_OTHER_FILE_EXISTS = "xes_common_app_other_file_exists";
    /**
     * 获取共享数据标记：已登录返回1，未登录返回3，每次应该获取最新的
     */
    public static int getShareDataFlag() {
        // 1 and 3 are the mode arguments XesGradeUtils passes to ShareDataManager for its
        // logged-in and tourist keys.
        if (AppBll.getInstance().isAlreadyLogin()) {
            return 1;
        } else {
            return 3;
        }
    }

    public static void setSteep(Activity activity, boolean isDark) {
        // Translucent status must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
        // setStatusBarColor has no effect; isDark true asks for dark icons on a light bar.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        (isDark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 截取首字(中文四个字和英文和数字八个字,超过少一个字,否则不改)
     */
    public static String subName(String strings, boolean longName) {
        if (TextUtils.isEmpty(strings)) {
            return "";
        }
        // Without longName, strings under nine characters pass unchanged. Otherwise the cut is 3
        // characters, or 7 for pure ASCII letters and digits, and it applies only to strings
        // longer than cut+1: "abcdefghij" gives "abcdefg…", and "张三李四王" with longName gives
        // "张三李…".
        if (!longName && strings.length() < 9) {
            return strings;
        }
        //正则表达式 判断字符串
        //最大8个字
        int length = 3;
        //英文或者数字
        if (Pattern.matches("^[a-zA-Z0-9]+$", strings)) {
            length = 7;
        }
        if (strings.length() > length + 1) {
            return strings.substring(0, length) + "…";
        }
        return strings;
    }

    public static String getTeacherName(String teacherName, boolean likeFar) {
        if (TextUtils.isEmpty(teacherName)) {
            return "";
        }
        if (TextUtils.isEmpty(teacherName)) {
            return "";
        }
        // Width comes from stringLength, so a width over 8 means at least five characters. With
        // likeFar, 等 is always appended, after a 3-character cut when the name is too wide:
        // "张三李四王" (width 10) gives "张三李…等", or "张三李四…" without likeFar.
        int length = stringLength(teacherName);
        if (likeFar) {
            if (length > 8) {
                teacherName = teacherName.substring(0, 3) + "…";
                teacherName = teacherName + "等";
            } else {
                teacherName = teacherName + "等";
            }
        } else {
            if (length > 8) {
                teacherName = teacherName.substring(0, 4) + "…";
            }
        }
        return teacherName;
    }

    /**
     * Ideographs in U+4E00–U+9FA5 count 2 and every other char counts 1, so "张三ab" gives 6.
     */
    public static int stringLength(String str2) {
        int valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        for (int i = 0; i < str2.length(); i++) {
            String temp = str2.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    //UMSAgent_XES_MallFunnel_Source_ID
    public static final String XES_MALL_FUNNEL_SOURCE_ID = "xes_mall_funnel_source_id";
    /**
     * 设置漏斗sourceId
     */
    public static void setXesFunnelSourceID(String sourceId) {
        XesLog.d("202020202020202" + "setXesFunnelSourceID:" + sourceId + " appsourceid:" + sourceId);

        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        // An empty id only blanks the stored value. A non-empty one goes to UmsAgent with the
        // other three fields empty, then is stored under mode 2, which clearXesFunnelSourceID
        // reads back.
        if (TextUtils.isEmpty(sourceId)) {
            if (mShareDataManager != null) {
                mShareDataManager.put(XES_MALL_FUNNEL_SOURCE_ID, "", 2);
            }
        } else {
            UmsAgent.setCommonData(ContextManager.getContext(), sourceId, "","","");
            if (mShareDataManager != null) {
                mShareDataManager.put(XES_MALL_FUNNEL_SOURCE_ID, sourceId, 2);
            }
        }
    }

    /**
     * 清空漏斗sourceId
     */
    public static void clearXesFunnelSourceID(boolean sourceisTime) {
        String souceid = "";
        String appSourceId = "";
        ShareDataManager mShareDataManager = ShareDataManager.getInstance();
        if (mShareDataManager != null) {
            souceid = mShareDataManager.getString(XES_MALL_FUNNEL_SOURCE_ID, "", 2);
        }
        // A missing app source id only prints the exception, leaving appSourceId empty.
        try {
            appSourceId = UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID);
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        }
        // With sourceisTime the ids are only logged, and nothing is cleared.
        if (sourceisTime) {
            XesLog.d("202020202020202" + "souceid:" + souceid + " appsourceid:" + appSourceId);
            return;
        }
        //相等则初始化公共参数,清空保存的sourceid
        if (TextUtils.equals(souceid, appSourceId)) {
            UmsAgent.initCommonData(ContextManager.getContext());

        }
        if (mShareDataManager != null) {
            mShareDataManager.put(XES_MALL_FUNNEL_SOURCE_ID, "", 2);
        }
        XesLog.d("202020202020202" + "clear:" + souceid + " appsourceid:" + appSourceId);

    }
    public static void setUmsLog(String loginBackUrl) {
        try {
            if (TextUtils.isEmpty(loginBackUrl)) {
                return;
            }
            // getQueryParameter throws on non-hierarchical URIs; the catch swallows that and
            // leaves state unchanged.
            Uri uri = Uri.parse(loginBackUrl);
            String sourceId = uri.getQueryParameter("xeswx_sourceid");
            if (!TextUtils.isEmpty(sourceId)) {
                XesBusinessUtils.setXesFunnelSourceID(sourceId);
                XesBusinessUtils.updateUmsLog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void updateUmsLog() {
        if (BuryManager.getUpParamInterface() != null) {
            // Produces "source,adsite,site" with "" for any missing value, for example "12,,5".
            // Nothing happens when BuryManager has no up-param interface.
            BuryManager.getUpParamInterface().log = UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, "") + ","
                    + UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_ADSITE_ID, "") + ","
                    + UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SITE_ID, "");
        }
    }

    /**
     * 清空sourceid并刷新
     */
    public static void clearSubjectSourceId() {
        XesBusinessUtils.clearXesFunnelSourceID(false);
        XesBusinessUtils.updateUmsLog();
    }
}
