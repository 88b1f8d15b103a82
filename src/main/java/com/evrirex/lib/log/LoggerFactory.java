/*
 * Hands out Logger instances keyed by name.
 */
package com.evrirex.lib.log;

import com.evrirex.lib.log.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 上层实例Logger生成工厂类
 */
public class LoggerFactory {
    private static final Map<String, Logger> loggers = new ConcurrentHashMap<>();

    private LoggerFactory() {
    }




    /**
     * Returns the cached Logger when the name is present. Otherwise it builds a new anonymous
     * subclass of the abstract Logger, which is not put into the map.
     */
    public static Logger getLogger(String name) {
        return loggers.containsKey(name) ? loggers.get(name) : new Logger(name) {
        };
    }

    public static void onDestroy() {
        loggers.clear();
    }
}
