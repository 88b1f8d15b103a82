/*
 * Callback invoked with the URL of an uploaded image, which may be null.
 */
package com.elbevio.studentclaw.camera.widget

interface AvatarUploadImageListener {
    fun uploadSuccess(url: String?)
}
