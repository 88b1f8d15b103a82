/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a point sent through a Parcel comes back as an empty new instance.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A marked point of a playback video, carried in the playback entities' point lists.
 */
public class VideoPointEntity implements Parcelable {

    public VideoPointEntity() {
    }

    protected VideoPointEntity(Parcel in) {
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel must read
     * exactly what writeToParcel writes, in the same order, so any added field needs both sides
     * changed together.
     */
    public static final Creator<VideoPointEntity> CREATOR = new Creator<VideoPointEntity>() {
        @Override
        public VideoPointEntity createFromParcel(Parcel in) {
            return new VideoPointEntity(in);
        }

        @Override
        public VideoPointEntity[] newArray(int size) {
            return new VideoPointEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
