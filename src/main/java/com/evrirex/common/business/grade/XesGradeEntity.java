/*
 * Serializable grade record holding a display name, ids, a default class and area, a selection
 * flag, nested child grades and a jump flag. XesGradeUtils persists it as JSON and rebuilds it
 * through JsonUtil.
 */
package com.evrirex.common.business.grade;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 年级实体
 */
public class XesGradeEntity implements Serializable {
    /**
     * 年级名称
     */
    private String name;
    private String gradeId;
    private String alias;
    /**
     * 速算id
     */
    private String similarId;
    /**
     * 此年级默认kysitemid
     */
    private String defaultClassId;
    /**
     * 当前默认班级
     */
    private String defaultArea = "";
    /**
     * 当前默认班级名称
     */
    private String defaultAreaName = "";
    /**
     * 当前是否选中
     */
    public boolean isSelected;
    /**
     * 包含小年级
     */
    private List<XesGradeEntity> childGradeList = new ArrayList<>();
    /**
     * 筛选项切换时需继续进行跳转，1：返回，其他不跳转
     */
    private String shouldJump;

    /**
     * Leaves every field null or false except defaultArea and defaultAreaName, which start empty,
     * and childGradeList, which starts as an empty list.
     */
    public XesGradeEntity() {

    }

    public XesGradeEntity(String name, String gradeId) {
        this.name = name;
        this.gradeId = gradeId;
    }

    public String getName() {
        return name;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }


    public String getSimilarId() {
        return similarId;
    }

    public void setSimilarId(String similarId) {
        this.similarId = similarId;
    }

    /**
     * Unlike the other getters, this maps a null default class id to "", so callers can compare it
     * without a null check.
     */
    public String getDefaultClassId() {
        return defaultClassId == null ? "" : defaultClassId;
    }

    public void setDefaultClassId(String defaultClassId) {
        this.defaultClassId = defaultClassId;
    }

    public String getDefaultArea() {
        return defaultArea;
    }

    public void setDefaultArea(String defaultArea) {
        this.defaultArea = defaultArea;
    }

    public String getDefaultAreaName() {
        return defaultAreaName;
    }

    public void setDefaultAreaName(String defaultAreaName) {
        this.defaultAreaName = defaultAreaName;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setName(String name) {
        this.name = name;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns the live list, so changes made by the caller alter this entity; setChildGradeList
     * may replace it with null.
     */
    public List<XesGradeEntity> getChildGradeList() {
        return childGradeList;
    }

    public void setChildGradeList(List<XesGradeEntity> childGradeList) {
        this.childGradeList = childGradeList;
    }

    public String getShouldJump() {
        return shouldJump;
    }

    public void setShouldJump(String shouldJump) {
        this.shouldJump = shouldJump;
    }

    /**
     * Only the exact string "1" gives true; null or any other value, including " 1", gives false.
     */
    public boolean isShouldJump() {
        return "1".equals(shouldJump);
    }
}
