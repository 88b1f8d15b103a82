/*
 * Carries the state of an image gallery between Android components as a Parcelable: two URL lists,
 * the screen rectangles of the tapped images, a current position, a type code and optional
 * comment, title, local path and share fields. Data leaves through writeToParcel and comes back
 * through the Parcel constructor, which CREATOR calls. Both walk the eleven fields in one fixed
 * order, so a field added to one must be added to the other at the same place. The other members
 * are plain accessors that store and return the values they are given.
 */
package com.evrirex.common.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ImageGalleryEntity implements Parcelable {
    /**本地文件类型*/
    public static int TYPE_IMAGE = 0;
    /**有标题评论类型*/
    public static int TYPE_IMAGE_WITH_COMMENT = 1;

    public static final String KEY_SHOW_COUNT = "KEY_SHOW_COUNT";
    public static final String KEY_ENTITY = "KEY_ENTITY";
    /**普通大小图集*/
    private List<String> normalImgUrls;
    /**原始大小的图集*/
    private List<String> originalImgUrls;
    /**点击图片的坐标大小*/
    private List<Rect> imgBounds;
    /**当前显示的是第几张*/
    private int currentPosition;
    private int type;
    private String avatarUrl;
    private String nickName;
    private String commentContent;

    private String titleName;
    private String localPath;
    private String shareUrl;
    public ImageGalleryEntity() {
    }

    /**
     * Reads must follow the order of writeToParcel exactly, since a Parcel carries no field names;
     * swapping two readString calls would silently put, for example, the nickname into avatarUrl.
     */
    protected ImageGalleryEntity(Parcel in) {
        // A list written as null comes back as null, so callers must not assume the lists are
        // non-null after unparceling.
        normalImgUrls = in.createStringArrayList();
        originalImgUrls = in.createStringArrayList();
        // Rect is itself Parcelable, so the createTypedArrayList and writeTypedList pair carries
        // each rectangle's four edges.
        imgBounds = in.createTypedArrayList(Rect.CREATOR);
        currentPosition = in.readInt();
        type = in.readInt();
        avatarUrl = in.readString();
        nickName = in.readString();
        commentContent = in.readString();
        titleName = in.readString();
        localPath = in.readString();
        shareUrl = in.readString();
    }

    public static final Creator<ImageGalleryEntity> CREATOR = new Creator<ImageGalleryEntity>() {
        @Override
        public ImageGalleryEntity createFromParcel(Parcel in) {
            return new ImageGalleryEntity(in);
        }

        @Override
        public ImageGalleryEntity[] newArray(int size) {
            return new ImageGalleryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because none of the fields hold file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(normalImgUrls);
        dest.writeStringList(originalImgUrls);
        dest.writeTypedList(imgBounds);
        dest.writeInt(currentPosition);
        dest.writeInt(type);
        dest.writeString(avatarUrl);
        dest.writeString(nickName);
        dest.writeString(commentContent);
        dest.writeString(titleName);
        dest.writeString(localPath);
        dest.writeString(shareUrl);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this entity and in
     * any later parcel.
     */
    public List<String> getNormalImgUrls() {
        return normalImgUrls;
    }

    public void setNormalImgUrls(List<String> normalImgUrls) {
        this.normalImgUrls = normalImgUrls;
    }

    public List<String> getOriginalImgUrls() {
        return originalImgUrls;
    }

    public void setOriginalImgUrls(List<String> originalImgUrls) {
        this.originalImgUrls = originalImgUrls;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Returns the same reference that setImgBounds stored; no copy is made.
     */
    public List<Rect> getImgBounds() {
        return imgBounds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImgBounds(List<Rect> imgBounds) {
        this.imgBounds = imgBounds;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
