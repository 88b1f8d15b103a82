/*
 * Serializable pair of an erased image URL and a dewarped image URL.
 */
package com.elbevio.ubiqask.modules.camera.domain

import java.io.Serializable

data class EraseResultBean(var eraseImgUrl: String, var dewarpImgUrl: String) : Serializable
