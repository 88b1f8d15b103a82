/*
 * Checks whether notifications are enabled, creates the app's default notification channel, and
 * opens the system notification settings. The checks combine the app-wide switch with a channel's
 * importance. The settings opener moves to the app details page if the notification settings
 * screen cannot be started.
 */
package com.evrirex.common.push.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.log.XesLog;

public class NotificationEnableUtil {
    public static final String CHANNEL_ID_001 = "channel_001";
    private static final String TAG = "NotificationEnableUtil";

    /**
     * Looks only at the app-wide switch, not at any channel.
     */
    public static boolean isEnableNotification(Context context) {
        return isEnableNotificationNoChannel(context);
    }

    public static boolean isEnableNotificationNoChannel(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Both the app-wide switch and the channel must allow notifications. If the manager or the
     * channel is missing, the app-wide result alone is returned.
     */
    public static boolean isEnableNotification(Context context, String channelId) {
        boolean enableNotification = NotificationManagerCompat.from(context).areNotificationsEnabled();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        if (manager != null) {
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            // 渠道存在时，还需要渠道未被关闭
            if (channel != null) {
                enableNotification = enableNotification &&
                        channel.getImportance() != NotificationManager
                                .IMPORTANCE_NONE;
            }
        }
        XesLog.dt(TAG, "notification enable : " + enableNotification);
        return enableNotification;
    }

    /**
     * 创建通知渠道
     *
     * @param name        channelName
     * @param description channelDescription
     * @param channelId   channelId
     */

    public static void createNotificationChannel(Context context, String name, String description, String channelId) {
        // Any exception is reported through XrsCrashReport and not thrown, so a failure to create
        // the channel is silent to the caller.
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager == null) {
                return;
            }
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mChannel);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Uses the application context, with the app name as both the channel name and its
     * description.
     */
    public static void createNotificationChannel001(){
        createNotificationChannel(BaseApplication.getContext(), SDKInfo.appName, SDKInfo.appName, CHANNEL_ID_001);
    }
    /**
     * 打开通知设置页面，开启通知栏通知功能
     */
    public static void startNotification(Context context) {
        startNotificationNoChannel(context);
    }

    /**
     * The channel ID is attached only when isNeedChannel is true and the ID is non-empty. NEW_TASK
     * is set because the context may not be an Activity.
     */
    public static void startNotificationOrChannel(Context context, String channelId,boolean isNeedChannel) {
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        if (isNeedChannel&&!TextUtils.isEmpty(channelId)) {
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        }
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // 通知设置页打不开时，退回到应用详情页
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }

    }


    /**
     * Passes an empty channel with isNeedChannel false, so only the app-level notification page is
     * requested.
     */
    public static void startNotificationNoChannel(Context context) {
        startNotificationOrChannel(context,"",false);
    }

}
