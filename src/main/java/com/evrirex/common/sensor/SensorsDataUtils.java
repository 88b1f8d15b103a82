/*
 * Wraps the Sensors Analytics SDK: init starts it with a config, registers static and dynamic
 * super properties and tracks app install. Every tracking overload funnels into track(String,
 * JSONObject), which drops events until AppConfig.privacyOk is true, then adds user status, device
 * type and user id fields before sending. Dynamic properties read user data from UserBll and
 * AppBll when the SDK asks for them, and addUserPublicParam derives new-user and register-time
 * fields from the stored settings string.
 */
package com.evrirex.common.sensor;

import android.app.Application;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesdebug.asprofiler.no.op.AsProfilerManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataUtils {
    private static final String EVENT_TYPE = "ubiqask_app";
    public static String SA_SERVER_URL = "https://analytics.example/sa?project=ubiqask_test";

    public static final String TAG = "SensorsDataUtils";

    /**
     * An exception from the debug-login check is logged, and SA_SERVER_URL is returned on either
     * path.
     */
    public static String getSaServerUrl() {
        try {
            if (AsProfilerManager.getInstance().isDebugLogin()) {
                return SA_SERVER_URL;
            }
        } catch (Exception e) {
            Loger.e(TAG, "getSaServerUrl: AsProfilerManager not ready, fallback to online url", e);
        }
        return SA_SERVER_URL;
    }

    /**
     * The SDK is started with these options before the sharedInstance() calls that register super
     * properties and track install.
     */
    public static void init(Application application) {

        SAConfigOptions options = new SAConfigOptions(getSaServerUrl());
        //打开自动采集, 并指定追踪哪些 AutoTrack 事件
        options.setAutoTrackEventType(15);
        options.enableLog(AppConfig.DEBUG);
        options.enableTrackPageLeave(true, false);
        if (AppConfig.DEBUG) {
            //调试时立即上报
            options.setFlushInterval(0);
            options.setFlushBulkSize(0);
        }
        SensorsDataAPI.startWithConfigOptions(application, options);

        //注册动态公共属性
        setDynamicProperties();
        //静态的公共属性
        registerPublicProperties(EVENT_TYPE);
        //激活事件
        SensorsDataAPI.sharedInstance().trackAppInstall();
    }

    public static void login(String loginId) {
        SensorsDataAPI.sharedInstance().login(loginId);
    }

    /**
     * 静态的公共属性
     */
    public static void registerPublicProperties(String eventtype) {
        // Super properties are registered on the SDK in one call; if building the JSON fails, the
        // stack trace is printed and nothing is registered.
        try {
            JSONObject properties = new JSONObject();
            //区分平台 android = 8
            properties.put("platform", "8");
            //事件类型
            properties.put("evevttype", eventtype);
            properties.put("app_version_code", AppConfig.APP_SUB_VERSION_CODE);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册动态公共属性
     */
    public static void setDynamicProperties() {
        // The SDK calls this callback to get extra properties; each call reads the current user
        // from UserBll, so the values follow login changes without registering again.
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                JSONObject dynamicProperties = new JSONObject();
                try {
                    dynamicProperties.put("timestamp", System.currentTimeMillis());
                    // With no user info, only timestamp is returned; with user info, grade, ids,
                    // the tourist flag, nickname, device type and the settings-derived fields are
                    // added.
                    if (UserBll.getInstance().getMyUserInfoEntity() != null) {
                        dynamicProperties.put("grade", UserBll.getInstance().getMyUserInfoEntity().getGradeName());
                        dynamicProperties.put("uid", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                        dynamicProperties.put("isTourist", AppBll.getInstance().isTouristLogin());
                        dynamicProperties.put("nickname", UserBll.getInstance().getMyUserInfoEntity().getNickName());
                        dynamicProperties.put("userId", UserBll.getInstance().getMyUserInfoEntity().getTalStuNo());
                        dynamicProperties.put("jz_user_id", UserBll.getInstance().getMyUserInfoEntity().getTalStuNo());
                        //设备类型 手机为4pad为5
                        dynamicProperties.put("app_type", DeviceUtils.isTablet(BaseApplication.getContext()) ? 5 : 4);
                        // This can throw a RuntimeException for a malformed settings string, and
                        // the catch below turns that into a null return.
                        addUserPublicParam(dynamicProperties);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure returns null rather than a partly filled object.
                    return null;
                }
                return dynamicProperties;
            }
        });
    }

    /**
     * 神策追踪事件，以下三个方法
     *
     * @param eventName 此处为配置的标识符
     */

    public static void track(String eventName) {
        trackByClick(eventName);
    }

    public static void trackByClick(String eventName) {
        track(eventName, "click");
    }

    public static void trackByShow(String eventName) {
        track(eventName, "show");
    }

    /**
     * Builds a fresh properties object holding only action (click or show) and passes it to the
     * full track.
     */
    private static void track(String eventName, String append) {
        JSONObject properties = new JSONObject();
        try {
            //区分曝光(show)与点击(click)行为
            properties.put("action", append);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(eventName, properties);
    }

    /**
     * The caller's object is changed in place: action is set to click, replacing any earlier
     * value, and track adds its user and device fields to the same object. A null is replaced by a
     * new object.
     */
    public static void trackByClick(String eventName, JSONObject properties) {
        if (properties == null) {
            properties = new JSONObject();
        }
        try {
            //区分曝光(show)与点击(click)行为
            properties.put("action", "click");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(eventName, properties);
    }

    /**
     * Mirrors trackByClick but sets action to show; the same in-place changes apply.
     */
    public static void trackByShow(String eventName, JSONObject properties) {
        if (properties == null) {
            properties = new JSONObject();
        }
        try {
            //区分曝光(show)与点击(click)行为
            properties.put("action", "show");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(eventName, properties);
    }

    /**
     * Builds the five theme and role fields keyed by SensorsLogTypeName constants. No action is
     * set, so pass the result to trackByClick or trackByShow to add one.
     */
    public static JSONObject fillJSONTrack(String themeType, int themeTypeId, String theme, String themeId, int role) {
        JSONObject properties = new JSONObject();
        try {
            //主题类型
            properties.put(SensorsLogTypeName.THEME_TYPE, themeType);
            //主题类型ID
            properties.put(SensorsLogTypeName.THEME_TYPE_ID, themeTypeId);
            //主题名称
            properties.put(SensorsLogTypeName.THEME, theme);
            //主题ID
            properties.put(SensorsLogTypeName.THEME_ID, themeId);
            //角色
            properties.put(SensorsLogTypeName.ROLE, role);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * All tracking ends here. properties must not be null, because toString() on it runs first
     * once privacy is accepted. user_status starts as guest and stays so for tourists, a null user
     * or a status outside 0 to 4. For example, a non-tourist with status 3 and school id S1 gets
     * school_id=S1 and user_status=class_bound.
     */
    public static void track(String eventName, JSONObject properties) {
        //权限不同意的情况下不打点
        if (!AppConfig.privacyOk) {
            return;
        }
        Loger.d(TAG, "track: eventName=" + eventName + ",properties=" + properties.toString());

        try {
            MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
            String user_status = "guest";
            if (!AppBll.getInstance().isTouristLogin() && myUserInfoEntity != null) {
                switch (myUserInfoEntity.getSchoolUserStatus()) {
                    case 0:
                        user_status = "guest";
                        break;
                    case 1:
                        user_status = "registered";
                        break;
                    case 2:
                        user_status = "self_joined";
                        break;
                    // Statuses 3 and 4 both map to class_bound. school_id is added only when the
                    // whole detail chain is present and the id is non-empty.
                    case 3:
                    case 4:
                        //字段传入学校ID
                        if (myUserInfoEntity.getSchoolUserInfo() != null
                                && myUserInfoEntity.getSchoolUserInfo().getStudentDetail() != null) {
                            String schoolId = myUserInfoEntity.getSchoolUserInfo().getStudentDetail().getSchoolId();
                            if (!TextUtils.isEmpty(schoolId)) {
                                properties.put("school_id", schoolId);
                            }
                        }
                        user_status = "class_bound";
                        break;
                }
            }
            // jz_user_id is added for any non-null user, whether tourist or not.
            if (myUserInfoEntity != null) {
                properties.put("jz_user_id", myUserInfoEntity.getTalStuNo());
            }
            //设备类型 手机为4pad为5
            properties.put("app_type", DeviceUtils.isTablet(BaseApplication.getContext()) ? 5 : 4);
            properties.put("user_status", user_status);
        } catch (JSONException e) {
            // A JSON failure is rethrown unchecked, so the event is not sent.
            throw new RuntimeException(e);
        }
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    public static void chatPageTimeStart(String currentFragment) {
        if (!AppConfig.privacyOk) {
            return;
        }
    }

    public static void chatPageTimeResume(String currentFragment) {
        if (!AppConfig.privacyOk) {
            return;
        }
    }

    public static void chatPageTimePause(String str) {
        if (!AppConfig.privacyOk) {
            return;
        }
    }

    public static void chatPageTimeEnd(String currentFragment) {
        if (!AppConfig.privacyOk) {
            return;
        }
    }

    /**
     * 打点公共参数
     */

    private static void addUserPublicParam(JSONObject properties) {
        String userInfoSetting = AppBll.getInstance().getUserInfoSettingData();
        if (!TextUtils.isEmpty(userInfoSetting)) {
            try {
                JSONObject jsonObject = new JSONObject(userInfoSetting);
                String timeStampVal = jsonObject.optString("create_time");
                int internalVal = jsonObject.optInt("internal_user");
                properties.put("internal_user", internalVal);
                // A missing or malformed create_time throws from the parser; is_new_user and
                // register_time are then left out.
                long timeStamp = convertStringToTimestampUsingDate(timeStampVal);
                boolean isToday = isTimestampWithinToday(timeStamp);
                //"is_new_user":"1"		//是否是新用户 1 是 2 否
                String is_new_user = isToday ? "1" : "2";
                properties.put("is_new_user", Integer.parseInt(is_new_user));//是否是新用户 1 是 2 否
                properties.put("register_time", timeStampVal);//注册时间
                Loger.d(TAG, "timeStamp " + timeStamp + " ; timestampWithinToday " + isToday);
            } catch (JSONException e) {
                // A malformed settings string is rethrown here. The sibling catch below does not
                // cover this exception, so it leaves the method and makes
                // getDynamicSuperProperties return null.
                throw new RuntimeException(e);
            } catch (RuntimeException e) {
                Loger.e(TAG, "addUserPublicParam: invalid create_time", e);
            }
        }
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default time zone and locale into epoch
     * milliseconds. A string that does not parse is rethrown as a RuntimeException wrapping the
     * ParseException.
     */
    public static long convertStringToTimestampUsingDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return date.getTime();
    }

    // 判断时间戳是否在今天
    private static boolean isTimestampWithinToday(long timestampMillis) {
        long currentMillis = System.currentTimeMillis();
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentMillis);

        Calendar timestampCalendar = Calendar.getInstance();
        timestampCalendar.setTimeInMillis(timestampMillis);

        // 比较年份和日期
        return currentCalendar.get(Calendar.YEAR) == timestampCalendar.get(Calendar.YEAR) &&
                currentCalendar.get(Calendar.DAY_OF_YEAR) == timestampCalendar.get(Calendar.DAY_OF_YEAR);
    }

}
