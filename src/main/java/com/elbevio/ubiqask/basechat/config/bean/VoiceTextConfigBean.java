package com.elbevio.ubiqask.basechat.config.bean;

/**
 * 语音文案配置列表的一项（getVoiceTextConfig 解析，内容未被读取）
 */
public class VoiceTextConfigBean {
}
