/*
 * XsLog.s calls prepare under its class lock and then runs this task on its sender thread. run
 * calls sendLog for each prepared file that still exists. The running flag is cleared in finally,
 * so an exception thrown from sendLog does not block later sends.
 */
package com.evrirex.xslog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志发送任务：XsLog.s把要发送的文件交给它，依次回调sendLog
 */
public abstract class XslogSendLogRunnable implements Runnable {

    private File lastLog;
    private List<File> sendFiles = new ArrayList<>();
    /**
     * Volatile because the sender thread clears it while the thread calling XsLog.s reads it.
     */
    private volatile boolean running;

    void prepare(File lastLog, List<File> sendFiles) {
        this.lastLog = lastLog;
        this.sendFiles = sendFiles;
        running = true;
    }

    boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        try {
            for (File file : sendFiles) {
                if (file.exists()) {
                    sendLog(lastLog, file);
                }
            }
        } finally {
            running = false;
        }
    }

    /**
     * @param lastLog  当天正在写入的日志文件（其".copy"副本名为该文件名+毫秒时间+".copy"）
     * @param sendFile 本次要发送的文件
     */
    public abstract void sendLog(File lastLog, File sendFile);

    /**
     * 子类处理完一个文件后调用，允许下一次发送开始
     */
    public void finish() {
        // Clearing the flag here lets the next XsLog.s start before run has finished its loop.
        running = false;
    }
}
