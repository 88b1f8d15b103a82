/*
 * Records a method name with a timestamp, optionally flagged as key.
 */
package com.evrirex.common.entity;

import android.os.SystemClock;

public class MethodTimeEntity {
    public String method;
    public long time;

    public boolean isKey = false;

    public MethodTimeEntity(String method) {
        this.method = method;
        // This is thread CPU time in milliseconds, not wall-clock time.
        time = SystemClock.currentThreadTimeMillis();
    }

    public MethodTimeEntity(String method, long time) {
        this.method = method;
        this.time = time;
    }

    public MethodTimeEntity(String method, boolean isKey) {
        this(method);
        this.isKey = isKey;
    }
}
