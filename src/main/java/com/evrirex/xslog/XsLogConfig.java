/*
 * Holds the cache and upload folders and the two limits that XsLog reads. The Builder writes into
 * a single instance and build returns that same instance, so calling its setters after build still
 * changes the built config.
 */
package com.evrirex.xslog;

/**
 * XsLog配置：cachePath为本进程的写入缓存目录，path为待上传日志目录
 */
public class XsLogConfig {
    private String cachePath;
    private String path;
    /**
     * Used when the builder sets no value; the same holds for maxFile below.
     */
    private int maxQueue = 1000;
    private int maxFile = 100;

    public String getCachePath() {
        return cachePath;
    }

    public String getPath() {
        return path;
    }

    public int getMaxQueue() {
        return maxQueue;
    }

    public int getMaxFile() {
        return maxFile;
    }

    public static class Builder {
        /**
         * Made once per builder and returned as-is by build.
         */
        private final XsLogConfig config = new XsLogConfig();

        public Builder setCachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        /**
         * 缓存中累计多少条后自动转入上传目录
         */
        public Builder setMaxQueue(int maxQueue) {
            config.maxQueue = maxQueue;
            return this;
        }

        /**
         * 上传目录最多保留的文件数，超出删除最早的
         */
        public Builder setMaxFile(int maxFile) {
            config.maxFile = maxFile;
            return this;
        }

        public XsLogConfig build() {
            return config;
        }
    }
}
