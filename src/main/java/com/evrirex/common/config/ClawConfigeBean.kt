/*
 * Top-level configuration that Gson fills from JSON, nesting the screen-adapter, guide-language,
 * Aliyun, text-content and OSS beans alongside plain string settings.
 */
package com.evrirex.common.config

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a payload missing any key still parses, and
 * each reader must null-check.
 */
data class ClawConfigeBean (
    @SerializedName("screenAdapter") val screenAdapter : ClawScreenAdapterBean? = null,
    @SerializedName("guideLanguage") val guideLanguage : ClawGuideLanguageBean? = null,
    @SerializedName("shareModel") val shareModel : String? = null,
    @SerializedName("aliyunConfig") val aliyunConfig : ClawAliyunConfigBean? = null,
    @SerializedName("indexUrl") val indexUrl : String? = null,
    @SerializedName("textContent") val textContent : ClawTextContentBean? = null,
    @SerializedName("pad_domain_param") val padDomainParam : String? = null,
    @SerializedName("domain_param") val domainParam : String? = null,
    @SerializedName("ircLiveId") val ircLiveId : String? = null,
    @SerializedName("example") val example : String? = null,
    @SerializedName("ossConfig") val ossConfig : ClawOssConfigBean? = null,
    @SerializedName("domain") val domain : String? = null,
    @SerializedName("learningRecord") val learningRecord : String? = null,
    @SerializedName("pad_domain") val padDomain : String? = null,
    @SerializedName("padIndexUrl") val padIndexUrl : String? = null,
    @SerializedName("practice_num") val practiceNum : String? = null,
    @SerializedName("qrcodeUrl") val qrcodeUrl : String? = null
)
