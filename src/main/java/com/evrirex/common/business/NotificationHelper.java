/*
 * Builds and posts the app's local notifications: chat messages, app-update and file-download
 * progress, room notices, @ mentions, point messages and per-room notices. Each kind creates one
 * NotificationCompat.Builder on first use and reuses it on later calls. Each call registers a
 * channel, wraps the caller's Intent in a PendingIntent between paired analytics hook calls, and
 * posts under a fixed id, so a newer notification of a kind replaces the older one. The chat-style
 * kinds share verifyNotificationDisplay, which renders emoji in the text and picks a sounding or
 * silent channel from a chat-sound preference cached in a static field.
 */
package com.evrirex.common.business;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.push.entity.PushEntity;
import com.evrirex.common.push.utils.NotificationEnableUtil;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.check.XesRegexUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.widget.expressionView.util.EmojiParser;

public class NotificationHelper {
    private static final String TAG = NotificationHelper.class.getSimpleName();

    /**
     * Attributes set on a builder persist into its next use. That is why the auto-cancel and sound
     * setters below assign a value on both branches rather than only on one.
     */
    private NotificationCompat.Builder mMessageNotification;
    private NotificationCompat.Builder mAppUpdateDownloadNotification;
    private NotificationCompat.Builder mAppDownloadNotification;
    private NotificationCompat.Builder mRoomNoticeNotification;
    private NotificationCompat.Builder mAtNotification;
    private NotificationCompat.Builder mPointMessageNotification;
    /**
     * Obtained once in the constructor and used for every notify and cancel. The display methods
     * fetch a second manager from their context argument only to create channels.
     */
    public NotificationManager mNotificationManager;
    private ShareDataManager mShareDataManager;
    /**
     * Notification id for each kind: chat message 0 (the int default), app update 2, room notice
     * 3, @ mention 4, point message 5 and file download 6, with 7 and 8 also declared. Posting
     * again under the same id replaces what is shown. These fields are static and not final, so
     * changing one affects every instance.
     */
    public static int mNotificationMessageType;
    public static int mNotificationAppUpdateType = 2;
    public static int mNotificationRoomNoticeType = 3;
    public static int mNotificationAtType = 4;
    public static int mNotificationPointMessageType = 5;
    public static int mNotificationDownloadFileMessageType = 6;
    public static int mResidentNotificationId = 7;
    public static int mResidentNotificationAliveId = 8;
    /**
     * Three-state cache for the chat-sound preference: 0 means not yet read, 1 means off and 2
     * means on. Being static, it is shared by all instances, and once set it is not read from
     * storage again unless the field is put back to 0.
     */
    public static int mIpenChatMessageSound;

    /**
     * Looks up the system NotificationManager here, so the context must be able to supply the
     * notification service before any display or cancel call is made.
     */
    public NotificationHelper(Context context, ShareDataManager shareDataManager) {
        mShareDataManager = shareDataManager;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts a chat message under id 0 on the low-importance channel_001, with the title set to
     * nick and the body to text. A newer message replaces the previous one in the notification
     * shade.
     */
    public void messageNotificationDisplay(Context context, Intent intent, String title, String name, String nick,
                                           String text) {
        Notification notification;
        if (mMessageNotification == null) {
            mMessageNotification = new NotificationCompat.Builder(context);
        }
        PendingIntent pendingIntent;
        // From Android 12 (API level S), a PendingIntent must state whether it is mutable, so
        // FLAG_MUTABLE is added there. Both branches use request code 0 with FLAG_UPDATE_CURRENT,
        // so intents that differ only in extras share one PendingIntent, and the newest extras
        // overwrite the older ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The analytics hook calls bracket getActivity with the same context, request code,
            // intent and flags. Keep them in step with the real call whenever its arguments
            // change.
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        } else {
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent = PendingIntent.getActivity(
                    context, 0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is registered on every call. Registering an existing id again does not add a
        // second channel, and channel_001 is also used by the update notification and by silent
        // chat notifications.
        NotificationChannel channel = new NotificationChannel("channel_001", "name", NotificationManager.IMPORTANCE_LOW);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
        mMessageNotification.setChannelId("channel_001");
        mMessageNotification
                .setSmallIcon(R.drawable.ic_app_launcher)
                .setAutoCancel(true).setContentIntent(pendingIntent)
                .setTicker(nick + ":" + text)
                .setContentTitle(nick)
                .setContentText(text);
        mMessageNotification.setWhen(System.currentTimeMillis());
        mMessageNotification.setShowWhen(true);
        notification = mMessageNotification.build();
        mNotificationManager.notify(mNotificationMessageType, notification);
        // Runs after notify, so the analytics helper is told about a notification that has already
        // been posted.
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.onNotify(mNotificationManager, mNotificationMessageType, notification);

    }

    public void appUpdateDownloadNotificationDisplay(Context context, Intent intent, String title, String content,
                                                     boolean autoCancel) {
        if (mAppUpdateDownloadNotification == null) {
            mAppUpdateDownloadNotification = new NotificationCompat.Builder(context);
        }
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        } else {
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent = PendingIntent.getActivity(
                    context, 0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("channel_001", "name", NotificationManager.IMPORTANCE_LOW);
        if (notificationManager != null) {
            // If creating the channel fails, the exception is reported to XrsCrashReport and the
            // method returns, so no update notification is posted on that call.
            try {
                notificationManager.createNotificationChannel(channel);
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
                return;
            }
        }
        mAppUpdateDownloadNotification.setChannelId("channel_001");
        mAppUpdateDownloadNotification
                .setSmallIcon(R.drawable.ic_app_launcher)
                .setContentIntent(pendingIntent)
                .setTicker("应用后台更新中").setContentTitle(title).setContentText(content);
        // Because the builder is reused, a call with autoCancel false has to undo a true left by
        // an earlier call.
        if (autoCancel) {
            mAppUpdateDownloadNotification.setAutoCancel(true);
        } else {
            mAppUpdateDownloadNotification.setAutoCancel(false);
        }
        Notification notification = mAppUpdateDownloadNotification.build();
        mNotificationManager.notify(mNotificationAppUpdateType, notification);
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.onNotify(mNotificationManager, mNotificationAppUpdateType, notification);
    }

    public void appDownloadNotificationDisplay(Context context, Intent intent, String title, String content, boolean
            autoCancel) {
        if (mAppDownloadNotification == null) {
            mAppDownloadNotification = new NotificationCompat.Builder(context);
        }
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        } else {
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent = PendingIntent.getActivity(
                    context, 0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // File downloads use their own channel_002 and post under id 6, which is the id
        // appDownloadNotificationCancel removes.
        NotificationChannel channel = new NotificationChannel("channel_002", "file", NotificationManager.IMPORTANCE_LOW);
        if (notificationManager != null) {
            try {
                notificationManager.createNotificationChannel(channel);
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
                return;
            }
        }
        mAppDownloadNotification.setChannelId("channel_002");
        mAppDownloadNotification
                .setSmallIcon(R.drawable.ic_app_launcher)
                .setContentIntent(pendingIntent)
                .setTicker("文件下载中").setContentTitle(title).setContentText(content);
        if (autoCancel) {
            mAppDownloadNotification.setAutoCancel(true);
        } else {
            mAppDownloadNotification.setAutoCancel(false);
        }
        Notification notification = mAppDownloadNotification.build();
        mNotificationManager.notify(mNotificationDownloadFileMessageType, notification);
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.onNotify(mNotificationManager, mNotificationDownloadFileMessageType, notification);
    }

    /**
     * Text, channel and sound come from verifyNotificationDisplay, and the notice then posts under
     * id 3, replacing the previous room notice.
     */
    public void roomNoticeNotificationDisplay(Context context, Intent intent, String title, String content) {
        if (mRoomNoticeNotification == null) {
            mRoomNoticeNotification = new NotificationCompat.Builder(context);
        }
        mRoomNoticeNotification = verifyNotificationDisplay(mRoomNoticeNotification, context, intent, title, content);
        Notification notification = mRoomNoticeNotification.build();
        mNotificationManager.notify(mNotificationRoomNoticeType, notification);
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.onNotify(mNotificationManager, mNotificationRoomNoticeType, notification);
    }

    /**
     * This builder is shared with noticeByRoomId. Because verifyNotificationDisplay resets the
     * content intent to request code 0, the per-room intent set there does not carry over into
     * this notification.
     */
    public void atNotificationDisplay(Context context, Intent intent, String title, String content) {
        if (mAtNotification == null) {
            mAtNotification = new NotificationCompat.Builder(context);
        }
        mAtNotification = verifyNotificationDisplay(mAtNotification, context, intent, title, content);
        Notification notification = mAtNotification.build();
        mNotificationManager.notify(mNotificationAtType, notification);
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.onNotify(mNotificationManager, mNotificationAtType, notification);
    }

    /**
     * notificationId is used both as the notification id and as the PendingIntent request code.
     * Example: ids 1001 and 1002 give two separate notifications, each opening with its own
     * extras, whereas an id from 0 to 8 would replace one of the fixed kinds.
     */
    public void noticeByRoomId(Context context, Intent intent, String title, String content, int notificationId) {
        if (mAtNotification == null) {
            mAtNotification = new NotificationCompat.Builder(context);
        }
        mAtNotification = verifyNotificationDisplay(mAtNotification, context, intent, title, content);
        // Each room id gets its own request code, so every notification keeps its own extras.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // This must come after verifyNotificationDisplay, which installs a shared request-code-0
        // intent; with the order reversed, that shared intent would be the one kept.
        mAtNotification.setContentIntent(PendingIntent.getActivity(context, notificationId, intent, flags));
        Notification notification = mAtNotification.build();
        mNotificationManager.notify(notificationId, notification);
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.onNotify(mNotificationManager, notificationId, notification);
    }

    public void pointMessageNotificationDisplay(Context context, Intent intent, String title, String content) {
        if (mPointMessageNotification == null) {
            mPointMessageNotification = new NotificationCompat.Builder(context);
        }
        mPointMessageNotification = verifyNotificationDisplay(mPointMessageNotification, context, intent, title,
                content);
        Notification notification = mPointMessageNotification.build();
        mNotificationManager.notify(mNotificationPointMessageType, notification);
        com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.onNotify(mNotificationManager, mNotificationPointMessageType, notification);
    }

    private NotificationCompat.Builder
    verifyNotificationDisplay(NotificationCompat.Builder builder, Context context, Intent intent, String title,
                              String content) {
        // Emoji are drawn at one sixteenth of the display width using integer division. Example: a
        // display 1080 pixels wide gives 1080 / 16 = 67.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        String contentStr = XesRegexUtils.chatSendContentDeal(content);
        SpannableStringBuilder spannable = EmojiParser.convertToHtml(contentStr, context, wm.getDefaultDisplay()
                .getWidth() / 16);
        PendingIntent pendingIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else{
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent = PendingIntent.getActivity(
                    context, 0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 the channel's importance and sound decide the sound, so the chat sound
        // gets a channel of its own; the silent low channel stays for the sound turned off.
        boolean sound = isOpenChatMessageSound();
        // Example: with the preference on, the notification goes to channel_003, named "chat", at
        // default importance with the ls sound. With it off, it goes to channel_001, named "name",
        // at low importance with no channel sound set.
        String channelId = sound ? "channel_003" : "channel_001";
        NotificationChannel channel = new NotificationChannel(channelId, sound ? "chat" : "name",
                sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
        if (sound) channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/"
                + R.raw.ls), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        if (notificationManager != null)notificationManager.createNotificationChannel(channel);
        builder.setChannelId(channelId);
        // The ticker uses the raw title and content, while the visible body is the emoji spannable
        // built above.
        builder
                .setSmallIcon(R.drawable.ic_app_launcher)
                .setAutoCancel(true).setContentIntent(pendingIntent)
                .setTicker(title + ":" + content).setContentTitle(title).setContentText(spannable).setWhen(System
                .currentTimeMillis()).setShowWhen(true);
        // Both calls read the same cached value, so the channel and the builder agree.
        // setSound(null) clears a sound that an earlier call left on the reused builder.
        if (isOpenChatMessageSound()) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/"
                    + R.raw.ls));
        } else {
            builder.setSound(null);
        }
        // Returns the same builder it received, now configured, and each caller stores it back
        // into its own field.
        return builder;
    }

    public void pushTextNotificationDisplay(Context context, PushEntity pushEntity, String title, String content,
                                            int notificationId) {
        // Writes the entity to the debug log under TAG; pushEntity must not be null, because
        // toString is called on it.
        Loger.d(TAG, "pushTextNotificationDisplay: " + pushEntity.toString());
    }

    public void appDownloadNotificationCancel() {
        // Removes the file-download notification posted under id 6.
        mNotificationManager.cancel(mNotificationDownloadFileMessageType);
    }

    void appUpdateDownloadNotificationCancel() {
        // Removes the app-update notification posted under id 2; this method is visible only
        // within the package.
        mNotificationManager.cancel(mNotificationAppUpdateType);
    }

    public void cancleNotification(int notificationId) {
        // Exceptions from cancel are caught and printed, so they never reach the caller.
        // Cancelling an id with nothing posted has no visible effect.
        try {
            mNotificationManager.cancel(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否打开聊天消息的声音
     */
    private static boolean isOpenChatMessageSound() {
        // The preference "sp_chat_message_open" is read only while the cache is 0. The read
        // defaults to on and passes store argument 1, not the 2 used by the Bll classes; true is
        // cached as 2 and false as 1.
        if (mIpenChatMessageSound == 0) {
            mIpenChatMessageSound = ShareDataManager.getInstance().getBoolean("sp_chat_message_open",
                    true, 1) ? 2 : 1;
        }
        return mIpenChatMessageSound == 2;
    }

    /**
     * 判断是否打开通知开关
     *
     * @param context
     * @return 是否打开通知栏开关
     */
    public static boolean isEnableNotification(Context context) {
        // This is the same check that NotificationEnableBll.isShowNotificationTask runs first,
        // made available to callers of this class.
        return NotificationEnableUtil.isEnableNotification(context);
    }
}
