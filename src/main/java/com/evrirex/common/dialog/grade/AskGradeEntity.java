/*
 * Serializable grade record keyed by an int id with an int stage group, unlike the string-keyed
 * GradeEntity classes; every field is mutable and 0 or null until set.
 */
package com.evrirex.common.dialog.grade;

import java.io.Serializable;

/**
 * 年级：id 为年级编号，grade 为显示名称，gradeGroup 为学段（1 小学，2 初中，3 高中）
 */
public class AskGradeEntity implements Serializable {

    private int id;
    private String grade;
    private int gradeGroup;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getGradeGroup() {
        return gradeGroup;
    }

    public void setGradeGroup(int gradeGroup) {
        this.gradeGroup = gradeGroup;
    }
}
