/*
 * Holds one image string each for app, mp and pad.
 */
package com.evrirex.common.bean

data class Image(
    val app: String,
    val mp: String,
    val pad: String
)
