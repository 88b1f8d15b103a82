/*
 * Logging outcome codes whose int value is fixed independently of declaration order.
 */
package com.midatec.omni.log;

public enum LOGErrorCode {
    // 日志结果：成功、失败、断开
    LOG_Success(0), LOG_Fail(1), LOG_Disconnected(2);

    public final int value;

    private LOGErrorCode(int value) {
        this.value = value;
    }
}
