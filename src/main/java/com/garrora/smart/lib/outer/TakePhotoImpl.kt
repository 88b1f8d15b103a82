/*
 * Implements ITakePhoto as a singleton whose working path is getAutoBoxRect. It converts a Bitmap
 * to NV21 bytes, runs AutoBoxSelectionManager's native detector on them, reduces the detections to
 * one RectF with handleAutoBoxSelectionResult3, and filters that rectangle before returning it.
 * releaseAutoBoxMode hands off to nativeRelease on the same manager, and getCameraEngine only
 * constructs a CameraEngineImpl.
 */
package com.garrora.smart.lib.outer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.garrora.smart.lib.take.camera.CameraEngineImpl
import com.garrora.smart.lib.take.camera.utils.CameraDataHandler
import com.garrora.smart.lib.utils.ImageUtils
import com.garrora.xpp.itemDet.AutoBoxSelectionManager

object TakePhotoImpl : ITakePhoto {
    const val TAG = "TakePhotoImpl"

    /**
     * Private and never reassigned here, so init returns -1 whatever context and config it
     * receives.
     */
    private var mInit = -1

    override fun init(context: Context, config: AIConfigOptions): Int {
        return mInit
    }

    override fun getAutoBoxRect(
        context: Context,
        source: Bitmap,
        ): RectF? {
        if (source.width !=0 && source.height != 0){
            // Every log below subtracts from this single start time, so each logged time is
            // cumulative since the conversion began.
            val time1 = System.currentTimeMillis()
            // The conversion uses the bitmap's real size, and any exception turns into a null
            // result instead of propagating.
            val nv21 = try {
                ImageUtils.bitmapToNv21(source, source.width, source.height)
            } catch (e: Exception) {
                e.printStackTrace()
                KLog.e(TAG, "getAutoBoxRect bitmapToNv21 error:$e")
                return null
            }
            KLog.i(TAG, "getAutoBoxRect bitmapToNv21 nv21:${nv21.size} time:${(System.currentTimeMillis() - time1)}")
            // the native detector expects even dimensions
            val bitmapWidth =
                if (source.width % 2 == 0) source.width else source.width + 1
            // For example, a 101x75 source is reported to the detector as 102x76, while the NV21
            // bytes come from the 101x75 conversion above.
            val bitmapHeight =
                if (source.height % 2 == 0) source.height else source.height + 1
            if (source.width != bitmapWidth || source.height != bitmapHeight) {
                KLog.w(TAG, "getAutoBoxRect bitmap width or height +1")
            }
            val list = AutoBoxSelectionManager.nativeDetFromNv21(
                context,
                nv21,
                bitmapWidth,
                bitmapHeight,
                0
            )
            KLog.i(TAG, "getAutoBoxRect nativeDetFromNv21 list:${list} time:${(System.currentTimeMillis() - time1)}")
            // Receives the source bitmap and the raw detection list before they are reduced to one
            // rectangle.
            CameraDataHandler.drawLine(context, source, list)
            // The result is mapped against the unrounded source size, not the even size given to
            // the detector.
            val rect = AutoBoxSelectionManager
                .handleAutoBoxSelectionResult3(
                    list,
                    source.width,
                    source.height
                )
            KLog.i(TAG, "getAutoBoxRect handleAutoBoxSelectionResult:${rect} time:${(System.currentTimeMillis() - time1)}")
            // A null rect, an empty rect, or any edge lying exactly at 0 gives null. For example,
            // (0, 10, 50, 60) is rejected because its left is 0, while (1, 10, 50, 60) is
            // returned.
            return if (rect?.left != 0f && rect?.top != 0f && rect?.right != 0f && rect?.bottom != 0f && rect?.isEmpty == false) {
                rect
            } else {
                null
            }
        }
        // A zero width or height skips conversion and detection entirely.
        KLog.w(TAG, "getAutoBoxRect bitmapWidth:${source.width} bitmapHeight:${source.height}")
        return null
    }

    override fun getAutoBoxRectAsync(
        context: Context,
        lifecycleOwner: LifecycleOwner?,
        source: Bitmap,
        callback: ResultHandler<RectF>,
        ) {
    }

    override fun releaseAutoBoxMode() {
        AutoBoxSelectionManager.nativeRelease()
    }

    override fun getTakePhotoUrl(
        context: Context,
        lifecycleOwner: LifecycleOwner?,
        source: Bitmap,
        result: ResultHandler<List<AITakePhotoResult>>
    ) {
    }

    override fun getCameraEngine(
        context: Context,
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner?,
        ): CameraEngineImpl {
        // Each call builds a new engine, and this object keeps no reference to it.
        return CameraEngineImpl(context, container, lifecycleOwner)
    }

    override fun getSdkVersion(): String {
        return "1.0.3"
    }
}
