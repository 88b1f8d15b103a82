/*
 * Holds the intent action and payload key strings that link the push SDK to the app.
 */
package com.evrirex.common.push.config;

public interface MessageKeyConstants {
    // 通知栏点击通知的 action
    String ACTION_NOTIFY_CLICKED = "com.tal100.push.NOTIFY_CLICKED";

    // SDK 向APP传递的推送透传消息payload对应的key
    String KEY_NOTIFY_MSG_PAYLOAD = "com.tal100.push.MESSAGE_PAYLOAD";

}
