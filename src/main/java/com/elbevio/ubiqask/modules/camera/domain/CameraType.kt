package com.elbevio.ubiqask.modules.camera.domain

/**
 * 拍照类型：拍单题 / 拍整页；value is what is stored in the page-params preferences.
 */
enum class CameraType(val value: Int) {
    ONE_QUESTION(0),
    MORE_PHOTO(1)
}
