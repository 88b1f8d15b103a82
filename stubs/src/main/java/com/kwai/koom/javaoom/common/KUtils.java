package com.kwai.koom.javaoom.common;

import java.io.FileInputStream;

/**
 * Stand-in for KOOM 1.x (not served): current process name read from /proc/self/cmdline.
 */
public class KUtils {

    public static String getProcessName() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = in.read()) > 0) {
                sb.append((char) c);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
