/*
 * Plain record for a group of downloads handled together: its hash, combined file size, how many
 * member downloads are complete and how many there are in total, and the member download entities.
 * Only getters and setters are here; the counts and size are whatever callers set.
 */
package com.evrirex.parentsmeeting.taldownload.entity;

import java.util.List;

/**
 * A group of downloads started together; its hash is made from the keys of its requests.
 */
public class DownloadGroupEntity extends AbsEntity {
    private String groupHash;
    private long totalFileSize;
    private int completeCount;
    private int downloadTotalCount;
    /**
     * Transient, so Java serialization and any field store that skips transient fields leave this
     * list out; it is kept only on the object.
     */
    private transient List<DownloadEntity> downEntities;

    public String getGroupHash() {
        return groupHash;
    }

    public void setGroupHash(String groupHash) {
        this.groupHash = groupHash;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public int getDownloadTotalCount() {
        return downloadTotalCount;
    }

    public void setDownloadTotalCount(int downloadTotalCount) {
        this.downloadTotalCount = downloadTotalCount;
    }

    public List<DownloadEntity> getDownEntities() {
        return downEntities;
    }

    public void setDownEntities(List<DownloadEntity> downEntities) {
        this.downEntities = downEntities;
    }
}
