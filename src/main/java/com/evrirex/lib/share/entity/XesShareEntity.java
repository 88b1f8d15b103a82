/*
 * Holds an int icon, a title, a tip, a type code, a popType and a buryId, and passes them between
 * Android components as a Parcel. The Parcel constructor reads the six fields in the same order
 * writeToParcel writes them, so both must change together. popType starts at 1 for an object made
 * with the no-argument constructor, while a parcelled copy takes whatever value was sent.
 */
package com.evrirex.lib.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XesShareEntity implements Parcelable {


    /**
     * SOURCE retention keeps this annotation out of class files; its two int constants still
     * compile in as plain values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface XesShareConfig {
        int WEBVIEW_TYPE = 1; //分享webview

        int BUSINES_CARD = 2; //分享名片
    }


    private int icon;

    private String title;

    private String tip;

    private int type;

    /**
     * Defaults to 1; the Parcel constructor replaces it with the sent value.
     */
    private int popType = 1;

    private String buryId;

    public XesShareEntity() {

    }

    /**
     * Reads icon, title, tip, type, popType, buryId, the same sequence writeToParcel writes; a
     * shifted read misreads every later field.
     */
    protected XesShareEntity(Parcel in) {
        icon = in.readInt();
        title = in.readString();
        tip = in.readString();
        type = in.readInt();
        popType = in.readInt();
        buryId = in.readString();
    }

    /**
     * createFromParcel hands off to the Parcel constructor; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<XesShareEntity> CREATOR = new Creator<XesShareEntity>() {
        @Override
        public XesShareEntity createFromParcel(Parcel in) {
            return new XesShareEntity(in);
        }

        @Override
        public XesShareEntity[] newArray(int size) {
            return new XesShareEntity[size];
        }
    };

    public int getPopType() {
        return popType;
    }

    public void setPopType(int popType) {
        this.popType = popType;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBuryId() {
        return buryId;
    }

    public void setBuryId(String buryId) {
        this.buryId = buryId;
    }

    /**
     * 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; the write order must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(icon);
        dest.writeString(title);
        dest.writeString(tip);
        dest.writeInt(type);
        dest.writeInt(popType);
        dest.writeString(buryId);
    }
}
