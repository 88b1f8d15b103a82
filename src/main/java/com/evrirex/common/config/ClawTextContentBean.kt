/*
 * Gson-mapped holder for one nullable confirmation-box description text.
 */
package com.evrirex.common.config

import com.google.gson.annotations.SerializedName

data class ClawTextContentBean(
    @SerializedName("questionConfirmBoxDesc")
    val questionConfirmBoxDesc: String? = null
)
