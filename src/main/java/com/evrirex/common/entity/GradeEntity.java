/*
 * Serializable pair of string grade id and name, each null until set; it shares its simple name
 * with the dialog.grade GradeEntity, whose fields differ.
 */
package com.evrirex.common.entity;

import java.io.Serializable;

/**
 * 年级列表中的一项（本地以 JSON 数组保存）
 */
public class GradeEntity implements Serializable {

    private String gradeId;
    private String gradeName;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
