/*
 * Holds per-user settings: recording and autoplay switches, identity, two completion flags, a
 * speed option and a timbre string. It passes them between Android components as a Parcelable.
 * Only the six int settings go through the Parcel, written and read in the same order. timbre is
 * not written, so a copy rebuilt from a Parcel has it null.
 */
package com.evrirex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserConfigEntity implements Parcelable, Cloneable {

    /**
     * 自动录音，是否开启 0-开启， 1-关闭
     */
    private int autoRecord;
    /**
     * 自动播放下节课进入，是否开启: 0-开启;  1-关闭
     */
    private int autoPlay;
    /**
     * 1: 孩子
     * 2: 家长
     */
    private int identity;
    /**
     * 是否已经完善信息
     * 0: 否
     * 1: 是
     */
    private int isInCompliance=0;
    /**
     * 是否已经填写个人信息
     * 0: 否
     * 1: 是
     */
    private int nationalIdentity;

    /**
     * Identity values: MODE_STUDENT is 1 (child) and MODE_PARENT is 2 (parent), as listed in the
     * identity note. setIdentity accepts any int without checking it.
     */
    public final static int MODE_STUDENT = 1;
    public final static int MODE_PARENT = 2;

    /**
     * Stays at 1 only for the no-argument constructor; the other two constructors overwrite it
     * with the given or parcelled value.
     */
    private int speedOption = 1;

    private String timbre;

    public UserConfigEntity() {
    }
    /**
     * Sets all six int settings in one call; timbre stays null until setTimbre is called.
     */
    public UserConfigEntity(int autoRecord, int autoPlay, int identity, int isInCompliance, int nationalIdentity, int speedOption) {
        this.autoRecord = autoRecord;
        this.autoPlay = autoPlay;
        this.identity = identity;
        this.isInCompliance = isInCompliance;
        this.nationalIdentity = nationalIdentity;
        this.speedOption = speedOption;
    }
    /**
     * Reads six ints in the order writeToParcel writes them: autoRecord, autoPlay, identity,
     * isInCompliance, nationalIdentity, speedOption.
     */
    protected UserConfigEntity(Parcel in) {
        this.autoRecord = in.readInt();
        this.autoPlay = in.readInt();
        this.identity = in.readInt();
        this.isInCompliance = in.readInt();
        this.nationalIdentity = in.readInt();
        this.speedOption = in.readInt();
    }

    public static final Creator<UserConfigEntity> CREATOR = new Creator<UserConfigEntity>() {
        @Override
        public UserConfigEntity createFromParcel(Parcel in) {
            return new UserConfigEntity(in);
        }

        @Override
        public UserConfigEntity[] newArray(int size) {
            return new UserConfigEntity[size];
        }
    };

    public int getAutoRecord() {
        return autoRecord;
    }

    public void setAutoRecord(int autoRecord) {
        this.autoRecord = autoRecord;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getIsInCompliance() {
        return isInCompliance;
    }

    public void setIsInCompliance(int isInCompliance) {
        this.isInCompliance = isInCompliance;
    }

    public int getNationalIdentity() {
        return nationalIdentity;
    }

    public void setNationalIdentity(int nationalIdentity) {
        this.nationalIdentity = nationalIdentity;
    }

    public int getSpeedOption() {
        return speedOption;
    }

    public void setSpeedOption(int speedOption) {
        this.speedOption = speedOption;
    }

    public String getTimbre() {
        return timbre;
    }

    public void setTimbre(String timbre) {
        this.timbre = timbre;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * An int added here must be added at the same position in the Parcel constructor, or every
     * later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.autoRecord);
        dest.writeInt(this.autoPlay);
        dest.writeInt(this.identity);
        dest.writeInt(this.isInCompliance);
        dest.writeInt(this.nationalIdentity);
        dest.writeInt(this.speedOption);
    }
}
