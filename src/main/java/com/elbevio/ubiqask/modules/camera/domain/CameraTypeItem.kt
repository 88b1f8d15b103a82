/*
 * Serializable pair of a camera levelType and its display title.
 */
package com.elbevio.ubiqask.modules.camera.domain

import java.io.Serializable

data class CameraTypeItem(val levelType: Int, val title: String) : Serializable
