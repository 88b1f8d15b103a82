/*
 * Entry point whose init sets the shared log-output switch from its argument.
 */
package com.evrirex.lib.framework.utils.sp;

public class SharedPrefLoopHook {
    /**
     * 初始化
     *
     * @param logEnable 是否输出log日志
     */
    public static void init(boolean logEnable) {
        SharedPrefExtConstant.LOG_ENABLE = logEnable;
    }
}
