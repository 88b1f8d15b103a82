package com.elbevio.ubiqask.basechat.config.bean;

/**
 * ai_config 项（旧版配置，已不读取其内容）
 */
public class AiConfigBean {
}
