/*
 * Imitates the push SDK with no server, so registration, binding and the channel are all decided
 * locally. No push message ever arrives.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.PushControlService;

import java.util.UUID;

/**
 * Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push, not served by any registry). There is no
 * push server: registering gives the device a lasting id (kept in preferences), an account can be bound
 * only to a registered device, and opening the channel reports a connection. Results arrive on the main looper.
 */
public final class PushServiceFactory {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Service service;

    private PushServiceFactory() {
    }

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new Service(context.getApplicationContext());
        }
    }

    public static CloudPushService getCloudPushService() {
        return require();
    }

    public static PushControlService getPushControlService() {
        return require();
    }

    private static synchronized Service require() {
        if (service == null) {
            throw new IllegalStateException("PushServiceFactory.init was not called");
        }
        return service;
    }

    private static final class Service implements CloudPushService, PushControlService {
        private final Context context;
        private final SharedPreferences prefs;
        private ConnectionChangeListener listener;
        private String deviceId;
        private String account;
        private int logLevel;

        Service(Context context) {
            this.context = context;
            this.prefs = context.getSharedPreferences("standin_cloud_push", Context.MODE_PRIVATE);
        }

        @Override
        public void setLogLevel(int level) {
            // Only stored here; unlike the SDK, the level changes no logging.
            logLevel = level;
        }

        @Override
        public void register(Context ctx, CommonCallback callback) {
            String id = prefs.getString("deviceId", null);
            if (id == null) {
                // The id is a random local UUID, whereas the SDK's push server issues it.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceId", id).apply();
            }
            deviceId = id;
            success(callback, id);
        }

        @Override
        public void bindAccount(String acc, CommonCallback callback) {
            if (deviceId == null) {
                failed(callback, "NOT_REGISTERED", "device is not registered");
            } else if (acc == null || acc.isEmpty()) {
                failed(callback, "INVALID_ACCOUNT", "account is empty");
            } else {
                // The binding lives only in this object and is never sent to a server as the SDK
                // sends it, so it is lost when the process ends.
                account = acc;
                success(callback, acc);
            }
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            if (account == null) {
                failed(callback, "NOT_BOUND", "no account is bound");
            } else {
                String old = account;
                account = null;
                success(callback, old);
            }
        }

        @Override
        public void turnOnPushChannel(CommonCallback callback) {
            if (deviceId == null) {
                failed(callback, "NOT_REGISTERED", "device is not registered");
                return;
            }
            success(callback, deviceId);
            MAIN.post(() -> {
                if (listener != null) {
                    listener.onConnect();
                }
            });
        }

        @Override
        public void clearNotifications() {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancelAll();
            }
        }

        @Override
        public void setConnectionChangeListener(ConnectionChangeListener l) {
            listener = l;
        }

        private static void success(CommonCallback callback, String response) {
            MAIN.post(() -> callback.onSuccess(response));
        }

        private static void failed(CommonCallback callback, String code, String msg) {
            MAIN.post(() -> callback.onFailed(code, msg));
        }
    }
}
