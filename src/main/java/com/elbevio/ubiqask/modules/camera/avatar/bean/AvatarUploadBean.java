package com.elbevio.ubiqask.modules.camera.avatar.bean;

/**
 * 头像上传结果事件；isUploadSuccess 为 "isUploadSuccess" 时表示上传成功
 */
public class AvatarUploadBean {
    public String isUploadSuccess;
}
