/*
 * Serializable pair of a CameraType mode and its display title.
 */
package com.elbevio.ubiqask.modules.camera.domain

import java.io.Serializable

data class ClawCameraTypeItem(val levelType: CameraType, val title: String) : Serializable
