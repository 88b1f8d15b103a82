package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How often an evaluation event samples the video ('0' a hundred at once, '5' every two seconds,
 * '10', '30', '60', '180' likewise), carried in the playback entities.
 */
public class VideoSpeedEntity implements Parcelable {

    public VideoSpeedEntity() {
    }

    protected VideoSpeedEntity(Parcel in) {
    }

    public static final Creator<VideoSpeedEntity> CREATOR = new Creator<VideoSpeedEntity>() {
        @Override
        public VideoSpeedEntity createFromParcel(Parcel in) {
            return new VideoSpeedEntity(in);
        }

        @Override
        public VideoSpeedEntity[] newArray(int size) {
            return new VideoSpeedEntity[size];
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
