/*
 * Monitor settings filled in through a chained builder: app id and key, the publish flag, crash
 * control, cache and file paths, and upload URL.
 */
package com.evrirex.lib.monitor;

/**
 * 监控配置，由{@link MonitorConfigBuild}创建
 */
public class MonitorConfig {
    private String appId;
    private String appKey;
    private boolean publish;
    /**
     * Defaults to "1", so crash reporting is on unless the builder changes it.
     */
    private String crashControl = "1";
    private String cachePath;
    private String filePath;
    private String uploadUrl;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isPublish() {
        return publish;
    }

    /**
     * "1"时上报崩溃
     */
    public String getCrashControl() {
        return crashControl;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Every setter writes into one shared config and returns the builder so calls can be chained.
     */
    public static class MonitorConfigBuild {
        private final MonitorConfig config = new MonitorConfig();

        /**
         * The builder sets the app id through this method.
         */
        public MonitorConfigBuild AppAppid(String appId) {
            config.appId = appId;
            return this;
        }

        public MonitorConfigBuild appkey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public MonitorConfigBuild setPublish(boolean publish) {
            config.publish = publish;
            return this;
        }

        public MonitorConfigBuild setCrashControl(String crashControl) {
            config.crashControl = crashControl;
            return this;
        }

        public MonitorConfigBuild cachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public MonitorConfigBuild filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public MonitorConfigBuild uploadUrl(String uploadUrl) {
            config.uploadUrl = uploadUrl;
            return this;
        }

        /**
         * Returns the same instance each time, so setters called after build change a config that
         * has already been handed out.
         */
        public MonitorConfig build() {
            return config;
        }
    }
}
