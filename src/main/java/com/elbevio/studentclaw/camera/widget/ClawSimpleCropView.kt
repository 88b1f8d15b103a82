/*
 * Shows a crop screen for one image at a time: it loads the image, fits it to a CropImageView,
 * lets the user rotate and crop it, saves the results and passes them to a CropListener. Every
 * loading path (setImageBitmap, or setImageUri through BitmapLoadUtils or Glide) ends in
 * renderOriginalImage. That method waits until the CropImageView has a size, rescales the bitmap
 * into mBitmap and sets the crop padding through setBitmapRect. isAiBoxEnable picks the mode: when
 * it is false the whole image is shown with no overlay and the buttons become usable; when it is
 * true the buttons stay disabled until setRectf supplies a box. The crop and rotate buttons are
 * disabled while an image loads or a crop runs, and each later path turns them back on explicitly.
 */
package com.elbevio.studentclaw.camera.widget

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.smart.kit_cropper.CropImageView
import com.garrora.smart.lib.AISearchSDK
import com.elbevio.ubiqask.modules.camera.CameraDataUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.utils.FileCacheUtils
import com.evrirex.common.base.XrsCrashReport
import com.evrirex.common.config.FileConfig
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.file.XesFileUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.os.XesCrashReport
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil
import com.evrirex.lib.log.Loger
import com.yalantis.ucrop.callback.BitmapLoadCallback
import com.yalantis.ucrop.model.ExifInfo
import com.yalantis.ucrop.util.BitmapLoadUtils
import java.io.File

/**
 * 裁剪控件
 */
class ClawSimpleCropView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * inflate with attachToRoot true returns the root it was given, so this is the layout itself
     * and hiding it hides the whole widget.
     */
    private var mRootView: View =
        LayoutInflater.from(context).inflate(R.layout.ai_camera_crop_view, this, true)

    /**
     * 裁剪区域
     */
    private var mCropImageView: CropImageView? = null


    /**
     * Receives crop results and back presses; when it is null, both are silently dropped.
     */
    private var mCropListener: CropListener? = null


    /**
     * Container into which addCropView puts a fresh CropImageView and from which removeCropView
     * takes it out.
     */
    private lateinit var mCropParentView: RelativeLayout

    /**
     * 裁剪按钮
     */
    private lateinit var mCropBtn: ImageView

    /**
     * 旋转按钮
     */
    private lateinit var mBtnRotateImageView: ImageView

    /**
     * 返回按钮
     */
    private lateinit var mBtnBack: ImageView

    /**
     * Shown only when setCropTips receives non-empty text.
     */
    private lateinit var mTvCropTips: TextView

    /**
     * 相机方向
     */
    private var mCurrentOrientation = -1

    /**
     * 当前屏幕方向
     */
    private var mScreenOrientation: Int = 0

    /**
     * 压缩图片比例
     */
    private var mBitmapScale: Float = 1f

    /**
     * Chooses between manual cropping and box-driven cropping in renderOriginalImage, and gates
     * setRectf.
     */
    private var isAiBoxEnable = false

    /**
     * When set, deferred rendering is skipped unless this owner is at least STARTED.
     */
    private var mLifecycleOwner: LifecycleOwner? = null
    /**
     * The selection box from the last render, already mapped into the pixel space of the bitmap
     * that is displayed.
     */
    private var mRectF: RectF? = null
    /**
     * Latest bitmap given to renderOriginalImage, later replaced by its rescaled copy; setRectf
     * re-renders from it.
     */
    @Volatile
    private var mBitmap: Bitmap? = null

    /**
     * Counts the 500 ms retries renderOriginalImage makes while the view still has zero size; it
     * is shared across calls and reset to 0 once a size is found or after 3 retries.
     */
    private var measureCount = 0

    /**
     * A non-zero value makes cropAndSaveImage rotate the cropped bitmap by that many degrees
     * before saving it.
     */
    private var mCropImgRotate = 0

    private var isFirstOrientation = false

    /**
     * One animator per button; setCameraOrientation cancels and replaces all three.
     */
    private var rightButtonRotateAnimator: ObjectAnimator? = null

    private var leftButtonRotateAnimator: ObjectAnimator? = null

    private var mediumButtonRotateAnimator: ObjectAnimator? = null


    /**
     * Runs from the init block, so mRootView is already inflated when the children are looked up;
     * the widget starts hidden.
     */
    private fun initViews() {
        mCropParentView = findViewById(R.id.crop_parent)
        mRootView.visibility = GONE
        mCropBtn = findViewById(R.id.btn_crop)
        mBtnRotateImageView = findViewById(R.id.btn_rotate)
        mBtnBack = findViewById(R.id.btn_back)
        mTvCropTips = findViewById(R.id.tv_crop_tip)
        // Both buttons are disabled before cropping so a second tap cannot start a parallel crop;
        // the success path leaves them disabled.
        mCropBtn.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                //预防快速点击
                mCropBtn.isEnabled = false
                mBtnRotateImageView.isEnabled = false
                cropAndSaveImage()
            }
        })
        // Turns the image by ROTATE_ANGLE (-90) and rotates the crop padding to match.
        mBtnRotateImageView.setOnClickListener { v ->
            rotate(ROTATE_ANGLE)

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Only notifies the listener; the widget does not hide itself here.
        mBtnBack.setOnClickListener { v ->
            mCropListener?.onCropCancel()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    /**
     * Stores the camera orientation and animates the three buttons to rotationAngle over 350 ms.
     * Running animations are cancelled first. ofFloat with a single value animates from the
     * current rotation, so a new turn starts where the interrupted one stopped.
     */
    fun setCameraOrientation(orientation: Int, rotationAngle: Float) {
        mCurrentOrientation = orientation
        isFirstOrientation = true

        rightButtonRotateAnimator?.takeIf { it.isRunning }?.cancel()
        leftButtonRotateAnimator?.takeIf { it.isRunning }?.cancel()
        mediumButtonRotateAnimator?.takeIf { it.isRunning }?.cancel()

        rightButtonRotateAnimator = ObjectAnimator.ofFloat(mBtnRotateImageView, "rotation", rotationAngle)
        rightButtonRotateAnimator?.duration = 350


        leftButtonRotateAnimator = ObjectAnimator.ofFloat(mBtnBack, "rotation", rotationAngle)
        leftButtonRotateAnimator?.duration = 350


        mediumButtonRotateAnimator = ObjectAnimator.ofFloat(mCropBtn, "rotation", rotationAngle)
        mediumButtonRotateAnimator?.duration = 350


        rightButtonRotateAnimator?.start()
        leftButtonRotateAnimator?.start()
        mediumButtonRotateAnimator?.start()
    }

    /**
     * Takes effect on the next render or setRectf call, not on the current image.
     */
    fun setAiBoxEnable(enable: Boolean) {
        isAiBoxEnable = enable
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        mLifecycleOwner = lifecycleOwner
    }

    /**
     * Null or empty text hides the tip view.
     */
    fun setCropTips(tips: String?) {
        mTvCropTips.visibility = if (TextUtils.isEmpty(tips)) GONE else VISIBLE
        mTvCropTips.text = tips
    }

    /**
     * 添加一个CropImageView
     */
    private fun addCropView() {
        // Removes any earlier CropImageView first, so the parent holds at most one and each new
        // image starts with no earlier crop or rotation state.
        removeCropView()
        val cropImageView = CropImageView(context)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        mCropParentView.addView(cropImageView, params)
        mCropImageView = cropImageView
    }

    private fun removeCropView() {
        mCropImageView?.apply {
            mCropParentView.removeView(this)
            this@ClawSimpleCropView.mCropImageView = null
        }
    }

    /**
     * Stores the screen orientation for getSelectArea, disables the buttons, installs a fresh crop
     * view and shows the widget before rendering. Rendering re-enables the buttons according to
     * the mode.
     */
    fun setImageBitmap(bitmap: Bitmap, orientation: Int, rectF: RectF?) {
        mScreenOrientation = orientation
        mCropBtn.isEnabled = false
        mBtnRotateImageView.isEnabled = false
        addCropView()
        showView()
        renderOriginalImage(bitmap)
    }

    /**
     * 加载图片并显示裁剪界面
     *
     * @param imageUri 图片路径
     * @param orientation 屏幕方向
     */
    fun setImageUri(imageUri: String?, orientation: Int) {
        // Disables the buttons and starts loading; rendering happens later, in a loader callback.
        addCropView()
        mScreenOrientation = orientation
        setImageResult(imageUri)
    }


    private fun setImageResult(imageUri: String?) {
        mCropBtn.isEnabled = false
        mBtnRotateImageView.isEnabled = false
        // Only exceptions raised while choosing and starting a loader are caught here. Decode
        // failures arrive later through callbacks, and if an exception is caught, showView is
        // skipped.
        try {
            loadImageWithPhotoSearch(imageUri)
            showView()
        } catch (e: Exception) {
            Loger.e(TAG, e)
            XesToastUtils.showToast("图片格式错误！")
        }
    }

    /**
     * 根据路径的scheme选择用BitmapLoadUtils或Glide加载图片
     *
     * @param inputImageFileUri 图片路径
     */
    private fun loadImageWithPhotoSearch(inputImageFileUri: String?) {
        // Output target under the app cache directory with a timestamped name such as
        // CROP_<millis>.jpg; it is handed to the loaders as outputUri.
        val outputFileDir = XesFileUtils.createOrExistsDirForFile(
            (internalAppCacheDirPath + File.separator + FileConfig.savePathImageDir)
        )
        val outputImageFileName = "CROP_" + System.currentTimeMillis() + ".jpg"
        val outputImageFile =
            File(outputFileDir, outputImageFileName)

        val inputUri = Uri.parse(inputImageFileUri)
        val outputUri = Uri.fromFile(outputImageFile)

        val inputUriScheme = inputUri.scheme
        Loger.d(
            TAG,
            "loadImageWithBitmap inputUriScheme=$inputUriScheme"
        )
        // file and content URIs are decoded directly with BitmapLoadUtils.
        if ("file" == inputUriScheme || "content" == inputUriScheme) {
            Loger.d(
                TAG,
                "loadImageWithBitmap BitmapLoadUtils"
            )
            loadImageWithBitmap(inputUri, outputUri)
        } else {
            val renameUri = Uri.parse("file://$inputImageFileUri")
            val fileOrg = File(renameUri.path!!)
            if (fileOrg.exists()) {
                Loger.d(
                    TAG,
                    "loadImageWithBitmap add scheme[file://]"
                )
                loadImageWithBitmap(renameUri, outputUri)
            } else {
                Loger.d(TAG, "loadImageWithBitmap other")
                loadImageWithGlide(inputUri, outputUri)
            }
        }
    }

    /**
     * Decodes off the main thread, downsampled toward the screen size. Success goes to
     * renderOriginalImage. Failure is only logged, so the buttons stay disabled.
     */
    private fun loadImageWithBitmap(inputUri: Uri, outputUri: Uri) {
        val screenWidth = XesScreenUtils.getScreenWidth()
        val screenHeight = XesScreenUtils.getScreenHeight()
        BitmapLoadUtils.decodeBitmapInBackground(context, inputUri, outputUri, screenWidth, screenHeight,
            object : BitmapLoadCallback {
                override fun onBitmapLoaded(
                    bitmap: Bitmap,
                    exifInfo: ExifInfo,
                    imageInputUri: Uri,
                    imageOutputUri: Uri?
                ) {
                    renderOriginalImage(bitmap)
                }

                override fun onFailure(bitmapWorkerException: Exception) {
                    Loger.d(
                        TAG,
                        "loadImageWithBitmap onFailure: " + bitmapWorkerException.message
                    )
                }
            })
    }

    /**
     * Memory and disk caching are turned off so each request decodes again. The request uses the
     * application context, so it is not tied to a screen lifecycle, and the result is dropped if
     * the hosting Activity is finishing or destroyed.
     */
    private fun loadImageWithGlide(inputUri: Uri, outputUri: Uri) {
        val requestOptions = RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(context.applicationContext).asBitmap().load(inputUri).apply(requestOptions)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    val context = context
                    if (context is Activity) {
                        if (context.isFinishing || context.isDestroyed) {
                            Loger.d(TAG, "loadImageWithGlide activity is finishing, ignore")
                            return
                        }
                    }
                    renderOriginalImage(resource)
                }
            })
    }

    val cropRootView: View
        get() = mRootView

    /**
     * 隐藏当前view
     */
    fun hideView() {
        // Resets the overlay's bitmap rect to an empty Rect before hiding, so no earlier crop
        // frame remains for the next image.
        mCropImageView?.cropOverlayView()?.setBitmapRect(Rect())
        mRootView.visibility = GONE
    }

    /**
     * 显示当前view
     */
    fun showView() {
        mRootView.visibility = VISIBLE
    }

    /**
     * Reports only this widget's own visibility, unlike View.isShown, which also checks ancestors.
     */
    override fun isShown(): Boolean {
        return mRootView.visibility == VISIBLE
    }

    /**
     * Resolved from the application rather than this view's context, so the directory does not
     * depend on which screen hosts the widget.
     */
    private val internalAppCacheDirPath: String
        /**
         * 获取应用内部缓存目录
         *
         * @return 应用内部缓存目录
         */
        get() {
            return ContextManager.getApplication().cacheDir.absolutePath
        }

    /**
     * Releases the auto box mode of AISearchSDK when the host is destroyed.
     */
    fun onDestroy() {
        //释放自动拍搜
        AISearchSDK.releaseAutoBoxMode()
    }

    /**
     * 停止方法
     */
    fun onStop() {
        // Clears the displayed image with resource -1 and resets the crop padding to zero.
        mCropImageView?.apply {
            setImageResource(-1)
            setCropPadding(RectF(0f, 0f, 0f, 0f))
        }
    }

    /**
     * Turning the image -90 degrees moves each side's padding one step: the old top becomes the
     * left, right becomes top, bottom becomes right and left becomes bottom. For example, (l 0.1,
     * t 0.2, r 0.3, b 0.4) becomes (0.2, 0.3, 0.4, 0.1), so the frame stays on the same part of
     * the image.
     */
    fun rotate(rotate: Float) {
        val cropImageView = mCropImageView ?: return
        val paddingRegion = cropImageView.overlayViewPadding
        cropImageView.rotateImage(rotate.toInt())
        val temp: Float = paddingRegion.left
        paddingRegion.left = paddingRegion.top
        paddingRegion.top = paddingRegion.right
        paddingRegion.right = paddingRegion.bottom
        paddingRegion.bottom = temp
        cropImageView.setCropPadding(paddingRegion)
    }


    /**
     * Does nothing unless box mode is on and a bitmap has been rendered. rectCoordinateWidth and
     * rectCoordinateHeight give the coordinate space of rectF; when either is 0, rectF is taken to
     * be in pixels of the current mBitmap.
     */
    @JvmOverloads
    fun setRectf(rectF: RectF?, rectCoordinateWidth: Int = 0, rectCoordinateHeight: Int = 0) {
        if (!isAiBoxEnable) {
            return
        }
        mBitmap?.let {
            renderOriginalImage(
                it,
                rectF,
                true,
                rectCoordinateWidth,
                rectCoordinateHeight
            )

        }
    }

    /**
     * mBitmap is set at once, and the layout-dependent work is posted so it runs after the crop
     * view has been attached and laid out.
     */
    private fun renderOriginalImage(bitmap: Bitmap, rectF: RectF? = null, fromSetRectf: Boolean = false, rectCoordinateWidth: Int = 0, rectCoordinateHeight: Int = 0) {
        mBitmap = bitmap
        val cropImageView = mCropImageView ?: return
        cropImageView.visibility = VISIBLE
        cropImageView.setGuidelines(0)
        cropImageView.post {
            try {
                // A stopped host skips the render entirely, and the buttons keep whatever state
                // they had.
                if (mLifecycleOwner != null && !mLifecycleOwner!!.lifecycle.currentState
                        .isAtLeast(Lifecycle.State.STARTED)
                ) {
                    return@post
                }
                // Uses content size when the view reports it, otherwise the measured size.
                var realWidth = cropImageView.contentWidth
                var realHeight = cropImageView.contentHeight
                if (realWidth == 0) {
                    realWidth = cropImageView.measuredWidth
                }
                if (realHeight == 0) {
                    realHeight = cropImageView.measuredHeight
                }
                // While the size is still zero, the render retries up to 3 times, 500 ms apart.
                // After that it goes on with a zero size, skips rescaling and renders the bitmap
                // as it is.
                if ((realWidth == 0 || realHeight == 0) && measureCount < 3) {
                    cropImageView.postDelayed({
                        measureCount++
                        renderOriginalImage(
                            bitmap,
                            rectF,
                            fromSetRectf,
                            rectCoordinateWidth,
                            rectCoordinateHeight
                        )
                    }, 500)
                    return@post
                } else {
                    measureCount = 0
                }
                // Reads mBitmap rather than the bitmap parameter, so a bitmap set by a later call
                // is the one rendered.
                var useBitmap = mBitmap ?: return@post
                val oldW = useBitmap.width
                val oldH = useBitmap.height
                if (realHeight != 0 && realWidth != 0) {
                    // Example: a view 1080 wide and a bitmap 2160 wide give 0.5.
                    mBitmapScale = realWidth.toFloat() / oldW.toFloat()
                    // scale bigger
                    if (oldW < realWidth && oldH < realHeight) {
                        useBitmap = CameraDataUtil.scaleBigBitmap(useBitmap, realWidth.toFloat(), realHeight.toFloat())
                        // scale smaller
                    } else if (oldW > realWidth && oldH > realHeight) {
                        useBitmap = CameraDataUtil.scaleSmallBitmap(useBitmap, realWidth.toFloat(), realHeight.toFloat())
                    }
                    mBitmap = useBitmap
                }


                useBitmap = mBitmap ?: return@post
                // Maps the box into pixels of the bitmap before rescaling. Example: left 100 in a
                // 1000-wide space on a 2000-wide bitmap gives 200; if rescaling then made the
                // bitmap 1000 wide, scaleX 0.5 brings it back to 100.
                var rect = rectF?.let {
                    if (rectCoordinateWidth > 0 && rectCoordinateHeight > 0) {
                        RectF(
                            it.left * oldW / rectCoordinateWidth,
                            it.top * oldH / rectCoordinateHeight,
                            it.right * oldW / rectCoordinateWidth,
                            it.bottom * oldH / rectCoordinateHeight
                        )
                    } else {
                        RectF(it)
                    }
                }
                rect?.apply {
                    if (oldW != useBitmap.width || oldH != useBitmap.height) {
                        val scaleX = useBitmap.width.toFloat() / oldW.toFloat()
                        val scaleY = useBitmap.height.toFloat() / oldH.toFloat()
                        rect = RectF(left * scaleX, top * scaleY, right * scaleX, bottom * scaleY)
                    }
                }
                mRectF = rect
                useBitmap = mBitmap ?: return@post
                // Manual mode frames the full image with the overlay hidden and enables the
                // buttons. A setRectf render shows the overlay on the box. Any other render in box
                // mode shows the image with the buttons disabled while it waits for a box.
                if (!isAiBoxEnable) { //手动裁剪
                    cropImageView.setImageBitmap(useBitmap, true)
                    setBitmapRect(
                        useBitmap,
                        RectF(0f, 0f, useBitmap.width.toFloat(), useBitmap.height.toFloat()),
                        true
                    )
                    cropImageView.cropOverlayView()?.visibility = GONE
                    mCropBtn.isEnabled = true
                    mBtnRotateImageView.isEnabled = true
                } else if (fromSetRectf) {
                    // With no box, the default inset is 5% of the height on every side; a height
                    // of 1000 gives 50 px.
                    val cropBorderPx = (useBitmap.height) * 0.05f
                    val useRect = mRectF ?: RectF(
                        cropBorderPx,
                        cropBorderPx,
                        useBitmap.width - cropBorderPx,
                        useBitmap.height - cropBorderPx
                    )
                    cropImageView.setImageBitmap(useBitmap, false)
                    setBitmapRect(useBitmap, useRect, true)
                    cropImageView.cropOverlayView()?.visibility = VISIBLE
                    mCropBtn.isEnabled = true
                    mBtnRotateImageView.isEnabled = true
                } else {
                    cropImageView.setImageBitmap(useBitmap, true)
                    cropImageView.cropOverlayView()?.visibility = GONE
                    mCropBtn.isEnabled = false
                    mBtnRotateImageView.isEnabled = false
                }
            } catch (t: Exception) {
                // Exceptions are only logged, so the buttons keep their current state.
                XrsCrashReport.d(TAG, "图片裁剪错误." + t.message)
            }
        }
    }


    /**
     * Turns a pixel rect into padding fractions measured from each edge. Example: for a 1000x800
     * bitmap, the rect (100, 80, 900, 720) becomes left 0.1, top 0.1, right (1000-900)/1000 = 0.1
     * and bottom (800-720)/800 = 0.1. Negative fractions from a box outside the bitmap are raised
     * to 0, and a rect of zero width or height uses getSelectArea instead.
     */
    private fun setBitmapRect(bitmap: Bitmap, selectAreaParam: RectF, needRedraw: Boolean) {
        val selectArea = RectF(selectAreaParam)
        val bitmapW = bitmap.width
        val bitmapH = bitmap.height

        if (selectArea.width() == 0f || selectArea.height() == 0f) {
            selectArea.set(getSelectArea())
        } else {
            selectArea.left = selectArea.left / bitmapW
            selectArea.right = (bitmapW - selectArea.right) / bitmapW
            selectArea.top = selectArea.top / bitmapH
            selectArea.bottom = (bitmapH - selectArea.bottom) / bitmapH
            if (selectArea.left < 0) {
                selectArea.left = 0f
            }
            if (selectArea.right < 0) {
                selectArea.right = 0f
            }
            if (selectArea.top < 0) {
                selectArea.top = 0f
            }
            if (selectArea.bottom < 0) {
                selectArea.bottom = 0f
            }
        }
        mCropImageView?.setCropPadding(selectArea, needRedraw)
    }

    private fun isPadLand(): Boolean {
        return PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
    }

    /**
     * 获取当前选框的位置
     *
     * @return 返回选框所在的位置，分别对应的是左边、上边、右边、下边
     */
    private fun getSelectArea(): RectF {
        // Values are padding fractions as used by setCropPadding. With 0.33 on two opposite sides,
        // the frame covers the middle 0.34: a horizontal band on pads and in portrait, a vertical
        // band in landscape.
        val rectF = if (isPadLand()) {
            RectF(0f, 0.33f, 0f, 0.33f)
        } else {
            if (mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                RectF(0.33f, 0.0f, 0.33f, 0.0f)
            } else {
                RectF(0f, 0.33f, 0f, 0.33f)
            }
        }
        return rectF
    }

    /**
     * The cropped and uncropped images are read on the calling thread. Rotation, the rect queries
     * and file saving run on a pool thread, and the listener is called back on the main thread.
     */
    private fun cropAndSaveImage() {
        val cropImageView = mCropImageView
        try {
            val bitmpa = cropImageView?.croppedImage

            val rotateCropImg = cropImageView?.withoutCropImageView

            if (bitmpa != null && cropImageView != null) {
                Loger.d(
                    TAG,
                    "cropAndSaveImage bitmap != null"
                )
                ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute {
                    val newBitmap: Bitmap = if (mCropImgRotate != 0) {
                        CameraDataUtil.rotateBitmap(bitmpa, mCropImgRotate.toFloat())
                    } else {
                        bitmpa
                    }
                    // The first rect is the crop frame in bitmap pixels at scale 1. The second is
                    // the frame in view coordinates, shifted by the view's window location into
                    // window coordinates.
                    val rectLeftForBitmap = cropImageView.getCropLayRectForBitmap(1f)
                    val rectLeftForScreen = cropImageView.cropLayRect
                    val locationOfCropView = IntArray(2)
                    cropImageView.getLocationInWindow(locationOfCropView)
                    rectLeftForScreen.offset(locationOfCropView[0], locationOfCropView[1])
                    val cropImageFile = FileCacheUtils.saveBitmap(newBitmap)
                    val rotateCropImageFile = FileCacheUtils.saveBitmap(rotateCropImg)
                    val descUri = Uri.fromFile(cropImageFile)
                    val rotateCropImgUri = Uri.fromFile(rotateCropImageFile)
                    AppMainHandler.post {
                        mCropListener?.onCropConfirm(
                            newBitmap,
                            descUri,
                            rotateCropImgUri,
                            rectLeftForBitmap,
                            rectLeftForScreen
                        )
                    }
                }
            } else {
                Loger.d(
                    TAG,
                    "cropAndSaveImage bitmap == null"
                )
                // No cropped bitmap was produced, so the buttons are enabled again and the user
                // can retry.
                mCropBtn.isEnabled = true
                mBtnRotateImageView.isEnabled = true
            }
        } catch (t: Throwable) {
            // Only the synchronous part is covered; exceptions thrown inside the pool task do not
            // reach this handler.
            Loger.e(
                TAG,
                t
            )
            XesCrashReport.d(
                TAG,
                "图片裁剪错误." + t.message
            )
            mCropBtn.isEnabled = true
            mBtnRotateImageView.isEnabled = true
        }
    }


    /**
     * Replaces any earlier listener; null stops callbacks.
     */
    fun setCropListener(cropListener: CropListener?) {
        mCropListener = cropListener
    }

    /**
     * The successful crop path never enables the buttons again, so this is the public way to make
     * them usable after a crop.
     */
    fun resetButtonStatus() {
        mCropBtn.isEnabled = true
        mBtnRotateImageView.isEnabled = true
    }

    /**
     * onCropConfirm arrives on the main thread with the saved cropped file, the saved uncropped
     * image and the frame rects in bitmap and window coordinates.
     */
    interface CropListener {
        fun onCropConfirm(
            bitmpa: Bitmap, cropImgUri: Uri, rotateImgUri: Uri?,
            rect: Rect?, rectOnScreen: Rect?,
        )

        /**
         * 裁剪取消
         */
        fun onCropCancel()
    }

    companion object {
        /**
         * Negative, so each tap turns the image a quarter turn counterclockwise.
         */
        const val ROTATE_ANGLE = -90f

        @JvmField
        val TAG: String = ClawSimpleCropView::class.java.simpleName

        @JvmField
        val DEFAULT_COMPRESS_FORMAT: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    }

    /**
     * Placed after all property declarations because Kotlin runs initializers in order, so
     * mRootView is inflated before initViews looks up its children.
     */
    init {
        initViews()
    }
}
