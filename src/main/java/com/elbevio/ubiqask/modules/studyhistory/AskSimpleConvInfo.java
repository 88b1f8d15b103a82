/*
 * Holds one study-history entry as Gson reads it from JSON through the @SerializedName keys, and
 * lets the list adapter treat it as a row whose view type comes from itemType. It also travels
 * between Android components as a Parcelable. writeToParcel and the protected Parcel constructor
 * form a matched pair over one fixed subset of fields, so their order must stay identical. Fields
 * outside that subset, such as messageList, solutionId, the index fields and the transient ones,
 * come back from a parcel with their initial values.
 */
package com.elbevio.ubiqask.modules.studyhistory;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO;

import java.util.List;

public class AskSimpleConvInfo implements MultiItemEntity, Parcelable {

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
    @SerializedName("isAddWrong")
    public int isAddWrong;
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
    @SerializedName("sessionId")
    public String sessionId;
    @SerializedName("questionType")
    public Integer questionType;
    @SerializedName("solution")
    public String solution;
    @SerializedName("answer")
    public String answer;
    @SerializedName("childId")
    public String childId;
    @SerializedName("status")
    public Integer status;
    /**
     * Gson builds objects with the no-argument constructor, so this default of 1 survives whenever
     * the JSON has no teacherType key; review, recordType and recordCount behave the same way with
     * 0.
     */
    @SerializedName("teacherType")
    public int teacherType = 1;
    @SerializedName("subject")
    public int subject;
    @SerializedName("review")
    public int review = 0;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * transient keeps Gson from reading or writing it, so every parsed entry starts as
     * TYPE_MESSAGE, the only type the history adapter registers a layout for.
     */
    public transient int itemType = TYPE_MESSAGE;
    @SerializedName("recordType")
    public int recordType = 0;
    @SerializedName("recordCount")
    public int recordCount = 0;
    @SerializedName("messageList")
    public List<AskMessage> messageList;
    /**
     * transient, so Gson neither fills nor serializes it, and it is not parceled either.
     */
    public transient List<QuestionAnswerDTO> solutionListDTO;
    @SerializedName("questionLang")
    public String questionLang;
    /**
     * transient like itemType: neither Gson nor the parcel carries it, so it always starts at 0.
     */
    public transient int shareType = 0;
    @SerializedName("solutionId")
    public String solutionId;
    @SerializedName("imageId")
    public String imageId;
    @SerializedName("needSelect")
    public Boolean needSelect = false;
    @SerializedName("isSelected")
    public Boolean isSelected = false;
    @SerializedName("questionIndex")
    public Integer questionIndex;
    @SerializedName("stepIndex")
    public Integer stepIndex;
    @SerializedName("questionIndexLast")
    public Integer questionIndexLast;
    @SerializedName("stepIndexLast")
    public Integer stepIndexLast;
    /**
     * The two row kinds getItemType can report; setItemType switches an entry between them.
     */
    public static final int TYPE_DATE = 1;
    public static final int TYPE_MESSAGE = 2;
    @SerializedName("psType")
    public Integer psType;
    public String trainingSessionId;

    /**
     * Gson uses this constructor, which is what lets the field initializers above act as defaults
     * for missing keys.
     */
    public AskSimpleConvInfo() {}


    @Override
    public int describeContents() {
        // 0 because the parcel carries only strings and numbers, no file descriptors.
        return 0;
    }

    /**
     * The write order here is the parcel format, and the Parcel constructor must read in exactly
     * the same order, because a parcel holds no field names.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.createdAt);
        // Boxed fields get a presence byte first: a null createTime writes only byte 0, while a
        // set one writes byte 1 followed by the long, and the reader reads the long only after
        // seeing a non-zero byte.
        if (this.createTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(createTime);
        }

        if (this.sessionTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sessionTime);
        }

        dest.writeString(this.csId);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.isAddWrong);
        dest.writeString(this.name);
        dest.writeString(this.psId);
        if (this.type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.type);
        }

        dest.writeString(this.userId);
        if (this.voteType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.voteType);
        }

        dest.writeString(this.question);
        dest.writeString(this.questionId);
        dest.writeString(this.sessionId);
        if (this.questionType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.questionType);
        }

        dest.writeString(this.solution);
        dest.writeString(this.answer);
        dest.writeString(this.childId);
        if (this.status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.status);
        }
        // Primitive ints are written directly with no presence byte, since they cannot be null.
        dest.writeInt(this.teacherType);
        dest.writeInt(this.subject);
        dest.writeInt(this.review);
        dest.writeString(trainingSessionId);
    }

    /**
     * Reads the values back in writeToParcel's order. Reading one out of turn, or skipping a
     * presence byte, shifts every later read onto the wrong data.
     */
    protected AskSimpleConvInfo(@NonNull Parcel in) {
        this.createdAt = in.readString();
        if (in.readByte() == 0) {
            this.createTime = null;
        } else {
            this.createTime = in.readLong();
        }

        if (in.readByte() == 0) {
            this.sessionTime = null;
        } else {
            this.sessionTime = in.readLong();
        }

        this.csId = in.readString();
        this.imgUrl = in.readString();
        this.isAddWrong = in.readInt();
        this.name = in.readString();
        this.psId = in.readString();
        if (in.readByte() == 0) {
            this.type = null;
        } else {
            this.type = in.readInt();
        }

        this.userId = in.readString();
        if (in.readByte() == 0) {
            this.voteType = null;
        } else {
            this.voteType = in.readInt();
        }

        this.question = in.readString();
        this.questionId = in.readString();
        this.sessionId = in.readString();
        if (in.readByte() == 0) {
            this.questionType = null;
        } else {
            this.questionType = in.readInt();
        }

        this.solution = in.readString();
        this.answer = in.readString();
        this.childId = in.readString();
        if (in.readByte() == 0) {
            this.status = null;
        } else {
            this.status = in.readInt();
        }
        this.teacherType = in.readInt();
        this.subject = in.readInt();
        this.review = in.readInt();
        this.trainingSessionId = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays of them from a parcel.
     */
    public static final Creator<AskSimpleConvInfo> CREATOR = new Creator<AskSimpleConvInfo>() {
        @Override
        public AskSimpleConvInfo createFromParcel(@NonNull Parcel in) {
            return new AskSimpleConvInfo(in);
        }

        @Override
        public AskSimpleConvInfo[] newArray(int size) {
            return new AskSimpleConvInfo[size];
        }
    };
}
