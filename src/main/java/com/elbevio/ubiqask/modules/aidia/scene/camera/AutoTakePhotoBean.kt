/*
 * One captured photo: ids, source, bitmap and selection flag.
 */
package com.elbevio.ubiqask.modules.aidia.scene.camera

import android.graphics.Bitmap
import java.util.BitSet

data class AutoTakePhotoBean(
    var id: String?,
    var originalUrl: String?,
    var originalBitmap: Bitmap? = null,
    var filePath: String?,
    var key: String?,
    var dataType: String = "jpg",
    var isSelected: Boolean = false
) {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var dhashBitSet: BitSet? = null
}
