/*
 * Persistent progress of one block of a download: its byte range from startLocation to
 * endLocation, whether it has finished, and the url, urlMd5 and filePath it belongs to, with
 * blockLen starting at zero.
 */
package com.evrirex.parentsmeeting.taldownload.queue.thread;

import com.evrirex.parentsmeeting.taldownload.orm.DbEntity;

import java.io.Serializable;

public class DThreadRecord extends DbEntity implements Serializable {


    /**
     * 线程ID
     */
    public int threadId = 0;

    /**
     * 开始位置
     */
    public long startLocation;

    /**
     * 结束位置
     */
    public long endLocation;

    /**
     * 是否下载完成
     */
    public boolean isComplete = false;

    /**
     * md5
     */
    public String urlMd5;

    public String url;

    public long blockLen = 0;

    public String filePath;
}
