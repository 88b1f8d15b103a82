package com.elbevio.ubiqask.modules.camera.avatar.bean;

/**
 * 头像已上传（粘性事件），url 为上传后的地址
 */
public class PadUploadAvatarBean {
    /**
     * Starts as an empty string, so readers get "" rather than null when it was never set.
     */
    public String url = "";
}
