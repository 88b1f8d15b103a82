/*
 * Data holder for a download entry (URL, expected MD5, length, destination path, compression flag,
 * copy path and CDN list) that can be passed through an Android Parcel. writeToParcel and the
 * Parcel constructor must handle fields in the same order, and CREATOR is what the platform uses
 * to rebuild instances.
 */
package com.evrirex.common.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载对象
 *
 */
public class TaskEntity  implements Parcelable{
    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }
    public boolean isCompress() {
        return isCompress;
    }

    public void setCompress(boolean compress) {
        isCompress = compress;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public long getFileLen() {
        return fileLen;
    }

    public void setFileLen(long fileLen) {
        this.fileLen = fileLen;
    }

    public String getDstPath() {
        return dstPath;
    }
    public String getCopyResPath() {
        return copyResPath;
    }

    public void setCopyResPath(String copyResPath) {
        this.copyResPath = copyResPath;
    }

    public String[] getCdns() {
        return cdns;
    }

    public void setCdns(String[] cdns) {
        this.cdns = cdns;
    }
    private String fileUrl;

    private String fileMd5;

    private long fileLen;

    private String dstPath;

    private boolean isCompress;
    private String copyResPath;
    protected String[] cdns;

    public TaskEntity(String fileUrl, String fileMd5, long fileLen, String dstPath) {
        this.fileUrl = fileUrl;
        this.fileMd5 = fileMd5;
        this.fileLen = fileLen;
        this.dstPath = dstPath;
    }

    public TaskEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileUrl);
        dest.writeString(this.fileMd5);
        dest.writeLong(this.fileLen);
        dest.writeString(this.dstPath);
        // The boolean is written as a single byte, 1 or 0, and read back as true for any non-zero
        // byte.
        dest.writeByte(this.isCompress ? (byte) 1 : (byte) 0);
        // A null cdns array round-trips as null, since createStringArray returns null for an array
        // written as null.
        dest.writeStringArray(this.cdns);
        dest.writeString(this.copyResPath);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position in both methods, or every later field will be read from the wrong bytes.
     */
    protected TaskEntity(Parcel in) {
        this.fileUrl = in.readString();
        this.fileMd5 = in.readString();
        this.fileLen = in.readLong();
        this.dstPath = in.readString();
        this.isCompress = in.readByte() != 0;
        this.cdns = in.createStringArray();
        this.copyResPath = in.readString();
    }

    public static final Creator<TaskEntity> CREATOR = new Creator<TaskEntity>() {
        @Override
        public TaskEntity createFromParcel(Parcel source) {
            return new TaskEntity(source);
        }

        @Override
        public TaskEntity[] newArray(int size) {
            return new TaskEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the parcelled contents.
        return 0;
    }
}
