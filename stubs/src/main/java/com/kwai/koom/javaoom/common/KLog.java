package com.kwai.koom.javaoom.common;

/**
 * Stand-in for KOOM 1.x (not served): logger hook.
 */
public class KLog {

    public interface KLogger {
        void i(String tag, String message);

        void d(String tag, String message);

        void e(String tag, String message);
    }
}
