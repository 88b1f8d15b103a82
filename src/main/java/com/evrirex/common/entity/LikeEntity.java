/*
 * Holds a like count as text and a like flag as an int; both start unset, as null and 0.
 */
package com.evrirex.common.entity;

public class LikeEntity {

    private String likeNum;
    private int isLiked;

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }
}
