/*
 * Serializable grade record whose id, name and stage key are all strings, null until set. It
 * shares its simple name with the entity package's GradeEntity, so imports must pick one.
 */
package com.evrirex.common.dialog.grade;

import java.io.Serializable;

/**
 * 年级：学段 stage（primary_school / middle_school / high_school）下的一个年级
 */
public class GradeEntity implements Serializable {

    private String id;
    private String grade;
    private String stage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
