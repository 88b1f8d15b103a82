/*
 * Hands out the framework's light thread pool, so callers share it rather than building their own.
 */
package com.evrirex.common.util;

import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorUtil {
    public static ThreadPoolExecutor getThreadPoolExecutor() {
        return ThreadPoolExecutorUtil.getLightThreadPoolExecutor();
    }
}
