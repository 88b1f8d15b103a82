/*
 * Wraps a single int flag, isInCompliance, and moves it through an Android Parcel.
 */
package com.evrirex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AppConfigInfo implements Parcelable,Cloneable{
    /**
     * Starts at 0 when built with the no-arg constructor. The Parcel path overwrites it with the
     * one int that writeToParcel wrote.
     */
    private int isInCompliance = 0;

    public AppConfigInfo(){

    }

    protected AppConfigInfo(Parcel in) {
        isInCompliance = in.readInt();
    }

    public static final Creator<AppConfigInfo> CREATOR = new Creator<AppConfigInfo>() {
        @Override
        public AppConfigInfo createFromParcel(Parcel in) {
            return new AppConfigInfo(in);
        }

        @Override
        public AppConfigInfo[] newArray(int size) {
            return new AppConfigInfo[size];
        }
    };

    public int getIsInCompliance() {
        return isInCompliance;
    }

    public void setIsInCompliance(int isInCompliance) {
        this.isInCompliance = isInCompliance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the only field, which the Parcel constructor reads back as its first and only
        // value.
        dest.writeInt(isInCompliance);
    }
}
