/*
 * One pending upload; it counts as valid when it carries a runnable or a positive data size.
 */
package com.synevex.bury;

class BurySendAction {
    SendBuryRunnable sendLogRunnable;

    String date; //日志时间
    String uploadPath; //上传路径
    long fileSize; // 需要发送的数据大小

    boolean isValid(){
        return sendLogRunnable != null || fileSize > 0;
    }
}
