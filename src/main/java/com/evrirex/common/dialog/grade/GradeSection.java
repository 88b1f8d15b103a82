/*
 * Row model for the sectioned list built by GradeDataParser.parseGradeData, wrapping a
 * GradeEntity. A header row comes from the flag-and-title constructor and carries no entity. An
 * item row comes from the entity constructor and keeps isHeader false and headerName null.
 * isHeader overrides the base entity's row-kind check, and selection starts false.
 */
package com.evrirex.common.dialog.grade;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class GradeSection extends JSectionEntity {
    //是否选中班级
    private boolean isSelected;
    //灰色头
    private boolean isHeader;
    private String headerName;
    //班级实体
    private GradeEntity gradeEntity;

    public GradeSection(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.headerName = header;
    }

    public GradeSection(GradeEntity gradeEntity) {
        this.gradeEntity = gradeEntity;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public GradeEntity getGradeEntity() {
        return gradeEntity;
    }

    public void setGradeEntity(GradeEntity gradeEntity) {
        this.gradeEntity = gradeEntity;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
