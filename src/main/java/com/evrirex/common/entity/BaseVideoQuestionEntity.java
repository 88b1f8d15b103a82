/*
 * Abstract Parcelable base for video questions. Subclasses supply the question id, answer list and
 * blank count, while the student answer lives in the public mAnswer field behind setStuAnswer and
 * getStuAnswer.
 */
package com.evrirex.common.entity;

import android.os.Parcelable;

import java.util.List;

public abstract class BaseVideoQuestionEntity implements Parcelable {

    /**
     * 获取题的id
     */
    public abstract String getvQuestionID();

    public abstract List<AnswerEntity> getAnswerEntityLst();

    public abstract int getvBlankSize();

    public String nonce;//每次的随机数

    public void setStuAnswer(String answer) {
        this.mAnswer = answer;
    }

    /**
     * 学生的答案
     */
    public String mAnswer;

    public String getStuAnswer() {
        return mAnswer;
    }

}
