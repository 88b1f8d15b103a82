/*
 * On API 28 only, replaces the cached ActivityManager binder inside the framework's
 * IActivityManagerSingleton with a dynamic proxy that forwards calls to it. The proxy answers
 * getCastPid with the current process id. For a forwarded call whose real implementation throws
 * IllegalArgumentException, it reports the exception and returns null instead of failing. On other
 * API levels init does nothing, and any reflection failure is only logged.
 */
package com.evrirex.common.base;

import android.app.ActivityManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HookActivityManager {
    public static final String TAG = "HookActivityManager";

    public static void init() {
        try {
            int sdk = Build.VERSION.SDK_INT;
            Log.d(TAG, "init:sdk=" + sdk);
            // Only API 28 is handled, since the private field names below are read by reflection.
            switch (sdk) {
                case 28://Build.VERSION_CODES.P
                    Class<ActivityManager> activityManagerClass = ActivityManager.class;
                    Field mIActivityManagerSingletonFiled = activityManagerClass.getDeclaredField("IActivityManagerSingleton");
                    mIActivityManagerSingletonFiled.setAccessible(true);
                    Object mIActivityManagerSingleton = mIActivityManagerSingletonFiled.get(null);

                    // The singleton is a subclass of the framework Singleton type, so mInstance is
                    // looked up on its superclass.
                    Class<?> singletonClass = mIActivityManagerSingleton.getClass().getSuperclass();
                    Field mIActivityManagerFiled = singletonClass.getDeclaredField("mInstance");
                    mIActivityManagerFiled.setAccessible(true);

                    Object mIActivityManager = mIActivityManagerFiled.get(mIActivityManagerSingleton);
                    Class<?> mIActivityManagerClass = Class.forName("android.app.IActivityManager");
                    Class<?>[] interfaces = new Class<?>[]{mIActivityManagerClass};
                    Object mIActivityManagerProxy = Proxy.newProxyInstance(mIActivityManagerClass.getClassLoader(), interfaces, new IActivityManagerProxy(mIActivityManager));
                    // This is the only write, so an exception anywhere before it leaves the
                    // framework state unchanged.
                    mIActivityManagerFiled.set(mIActivityManagerSingleton, mIActivityManagerProxy);
                    Log.d(TAG, "init ok");
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, "" + e);
        }
    }

    private static class IActivityManagerProxy implements InvocationHandler {
        private Object iActivityManager;

        public IActivityManagerProxy(Object iActivityManager) {
            this.iActivityManager = iActivityManager;
        }

        @Override
        public Object invoke(Object o, Method method, Object[] args) throws Throwable {
            // If this call throws, the exception is reported and execution falls through to the
            // general path below, which invokes the method a second time.
            if ("reportSizeConfigurations".equals(method.getName())) {
                try {
                    Log.w(TAG, "reportSizeConfigurations invoke execute ");
                    return method.invoke(this.iActivityManager, args);
                } catch (Exception e) {
                    XrsCrashReport.postCatchedException(e);
                    Log.w(TAG, "reportSizeConfigurations exception: " + e.getMessage());
                }
            }
            switch (method.getName()) {
                case "getCastPid":
                    // Answered locally with this process's pid; the real service is not called.
                    return android.os.Process.myPid();
                default:
                    break;
            }
            try {
                return method.invoke(this.iActivityManager, args);
            } catch (InvocationTargetException e) {
                XrsCrashReport.d(TAG, "invoke:method=" + method.getName());
                // IllegalArgumentException from the real call is reported and turned into a null
                // result; any other cause is thrown again as the original exception.
                if (e.getCause() instanceof IllegalArgumentException) {
                    XrsCrashReport.postCatchedException(e);
                    return null;
                } else {
                    throw e.getCause();
                }
            }
        }
    }
}
