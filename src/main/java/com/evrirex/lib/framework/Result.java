/*
 * Carries one request's outcome: a status code, the raw code as text, a message, an optional
 * payload and an optional throwable.
 */
package com.evrirex.lib.framework;

/**
 * 接口结果：code为0成功、2需短信验证、其他正数验证失败、负数失败；t非空表示内部异常
 */
public class Result<DataType> {

    public int code;
    public String originalCode;
    public String message;
    public DataType obj;
    public Throwable t;

    public Result() {
    }

    public Result(int code) {
        this.code = code;
    }

    public Result(int code, int originalCode, String message) {
        this.code = code;
        // The int original code is stored as text, so 404 becomes "404".
        this.originalCode = String.valueOf(originalCode);
        this.message = message;
    }

    public Result(int code, int originalCode, Throwable t) {
        this.code = code;
        this.originalCode = String.valueOf(originalCode);
        this.t = t;
        // The message comes from the throwable; a null throwable leaves the message null.
        this.message = t == null ? null : t.getMessage();
    }

    /**
     * ResultCallbackAdapter.fail uses this to send a result to the throwable callback instead of
     * the code-and-message one.
     */
    public boolean existInternalError() {
        return t != null;
    }
}
