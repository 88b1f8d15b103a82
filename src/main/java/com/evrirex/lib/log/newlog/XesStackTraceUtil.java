/*
 * Crops a stack trace: it skips the leading frames whose class starts with the ignored package,
 * then keeps at most maxDepth frames.
 */
package com.evrirex.lib.log.newlog;

/**
 * 去掉日志框架自身的栈帧并截取深度
 */
public class XesStackTraceUtil {

    public static StackTraceElement[] getCroppedRealStackTrack(StackTraceElement[] stackTrace, String ignorePackage, int maxDepth) {
        int start = 0;
        if (ignorePackage != null) {
            // Only the leading run is skipped; a matching frame that comes after another class
            // stays in the result.
            while (start < stackTrace.length && stackTrace[start].getClassName().startsWith(ignorePackage)) {
                start++;
            }
        }
        // Example: 10 frames with 3 skipped and maxDepth 4 gives min(7, 4) = 4 frames; maxDepth 0
        // gives all 7; if every frame is skipped the result is empty.
        int len = Math.min(stackTrace.length - start, maxDepth > 0 ? maxDepth : stackTrace.length);
        StackTraceElement[] real = new StackTraceElement[len];
        System.arraycopy(stackTrace, start, real, 0, len);
        return real;
    }
}
