/*
 * Getter-only holder for one new-user guide popup; with no setters, its fields keep null or 0
 * unless filled by reflection.
 */
package com.evrirex.common.data;

/**
 * 新用户引导弹窗：图片、跳转地址及类型（1 为应用内路由，其他为网页）、关联课程
 */
public class NewUserGuideDomain {

    private String pic_url;
    private String url;
    private int url_type;
    private String course_id;

    public String getPic_url() {
        return pic_url;
    }

    public String getUrl() {
        return url;
    }

    public int getUrl_type() {
        return url_type;
    }

    public String getCourse_id() {
        return course_id;
    }
}
