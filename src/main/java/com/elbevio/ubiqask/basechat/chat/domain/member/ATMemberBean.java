/*
 * Gson model of one member mentioned with @ in a message. Each field is read from the snake_case
 * JSON key in its annotation. Keys missing from the JSON leave Java defaults: 0 for id and role,
 * null for the strings.
 */
package com.elbevio.ubiqask.basechat.chat.domain.member;

import com.google.gson.annotations.SerializedName;

/**
 * 消息中 @ 到的成员
 */
public class ATMemberBean {

    @SerializedName("member_id")
    private long memberId;

    @SerializedName("member_name")
    private String memberName;

    @SerializedName("member_role")
    private int memberRole;

    @SerializedName("at_type")
    private String atType;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public void setMemberRole(int memberRole) {
        this.memberRole = memberRole;
    }

    public String getAtType() {
        return atType;
    }

    public void setAtType(String atType) {
        this.atType = atType;
    }
}
