/*
 * Pairs a photo bitmap with the rotation to display it at.
 */
package com.elbevio.ubiqask.modules.errorcollect.domain

import android.graphics.Bitmap

data class PaperPreviewBean(
    var photoBtiMap: Bitmap,
    var rotation: Float = 0f
)
