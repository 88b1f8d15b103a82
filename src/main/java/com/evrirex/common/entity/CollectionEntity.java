/*
 * Maps one collected item to the xUtils table collection_entity. Each field annotated with @Column
 * is one column of that table, named by the annotation rather than by the Java field. Two fields,
 * voiceIsplay and mSourceType, carry no annotation, so they live only on the object in memory.
 * CollectionPostType lists int codes 1, 2, 3 and 6, and the first three match the codes given in
 * the collectionType comment; toString prints every column field.
 */
package com.evrirex.common.entity;

import com.evrirex.common.base.BaseEntity;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

/**
 * 收藏实体类
 */
@Table(name = "collection_entity")
public class CollectionEntity extends BaseEntity {
    private static final long SERIAL_VERSION_UID = 1L;

    /** 收藏ID */
    @Column(name = "collection_id")
    private String collectionId;

    /** 收藏资源ID */
    @Column(name = "collection_datum_id")
    private String collectionDatumId;

    /** 所属直播间名称 */
    @Column(name = "collection_room_name")
    private String collectionRoomName;

    /** 直播间ID */
    @Column(name = "collection_room_id")
    private String collectionRoomId;

    /** 收藏作者 */
    @Column(name = "collection_author")
    private String collectionAuthor;

    /** 收藏人姓名 */
    @Column(name = "collection_stu_name")
    private String collectionStuName;

    /** 收藏时间 */
    @Column(name = "collection_time")
    private Long collectionTime;

    /** 收藏标题 */
    @Column(name = "collection_title")
    private String collectionTitle;

    /** 收藏链接地址 */
    @Column(name = "collection_url")
    private String collectionUrl;

    /** 收藏文件大小 */
    @Column(name = "collection_size")
    private String collectionSize;

    /** URL是否需要编码 0: 不需要编码 1：需要编码 */
    @Column(name = "is_url_encode")
    private int isUrlNeedEncode;

    /** 收藏作者头像 */
    @Column(name = "collection_author_head_img")
    private String collectionAuthorHeadImg;

    /** 收藏类型 0未知 1为资源文件 2为资源链接 3为其它链接 */
    @Column(name = "collection_type")
    private int collectionType;

    /** 文件格式*/
    @Column(name = "collention_format")
    private int collentionFormat;

    /**语音是否在播放**/
    private boolean voiceIsplay;

    /**
     * Persisted in the remark column. The class places no format or length limit on the text.
     */
    @Column(name = "remark")
    private String remark;

    /**
     * Persisted in the addition column and, like remark, stored and returned unchanged.
     */
    @Column(name = "addition")
    private String addition;

    public boolean isVoiceIsplay() {
        return voiceIsplay;
    }

    public void setVoiceIsplay(boolean voiceIsplay) {
        this.voiceIsplay = voiceIsplay;
    }

    public String getCollectionId() {
        return collectionId;
    }

    /**
     * Stored as collection_id. Nothing here checks for null or duplicates, so uniqueness depends
     * on how rows are written.
     */
    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getCollectionDatumId() {
        return collectionDatumId;
    }

    public void setCollectionDatumId(String collectionDatumId) {
        this.collectionDatumId = collectionDatumId;
    }

    public String getCollectionRoomName() {
        return collectionRoomName;
    }

    public void setCollectionRoomName(String collectionRoomName) {
        this.collectionRoomName = collectionRoomName;
    }

    public String getCollectionRoomId() {
        return collectionRoomId;
    }

    public void setCollectionRoomId(String collectionRoomId) {
        this.collectionRoomId = collectionRoomId;
    }

    public String getCollectionAuthor() {
        return collectionAuthor;
    }

    public void setCollectionAuthor(String collectionAuthor) {
        this.collectionAuthor = collectionAuthor;
    }

    public String getCollectionStuName() {
        return collectionStuName;
    }

    public void setCollectionStuName(String collectionStuName) {
        this.collectionStuName = collectionStuName;
    }

    /**
     * Boxed Long, so it can be null on an entity whose time was never set; unboxing that into a
     * long throws NullPointerException.
     */
    public Long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(Long collectionTime) {
        this.collectionTime = collectionTime;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }

    public void setCollectionTitle(String collectionTitle) {
        this.collectionTitle = collectionTitle;
    }

    public String getCollectionUrl() {
        return collectionUrl;
    }

    /**
     * Kept exactly as given. Whether it needs encoding is recorded separately in isUrlNeedEncode.
     */
    public void setCollectionUrl(String collectionUrl) {
        this.collectionUrl = collectionUrl;
    }

    public String getCollectionSize() {
        return collectionSize;
    }

    public void setCollectionSize(String collectionSize) {
        this.collectionSize = collectionSize;
    }

    /**
     * Any int is accepted. Only 0 and 1 have a meaning stated on the field, and the class itself
     * never encodes collectionUrl.
     */
    public int getIsUrlNeedEncode() {
        return isUrlNeedEncode;
    }

    public void setIsUrlNeedEncode(int isUrlNeedEncode) {
        this.isUrlNeedEncode = isUrlNeedEncode;
    }

    public String getCollectionAuthorHeadImg() {
        return collectionAuthorHeadImg;
    }

    public void setCollectionAuthorHeadImg(String collectionAuthorHeadImg) {
        this.collectionAuthorHeadImg = collectionAuthorHeadImg;
    }

    /**
     * Returns whatever was set, including codes outside 0 to 3 such as CollectionPostType's 6. No
     * mapping or check is done here.
     */
    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    /**
     * 收藏资源类型
     */
    public interface CollectionPostType {
        /** 资源文档类型 */
        int DATUM_FILE_TYPE = 1;

        /** 资源链接类型 */
        int DATUM_LINK_TYPE = 2;

        /** 链接类型 */
        int LINK_TYPE = 3;

        /** 语音文字图片类型 */
        int TextVoiceImg_TYPE = 6;
    }

    /**
     * An int code with no meaning defined in this class; toString prints it as collentionFormat.
     */
    public int getCollentionFormat() {
        return collentionFormat;
    }

    public void setCollentionFormat(int collentionFormat) {
        this.collentionFormat = collentionFormat;
    }

    @Override
    public String toString() {
        return "CollectionEntity [collectionId=" + collectionId + ", collectionDatumId=" + collectionDatumId
                + ", collectionRoomName=" + collectionRoomName + ", collectionRoomId=" + collectionRoomId
                + ", collectionAuthor=" + collectionAuthor + ", collectionStuName=" + collectionStuName
                + ", collectionTime=" + collectionTime + ", collectionTitle=" + collectionTitle + ", collectionUrl="
                + collectionUrl + ", collectionSize=" + collectionSize + ", " + "isUrlNeedEncode=" + isUrlNeedEncode
                + ", collectionAuthorHeadImg=" + collectionAuthorHeadImg + ", collectionType=" + collectionType
                + ", collentionFormat=" + collentionFormat + ", remark=" + remark + ", addition=" + addition + "]";
    }

    private int mSourceType;

    public int getSourceType() {
        return mSourceType;
    }

    public void setSourceType(int sourceType) {
        this.mSourceType = sourceType;
    }
}
