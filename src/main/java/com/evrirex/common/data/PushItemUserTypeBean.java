/*
 * Holds one push field, user_type, read through getUserType.
 */
package com.evrirex.common.data;

/**
 * 推送消息
 */
public class PushItemUserTypeBean {

    // 用户类型
    private String user_type;

    public String getUserType() {
        return user_type;
    }
}
