/*
 * Persistent description of one download for the DbEntity layer: where the file comes from, where
 * it goes and how it is split into blocks. threadNum defaults to one block and isBlock starts
 * false. fileName carries @NoNull, and threadRecords, which holds the per-block DThreadRecord
 * entries, is marked @Ignore.
 */
package com.evrirex.parentsmeeting.taldownload.queue.thread;

import com.evrirex.parentsmeeting.taldownload.orm.DbEntity;
import com.evrirex.parentsmeeting.taldownload.orm.annotation.Ignore;
import com.evrirex.parentsmeeting.taldownload.orm.annotation.NoNull;

import java.io.Serializable;
import java.util.List;

public class DTaskRecord extends DbEntity implements Serializable {
    /**
     * 任务地址
     */
    public String url;

    public String urlMd5;


    /**
     * 文件存储地址
     */
    public String filePath;

    public String fileMd5;
    /**
     * 分块数
     */
    public int threadNum = 1;

    /**
     * 记录文件路径
     */
    public String tempPath;

    /**
     * 是否分块完成
     */
    public boolean isBlock = false;

    public long fileLength;

    /**
     * 文件名
     */
    @NoNull
    public String fileName;


    @Ignore
    public List<DThreadRecord> threadRecords;

}
