/*
 * Describes one topic member, read from JSON by Gson and passed between Android components as a
 * Parcelable. Only five fields go through the parcel, so memberStatus and the two transient UI
 * fields are lost on a round trip. Equality and hashing use memberId alone.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 话题班级成员信息
 *
 */
public class TopicMember implements Parcelable {
    @SerializedName("member_id")
    public long memberId;

    @SerializedName("member_role")
    public int memberRole;

    @SerializedName("member_name")
    public String memberName;

    @SerializedName("member_avatar")
    public String memberAvatar;

    @SerializedName("join_time")
    public long joinTime;

    @SerializedName("member_status")
    public String memberStatus;

    public transient boolean isUiSelected;

    public transient Drawable midifyDrawable;

    public TopicMember() {
    }


    /**
     * Reads in the exact order writeToParcel writes; changing one side without the other misreads
     * every later field.
     */
    public TopicMember(Parcel in) {
        memberId = in.readLong();
        memberRole = in.readInt();
        memberName = in.readString();
        memberAvatar = in.readString();
        joinTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(memberId);
        dest.writeInt(memberRole);
        dest.writeString(memberName);
        dest.writeString(memberAvatar);
        dest.writeLong(joinTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicMember topicMember = (TopicMember) o;

        // Two members with the same id are equal even if their names or roles differ, so a HashSet
        // keeps only one of them.
        return memberId == topicMember.memberId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits like Long.hashCode; for example, id 4294967297 gives
        // 4294967297 ^ 1 = 4294967296, which casts to 0.
        return (int) (memberId ^ (memberId >>> 32));
    }

    public static final Creator<TopicMember> CREATOR = new Creator<TopicMember>() {

        @Override
        public TopicMember createFromParcel(Parcel in) {
            return new TopicMember(in);
        }

        @Override
        public TopicMember[] newArray(int size) {
            return new TopicMember[size];
        }
    };

}
