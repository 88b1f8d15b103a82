/*
 * Describes one asked question as it arrives in JSON, with timestamps, image, teacher type and
 * message list, and serves as a row of the multi-type task list adapter. Gson fills it from the
 * key named in each annotation, and a Parcel constructor rebuilds most of the fields in a fixed
 * order.
 */
package com.elbevio.ubiqask.modules.studytask;

import android.os.Parcel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;

import java.util.List;

public class AskTaskInfo implements MultiItemEntity {

    /**
     * Item type codes for the adapter; getItemType returns TYPE_MESSAGE for every instance.
     */
    public static final int TYPE_DATE = 1;
    public static final int TYPE_MESSAGE = 2;
    /**
     * Gson builds objects through the no-argument constructor, so when the JSON omits this key the
     * default of 1 stays, as does review's 0.
     */
    @SerializedName("teacherType")
    public int teacherType  = 1;
    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("createTime")
    public Long createTime;
    @SerializedName("sessionTime")
    public Long sessionTime;
    @SerializedName("csId")
    public String csId;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("name")
    public String name;
    @SerializedName("psId")
    public String psId;
    @SerializedName("type")
    public Integer type;
    @SerializedName("userId")
    public String userId;
    @SerializedName("voteType")
    public Integer voteType;
    @SerializedName("question")
    public String question;
    @SerializedName("questionId")
    public String questionId;
    @SerializedName("questionType")
    public Integer questionType;
    @SerializedName("solution")
    public String solution;
    @SerializedName("answer")
    public String answer;
    @SerializedName("status")
    public Integer status;
    @SerializedName("content")
    public String content;
    @SerializedName("psType")
    public Integer psType;
    @SerializedName("review")
    public int review = 0;

    @SerializedName("messageList")
    public List<AskMessage> messageList;

    public AskTaskInfo(){

    }

    /**
     * Reads fields in a fixed order that the writing side must match exactly. content, psType and
     * messageList are not read and stay null.
     */
    protected AskTaskInfo(Parcel in) {
        createdAt = in.readString();
        // A flag byte of 0 marks a null boxed value. Any other byte means the value follows, e.g.
        // a non-zero byte then a long gives createTime.
        if (in.readByte() == 0) {
            createTime = null;
        } else {
            createTime = in.readLong();
        }
        if (in.readByte() == 0) {
            sessionTime = null;
        } else {
            sessionTime = in.readLong();
        }
        csId = in.readString();
        imgUrl = in.readString();
        name = in.readString();
        psId = in.readString();
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        userId = in.readString();
        if (in.readByte() == 0) {
            voteType = null;
        } else {
            voteType = in.readInt();
        }
        question = in.readString();
        questionId = in.readString();
        if (in.readByte() == 0) {
            questionType = null;
        } else {
            questionType = in.readInt();
        }
        solution = in.readString();
        answer = in.readString();
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
        // The two primitive ints come last with no flag byte, since they cannot be null.
        teacherType = in.readInt();
        review = in.readInt();

    }

    @Override
    public int getItemType() {
        return TYPE_MESSAGE;
    }

}
