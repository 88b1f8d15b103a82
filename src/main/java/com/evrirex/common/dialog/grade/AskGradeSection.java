/*
 * Row model for a sectioned grade list that wraps an item entity of any type. The two-argument
 * constructor builds a header row with a title and no entity. The one-argument constructor builds
 * an item row whose isHeader stays false and whose headerName stays null. Selection starts false
 * and changes only through setSelected.
 */
package com.evrirex.common.dialog.grade;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class AskGradeSection<T> extends JSectionEntity {
    //是否选中
    private boolean isSelected;
    //灰色头
    private boolean isHeader;
    private String headerName;
    //班级实体
    private T gradeEntity;

    public AskGradeSection(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.headerName = header;
    }

    public AskGradeSection(T gradeEntity) {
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

    public T getGradeEntity() {
        return gradeEntity;
    }

    public void setGradeEntity(T gradeEntity) {
        this.gradeEntity = gradeEntity;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
