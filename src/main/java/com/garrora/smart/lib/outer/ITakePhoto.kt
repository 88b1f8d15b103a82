/*
 * Only an interface: the box lookup comes in a direct form and a callback form, while photo
 * results arrive solely through a ResultHandler.
 */
package com.garrora.smart.lib.outer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.garrora.smart.lib.take.camera.CameraEngineImpl

/**
 * What the camera kit offers its host: the camera engine, automatic box selection and the version.
 */
interface ITakePhoto {
    fun init(context: Context, config: AIConfigOptions): Int

    /**
     * The return is nullable, so a caller must handle getting no box for the bitmap.
     */
    fun getAutoBoxRect(context: Context, source: Bitmap): RectF?

    fun getAutoBoxRectAsync(context: Context, lifecycleOwner: LifecycleOwner?, source: Bitmap, callback: ResultHandler<RectF>)

    fun releaseAutoBoxMode()

    fun getTakePhotoUrl(context: Context, lifecycleOwner: LifecycleOwner?, source: Bitmap, result: ResultHandler<List<AITakePhotoResult>>)

    fun getCameraEngine(context: Context, container: ViewGroup, lifecycleOwner: LifecycleOwner?): CameraEngineImpl

    fun getSdkVersion(): String
}
