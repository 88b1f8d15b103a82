/*
 * Applies eye-protection and tablet-adaptation settings to every window of the process. It does
 * this by swapping WindowManagerGlobal's private mViews list for the shared
 * WindowMangerViewWrapper through reflection. init decides whether to hook now and registers a
 * receiver for a package-scoped action. notifySetChangedCrossProcess broadcasts a new eye-protect
 * flag under a package-scoped permission. Each receiving process either updates the installed
 * wrapper or tries the hook for the first time. The tablet flag is captured once in init and
 * reused on later hook attempts.
 */
package com.evrirex.common.business;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.utils.DeviceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class EyeProtect {
    /**
     * Both strings carry the application id prefix. The broadcast only reaches receivers that hold
     * the prefixed permission.
     */
    private final String ACTION_EYE_PROTECT_CHANGED = AppConfig.APPLICATION_ID + ".action_eye_protect_changed";
    private final String BROADCAST_PERMISSION_EYE_PROTECT = AppConfig.APPLICATION_ID + ".BROADCAST_PERMISSION_EYE_PROTECT";
    /**
     * Runs in every process that called init. It reads the "eye_protect" extra, treating a missing
     * extra as false, and forwards it to that process's singleton.
     */
    public static class EyeProtectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent != null) {
                boolean enable = intent.getBooleanExtra("eye_protect", false);
                EyeProtect.getInstance().notifyEyeProtectSetChanged(enable);
            }
        }
    }
    /**
     * Set only after the list swap succeeds. While it is false, every notification retries the
     * hook.
     */
    private boolean hasHooked;
    private boolean isPadAdapterEnable = false;
    private static class EyeProtectHolder {
        private static final EyeProtect INSTANCE = new EyeProtect();
    }
    private EyeProtect() {

    }
    public static EyeProtect getInstance() {
        return EyeProtectHolder.INSTANCE;
    }

    public void init(Context context) {
        // The hook is installed at startup only when eye protection is on or the device is a
        // tablet.
        boolean ipPadAdapteEnable = DeviceUtils.isTablet(context);
        boolean isEyeProtectEnable = AppBll.getInstance().getAppInfoEntity().isEyeProtectEnable();
        isPadAdapterEnable = ipPadAdapteEnable;
        if (isEyeProtectEnable || ipPadAdapteEnable) {
            hookWindowManager(isEyeProtectEnable, isPadAdapterEnable);
        }
        // 广播监听，用于做多进程间的通讯
        IntentFilter eyeProtectFilter = new IntentFilter();
        // The receiver is registered in both cases, so a later broadcast can still install the
        // hook.
        eyeProtectFilter.addAction(getBroadcastAction());
        BaseApplication.getContext().registerReceiver(new EyeProtectReceiver(), eyeProtectFilter);
    }

    @SuppressLint("SoonBlockedPrivateApi")
    private void hookWindowManager(boolean isEyeProtectEnable, boolean isPadAdapteEnable) {
        // Fetches the WindowManagerGlobal singleton, then reads its mViews list of already-added
        // window views.
        try {
            // 获取WindowManagerGlobal的Class对象
            Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            // 获取WindowManagerGlobal的实例
            @SuppressLint("PrivateApi") Method getInstanceMethod = windowManagerGlobalClass.getDeclaredMethod("getInstance");
            Object windowManagerGlobal = getInstanceMethod.invoke(null);
            // 反射得到mViews属性的值
            Field mViews = windowManagerGlobalClass.getDeclaredField("mViews");
            // Without setAccessible the private field read would throw and the hook would be
            // abandoned.
            mViews.setAccessible(true);
            ArrayList<View> views = (ArrayList<View>) mViews.get(windowManagerGlobal);

            WindowMangerViewWrapper eyeProtectWrapper = WindowMangerViewWrapper.getInstance();
            // Existing views are copied into the wrapper before the swap, so windows opened
            // earlier are also covered. Views added afterwards go into the wrapper list.
            eyeProtectWrapper.addAll(views);
            mViews.set(windowManagerGlobal, eyeProtectWrapper);
            eyeProtectWrapper.notifyEyeProtectSetChanged(isEyeProtectEnable);
            eyeProtectWrapper.notifyPadAdapteSetChanged(isPadAdapteEnable);
            hasHooked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifySetChangedCrossProcess(boolean isEyeProtectEnable) {
        // The sending process also receives this broadcast if it registered in init, so its own
        // windows update through the same path.
        Intent intent = new Intent();
        intent.putExtra("eye_protect", isEyeProtectEnable);
        intent.setAction(getBroadcastAction());
        BaseApplication.getContext().sendBroadcast(intent, BROADCAST_PERMISSION_EYE_PROTECT);
    }

    private String getBroadcastAction() {
        return ACTION_EYE_PROTECT_CHANGED;
    }


    private void notifyEyeProtectSetChanged(boolean isEyeProtectEnable) {
        // Once hooked, only the eye-protect flag is pushed. Before that, the hook is attempted
        // with the tablet flag stored by init.
        if (hasHooked) {
            WindowMangerViewWrapper eyeProtectWrapper = WindowMangerViewWrapper.getInstance();
            eyeProtectWrapper.notifyEyeProtectSetChanged(isEyeProtectEnable);
        } else {
            hookWindowManager(isEyeProtectEnable, isPadAdapterEnable);
        }
    }
}
