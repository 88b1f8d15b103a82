/*
 * Lists the IDC options, each holding a value code and a descriptive label in desc; every value
 * string here equals its constant's name, so valueOf on a value returns the matching constant.
 */
package com.cloud.storage.model.enums;

public enum EIdcEnum {
    /**
     * 阿里云
     */
    IDC_ALIYUN_BJ_WANGXIAO("IDC_ALIYUN_BJ_WANGXIAO", "阿里云 阿里云中间件"),

    /**
     * 世纪互联
     */
    IDC_SJHL("IDC_SJHL", "世纪互联 世纪互联中间件"),

    /**
     * 腾讯云 世纪互联中间件
     */
    IDC_TENCENT_BJ("IDC_TENCENT_BJ", "腾讯云 世纪互联中间件"),

    /**
     * 其他
     */
    IDC_OTHER("IDC_OTHER", "其他 世纪互联中间件 - 直传阿里云"),

    /**
     * 专线直传阿里云
     */
    IDC_ALIYUN_BJ_OTHER("IDC_ALIYUN_BJ_OTHER", "其他 世纪互联中间件 - 专线直传阿里云");

    private final String value;

    private final String desc;

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    EIdcEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
