/*
 * Checked exception that carries a numeric error code beside its message, read back with getCode.
 * The three-argument constructor keeps the underlying exception as the cause.
 */
package com.evrirex.lib.network.httpUtil.exception;

/**
 * 网络请求失败，code见{@link NetError}中的错误码
 */
public class CustomException extends Exception {

    private final int code;

    public CustomException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CustomException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
