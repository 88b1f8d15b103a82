/*
 * Holds one process-wide WebSocket connection status as an int, reached only through
 * getInstance(). The instance is created lazily by the nested holder class, and callers read or
 * replace the status with plain get and set calls.
 */
package com.elbevio.ubiqask.modules.feature.longlink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WssStatusHolder {
    public static WssStatusHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private WssStatusHolder() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WSS_STATUS {

    }

    /**
     * 未定义状态
     */
    public static final int STATUS_UNDEFINED = 0;
    /**
     * 连接中状态
     */
    public static final int STATUS_CONNECTING = 1;
    /**
     * 已连接状态
     */
    public static final int STATUS_CONNECTED = 2;

    public static final int STATUS_DISCONNECTED = 3;

    /**
     * Starts as STATUS_UNDEFINED. setStatus stores whatever int it is given, because the
     * WSS_STATUS annotation has SOURCE retention and is not checked at runtime.
     */
    private int status = STATUS_UNDEFINED;


    public int getStatus() {
        return status;
    }

    public void setStatus(@WSS_STATUS int status) {
        this.status = status;
    }

    /**
     * The JVM initializes this nested class on the first getInstance() call, so the single
     * instance is built then and only once.
     */
    private static final class InstanceHolder {
        private static final WssStatusHolder INSTANCE = new WssStatusHolder();
    }
}
