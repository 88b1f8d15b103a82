/*
 * Holds one answer record (answer id, correct and student answers, a question id and two int
 * flags). It is Parcelable, so it can be written to and rebuilt from an Android Parcel.
 */
package com.evrirex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerEntity implements Parcelable {
    private String answerId;
    private String rightAnswer;
    private String stuAnswer;
    private int vQuestionInvisiable;
    private int viewType;
    private String questionId;

    public int getvQuestionInvisiable() {
        return vQuestionInvisiable;
    }

    public void setvQuestionInvisiable(int vQuestionInvisiable) {
        this.vQuestionInvisiable = vQuestionInvisiable;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answerId);
        dest.writeString(this.rightAnswer);
        dest.writeString(this.stuAnswer);
        dest.writeInt(this.vQuestionInvisiable);
        dest.writeInt(this.viewType);
        dest.writeString(this.questionId);
    }

    /**
     * The public no-arg constructor leaves the strings null and the ints zero.
     */
    public AnswerEntity() {
    }

    protected AnswerEntity(Parcel in) {
        this.answerId = in.readString();
        this.rightAnswer = in.readString();
        this.stuAnswer = in.readString();
        this.vQuestionInvisiable = in.readInt();
        this.viewType = in.readInt();
        this.questionId = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor and
     * to allocate typed arrays.
     */
    public static final Creator<AnswerEntity> CREATOR = new Creator<AnswerEntity>() {
        @Override
        public AnswerEntity createFromParcel(Parcel source) {
            return new AnswerEntity(source);
        }

        @Override
        public AnswerEntity[] newArray(int size) {
            return new AnswerEntity[size];
        }
    };
}
