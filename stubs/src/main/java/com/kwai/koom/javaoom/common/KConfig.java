/*
 * The heap ratio is only stored, since this KOOM stub runs no heap monitor that would compare
 * against it.
 */
package com.kwai.koom.javaoom.common;

/**
 * Stand-in for KOOM 1.x (not served): heap-ratio threshold, dump directory and process name.
 */
public class KConfig {
    private float heapRatio = 85f;
    private String rootDir;
    private String processName;

    public float getHeapRatio() {
        return heapRatio;
    }

    public String getRootDir() {
        return rootDir;
    }

    public String getProcessName() {
        return processName;
    }

    public static class KConfigBuilder {
        private final KConfig config = new KConfig();

        public KConfigBuilder heapRatio(float heapRatio) {
            config.heapRatio = heapRatio;
            return this;
        }

        public KConfigBuilder rootDir(String rootDir) {
            config.rootDir = rootDir;
            return this;
        }

        public KConfigBuilder processName(String processName) {
            config.processName = processName;
            return this;
        }

        public KConfig build() {
            return config;
        }
    }
}
