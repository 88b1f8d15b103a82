/*
 * Parcelable holder for experience-lesson live settings: teacher and live ids, a query interval, a
 * status string, a sign-in flag and URL, a mode, a countdown time and a live type, all changeable
 * through setters. The public constructor fills every field but liveType, while the Parcel
 * constructor restores all nine. A parcel round trip therefore keeps a liveType set through
 * setLiveType.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpLiveInfo implements Parcelable{
    private int coachTeacherId;//教导老师id
    private int expLiveId;//体验课直播ID
    private int expLiveQueryInterval;//体验课直播查询播放地址时间
    /**
     * The field is named getLiveStatus; getLiveStatus() and setLiveStatus() read and write it, and
     * the setter's parameter calls it liveStatusUrl.
     */
    private String getLiveStatus;//获取直播状态
    private int isSignIn;//是否签到
    private int mode;//模式
    private String signInUrl;//签到地址
    private int videoCutDownTime;//上课倒数时间
    /**
     * Left at 0 by the public constructor until setLiveType is called.
     */
    private int liveType;

    public ExpLiveInfo(int coachTeacherId,int expLiveId,int expLiveQueryInterval,String getLiveStatus,int isSignIn,int mode,String signInUrl,int videoCutDownTime){
        this.coachTeacherId = coachTeacherId;
        this.expLiveId = expLiveId;
        this.expLiveQueryInterval = expLiveQueryInterval;
        this.getLiveStatus = getLiveStatus;
        this.isSignIn = isSignIn;
        this.mode = mode;
        this.signInUrl = signInUrl;
        this.videoCutDownTime = videoCutDownTime;
    }

    public int getCoachTeacherId() {
        return coachTeacherId;
    }

    public void setCoachTeacherId(int coachTeacherId) {
        this.coachTeacherId = coachTeacherId;
    }

    public int getExpLiveId() {
        return expLiveId;
    }

    public void setExpLiveId(int expLiveId) {
        this.expLiveId = expLiveId;
    }

    public int getExpLiveQueryInterval() {
        return expLiveQueryInterval;
    }

    public void setExpLiveQueryInterval(int expLiveQueryInterval) {
        this.expLiveQueryInterval = expLiveQueryInterval;
    }

    public String getLiveStatus() {
        return getLiveStatus;
    }

    public void setLiveStatus(String liveStatusUrl) {
        this.getLiveStatus = liveStatusUrl;
    }

    /**
     * An int flag rather than a boolean, so it parcels with writeInt.
     */
    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getSignInUrl() {
        return signInUrl;
    }

    public void setSignInUrl(String signInUrl) {
        this.signInUrl = signInUrl;
    }

    public int getVideoCutDownTime() {
        return videoCutDownTime;
    }

    public void setVideoCutDownTime(int videoCutDownTime) {
        this.videoCutDownTime = videoCutDownTime;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.coachTeacherId);
        dest.writeInt(this.expLiveId);
        dest.writeInt(this.expLiveQueryInterval);
        dest.writeString(this.getLiveStatus);
        dest.writeInt(this.isSignIn);
        dest.writeInt(this.mode);
        dest.writeString(this.signInUrl);
        dest.writeInt(this.videoCutDownTime);
        dest.writeInt(this.liveType);
    }

    protected ExpLiveInfo(Parcel in) {
        this.coachTeacherId = in.readInt();
        this.expLiveId = in.readInt();
        this.expLiveQueryInterval = in.readInt();
        this.getLiveStatus = in.readString();
        this.isSignIn = in.readInt();
        this.mode = in.readInt();
        this.signInUrl = in.readString();
        this.videoCutDownTime = in.readInt();
        this.liveType = in.readInt();
    }

    /**
     * Android rebuilds instances through this Creator, which calls the protected Parcel
     * constructor; newArray returns an array of nulls.
     */
    public static final Creator<ExpLiveInfo> CREATOR = new Creator<ExpLiveInfo>() {
        @Override
        public ExpLiveInfo createFromParcel(Parcel source) {
            return new ExpLiveInfo(source);
        }

        @Override
        public ExpLiveInfo[] newArray(int size) {
            return new ExpLiveInfo[size];
        }
    };
}
