/*
 * Progress snapshot of one download, passed from the download service to its client. It implements
 * the download listener itself: each event copies its arguments into the fields and sets status to
 * a fixed code (start 0, success 1, failure 2, progress 3, finish 4). It is also Parcelable,
 * writing and reading the same fields in the same order.
 */
package com.evrirex.common.business.sharebusiness.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.common.network.download.DownloadListener;

public class DownLoadServerEntity implements DownloadListener, Parcelable {
    /** 状态 */
    public int status;

    public int errorCode;

    public Long currentLength;

    public Long fileLength;

    public String foldPath;

    public String fileName;

    public String url;

    /**
     * Must read fields in exactly the order writeToParcel writes them; each nullable Long is
     * preceded by a flag byte, where 0 means null.
     */
    public DownLoadServerEntity(Parcel in) {
        status = in.readInt();
        errorCode = in.readInt();
        if (in.readByte() == 0) {
            currentLength = null;
        } else {
            currentLength = in.readLong();
        }
        if (in.readByte() == 0) {
            fileLength = null;
        } else {
            fileLength = in.readLong();
        }
        foldPath = in.readString();
        fileName = in.readString();
        url = in.readString();
    }

    /**
     * Used by the service before any event, when both lengths are still null.
     */
    public DownLoadServerEntity() {

    }

    @Override
    public void onStart(String url) {
        this.url = url;
        this.status = 0;
    }

    @Override
    public void onProgressChange(long currentLength, long fileLength) {
        this.currentLength = currentLength;
        this.fileLength = fileLength;
        this.status = 3;
    }

    @Override
    public void onSuccess(String foldPath, String fileName) {
        this.fileName = fileName;
        this.foldPath = foldPath;
        this.status = 1;
    }

    @Override
    public void onFail(int errorCode) {
        this.errorCode = errorCode;
        this.status = 2;
    }

    @Override
    public void onFinish() {
        this.status = 4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here needs a matching read at the same position in the Parcel constructor,
     * or every later field is read from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(errorCode);
        if (currentLength == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(currentLength);
        }
        if (fileLength == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(fileLength);
        }
        dest.writeString(foldPath);
        dest.writeString(fileName);
        dest.writeString(url);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<DownLoadServerEntity> CREATOR = new Creator<DownLoadServerEntity>() {
        @Override
        public DownLoadServerEntity createFromParcel(Parcel in) {
            return new DownLoadServerEntity(in);
        }

        @Override
        public DownLoadServerEntity[] newArray(int size) {
            return new DownLoadServerEntity[size];
        }
    };
}
