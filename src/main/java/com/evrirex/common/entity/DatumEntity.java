/*
 * Describes one resource in the form exchanged with the server: an id, a type code, a title, size,
 * path, status, top and collect flags, and timestamps held as strings. Entities can be nested
 * through childs and parent; getChilds always returns a list, and the two links are set
 * separately. getDatumCreateTime reshapes its value on read: when the stored text holds exactly
 * two colons, it cuts off the last colon and everything after it and keeps that shortened text in
 * the field.
 */
package com.evrirex.common.entity;

import android.text.TextUtils;

import com.evrirex.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.xutils.db.annotation.Table;

/**
 * @describe 访问服务器时 使用资源实体
 */
@Table(name = "datum_entity")
public class DatumEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /** 资源ID */
    private String datumId;

    /** 资源类型 1 为文件 2 为链接 */
    private int datumType;

    /** 资源大小 (资源类型为文件时，此处存储单个资源文件大小；资源类型为链接时，此处存储链接个数) */
    private String datumSize;

    /** 收藏状态 1 收藏 0 取消收藏 */
    private int datumIsCollect;

    /** 资源标题 (资源类型为文件时，此处存储文件名称；资源类型为链接时，显示“X个链接”，首次获取到列表时，保存链接个数到资源大小中) */
    private String datumTitle;

    /** 资源路径 (资源类型为文件时，此处存储下载临时路径) */
    private String datumPath;

    /** 资源状态 0 正常 1 失效 */
    private String datumStatus;

    /** 存放位置：默认0资料属性(资料)1笔记 */
    private int isFolder;
    /**
     * 要放入具体的资料去
     */
    private List<DatumEntity> childs;

    /**
     * Back-reference to the enclosing entity. setChilds and setParent do not update each other, so
     * a caller linking two entities sets both sides.
     */
    private DatumEntity parent;

    public int getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    /**
     * Creates an empty list on the first call when none is set, so the result is never null. The
     * list returned is the stored one, so items added to it belong to this entity.
     */
    public List<DatumEntity> getChilds() {
        if (childs == null) {
            childs = new ArrayList<>();
        }
        return childs;
    }

    /**
     * Null is allowed; the next getChilds call then replaces it with a new empty list.
     */
    public void setChilds(List<DatumEntity> childs) {
        this.childs = childs;
    }

    public DatumEntity getParent() {
        return parent;
    }

    public void setParent(DatumEntity parent) {
        this.parent = parent;
    }

    public String getDatumId() {
        return datumId;
    }

    public void setDatumId(String datumId) {
        this.datumId = datumId;
    }

    public int getDatumType() {
        return datumType;
    }

    public void setDatumType(int datumType) {
        this.datumType = datumType;
    }

    public String getDatumTitle() {
        return datumTitle;
    }

    public void setDatumTitle(String datumTitle) {
        this.datumTitle = datumTitle;
    }

    public String getDatumSize() {
        return datumSize;
    }

    public void setDatumSize(String datumSize) {
        this.datumSize = datumSize;
    }

    public String getDatumPath() {
        return datumPath;
    }

    public void setDatumPath(String datumPath) {
        this.datumPath = datumPath;
    }

    public String getDatumStatus() {
        return datumStatus;
    }

    public void setDatumStatus(String datumStatus) {
        this.datumStatus = datumStatus;
    }

    /** 资源是否置顶 1置顶 2未置顶 */
    private int datumIsTop;

    public int getDatumIsTop() {
        return datumIsTop;
    }

    public void setDatumIsTop(int datumIsTop) {
        this.datumIsTop = datumIsTop;
    }

    /** 资源创建时间 */
    private String datumCreateTime;

    /** 资源下载时间 */
    private String datumTime;

    /** 资源描述 */
    private String datumNickname;
    /** 资源标志（0:未取出，1；正常，2：已删除 */
    private String datumSpaceId;

    private String datumStuId;

    private String datumStuName;

    /** 备注 */
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Codes 1 and 2 match the file and link values in the datumType field comment, and 3 and 4 add
     * folder and content kinds.
     */
    public interface DatumType {
        /** 资源文件类型 */
        int DATUM_FILE_TYPE = 1;

        /** 资源链接类型 */
        int DATUM_LINK_TYPE = 2;

        /** 资料内容文件夹类型 */
        int DATUM_MATERIAL_FOLDER = 3;

        /** 资料内容类型 */
        int DATUM_MATERIAL = 4;
    }

    /**
     * Example: "08:15:30" has two colons, so the field becomes "08:15" and that is returned; a
     * later call finds one colon and leaves it alone. Text with one or three colons, null or empty
     * comes back unchanged.
     */
    public String getDatumCreateTime() {
        if (count(datumCreateTime, ":") == 2) {
            datumCreateTime = datumCreateTime.substring(0, datumCreateTime.lastIndexOf(":"));
        }
        return datumCreateTime;
    }

    /**
     * Counts non-overlapping occurrences of target in text, returning 0 when either is null or
     * empty. For "08:15:30" and ":" it finds positions 2 and 5 and returns 2.
     */
    private int count(String text, String target) {
        int count = 0;
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(target)) {
            return count;
        }
        int start = 0;
        while (true) {
            start = text.indexOf(target, start);
            if (start == -1) {
                break;
            } else {
                // Jumping past the whole match keeps counts non-overlapping and makes each indexOf
                // start later, so the loop ends.
                start += target.length();
                count++;
            }
        }
        return count;
    }

    public void setDatumCreateTime(String datumCreateTime) {
        this.datumCreateTime = datumCreateTime;
    }

    public String getDatumTime() {
        return datumTime;
    }

    public void setDatumTime(String datumTime) {
        this.datumTime = datumTime;
    }

    public String getDatumNickname() {
        return datumNickname;
    }

    public void setDatumNickname(String datumNickname) {
        this.datumNickname = datumNickname;
    }

    public int getDatumIsCollect() {
        return datumIsCollect;
    }

    public void setDatumIsCollect(int datumIsCollect) {
        this.datumIsCollect = datumIsCollect;
    }
}
