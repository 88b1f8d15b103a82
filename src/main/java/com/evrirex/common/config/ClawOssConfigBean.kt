/*
 * Gson-mapped bucket name, key pair and CDN host list; each field is nullable and defaults to
 * null.
 */
package com.evrirex.common.config

import com.google.gson.annotations.SerializedName

data class ClawOssConfigBean(
    @SerializedName("bucket")
    val bucket: String? = null,
    @SerializedName("access_key")
    val accessKey: String? = null,
    @SerializedName("access_secret")
    val accessSecret: String? = null,
    @SerializedName("cdn")
    val cdn: List<String>? = null
)
