package com.elbevio.ubiqask.basechat.config.bean;

/**
 * 意图配置列表的一项（getAppIntentConfig 解析，内容未被读取）
 */
public class IntentEntity {
}
