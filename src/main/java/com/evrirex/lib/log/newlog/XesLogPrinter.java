/*
 * Output sink that XesLog calls once per message with the config, priority, prefixed tag and
 * rendered text.
 */
package com.evrirex.lib.log.newlog;

/**
 * 日志输出器类
 *
 */
public interface XesLogPrinter {

    void print(XesLogConfig config, int type, String tag, String content);

}
