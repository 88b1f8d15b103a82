/*
 * Serializable holder for a tutor's name, avatar and teacher type, with plain getters and setters.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import java.io.Serializable;

/**
 * 当前讲解老师（角色）：名字、头像与老师类型（TeacherType）
 */
public class TutorEntity implements Serializable {

    private String name;
    private String avatar;
    /**
     * Stays 0 until set.
     */
    private int teacherType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(int teacherType) {
        this.teacherType = teacherType;
    }
}
