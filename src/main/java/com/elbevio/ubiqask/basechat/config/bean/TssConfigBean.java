package com.elbevio.ubiqask.basechat.config.bean;

import com.evrirex.common.entity.TextBookBean;

/**
 * 配置中心 oss_config 项：对象存储的桶、访问凭证、服务地址与 CDN 域名（与学生端配置的
 * TextBookBean.TssConfigBean 是同一项）
 */
public class TssConfigBean extends TextBookBean.TssConfigBean {
}
