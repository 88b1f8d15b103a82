/*
 * Hosts a CameraX preview inside a RelativeLayout, takes photos and sends each saved photo either
 * to a crop panel or to a grid of thumbnails, depending on the edit mode read from the launching
 * Intent. setCameraConfig must run first: it reads the extras, binds preview, capture and analysis
 * use cases once camera permission is granted, and builds the overlays and the grid fragment. A
 * capture goes from the capture panel's click through takePicture to MyImageResultCallback, then
 * to cropping or to compression, a fly-in animation and the grid. The host must forward onResume,
 * onPause, onDestroy and onCancelMedia.
 */
package com.elbevio.ubiqask.modules.homework.camera

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCapture.OnImageSavedCallback
import androidx.camera.core.ImageCapture.OutputFileOptions
import androidx.camera.core.ImageCapture.OutputFileResults
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.MeteringPoint
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.luck.lib.camerax.CustomCameraConfig
import com.luck.lib.camerax.listener.CameraListener
import com.luck.lib.camerax.listener.CameraXOrientationEventListener
import com.luck.lib.camerax.listener.CameraXPreviewViewTouchListener
import com.luck.lib.camerax.listener.ClickListener
import com.luck.lib.camerax.listener.ImageCallbackListener
import com.luck.lib.camerax.permissions.PermissionChecker
import com.luck.lib.camerax.permissions.PermissionResultCallback
import com.luck.lib.camerax.permissions.SimpleXPermissionUtil
import com.luck.lib.camerax.utils.DensityUtil
import com.luck.lib.camerax.utils.FileUtils
import com.luck.lib.camerax.utils.SimpleXSpUtils
import com.luck.lib.camerax.widget.FocusImageView
import com.luck.picture.lib.entity.LocalMedia
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.camera.CameraCaptureAnim
import com.elbevio.ubiqask.modules.camera.CameraGridLineView
import com.elbevio.ubiqask.modules.camera.CameraRectFrameView
import com.elbevio.ubiqask.modules.camera.CameraTipsTextView
import com.elbevio.ubiqask.modules.camera.CameraTipsView
import com.elbevio.ubiqask.modules.camera.CapturePanelView
import com.elbevio.ubiqask.modules.camera.ICameraRectFrameView
import com.elbevio.ubiqask.modules.camera.PictureEditType
import com.elbevio.ubiqask.modules.camera.PictureSelectorActivity
import com.elbevio.ubiqask.modules.camera.PreviewGridImageFragment
import com.elbevio.ubiqask.modules.camera.SimpleCameraListener
import com.elbevio.ubiqask.modules.camera.SimpleCameraX
import com.elbevio.ubiqask.modules.camera.SimpleCropView
import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam
import com.elbevio.ubiqask.modules.gallery.GalleryUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.utils.FileCompressUtils
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.business.JumpBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.imageloader.SingleConfig
import com.evrirex.lib.xespermission.config.PermissionConfig
import com.evrirex.lib.xespermission.XesPermission
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MultiCameraAndEditView : RelativeLayout, CameraXOrientationEventListener.OnOrientationChangedListener {

    /**
     * Indicator drawn at the tap point during manual focus. It is told whether focusing succeeded
     * when the metering future completes, and it is released in onDestroy.
     */
    internal var focusImageView: FocusImageView? = null

    /**
     * Both panels are found in initView from the inflated layout, so they are non-null once any
     * constructor returns.
     */
    var mCropPanelLayout: SimpleCropView? = null
    var mCapturePanelView: CapturePanelView? = null

    private var displayManager: DisplayManager? = null
    /**
     * Id of the display the preview is attached to. It is read in a post after layout and stays -1
     * until then, so DisplayListener ignores display changes that arrive before the view is
     * attached.
     */
    private var displayId: Int = -1
    private var isManualFocus: Boolean = false
    private var isZoomPreview: Boolean = false
    private var isAutoRotation: Boolean = false
    private var isTorchOpen: Boolean = false
    private var mCameraTips: String? = null
    private var mCropTips: String? = null
    /**
     * Edit mode from the Intent. It is compared with PictureEditType.TYPE_CROP and TYPE_MULTIPLE
     * to decide where a saved or picked photo goes.
     */
    private var mPictureEditType = 0

    /**
     * Pages confirmed in the next-step flow. Each crop confirm appends mLastImage, and the list
     * size measured against mMaxNum decides whether more captures are allowed and whether the next
     * view is shown on resume.
     */
    var images = ArrayList<CameraOnePageParam>()
    private var mSchemeUrl: String? = null
    /**
     * Set just before opening the scheme page, so that onResume clears the thumbnail grid once
     * when the user comes back.
     */
    private var isJumpToSchemePage: Boolean = false
    /**
     * Last orientation given to setCameraOrientation. It is passed to the crop panel with every
     * image. It stays -1 until the first call, which at the latest is the delayed portrait default
     * from initView.
     */
    private var mCurrentOrientation = -1

    /**
     * 提示控件是否已初始化完成
     */
    var isViewFinish: Boolean = false
        /**
         * Becomes true only at the end of initCameraTipsView, after every optional overlay has
         * been added.
         */
        private set
    private var mainExecutor: Executor? = null
    private var isGallery: Boolean = false

    companion object {
        const val ORIENTATION_PORTRAIT = 1
        const val ORIENTATION_HORIZONTAL = 2
        private const val TYPE_FLASH_AUTO = 0x021

        private const val TYPE_FLASH_ON = 0x022
        private const val TYPE_FLASH_OFF = 0x023
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
        /**
         * Window in milliseconds after lastTipsTime during which showCameraTipsView ignores
         * requests.
         */
        private const val DELAY_TIME = 2000f

        /**
         * Request codes passed to ActivityCompat.requestPermissions for the image-read permissions
         * of the newer and older platform levels.
         */
        private const val READ_IMAGES_REQUEST_CODE = 101
        private const val READ_EXTERNAL_STORAGE_REQUEST_CODE = 102
    }

    private var mCameraProvider: ProcessCameraProvider? = null
    private var mImageAnalyzer: ImageAnalysis? = null

    private var mImageCapture: ImageCapture? = null
    /**
     * Page being edited. It is created with srcImg when a capture starts or a gallery picture is
     * chosen, and it receives selectImg when the crop is confirmed.
     */
    private var mLastImage: CameraOnePageParam? = null
    private var mCameraInfo: CameraInfo? = null

    private var mCameraControl: CameraControl? = null

    private var imageFormat: String? = null
    private var imageFormatForQ: String? = null
    private var mCameraListener: SimpleCameraListener? = null
    private var mCameraPreviewView: PreviewView? = null
    /**
     * Set in initView by casting the context. The view therefore assumes it is hosted directly by
     * an Activity, and later casts assume a FragmentActivity and a LifecycleOwner.
     */
    private var activity: Activity? = null

    private var isShowRectFrame = false
    private var isShowTipsText = false
    private var isShowTipsLevel = false
    private var isViewRotate = false
    private var isShowGridLine = false
    private var isSupportNext = false

    private var mCameraRectFrameView: CameraRectFrameView? = null
    private var mCameraTipsTextView: CameraTipsTextView? = null
    private var mCameraTipsView: CameraTipsView? = null
    private var mBtnCapture: ImageView? = null
    private var btnClose: ImageView? = null
    private var btnGallery: ImageView? = null
    private var btnLight: ImageView? = null
    /**
     * Time of the last reset of the level-tips window. initCameraTipsView, onCancelMedia, onPause
     * and onResume refresh it, and each refresh silences showCameraTipsView for DELAY_TIME.
     */
    private var lastTipsTime: Long = 0
    /**
     * Kept so that a new rotation can cancel a running one before starting its own.
     */
    private var rightButtonRotateAnimator: ObjectAnimator? = null
    private var leftButtonRotateAnimator: ObjectAnimator? = null

    /**
     * Output folder and file name from the Intent. An empty folder on Android 10 and later makes
     * isSaveExternal true, and captures then go to a temporary cache file.
     */
    private var outPutCameraDir: String? = null
    private var outPutCameraFileName: String? = null

    private var mCaptureAnimLayout: FrameLayout? = null
    private var mCaptureAlphaAnim: ImageView? = null
    private var mImageCallbackListener: ImageCallbackListener? = null
    private var mOnClickListener: ClickListener? = null

    /**
     * A val fixed to TYPE_FLASH_OFF, so setFlashMode selects ImageCapture.FLASH_MODE_OFF on every
     * bind.
     */
    private val typeFlash = TYPE_FLASH_OFF

    /**
     * 前置摄像头时水平翻转
     */
    private val isReversedHorizontal: Boolean
        get() = lensFacing == CameraSelector.LENS_FACING_FRONT

    /**
    * 判断是否支持只保留最终生成本地文件，而不要中间的拍照保存文件本身
    */
    private val isSaveExternal: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && TextUtils.isEmpty(outPutCameraDir)

    /**
     * Becomes true on the first setCameraOrientation call. The 600 ms delayed task in initView
     * checks it so that it does not override an orientation already set by the host.
     */
    private var isFirstOrientation: Boolean = false

    /**
     * 获取目标角度
     */
    private val targetRotation: Int
        get() = mImageCapture!!.targetRotation

    /**
     * Set to 1 on each capture click. isImageCaptureEnabled reports whether it equals 1.
     */
    private var useCameraCases: Int = 1

    /**
     * Back camera unless the Intent asks for the front one. isReversedHorizontal depends on it.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK

    private var mPreviewGridImageFragment: PreviewGridImageFragment? = null
    private var mPreviewFrameLayout: FrameLayout? = null
    private var displayListener: DisplayListener? = null
    private var orientationEventListener: CameraXOrientationEventListener? = null

    /**
     * Upper bound on both the confirmed pages in images and the thumbnails in the grid. It
     * defaults to 1 when the Intent leaves it out.
     */
    private var mMaxNum: Int = 1

    /**
     * All three constructors end in initView, so the layout, panels and display listener exist
     * before the host calls any setter.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Returns true while useCameraCases is 1, the value onCameraClick assigns before each capture.
     */
    private fun isImageCaptureEnabled(): Boolean {
        return useCameraCases == 1
    }

    /**
     * Asks the capture panel to prepare its next view before the fly-in animation in onPicEdited
     * targets it.
     */
    protected fun showPreNextView() {
        (mCapturePanelView)?.setPreNextView()
    }

    /**
     * Reveals the panel's next view with the confirmed pages and hides the torch button. It is
     * called after the fly-in animation and, without animation, from onResume.
     */
    protected fun showNextView(withAnim: Boolean) {
        (mCapturePanelView)?.setNextViewVisible(0, images, withAnim)
        btnLight?.visibility = View.GONE
    }

    /**
     * Inflates the layout, sets up both panels and registers for display changes. The preview
     * stays hidden until a delayed task makes it visible and applies a default orientation.
     */
    private fun initView() {
        RelativeLayout.inflate(context, R.layout.camera_view_multi, this)
        // The cast throws if the view is inflated with a non-Activity context, for example a
        // wrapped context.
        activity = context as Activity
        val backgroundColor = ContextCompat.getColor(context, R.color.picture_color_black)
        setBackgroundColor(backgroundColor)
        mCameraPreviewView = findViewById(R.id.cameraPreviewView)
        focusImageView = findViewById(R.id.focus_view)
        mCaptureAnimLayout = findViewById(R.id.capture_anim_parent)
        mCaptureAlphaAnim = findViewById(R.id.capture_alpha_anim)
        mCaptureAlphaAnim!!.visibility = View.GONE
        displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        displayListener = DisplayListener()
        // A null handler delivers callbacks on the calling thread's looper. The listener stays
        // registered until onDestroy unregisters it.
        displayManager!!.registerDisplayListener(displayListener, null)
        mainExecutor = ContextCompat.getMainExecutor(context)
        initPanelView()
        initCropPanelView()

        mCameraPreviewView!!.let {

            // Posted because the preview has no Display until it is attached and laid out. Reading
            // it synchronously here would leave displayId at -1.
            it.post {
                mCameraPreviewView?.let {
                    val display: Display? = it.display
                    if (display != null)
                        displayId = display.displayId
                }
            }
            // After 600 ms the preview is shown. If the host has not yet called
            // setCameraOrientation, portrait with no rotation is applied, so the overlays and
            // buttons start in a defined state.
            it.postDelayed({
                mCameraPreviewView?.let {
                    it.visibility = View.VISIBLE

                    if (!isFirstOrientation) {
                        setCameraOrientation(ORIENTATION_PORTRAIT, 0f)
                    }

                }
            }, 600)
        }
    }

    private inner class DisplayListener : DisplayManager.DisplayListener {

        override fun onDisplayAdded(displayId: Int) {}

        override fun onDisplayRemoved(displayId: Int) {}

        override fun onDisplayChanged(displayId: Int) {
            // Reacts only to the display that holds the preview. It copies that display's rotation
            // into the capture and analysis use cases, so images saved after the device turns are
            // tagged with the current rotation.
            if (displayId == this@MultiCameraAndEditView!!.displayId) {
                if (this@MultiCameraAndEditView!!.mImageCapture != null) {
                    mImageCapture!!.targetRotation = mCameraPreviewView!!.display.rotation
                }
                if (this@MultiCameraAndEditView!!.mImageAnalyzer != null) {
                    mImageAnalyzer!!.targetRotation = mCameraPreviewView!!.display.rotation
                }
            }
        }
    }

    private fun addPreviewImageFragment() {
        // The fragment is created and added only once. Its callback refreshes the panel thumbnail
        // with every grid change and hides the grid when the last picture is removed.
        if (mPreviewGridImageFragment == null) {
            mPreviewGridImageFragment = PreviewGridImageFragment.newInstance { pictureInfos ->
                mCapturePanelView?.updateThumbnail(pictureInfos)
                if (pictureInfos == null || pictureInfos.size == 0) {
                    hidePreviewImage()
                }
            }
            (activity as FragmentActivity).supportFragmentManager
                .beginTransaction()
                .add(R.id.layout_grid_image, mPreviewGridImageFragment!!)
                .commitAllowingStateLoss()
        }
        // Looked up outside the null check, so a repeat call still refreshes the container
        // reference and hides the grid.
        mPreviewFrameLayout = findViewById(R.id.layout_grid_image)
        hidePreviewImage()
    }

    /**
     * Bound to thumbnail clicks. It does nothing until addPreviewImageFragment has found the
     * container.
     */
    private fun togglePreviewImage() {
        if (mPreviewFrameLayout != null) {
            if (mPreviewFrameLayout!!.visibility == View.VISIBLE) {
                hidePreviewImage()
            } else {
                showPreviewImage()
            }
        }
    }

    private fun showPreviewImage() {
        if (mPreviewFrameLayout != null) {
            mPreviewFrameLayout!!.visibility = View.VISIBLE
        }
    }

    private fun hidePreviewImage() {
        if (mPreviewFrameLayout != null) {
            mPreviewFrameLayout!!.visibility = View.GONE
        }
    }

    /**
     * Multiple-mode path for a saved capture. The image is compressed first, the
     * capture-transition animation plays with the compressed path, and only when the animation
     * finishes is the path added to the grid and the capture button enabled again.
     */
    private fun updatePreviewImage(uri: Uri) {

        FileCompressUtils.hdImageCompress(uri) { path ->

            CameraCaptureAnim.playCaptureTranAnim(mCaptureAnimLayout, path) {
                // 更新预览图
                if (this@MultiCameraAndEditView!!.mPreviewGridImageFragment != null) {
                    
                    mPreviewGridImageFragment!!.addImage(path)

                    mBtnCapture!!.setEnabled(true)
                }
            }

        }
    }

    private fun clearPreviewImage() {
        if (mPreviewGridImageFragment != null) {
            mPreviewGridImageFragment!!.removeAll()
        }
    }

    /**
     * True when the grid holds exactly mMaxNum pictures. For example, with mMaxNum 9 and nine
     * thumbnails a tenth capture is refused with a toast, while eight lets it through.
     */
    private fun checkMaxPreviewNum(): Boolean {
        return (mPreviewGridImageFragment
            != null && mPreviewGridImageFragment!!.data != null && mPreviewGridImageFragment!!.data.size == mMaxNum)
    }

    /**
     * 更新布局
     */
    private fun initCameraTipsView() {
        // Starting the window here keeps the level tips hidden for the first DELAY_TIME after the
        // overlays appear.
        lastTipsTime = System.currentTimeMillis()
        // 将自定义控件加到父控件中取
        val frameLayout = findViewById<RelativeLayout>(R.id.frame_layout)
        val layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )

        // Only the tips text and the level tips are added with these centered parameters. The rect
        // frame and the grid lines use the frame layout's default parameters.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        // Each overlay is built only when its Intent flag is set, so any of these fields can stay
        // null. The rect frame, tips text and level tips start hidden.
        if (isShowRectFrame) {
            mCameraRectFrameView = CameraRectFrameView(context)
            mCameraRectFrameView!!.visibility = View.GONE
            frameLayout!!.addView(mCameraRectFrameView)
        }
        if (isShowTipsText) {
            mCameraTipsTextView = CameraTipsTextView(context)
            mCameraTipsTextView!!.visibility = View.GONE
            frameLayout!!.addView(mCameraTipsTextView, layoutParams)
        }

        if (isShowGridLine) {
            frameLayout!!.addView(CameraGridLineView(context))
        }
        if (isShowTipsLevel) {
            mCameraTipsView = CameraTipsView(context)
            mCameraTipsView!!.visibility = View.GONE
            frameLayout!!.addView(mCameraTipsView, layoutParams)
        }
        isViewFinish = true
    }

    fun showCameraTipsView(show: Boolean) {
        // Calls within DELAY_TIME of lastTipsTime are dropped. With lastTipsTime at 10000 ms, a
        // call at 11500 ms returns at once, and one at 12100 ms applies the visibility.
        if (System.currentTimeMillis() - lastTipsTime < DELAY_TIME) {
            return
        }
        mCameraTipsView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * True when the pad adaptation rules support this page. setCameraOrientation then leaves the
     * frame, tips and button rotations untouched.
     */
    private val isLandPadOrientation: Boolean
        get() = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)

    fun setCameraOrientation(
        orientation: Int,
        rotationAngle: Float
    ) {
        // Recorded even in pad mode, because the crop panel still receives mCurrentOrientation
        // with each image.
        mCurrentOrientation = orientation
        isFirstOrientation = true
        var isCustomView = !isLandPadOrientation
        if (mCameraRectFrameView != null && isCustomView) {
            (mCameraRectFrameView as ICameraRectFrameView).setOrientation(orientation)
        }
        if (mCameraTipsTextView != null && isShowTipsText) {
            mCameraTipsTextView!!.visibility = View.VISIBLE
            if (isViewRotate && isCustomView) {
                mCameraTipsTextView!!.rotation = rotationAngle
            }
        }
        if (btnLight != null && isViewRotate && isCustomView) {
            // Running animators are cancelled before new ones are created, so two rotations never
            // drive the same property at once when orientation changes quickly.
            if (rightButtonRotateAnimator != null && rightButtonRotateAnimator!!.isRunning)
                rightButtonRotateAnimator!!.cancel()
            if (leftButtonRotateAnimator != null && leftButtonRotateAnimator!!.isRunning)
                leftButtonRotateAnimator!!.cancel()
            // Both buttons turn to the absolute angle in rotationAngle over 350 ms, starting from
            // whatever rotation they currently show.
            rightButtonRotateAnimator = ObjectAnimator.ofFloat(btnLight, "rotation", rotationAngle)
            rightButtonRotateAnimator!!.setDuration(350L)
            leftButtonRotateAnimator = ObjectAnimator.ofFloat(btnGallery, "rotation", rotationAngle)
            leftButtonRotateAnimator!!.setDuration(350L)
            rightButtonRotateAnimator!!.start()
            leftButtonRotateAnimator!!.start()
        }
    }

    private fun initPanelView() {
        mCapturePanelView = findViewById(R.id.capture_panel)
        // The capture button is owned by the panel. This view only toggles whether it is enabled,
        // to allow one pending capture at a time.
        mBtnCapture = mCapturePanelView!!.btnCapture
        mCapturePanelView!!.setCaptureListener(object : CapturePanelView.CaptureListener {

            override fun onNextClick() {
                if (mCameraListener != null) {
                    mCameraListener?.onNextClick()
                }
            }

            override fun onCameraClick() {
                // In the next-step flow, a capture is refused once the confirmed pages reach
                // mMaxNum.
                if (isSupportNext && isTakeLimit()) {
                    return
                }

                if (mPictureEditType == PictureEditType.TYPE_MULTIPLE) {
                    // In multiple mode the grid itself caps the count, independent of the images
                    // list.
                    if (checkMaxPreviewNum()) {
                        // 大于最大值
                        XesToastUtils.showToast(
                            ResUtils.getString(
                                R.string.camera_max_num, mMaxNum
                            )
                        )
                        return
                    }
                }

                // Nothing happens until buildUseCameraCases has obtained a provider and created
                // the capture use case, for example while camera permission is still pending.
                if (mCameraProvider == null || mImageCapture == null) {
                    return
                }
                //相机功能是否被启用了
                var needBindCameraUseCases: Boolean = !mCameraProvider!!.isBound(mImageCapture!!)
                if (needBindCameraUseCases) {
                    bindCameraImageUseCases()
                }
                // Reports status 1 to the listener, the same value used when a gallery picture
                // enters cropping. Crop cancel and crop confirm report 0.
                mCameraListener!!.onStatusChanged(1)
                useCameraCases = 1

                var metadata: ImageCapture.Metadata = ImageCapture.Metadata()
                // Front-camera shots are saved mirrored, matching what the user saw in the
                // preview.
                metadata.isReversedHorizontal = isReversedHorizontal
                // 生成相册文件
                val file = if (isSaveExternal) {
                    File.createTempFile(
                        "CAMERA_", ".jpeg",
                        context.cacheDir
                    )
                } else {
                    FileUtils.createCameraFile(
                        context,
                        1,
                        outPutCameraFileName,
                        imageFormat,
                        outPutCameraDir
                    )
                }
                val outputOptions: OutputFileOptions = OutputFileOptions.Builder(file)
                    .setMetadata(metadata).build()
                // The capture button stays disabled until the saved image is added to the grid,
                // the crop is confirmed or cancelled, the capture fails, or onCancelMedia runs.
                // This blocks a second takePicture while one is pending.
                mBtnCapture!!.setEnabled(false)
                mImageCapture!!.takePicture(
                    outputOptions,
                    mainExecutor!!, MyImageResultCallback(
                        this@MultiCameraAndEditView, mCropPanelLayout, mImageCallbackListener, mCameraListener
                    )
                )
                // Recorded right after takePicture is issued and before the save finishes.
                // cropConfirm later fills selectImg on this same object.
                mLastImage = CameraOnePageParam().apply {
                    srcImg = file.path
                }
                CameraCaptureAnim.playCaptureAlphaAnim(mCaptureAlphaAnim)
            }

            override fun onGalleryClick() {
                // The gallery honours the page limit in every mode, unlike the capture button,
                // which checks it only in the next-step flow.
                if (isTakeLimit()) {
                    return
                }
                // The picker opens only when the storage permission check passes. Otherwise a
                // permission prompt is started and the click does nothing more, so the user has to
                // tap again after granting.
                if (hasCameraPermission()) {
                    openGallery()
                } else {
                    requestCameraPermission()
                }
            }

            override fun onThumbnailClick() {
                togglePreviewImage()
            }

            override fun onConfirmClick() {

                // Without a grid fragment there is nothing to confirm, which is the case outside
                // multiple mode.
                if (mPreviewGridImageFragment == null) {
                    return
                }
                val images = mPreviewGridImageFragment!!.data
                // The grid contents are serialised to JSON and passed with the scheme URL.
                // isJumpToSchemePage makes the next onResume clear the grid. Without a scheme URL,
                // only a toast is shown.
                if (!TextUtils.isEmpty(mSchemeUrl)) {
                    isJumpToSchemePage = true
                    val infoStr = GsonUtils.toJson(images)
                    JumpBll.getInstance(context)
                        .startMoudle(
                            Uri.parse(mSchemeUrl), infoStr
                        )
                    SensorsDataUtils.trackByClick("composition_photo_click")
                } else {
                    XesToastUtils.showToast("请正确配置跳转路径")
                }
            }

            // Compares the outer images list, not the grid. With mMaxNum at its default of 1, one
            // confirmed page already blocks further shots.
            private fun isTakeLimit(): Boolean {
                if (images.size >= mMaxNum) {
                    XesToastUtils.showToast(
                        ResUtils.getString(
                            R.string.notice_take_most_n, mMaxNum
                        )
                    )
                    return true
                }
                return false
            }
        })
        btnClose = findViewById(R.id.btn_close)
        // Close clicks are forwarded to the host through the ClickListener from
        // setOnCancelClickListener.
        btnClose!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (mOnClickListener != null) {
                    mOnClickListener!!.onClick()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        btnGallery = findViewById(R.id.btn_gallery)
        btnGallery!!.visibility = View.VISIBLE

        btnLight = findViewById(R.id.btn_light)
        btnLight!!.visibility = View.VISIBLE
        // The torch state flips only after binding has produced a camera control, so taps before
        // binding leave isTorchOpen and the button selection in step.
        btnLight!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (mCameraControl != null) {
                    isTorchOpen = !isTorchOpen
                    enableTorch(isTorchOpen)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    /**
     * Applies the Intent settings to the panels, adds the grid fragment in multiple mode and
     * builds the overlays. It runs at the end of setCameraConfig.
     */
    private fun updateView() {

        mCropPanelLayout?.setCropTips(mCropTips)
        if (mCapturePanelView != null) {
            mCapturePanelView!!.setCameraTips(mCameraTips)
            mCapturePanelView!!.setGalleryVisible(isGallery)
        }

        if (mPictureEditType == PictureEditType.TYPE_MULTIPLE) {
            addPreviewImageFragment()
        }

        initCameraTipsView()
    }

    private fun hasCameraPermission(): Boolean {
        // Checks the library's storage permission code, which gates opening the picture selector.
        return XesPermission.checkPermissionHave(context, PermissionConfig.PERMISSION_CODE_STORAGE)
    }

    private fun requestCameraPermission() {
        if (!XesPermission.checkPermissionHave(context, PermissionConfig.PERMISSION_CODE_STORAGE)) {
            XesPermission.checkCustomPermission(context,
                "存储权限：为了获取相册需要您授权存储权限",
                null,
                PermissionConfig.PERMISSION_CODE_STORAGE)
        }
    }

    private fun checkAndRequestPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val readImagesPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
            if (readImagesPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES), READ_IMAGES_REQUEST_CODE
                )
                return false
            }
        } else {
            val readExternalStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), READ_EXTERNAL_STORAGE_REQUEST_CODE
                )
                return false
            }
        }
        return true
    }

    /**
     * 启用或禁用设备闪光灯
     */
    private fun enableTorch(torch: Boolean) {
        // The camera call is skipped when no camera is bound, but the button's selected state
        // still follows the requested value.
        mCameraControl?.enableTorch(torch)
        btnLight?.run {
            setSelected(torch)
            invalidate()
        }
    }

    /**
     * Turns off the torch and resets capture state through onCancelMedia before starting the
     * selector for a result with request code 0.
     */
    private fun openGallery() {
        enableTorch(false)
        onCancelMedia()
        val intent = Intent(Intent(context, PictureSelectorActivity::class.java))
        intent.putExtra(PictureSelectorActivity.KEY_SCHEME, mSchemeUrl)
        intent.putExtra(PictureSelectorActivity.KEY_MAX_NUM, mMaxNum)
        // Select model 2 is sent in multiple mode and 1 otherwise, together with the scheme URL
        // and mMaxNum.
        if (mPictureEditType == PictureEditType.TYPE_MULTIPLE) {
            intent.putExtra(PictureSelectorActivity.KEY_SELECT_MODEL, 2)
        } else {
            intent.putExtra(PictureSelectorActivity.KEY_SELECT_MODEL, 1)
        }
        (context as Activity).startActivityForResult(
            intent, 0
        )
    }

    /**
     * Takes the list the picture selector returned. An empty or null list is ignored.
     */
    fun onPictureSelected(images: ArrayList<LocalMedia>?) {
        if (images != null && images.size > 0) {
            val filePath = images[0].path
            // In crop mode only the first item is used. It becomes the new mLastImage and opens in
            // the crop panel with the current orientation.
            if (mPictureEditType == PictureEditType.TYPE_CROP) {
                mCameraListener!!.onStatusChanged(1)
                mLastImage = CameraOnePageParam()
                mLastImage!!.srcImg = filePath
                if (mCropPanelLayout != null) {
                    mCropPanelLayout!!.setImageUri(filePath, mCurrentOrientation)
                }
            } else {
                XesToastUtils.showToast("相册选择成功，待实现")
            }
        }
    }

    private fun initCropPanelView() {
        mCropPanelLayout = findViewById(R.id.crop_layout)

        mCropPanelLayout!!.setCropListener(object : SimpleCropView.CropListener {

            override fun onCropCancel() {
                // Reports status 0, enables capture again, hides the panel and deletes the
                // captured output through onCancelMedia.
                mCameraListener!!.onStatusChanged(0)
                mBtnCapture!!.setEnabled(true)
                if (mCropPanelLayout != null) {
                    mCropPanelLayout!!.hideView()
                }
                onCancelMedia()
            }

            override fun onCropConfirm(
                resultBitmap: Bitmap, resultUri: Uri, rotateUri: Uri,
                clipRect: Rect?, rectOnScreen: Rect?
            ) {
                // The capture button is enabled again before the result is routed, so an exception
                // in cropConfirm cannot leave it disabled.
                mBtnCapture!!.isEnabled = true

                cropConfirm(resultBitmap, resultUri, rotateUri, clipRect, rectOnScreen,)
            }
        })
    }

    /**
     * Routes a confirmed crop in one of three ways. Without a scheme URL and without the next
     * step, the result URI goes into the host Intent and its path goes to onPictureSuccess. With
     * the next step, the page is stored and animated. With a scheme URL, the scheme page is opened
     * with the file.
     */
    private fun cropConfirm(
        resultBitmap: Bitmap,
        resultUri: Uri,
        rotateUri: Uri?,
        clipRect: Rect?,
        rectOnScreen: Rect?
    ) {
        if (TextUtils.isEmpty(mSchemeUrl)) {
            if (!isSupportNext) {
                SimpleCameraX.putOutputUri(activity!!.intent, resultUri, null)
                val outputFilePath = SimpleCameraX.getOutputPath(activity!!.intent)
                if (mCameraListener != null) {
                    mCameraListener!!.onPictureSuccess(outputFilePath)
                }
            } else {
                // The cropped result path completes the page started at capture or gallery pick.
                // That page is then appended to images.
                mLastImage!!.selectImg = resultUri.path
                images.add(mLastImage!!)

                var needAnimate: Boolean = false
                // When this page reaches the limit, the host is sent to the next step at once and
                // the fly-in runs with zero duration. For example, with mMaxNum 3, the third
                // confirm calls onNextClick, while the first and second animate.
                if (isSupportNext && images.size >= mMaxNum) {
                    mCameraListener?.onNextClick()
                } else {
                    needAnimate = true
                }

                // rectOnScreen is where the crop panel displayed the result. onPicEdited starts
                // the fly-in animation from there.
                onPicEdited(resultBitmap, mLastImage!!, rectOnScreen!!, needAnimate)

                mCameraListener!!.onStatusChanged(0)
                mBtnCapture!!.isEnabled = true

                if (mCropPanelLayout != null) {
                    mCropPanelLayout?.hideView()
                }

                // Resets the camera for the next shot. It also deletes the file recorded as output
                // in the host Intent.
                onCancelMedia()
            }
        } else {
            isJumpToSchemePage = true
            // Content URIs are passed whole as strings, and file URIs are reduced to their path.
            val filePath =
                if (FileUtils.isContent(resultUri.toString())) resultUri.toString() else resultUri.path
            JumpBll.getInstance(context)
                .startMoudle(
                    Uri.parse(mSchemeUrl), filePath
                )
        }
    }

    /**
     * 根据Intent中的参数设置相机配置，默认使用后置摄像头
     */
    fun setCameraConfig(intent: Intent) {
        // Without extras nothing is configured, the camera is never bound and updateView does not
        // run.
        val extras = intent.extras ?: return
        lensFacing = if (extras.getBoolean("com.luck.lib.camerax.CameraAroundState", false)) {
            CameraSelector.LENS_FACING_FRONT
        } else {
            CameraSelector.LENS_FACING_BACK
        }
        outPutCameraDir = extras.getString("com.luck.lib.camerax.OutputPathDir")
        outPutCameraFileName = extras.getString("com.luck.lib.camerax.CameraFileName")

        isManualFocus = extras.getBoolean("com.luck.lib.camerax.isManualFocus")
        isZoomPreview = extras.getBoolean("com.luck.lib.camerax.isZoomPreview")
        isAutoRotation = extras.getBoolean("com.luck.lib.camerax.isAutoRotation")
        // The gallery button is shown unless the Intent turns it off. Every other flag here
        // defaults to false.
        isGallery = extras.getBoolean("com.luck.lib.camerax.isGallery", true)
        mCameraTips = extras.getString("com.luck.lib.camerax.CameraTips")
        mCropTips = extras.getString("com.luck.lib.camerax.CropTips")
        mPictureEditType = extras.getInt("com.luck.lib.camerax.ImageEditMode")
        mSchemeUrl = extras.getString("com.luck.lib.camerax.SchemeUrl")
        mMaxNum = extras.getInt("com.luck.lib.camerax.MaxNum", 1)
        isViewRotate = extras.getBoolean("com.luck.lib.camerax.ViewRotate", false)
        isShowGridLine = extras.getBoolean("com.luck.lib.camerax.ViewGridLine", false)
        isShowTipsLevel = extras.getBoolean("com.luck.lib.camerax.ViewTipsLevel", false)
        isShowRectFrame = extras.getBoolean("com.luck.lib.camerax.ViewRectFrame", false)
        isShowTipsText = extras.getBoolean("com.luck.lib.camerax.ViewTipsText", false)
        isSupportNext = extras.getBoolean("com.luck.lib.camerax.NEXT", false)

        // The photo format defaults to a .jpeg suffix, and the Android 10 and later form defaults
        // to the image/jpeg MIME type.
        imageFormat = extras.getString("com.luck.lib.camerax.CameraImageFormat", ".jpeg")
        imageFormatForQ = extras.getString(
            "com.luck.lib.camerax.CameraImageFormatForQ", "image/jpeg"
        )

        // Device-rotation tracking is started only when auto rotation is requested. In that case,
        // onOrientationChanged keeps updating the use cases' target rotation.
        if (isAutoRotation) {
            // 监听设备旋转
            orientationEventListener = CameraXOrientationEventListener(context, this)
            startCheckOrientation()
        }
        // With camera permission already granted, binding starts immediately. Otherwise binding
        // waits for the permission callback.
        if (PermissionChecker.checkSelfPermission(
                context,
                arrayOf(Manifest.permission.CAMERA)
            )
        ) {
            buildUseCameraCases()
        } else {
            // 通知回调告知已触发权限申请，开发者是否需要自定义权限说明提示框
            if (CustomCameraConfig.explainListener != null
                && !SimpleXSpUtils.getBoolean(
                    context, Manifest.permission.CAMERA, false
                )
            ) {
                // The explanation is shown only when an explain listener exists and the
                // camera-denied flag in preferences is not yet set.
                CustomCameraConfig.explainListener!!.onPermissionDescription(
                    context,
                    this,
                    Manifest.permission.CAMERA
                )
            }
            // When permission is granted, binding starts and any explanation shown is dismissed.
            PermissionChecker.getInstance().requestPermissions(
                activity, arrayOf(Manifest.permission.CAMERA),
                object : PermissionResultCallback {
                    override fun onGranted() {
                        buildUseCameraCases()
                        if (CustomCameraConfig.explainListener != null) {
                            CustomCameraConfig.explainListener!!.onDismiss(this@MultiCameraAndEditView)
                        }
                    }

                    override fun onDenied() {
                        if (CustomCameraConfig.deniedListener != null) {
                            // Records the denial in preferences, so later launches skip the
                            // explanation. The host's denied listener then receives request code
                            // 1102.
                            SimpleXSpUtils.putBoolean(
                                context, Manifest.permission.CAMERA, true
                            )
                            CustomCameraConfig.deniedListener!!.onDenied(
                                context, Manifest.permission.CAMERA,
                                1102
                            )
                            if (CustomCameraConfig.explainListener != null) {
                                CustomCameraConfig.explainListener!!.onDismiss(this@MultiCameraAndEditView)
                            }
                        } else {
                            // Without a denied listener, the user is sent to the app's settings
                            // page with the same code.
                            SimpleXPermissionUtil.goIntentSetting(
                                activity,
                                1102
                            )
                        }
                    }
                })
        }
        // Runs whether or not permission is already granted, so the overlays and grid exist while
        // the permission prompt is open.
        updateView()
    }

    private fun startCheckOrientation() {
        if (orientationEventListener != null) {
            // Starts the listener through its star method, which begins the onOrientationChanged
            // callbacks. Without auto rotation the listener is null and this does nothing.
            orientationEventListener!!.star()
        }
    }

    fun stopCheckOrientation() {
        if (orientationEventListener != null) {
            orientationEventListener!!.stop()
        }
    }

    /**
     * Copies the reported rotation into both use cases. Photos taken afterwards are tagged with it
     * even when the display itself does not rotate.
     */
    override fun onOrientationChanged(orientation: Int) {
        if (mImageCapture != null) {
            mImageCapture!!.targetRotation = orientation
        }
        if (mImageAnalyzer != null) {
            mImageAnalyzer!!.targetRotation = orientation
        }
    }

    fun buildUseCameraCases() {
        // The provider arrives asynchronously. The listener runs on the main executor, so binding
        // happens on the main thread as CameraX requires.
        val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> = ProcessCameraProvider.getInstance(context)

        cameraProviderFuture.addListener(
            Runnable {
                try {
                    mCameraProvider = cameraProviderFuture.get()
                    bindCameraImageUseCases()
                } catch (e: Exception) {
                    // A failure to get the provider is only printed. mCameraProvider then stays
                    // null, and capture clicks return early.
                    e.printStackTrace()
                }
            }, mainExecutor
        )
    }

    /**
     * 绑定相机用例
     */
    private fun bindCameraImageUseCases() {
        try {
            // Picks 4:3 or 16:9 from the screen size. The preview and analysis use cases, and
            // buildImageCapture, all use the same choice.
            val screenAspectRatio: Int = aspectRatio(
                DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(
                    context
                )
            )
            // The preview's current display rotation becomes the initial target rotation of every
            // use case. DisplayListener and onOrientationChanged update it later.
            val rotation: Int = mCameraPreviewView!!.display.rotation
            val cameraSelector: CameraSelector = CameraSelector.Builder().requireLensFacing(
                lensFacing
            ).build()

            // 创建预览，获取内容
            val preview: Preview = Preview.Builder()
                .setTargetAspectRatio(screenAspectRatio) // 设置标准宽高比
                .setTargetRotation(rotation) // 设置垂直方向旋转角度
                .build()

            // 图像捕获（像素、格式、拍照结果等信息）
            buildImageCapture()
            // 图像分析用例
            mImageAnalyzer = ImageAnalysis.Builder()
                .setTargetAspectRatio(screenAspectRatio) // 设置标准宽高比
                .setTargetRotation(rotation) // 设置垂直方向旋转角度
                .build()
            // 必须先解绑所有的捕获用例
            mCameraProvider!!.unbindAll()
            // All previous use cases are unbound just before this call, so each rebind leaves
            // exactly the preview, capture and analysis use cases tied to the hosting lifecycle.
            val camera: Camera = mCameraProvider!!.bindToLifecycle(
                (context as LifecycleOwner), cameraSelector, preview, mImageCapture, mImageAnalyzer
            )

            // 将预览连接到 PreviewView
            mCameraPreviewView!!.let {
                // The surface provider is attached after binding so that frames flow into the
                // preview view.
                preview.setSurfaceProvider(it.getSurfaceProvider())
            }
            // 设置当前拍照闪光模式
            setFlashMode()

            // 保存相机信息和控制对象
            mCameraInfo = camera.getCameraInfo()
            // The camera info and control are replaced on every bind. The torch, zoom and focus
            // handlers always use the latest ones.
            mCameraControl = camera.getCameraControl()

            // The touch listener is installed again after each bind, so it reads the new zoom
            // state.
            initCameraPreviewListener()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Replaces mImageCapture with a new use case on each call. The capture mode favours low
     * latency over quality, and the target ratio matches the preview.
     */
    private fun buildImageCapture() {
        val screenAspectRatio: Int = aspectRatio(
            DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(
                context
            )
        )
        val builder: ImageCapture.Builder = ImageCapture.Builder()
            // 优化捕获延迟
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(screenAspectRatio) // 设置标准宽高比
        mImageCapture = builder.setTargetRotation(mCameraPreviewView!!.getDisplay().getRotation()) // 设置垂直方向旋转角度
            .build()
    }

    /**
     * 初始化相机预览监听
     */
    private fun initCameraPreviewListener() {
        // zoomState is the camera's live zoom data. The handlers read its current value at each
        // gesture.
        val cameraInfo = mCameraInfo!!
        val zoomState = cameraInfo!!.getZoomState()
        val cameraXPreviewViewTouchListener = CameraXPreviewViewTouchListener(context)
        cameraXPreviewViewTouchListener.setCustomTouchListener(object : CameraXPreviewViewTouchListener.CustomTouchListener {
            // Pinch zoom multiplies the current ratio. For example, a ratio of 2.0 and a delta of
            // 1.1 request 2.2. It works only when zoom is enabled and a zoom value has already
            // been published.
            override fun zoom(delta: Float) {
                if (isZoomPreview) {
                    if (zoomState.getValue() != null) {
                        val currentZoomRatio = zoomState.getValue()!!.getZoomRatio()
                        mCameraControl!!.setZoomRatio(currentZoomRatio * delta)
                    }
                }
            }

            // Tap to focus runs only when manual focus is enabled and the camera supports the
            // action. The tap point is converted through the preview's metering point factory, so
            // preview scaling and cropping are taken into account.
            override fun click(x: Float, y: Float) {
                if (isManualFocus) {
                    // 将点击坐标转换为对焦和测光使用的 MeteringPoint
                    val factory = mCameraPreviewView!!.getMeteringPointFactory()
                    val point: MeteringPoint = factory.createPoint(x, y)

                    // FLAG_AF：自动对焦，3 秒后自动取消
                    val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                        .setAutoCancelDuration(3, TimeUnit.SECONDS)
                        .build()

                    val focusMeteringResultSurface = mCameraInfo!!.isFocusMeteringSupported(action)
                    if (focusMeteringResultSurface) {

                        // 先取消上一次对焦和测光
                        mCameraControl!!.cancelFocusAndMetering()
                        // The indicator is pinned visible at the tap point until the result
                        // arrives, then released to fade once the outcome is shown.
                        focusImageView!!.setDisappear(false)
                        focusImageView!!.startFocus(Point(x.toInt(), y.toInt()))

                        val future = mCameraControl!!.startFocusAndMetering(action)

                        // The result listener runs on the main executor because it updates the
                        // indicator. A cancelled or failed future is ignored, and the indicator is
                        // not updated then.
                        future.addListener(
                            Runnable {
                                // 获得 FocusMeteringResult 对象以确定其对焦和测光操作结果
                                try {
                                    val result: FocusMeteringResult = future.get()
                                    focusImageView!!.setDisappear(true)
                                    if (result.isFocusSuccessful()) {
                                        focusImageView!!.onFocusSuccess()
                                    } else {
                                        focusImageView!!.onFocusFailed()
                                    }
                                } catch (e: Exception) {
                                }
                            },
                            mainExecutor
                        )
                    }
                }
            }

            // A double tap toggles between the minimum zoom and the midpoint of the linear zoom
            // range. Any zoom above the minimum counts as zoomed in.
            override fun doubleClick(x: Float, y: Float) {
                if (isZoomPreview) {

                    if (zoomState.getValue() != null) {
                        if (zoomState.getValue()!!.getZoomRatio() > zoomState.getValue()!!.getMinZoomRatio()) {
                            mCameraControl!!.setLinearZoom(0f)
                        } else {
                            mCameraControl!!.setLinearZoom(0.5f)
                        }
                    }
                }
            }
        })

        mCameraPreviewView!!.setOnTouchListener(cameraXPreviewViewTouchListener)
    }

    /**
     * Receives the save result of one takePicture call. It holds the view and listeners only
     * through weak references, so a pending capture does not keep a closed screen alive, and a
     * result that arrives after the view is gone is dropped.
     */
    private class MyImageResultCallback(
        view: MultiCameraAndEditView?,
        cropLayout: SimpleCropView?,
        imageCallbackListener: ImageCallbackListener?,
        cameraListener: CameraListener?
    ) : OnImageSavedCallback {
        private val mSimpleCameraViewLayoutReference: WeakReference<MultiCameraAndEditView?>
        private val mCropLayoutReference: WeakReference<SimpleCropView?>
        private val mImageCallbackListenerReference: WeakReference<ImageCallbackListener?>
        private val mCameraListenerReference: WeakReference<CameraListener?>

        init {
            mSimpleCameraViewLayoutReference = WeakReference(view)
            mImageCallbackListenerReference = WeakReference(imageCallbackListener)
            mCameraListenerReference = WeakReference(cameraListener)
            mCropLayoutReference = WeakReference(cropLayout)
        }

        override fun onImageSaved(outputFileResults: OutputFileResults) {
            val savedUri = outputFileResults.savedUri
            // Results without a saved URI are ignored. In that case the capture button stays
            // disabled until onCancelMedia or a later crop action.
            if (savedUri != null) {
                val view = mSimpleCameraViewLayoutReference.get()
                if (view != null) {
                    // The torch is turned off and rotation tracking stops while the photo is
                    // handled. In crop mode, tracking resumes only when onCancelMedia runs.
                    view.enableTorch(false)
                    view.stopCheckOrientation()

                    // Records the saved URI as the output in the host Intent. cropConfirm and
                    // onCancelMedia later read and delete through this entry.
                    SimpleCameraX.putOutputUri(((view.context) as Activity).intent, savedUri, null)
                    if (view.mPictureEditType == PictureEditType.TYPE_CROP) {
                        val cropLayout: SimpleCropView? = mCropLayoutReference.get()
                        if (cropLayout != null) {
                            cropLayout.setImageUri(savedUri.toString(), view.mCurrentOrientation)
                        }
                    } else if (view.mPictureEditType == PictureEditType.TYPE_MULTIPLE) {
                        // In multiple mode the camera stays live. The photo goes to the grid, and
                        // rotation tracking starts again immediately.
                        view.updatePreviewImage(savedUri)
                        view.startCheckOrientation()
                    } else {
                        XesToastUtils.showToast("拍照成功，待实现")
                    }
                }
            }
        }

        override fun onError(exception: ImageCaptureException) {
            // A failed capture enables the button again and forwards the error code, message and
            // cause to the camera listener.
            mSimpleCameraViewLayoutReference.get()?.mBtnCapture?.setEnabled(true)
            if (mCameraListenerReference.get() != null) {
                mCameraListenerReference.get()!!.onError(
                    exception.imageCaptureError,
                    exception.message, exception.cause
                )
            }
        }
    }

    /**
     * [androidx.camera.core.ImageAnalysis] requires enum value of
     * [androidx.camera.core.AspectRatio]. Currently it has values of 4:3 & 16:9.
     *
     * Detecting the most suitable ratio for dimensions provided in @params by counting absolute
     * of preview ratio to one of the provided values.
     *
     * @param width - preview width
     * @param height - preview height
     * @return suitable aspect ratio
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        // The ratio is long side over short side, so orientation does not matter. For a 1080 by
        // 2400 screen it is about 2.22, which is 0.44 from 16:9 and 0.89 from 4:3, so 16:9 is
        // chosen. A 1536 by 2048 tablet gives exactly 4:3.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        // An exact tie between the two distances resolves to 4:3.
        return if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    /**
     * 设置相机提供的监听，默认的可以空实现
     * @param cameraListener
     */
    fun setCameraListener(cameraListener: SimpleCameraListener?) {
        mCameraListener = cameraListener
    }

    /**
     * 设置拍照闪光模式
     */
    private fun setFlashMode() {
        // Called only after buildImageCapture inside bindCameraImageUseCases, so the guard matters
        // only if this is called from somewhere else.
        if (mImageCapture == null) {
            return
        }
        when (typeFlash) {
            TYPE_FLASH_AUTO -> mImageCapture!!.setFlashMode(ImageCapture.FLASH_MODE_AUTO)

            TYPE_FLASH_ON -> mImageCapture!!.setFlashMode(ImageCapture.FLASH_MODE_ON)

            TYPE_FLASH_OFF -> mImageCapture!!.setFlashMode(ImageCapture.FLASH_MODE_OFF)

            else -> {}
        }
    }

    private fun saveToGallery(savedUri: Uri) {

        // 保存到相册
        try {
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val file = File(savedUri.path)
            if (file.exists()) {
                val galleryUtils = GalleryUtils(BaseApplication.getInstance())
                galleryUtils!!.saveFileToGallery(file, fileName)
            }
        } catch (e: Exception) {

            throw RuntimeException(e)
        }
    }

    fun setOnCancelClickListener(clickListener: ClickListener?) {
        mOnClickListener = clickListener
    }

    fun setImageCallbackListener(mImageCallbackListener: ImageCallbackListener?) {
        this.mImageCallbackListener = mImageCallbackListener
    }

    /**
     * Resets the view after a cancelled or finished edit. The capture button is enabled again, the
     * tips window restarts, the output file recorded in the host Intent is deleted, rotation
     * tracking resumes and the crop panel stops.
     */
    fun onCancelMedia() {
        // This hide takes effect only if DELAY_TIME has already passed. Either way, the window
        // restarts on the next line.
        showCameraTipsView(false)
        mBtnCapture!!.setEnabled(true)
        lastTipsTime = System.currentTimeMillis()
        val filePath = SimpleCameraX.getOutputPath(activity!!.intent)
        FileUtils.deleteFile(context, filePath)

        startCheckOrientation()

        if (mCropPanelLayout != null) {
            mCropPanelLayout!!.onStop()
        }
    }

    /**
     * Handle for configuration changes
     *
     * @param newConfig - Reflects the new device configuration
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {

        // Redetermine rotation and bind use cases
        buildUseCameraCases()
    }

    /**
     * Must be called by the host. The display listener is otherwise never unregistered and the
     * orientation listener keeps running. focusImageView must still be present.
     */
    fun onDestroy() {
        displayManager!!.unregisterDisplayListener(displayListener)
        stopCheckOrientation()
        focusImageView!!.destroy()
    }

    /**
     * Hides the level tips if allowed and restarts the window, so they stay hidden for DELAY_TIME
     * after pausing.
     */
    fun onPause() {
        showCameraTipsView(false)
        lastTipsTime = System.currentTimeMillis()
    }

    fun onResume() {
        showCameraTipsView(false)
        lastTipsTime = System.currentTimeMillis()
        // Coming back from the scheme page clears the thumbnail grid once. The flag is then reset
        // so that ordinary resumes keep the grid.
        if (isJumpToSchemePage) {
            clearPreviewImage()
            isJumpToSchemePage = false
        }
        // Restores the next view without animation when confirmed pages exist, for example after
        // returning from the next step.
        if (isSupportNext && !images.isEmpty()) {
            showNextView(false)
        }
    }

    /*
     * 增加预览图片和动画效果，并且显示Next
     * bitmap : 裁剪后图片的截图
     * locationOnScreen: 需要添加到屏幕的位置
     */
    fun onPicEdited(
        bitmap: Bitmap,
        cameraOnePageParam: CameraOnePageParam,
        locationOnScreen: Rect,
        showAnim: Boolean = true
    ) {
        // Animates the cropped page from where it appeared on screen into the next view, then
        // reveals the next view. Both mLastImage and the animation ImageView must be present.
        val addImgAmin: ImageView? = findViewById(R.id.addImgAmin)
        if (mLastImage == null || addImgAmin == null) {
            XesToastUtils.showToast("相册选择成功，待实现")
            return
        }
        addImgAmin.visibility = View.VISIBLE
        // The crop rectangle becomes the view's size and its margins, placing the copy over the
        // cropped image before it flies off.
        val pageOnScreen = locationOnScreen
        val layoutParams = FrameLayout.LayoutParams(
                pageOnScreen.width(),
                pageOnScreen.height()
            )
        layoutParams.leftMargin = pageOnScreen.left
        layoutParams.topMargin = pageOnScreen.top

        addImgAmin.layoutParams = layoutParams

        showPreNextView()

        // Loads selectImg with rounded corners. The animation starts only after loading succeeds,
        // and a failed load shows nothing and leaves the next view hidden.
        ImageLoader.with(context)
            .scaleType(ImageView.ScaleType.FIT_XY)
            .rectRoundCorner(16).load(
            mLastImage!!.selectImg
        ).asBitmap(object : SingleConfig.BitmapListener {
                override fun onSuccess(drawable: Drawable) {
                    addImgAmin.setImageDrawable(drawable) // 设置想要显示的图像
                    addImgAmin.foreground = addImgAmin.getContext()
                        .getDrawable(R.drawable.fg_shape_preview_img)
                    addImgAmin.visibility = View.VISIBLE // 显示imageView视图
                    // A duration of 0 from cropConfirm makes the copy jump straight to the next
                    // view. The end listener still fires and shows the next view.
                    val duration = if (showAnim) 500L else 0L
                    val nextView = findViewById<View>(R.id.cl_next)
                    val animatorSet = createAddToCartAnimator(addImgAmin, nextView, duration)
                    animatorSet.addListener(object : AnimatorListenerAdapter() {


                        override fun onAnimationEnd(animation: Animator) {
                            showNextView(true)
                        }
                    })
                    animatorSet.start()
                }

                override fun onFail() {}
            })
    }

    /**
     * Builds a set that moves fromView so that it is centred on toView, while scaling it to
     * toView's size. Position and scale are reset when the set ends, so the same view can be
     * reused for the next page.
     */
    internal fun createAddToCartAnimator(fromView: View, toView: View, duration: Long = 500): AnimatorSet {
        // 获取fromView的初始位置
        val fromLocation = IntArray(2)
        fromView.getLocationOnScreen(fromLocation)
        val startX = fromLocation[0].toFloat()
        val startY = fromLocation[1].toFloat()
        // 获取toView的初始位置
        val toLocation = IntArray(2)
        toView.getLocationOnScreen(toLocation)
        // The target is offset by half the size difference. For example, with toView at x 900 and
        // 100 wide and a 300 wide fromView, endX is 900 + (100 − 300) / 2 = 800.
        val endX = toLocation[0] + (toView.width - fromView.width) / 2f
        val endY = toLocation[1] + (toView.height - fromView.height) / 2f

        // 创建位移动画属性渐变器
        val translationXAnima = ValueAnimator.ofFloat(startX, endX)
        translationXAnima.addUpdateListener { animator ->
            val x = animator.animatedValue as Float
            fromView.x = x
        }
        val translationYAnima = ValueAnimator.ofFloat(startY, endY)
        translationXAnima.interpolator = OvershootInterpolator()
        translationYAnima.addUpdateListener { animator ->
            val y = animator.animatedValue as Float
            fromView.y = y
        }

        // ======缩放动画.计算缩放比例
        val scaleXRatio = toView.width.toFloat() / fromView.width
        val scaleYRatio = toView.height.toFloat() / fromView.height
        val scaleXAnimator = ObjectAnimator.ofFloat(fromView, "scaleX", 1.0f, scaleXRatio)
        scaleXAnimator.interpolator = DecelerateInterpolator()
        val scaleYAnimator = ObjectAnimator.ofFloat(fromView, "scaleY", 1.0f, scaleYRatio)
        scaleYAnimator.interpolator = DecelerateInterpolator()
        //  创建加速度插值器

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            translationXAnima, translationYAnima, scaleXAnimator,
            scaleYAnimator
        )
        // The shared duration and accelerate interpolator are applied to all four child animators.
        animatorSet.setDuration(duration) // 设置动画时长
        animatorSet.setInterpolator(AccelerateInterpolator())

        // 添加动画结束监听器，重置图片状态
        animatorSet.addListener(object : AnimatorListenerAdapter() {




            // The view is hidden and its start position, unit scale and empty background and
            // foreground are restored. The next onPicEdited call then begins from a clean state.
            override fun onAnimationEnd(animation: Animator) {
                fromView.visibility = View.INVISIBLE
                fromView.background = null
                fromView.foreground = null
                fromView.x = startX
                fromView.y = startY
                fromView.scaleX = 1f
                fromView.scaleY = 1f
            }
        })
        return animatorSet
    }

    /**
     * Lets the host reset the crop panel's buttons, for example after returning to this screen.
     */
    fun resetCropPanelLayoutButtons() {
        if (mCropPanelLayout != null) {
            mCropPanelLayout!!.resetButtonStatus()
        }
    }
    
}
