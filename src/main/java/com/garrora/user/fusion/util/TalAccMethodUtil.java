/*
 * Turns a throwable's stack trace into text with one frame per line, each ending in a newline; any
 * failure, such as a null throwable, is printed and yields an empty string.
 */
package com.garrora.user.fusion.util;

public class TalAccMethodUtil {
    public static String getCallMethod(Throwable throwable) {
        try {
            StringBuilder stringBuilder = new StringBuilder();

            StackTraceElement[] stackList = throwable.getStackTrace();
            for (StackTraceElement stackTraceElement : stackList) {
                stringBuilder.append(stackTraceElement).append("\n");
            }
            return stringBuilder.toString();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        return "";
    }
}
