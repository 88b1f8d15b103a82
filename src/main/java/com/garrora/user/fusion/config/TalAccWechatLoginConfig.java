package com.garrora.user.fusion.config;

/**
 * 第三方微信登录配置信息
 */
public class TalAccWechatLoginConfig extends TalAccBaseBindUIConfig {

}
