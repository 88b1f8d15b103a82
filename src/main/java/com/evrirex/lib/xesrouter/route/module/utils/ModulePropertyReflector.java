/*
 * Loads module classes by name and calls methods on a new instance through reflection.
 * runDispatcher builds the class as an IModuleDispatcher with its no-argument constructor and
 * calls its public dispatch(Activity, Bundle, int). The boolean queries call a named public
 * no-argument method and return its Boolean result. Failures are sent to the crash reporter and
 * then ignored, so callers see either no dispatch or a result of false.
 */
package com.evrirex.lib.xesrouter.route.module.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.IModuleDispatcher;

import java.lang.reflect.Method;

/**
 * 通过反射获取模块的基本信息
 */
public class ModulePropertyReflector {

    /**
     * 实现类提供一个方法,这个方法执行了这个类
     *
     * @param className
     * @param activity
     */
    public static void runDispatcher(String className, Activity activity, Bundle bundle, int requestCode) {
        // A blank class name does nothing at all: no dispatch and no report.
        if (!TextUtils.isEmpty(className)) {


            try {
                Class<?> cls = Class.forName(className);
                // The class needs an accessible no-argument constructor and must implement
                // IModuleDispatcher, or the cast throws and is caught below.
                IModuleDispatcher dispatcher = (IModuleDispatcher) cls.newInstance();

                // Looked up on the concrete class by exact signature, so dispatch must be public
                // and take Activity, Bundle and a primitive int.
                Method doDispatch = cls.getMethod("dispatch", Activity.class, Bundle.class, int.class);

                doDispatch.invoke(dispatcher, activity, bundle, requestCode);


            } catch (Exception e) {

                // Reached for an unknown class, a failed construction, or an exception thrown
                // inside dispatch, which arrives wrapped in InvocationTargetException; nothing
                // here closes the calling activity.
                CrashReport.postCatchedException(e);
                UmsAgentManager.umsAgentDebug(activity, "Module", "runDispatcher exception：" + e
                        + ",className" + className);
            }
        }
    }

    /**
     * Runs the same steps as the four-argument overload and also writes the failure to the local
     * log.
     */
    public static void runDispatcher(String className, Activity activity, Bundle bundle, int requestCode, int ope) {
        if (!TextUtils.isEmpty(className)) {

            try {
                Class<?> cls = Class.forName(className);
                IModuleDispatcher dispatcher = (IModuleDispatcher) cls.newInstance();
                Method doDispatch = cls.getMethod("dispatch", Activity.class, Bundle.class, int.class);
                doDispatch.invoke(dispatcher, activity, bundle, requestCode);

            } catch (Exception e) {
                CrashReport.postCatchedException(e);

                Log.i("Module", "plugin load exception:" + e);
                UmsAgentManager.umsAgentDebug(activity, "Module", "runDispatcher exception：" + e
                        + ",className" + className);
            }
        }
    }


    /**
     * 是否需要网络
     *
     * @param className
     */
    public static boolean needNetWork(String className) {
        return runReflectClassMethod(className, "needNetwork");
    }

    public static boolean needLogin(String className) {
        return runReflectClassMethod(className, "needLogin");
    }

    public static boolean needRealName(String className) {
        return runReflectClassMethod(className, "needRealName");
    }

    public static boolean supportForeignRealName(String className) {
        return runReflectClassMethod(className, "supportForeignRealName");
    }

    private static boolean runReflectClassMethod(String className, String methodName) {
        if (TextUtils.isEmpty(className)) {
            // A blank class name counts as false without any lookup.
            return false;
        }
        boolean result = false;
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
            // The method is found before the instance is made, and a new instance is built on
            // every call.
            Method method = clazz.getMethod(methodName);
            Object object = clazz.newInstance();
            // A null return fails when it is unboxed into result, which is caught, so the answer
            // stays false.
            result = (Boolean) method.invoke(object);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return result;
    }

}
