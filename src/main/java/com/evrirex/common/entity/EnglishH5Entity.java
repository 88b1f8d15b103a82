/*
 * Bundles string ids, urls, two mode flags and a live type for one H5 page, and lets the object
 * travel between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor move the fields in one fixed order, with booleans as single bytes, and CREATOR
 * rebuilds instances through that constructor. equals compares packageId and releasedPageInfos
 * only when isNewEnglishH5 is set on the receiver and otherwise falls back to identity, while
 * hashCode hashes those same two fields either way.
 */
package com.evrirex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EnglishH5Entity implements Parcelable {

    private String dynamicurl;
    private String url;
    private boolean isNewEnglishH5 = false;
    private String courseware_type;
    private String packageId;
    private String packageSource;
    private String packageAttr;
    private String releasedPageInfos;
    private String teamId;
    private String stuCouId;
    private String stuId;
    private String classId;
    private String classTestId;
    private boolean artsNewH5Courseware;
    private int liveType;


    public EnglishH5Entity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one and not the other, or
     * at another position, shifts every later read onto the wrong value.
     */
    protected EnglishH5Entity(Parcel in) {
        this.dynamicurl = in.readString();
        // Any nonzero byte reads as true, mirroring the 1 or 0 written for each flag.
        this.artsNewH5Courseware = in.readByte() != 0;
        this.isNewEnglishH5 = in.readByte() != 0;
        this.url = in.readString();
        this.courseware_type = in.readString();
        this.packageId = in.readString();
        this.packageSource = in.readString();
        this.packageAttr = in.readString();
        this.releasedPageInfos = in.readString();
        this.teamId = in.readString();
        this.stuCouId = in.readString();
        this.stuId = in.readString();
        this.classId = in.readString();
        this.classTestId = in.readString();
        this.liveType = in.readInt();
    }

    /**
     * Static CREATOR that Android's Parcelable contract looks up to rebuild objects. newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<EnglishH5Entity> CREATOR = new Creator<EnglishH5Entity>() {
        @Override
        public EnglishH5Entity createFromParcel(Parcel in) {
            return new EnglishH5Entity(in);
        }

        @Override
        public EnglishH5Entity[] newArray(int size) {
            return new EnglishH5Entity[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Only with isNewEnglishH5 true does content decide equality. With it false, even a copy
        // with the same fields is unequal unless it is the same object.
        if (isNewEnglishH5 && obj instanceof EnglishH5Entity) {
            EnglishH5Entity englishH5Entity = (EnglishH5Entity) obj;
            // Prefixing "" turns this side's nulls into the text "null". For example, packageId
            // "p1" and releasedPageInfos "pg" here equal another entity holding "p1" and "pg".
            return ("" + packageId).equals(englishH5Entity.packageId)
                    && ("" + releasedPageInfos).equals(englishH5Entity.releasedPageInfos);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Computes 31 times the packageId hash plus the releasedPageInfos hash, each taken from
        // the ""-prefixed string so null hashes as "null"; int overflow simply wraps. Since it
        // uses the fields equals compares, content-equal objects share a hash.
        return 31 * ("" + packageId).hashCode() + ("" + releasedPageInfos).hashCode();
    }

    public String getDynamicurl() {
        return dynamicurl;
    }

    public void setDynamicurl(String dynamicurl) {
        this.dynamicurl = dynamicurl;
    }

    public Boolean getNewEnglishH5() {
        return isNewEnglishH5;
    }

    /**
     * Takes a boxed Boolean that is unboxed into the field, so passing null throws
     * NullPointerException.
     */
    public void setNewEnglishH5(Boolean newEnglishH5) {
        isNewEnglishH5 = newEnglishH5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCourseware_type() {
        return courseware_type;
    }

    public void setCourseware_type(String courseware_type) {
        this.courseware_type = courseware_type;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageSource() {
        return packageSource;
    }

    public void setPackageSource(String packageSource) {
        this.packageSource = packageSource;
    }

    public String getPackageAttr() {
        return packageAttr;
    }

    public void setPackageAttr(String packageAttr) {
        this.packageAttr = packageAttr;
    }

    public String getReleasedPageInfos() {
        return releasedPageInfos;
    }

    public void setReleasedPageInfos(String releasedPageInfos) {
        this.releasedPageInfos = releasedPageInfos;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassTestId() {
        return classTestId;
    }

    public void setClassTestId(String classTestId) {
        this.classTestId = classTestId;
    }

    public void setArtsNewH5Courseware(boolean artsNewH5Courseware) {
        this.artsNewH5Courseware = artsNewH5Courseware;
    }

    public boolean isArtsNewH5Courseware() {
        return artsNewH5Courseware;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getLiveType() {
        return liveType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The order here is the layout the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dynamicurl);
        dest.writeByte(this.artsNewH5Courseware ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNewEnglishH5 ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeString(this.courseware_type);
        dest.writeString(this.packageId);
        dest.writeString(this.packageSource);
        dest.writeString(this.packageAttr);
        dest.writeString(this.releasedPageInfos);
        dest.writeString(this.teamId);
        dest.writeString(this.stuCouId);
        dest.writeString(this.stuId);
        dest.writeString(this.classId);
        dest.writeString(this.classTestId);
        // The int liveType goes last, after the twelve strings and two flags.
        dest.writeInt(this.liveType);
    }
}
