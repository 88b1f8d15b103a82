/*
 * Holds the process's virtual memory size and peak in bytes, or -1 when a key was not found.
 * MemoryMonitor.getVssMemByFile writes the fields, and callers read them through the getters.
 */
package com.evrirex.lib.xesmonitor.mem;

import android.os.Parcel;
import android.os.Parcelable;

public class VssInfo implements Parcelable {
    long vmSize;
    long vmPeak;
    long lastUpdateTime;

    public long getVmPeak() {
        return vmPeak;
    }

    public long getVmSize() {
        return vmSize;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public VssInfo() {
    }

    /**
     * Reads vmSize, then vmPeak, the order writeToParcel writes them. lastUpdateTime is not
     * parcelled, so a copy made from a Parcel has it at 0.
     */
    protected VssInfo(Parcel in) {
        vmSize = in.readLong();
        vmPeak = in.readLong();
    }

    public static final Creator<VssInfo> CREATOR = new Creator<VssInfo>() {
        @Override
        public VssInfo createFromParcel(Parcel in) {
            return new VssInfo(in);
        }

        @Override
        public VssInfo[] newArray(int size) {
            return new VssInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(vmSize);
        dest.writeLong(vmPeak);
    }

    @Override
    public String toString() {
        return "VssInfo{" +
                "vmSize=" + vmSize +
                ", vmPeak=" + vmPeak +
                ", lastUpdateTime=" + lastUpdateTime +
                '}';
    }
}
