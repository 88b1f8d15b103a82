package com.evrirex.common.entity;

/**
 * 教材相关的配置；TssConfigBean 为配置中心 oss_config 项
 */
public class TextBookBean {

    public static class TssConfigBean {
    }
}
