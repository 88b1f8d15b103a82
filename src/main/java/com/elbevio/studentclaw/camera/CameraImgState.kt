/*
 * Three camera image states, each tied to a fixed integer value.
 */
package com.elbevio.studentclaw.camera

enum class CameraImgState(val value: Int) {
    FAILURE(0),
    SUCCESS(1),
    LOADING(2)
}
