/*
 * Holds the settings for storing and uploading event logs, filled through the nested Builder and
 * checked with isValid. The Builder writes straight into a single instance and build returns that
 * instance, so a setter called after build still changes the same config. Only the two paths and
 * the key and IV lengths are checked; day, maxFile and minSDCard pass on as set and are 0 when
 * never set.
 */
package com.synevex.bury;

import android.text.TextUtils;

/**
 * 埋点配置：缓存与上传目录、16字节加密key和iv、保留天数、最大文件数、最低剩余存储（MB）
 */
public class BuryConfig {
    private String cachePath;
    private String path;
    private byte[] encryptKey16;
    private byte[] encryptIV16;
    private long day;
    private long maxFile;
    private long minSDCard;

    public String getCachePath() {
        return cachePath;
    }

    public String getPath() {
        return path;
    }

    public byte[] getEncryptKey16() {
        return encryptKey16;
    }

    public byte[] getEncryptIV16() {
        return encryptIV16;
    }

    public long getDay() {
        return day;
    }

    public long getMaxFile() {
        return maxFile;
    }

    public long getMinSDCard() {
        return minSDCard;
    }

    /**
     * 两个目录都有且key、iv都是16字节
     */
    public boolean isValid() {
        // E.g. a 32-byte key or an empty path makes this false; the numeric limits are not
        // checked.
        return !TextUtils.isEmpty(cachePath) && !TextUtils.isEmpty(path)
                && encryptKey16 != null && encryptKey16.length == 16
                && encryptIV16 != null && encryptIV16.length == 16;
    }

    public static class Builder {
        /**
         * One instance per Builder: every setter changes it, and repeated build calls return the
         * same object.
         */
        private final BuryConfig config = new BuryConfig();

        public Builder setCachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            // The array is kept by reference, so later changes to the caller's array change the
            // stored key; the same holds for the IV.
            config.encryptKey16 = key;
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            config.encryptIV16 = iv;
            return this;
        }

        public Builder setDay(long day) {
            config.day = day;
            return this;
        }

        public Builder setMaxFile(long maxFile) {
            config.maxFile = maxFile;
            return this;
        }

        public Builder setMinSDCard(long minSDCard) {
            config.minSDCard = minSDCard;
            return this;
        }

        /**
         * Nothing is validated here; call isValid on the result.
         */
        public BuryConfig build() {
            return config;
        }
    }
}
