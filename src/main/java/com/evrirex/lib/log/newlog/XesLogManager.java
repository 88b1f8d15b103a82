/*
 * Keeps the active log config and the list of global printers. init replaces both together and
 * then raises the isInitted flag.
 */
package com.evrirex.lib.log.newlog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日志管理：保存配置与全局输出器，init之前的日志被丢弃
 */
public class XesLogManager {

    /**
     * Written only after sInstance is set, so a reader that sees true will also see the new
     * instance.
     */
    public static volatile boolean isInitted;

    private static XesLogManager sInstance;

    private final XesLogConfig mConfig;
    private final List<XesLogPrinter> mPrinters;

    private XesLogManager(XesLogConfig config, XesLogPrinter[] printers) {
        mConfig = config;
        // The varargs are copied into a new list, so printers can be added or removed later
        // without touching the caller's array.
        mPrinters = printers == null ? new ArrayList<XesLogPrinter>() : new ArrayList<>(Arrays.asList(printers));
    }

    public static synchronized void init(XesLogConfig config, XesLogPrinter... printers) {
        sInstance = new XesLogManager(config, printers);
        isInitted = true;
    }

    public static XesLogManager getInstance() {
        // Returns null until init has been called.
        return sInstance;
    }

    public XesLogConfig getConfig() {
        return mConfig;
    }

    public List<XesLogPrinter> getPrinterList() {
        return mPrinters;
    }
}
