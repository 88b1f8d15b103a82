/*
 * Parcelable snapshot of a session's server start, end and current times plus grade and term ids,
 * used to work out where playback should seek to now. getSeekTime adds the seconds passed since
 * the constructor's clock stamp to the server offset nowTime - startTime. localTime is parcelled
 * too, so a restored copy measures from the original stamp.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

public class ExpAutoLive implements Parcelable{
    private long startTime;//辅导开始时间
    private long endTime;//辅导结束时间
    private long nowTime;//现在时间
    private String gradId;
    private long localTime;//创建时的本地时间
    private String termId;

    /**
     * 体验课Auto课程
     * @param startTime //辅导开始时间
     * @param endTime //辅导结束时间
     * @param nowTime //现在时间
     */
    public ExpAutoLive(long startTime,long endTime,long nowTime,String gradId,String termId){
        this.startTime = startTime;
        this.endTime = endTime;
        this.nowTime = nowTime;
        this.gradId = gradId;
        this.termId = termId;
        // Uses the elapsed realtime clock, which keeps counting during deep sleep and is not wall
        // time, so the elapsed time in getSeekTime is not affected by changes to the device clock.
        localTime = SystemClock.elapsedRealtime();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public String getGradId() {
        return gradId;
    }

    public String getTermId() {
        return termId;
    }

    /**
     * 获取跳转播放时间
     * @return 跳转时间，超出播放时长时为-1
     */
    public long getSeekTime(){
        // Dividing milliseconds by 1000 means the server times are taken as seconds; start 1000,
        // now 1030 and 5000 ms elapsed give 30 + 5 = 35.
        long realTime = (SystemClock.elapsedRealtime() - localTime)/1000;
        long serverSeekTime = nowTime - startTime;
        long seekTime = serverSeekTime + realTime;
        long playTime = endTime - startTime;
        if(seekTime < 0){
            seekTime = 0;
        }
        // A negative seek is first clamped to 0. With start 1000 and end 1060, any seek of 60 or
        // more returns -1, as does any seek when end is not after start.
        if(playTime <= seekTime){
            seekTime = -1;
        }
        return seekTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.nowTime);
        dest.writeString(this.gradId);
        dest.writeLong(this.localTime);
        dest.writeString(this.termId);
    }

    protected ExpAutoLive(Parcel in) {
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.nowTime = in.readLong();
        this.gradId = in.readString();
        this.localTime = in.readLong();
        this.termId = in.readString();
    }

    public static final Creator<ExpAutoLive> CREATOR = new Creator<ExpAutoLive>() {
        @Override
        public ExpAutoLive createFromParcel(Parcel source) {
            return new ExpAutoLive(source);
        }

        @Override
        public ExpAutoLive[] newArray(int size) {
            return new ExpAutoLive[size];
        }
    };
}
