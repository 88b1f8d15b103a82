/*
 * Keeps one lazily built instance behind a private constructor, created under a class lock, beside
 * private methods for synchronous and asynchronous log file upload.
 */
package com.evrirex.common.logerhelper;

public class LogUploadManager {
    private static LogUploadManager instance;

    private LogUploadManager() {
    }

    private static LogUploadManager getInstance() {
        if (null == instance) {
            synchronized (LogUploadManager.class) {
                // Rechecked under the lock so threads that both saw null build only one instance.
                if (null == instance) {
                    instance = new LogUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 同步日志文件上传
     */
    private void syncUploadLogFile() {

    }

    /**
     * 异步日志文件上传
     */
    private void asyncUploadLogFile() {

    }
}
