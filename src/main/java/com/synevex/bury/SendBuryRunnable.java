package com.synevex.bury;

/**
 * 发送一批埋点日志的任务
 */
abstract class SendBuryRunnable implements Runnable {
}
