package com.elbevio.ubiqask.basechat.config.bean;

/**
 * 用户信息设置配置（getAppUserInfoSetting 解析，内容未被读取）
 */
public class UserInfoSettingBean {
}
