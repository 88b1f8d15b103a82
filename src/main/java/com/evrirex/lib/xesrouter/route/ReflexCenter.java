/*
 * Calls public static methods and reads public static fields on classes named only by string.
 * Every failure is reported to Bugly through postCatchedException and swallowed. Callers then get
 * null, 0 or, in one overload, an empty Intent instead of an exception.
 */
package com.evrirex.lib.xesrouter.route;

import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflexCenter {
    /**
     * getMethod finds only public methods, inherited ones included. invoke(null) works only on
     * static methods, so naming an instance method fails and returns null.
     */
    public static Object invokeMethod(String className, String methodName) {
        Object obj = null;
        try {
            Class<?> clz = Class.forName(className);
            Method method = clz.getMethod(methodName);
            obj = method.invoke(null);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

        return obj;
    }

    public static Object invokeMethodWithParams(String className, String methodName, Class[] classes, Object[] params) {
        Object obj = null;
        try {
            Class<?> clz = Class.forName(className);
            Method method = clz.getMethod(methodName, classes);
            obj = method.invoke(null, params);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Same as the overload above, except that on failure it returns a new empty Intent when clazz
     * is Intent.class, so such callers never get null from a failed lookup.
     */
    public static Object invokeMethodWithParams(String className, String methodName, Class[] classes, Object[] params,Class clazz) {
        Object obj = null;
        try {
            Class<?> clz = Class.forName(className);
            Method method = clz.getMethod(methodName, classes);
            obj = method.invoke(null, params);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            if(clazz== Intent.class){
                return new Intent();
            }
        }
        return obj;
    }

    public static int getStaticIntField(String className, String fieldName) {
        int reslutIntValue = 0;
        try {
            Class<?> clz = Class.forName(className);
            Field field = clz.getField(fieldName);
            // For a static field the receiver argument is ignored. A missing or non-int field
            // returns 0, which cannot be told apart from a real 0.
            reslutIntValue = field.getInt(clz);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return reslutIntValue;
    }

    public static String getStaticStringField(String className, String fieldName) {
        String str = null;
        try {
            Class<?> clz = Class.forName(className);
            Field field = clz.getField(fieldName);
            Object obj = field.get(clz);
            // A null field value throws here; the exception is caught, so the method returns null.
            str = obj.toString();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return str;
    }
}
