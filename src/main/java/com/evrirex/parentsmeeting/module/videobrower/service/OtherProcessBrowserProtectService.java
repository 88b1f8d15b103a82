/*
 * Keeps a binding open to OtherProcessBrowserService for as long as this service lives. onCreate
 * binds it, and the connection binds again whenever the link drops. onDestroy sets the destroyed
 * flag before unbinding, so no new binding follows. The service itself returns no binder, so it is
 * only started, not bound to.
 */
package com.evrirex.parentsmeeting.module.videobrower.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

/**
 * @Title: OtherProcessBrowserProtectService
 * @Description:保持与浏览器子进程服务的绑定,断开后重新绑定
 */
public class OtherProcessBrowserProtectService extends Service {
    private final Logger logger = LoggerFactory.getLogger("OtherProcessBrowserProtectService");

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // Asks the system to recreate the service after it is killed only when ActivityManager
        // reports the app in front; otherwise it stays down.
        if (ActivityManager.getInstance().isFront()) {
            return START_STICKY;
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Written in onDestroy and read in the connection callback; volatile makes the write visible
     * to that read.
     */
    private volatile boolean destroyed;

    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logger.d("onServiceConnected");

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A rebind after onDestroy would create a binding that nothing unbinds.
            if (!destroyed) {
                bindSubBrowserService();
            }
        }
    };

    private void bindSubBrowserService() {
        try {
            // The target is loaded by name; any exception here or from bindService is only logged,
            // and no binding is made.
            Class<?> clazz = Class.forName("com.evrirex.parentsmeeting.module.videobrower.service.OtherProcessBrowserService");
            Intent westService = new Intent(BaseApplication.getContext(), clazz);
            // The binding is made on the application context, so onDestroy must unbind on that
            // same context and not on this service.
            BaseApplication.getContext().bindService(westService, connection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindSubBrowserService();
        logger.d("onCreate");
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        try {
            // unbindService throws IllegalArgumentException when the connection is not registered,
            // for example when the bind in onCreate failed.
            BaseApplication.getContext().unbindService(connection);
        } catch (IllegalArgumentException e) {
            logger.e(e);
        }
        super.onDestroy();
    }

}
