/*
 * Parcelable type with no state: writing to a Parcel writes nothing and reading consumes nothing,
 * so every instance round-trips as an empty object.
 */
package com.evrirex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A released-question record carried in VideoQuestionEntity's list; it holds no fields of its own.
 */
public class ReleaseedInfos implements Parcelable {

    public ReleaseedInfos() {
    }

    /**
     * Reads nothing, matching writeToParcel; if fields are added, both methods must write and read
     * them in the same order.
     */
    protected ReleaseedInfos(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Intent extras rebuild single instances and arrays of this type.
     */
    public static final Creator<ReleaseedInfos> CREATOR = new Creator<ReleaseedInfos>() {
        @Override
        public ReleaseedInfos createFromParcel(Parcel in) {
            return new ReleaseedInfos(in);
        }

        @Override
        public ReleaseedInfos[] newArray(int size) {
            return new ReleaseedInfos[size];
        }
    };
}
