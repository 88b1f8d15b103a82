/*
 * Keeps a binding open from this service to another service that it loads by class name. It binds
 * in onCreate, binds again each time that connection reports a disconnect, and unbinds in
 * onDestroy.
 */
package com.elbevio.ubiqask.modules;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class MainProcessService extends Service {
    private static final String TAG = "MainProcessService";
    /**
     * Bind and unbind share this one object, because unbindService must receive the same
     * ServiceConnection that was passed to bindService.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, " on service disconnected restart");
            // Binds again with the same connection object, so the link is restored after the other
            // service goes away.
            bindSubBrowserService();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, " on service connected ...");
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients that bind to this service never receive a binder.
        return null;
    }

    private void bindSubBrowserService() {
        Log.d(TAG, "bindSubBrowserService");
        try {
            // The class is looked up by name at run time, so this module compiles without it. If
            // the lookup fails, the exception is only logged and no binding is made.
            Class<?> className = Class.forName("com.elbevio.meta.modules.LiveProcessService");
            Intent service = new Intent(getApplicationContext(), className);
            getApplicationContext().bindService(service, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e("Test", e.toString());
        }

    }

    private void unbindSubBrowserService() {
        Log.d(TAG, "unbindSubBrowserService");
        try {
            getApplicationContext().unbindService(connection);
        } catch (Exception e) {
            Log.e("Test", e.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindSubBrowserService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindSubBrowserService();
    }
}
