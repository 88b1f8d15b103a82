/*
 * Pulls one method name out of a throwable's stack trace.
 */
package com.evrirex.common.util;

import com.evrirex.common.base.XrsCrashReport;

public class MethodUtil {
    /**
     * 获取当前正在被调用的方法名
     *
     * @return 方法名
     */
    public static String getCallMethod(Throwable e) {
        try {
            StackTraceElement[] thisMethodStack = e.getStackTrace();
            // Index 1 is the caller of the frame where e was created; a null e or a shorter trace
            // is reported, and the method then returns "".
            return thisMethodStack[1].getMethodName();
        } catch (Exception e1) {
            XrsCrashReport.postCatchedException(e1);
        }
        return "";
    }
}
