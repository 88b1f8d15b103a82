/*
 * Turns a value of type T into log text. XesStackTraceFormatter implements it for stack frames.
 */
package com.evrirex.lib.log.newlog;

/**
 * 格式化日志接口类
 *
 */
public interface XesLogFormatter<T> {

    String format(T data);

}
