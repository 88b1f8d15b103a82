/*
 * Hosts a CameraX camera screen that shoots or imports photos, crops or previews them, and gathers
 * them into a page list. Construction inflates the layout and wires the capture, crop and type
 * panels. setCameraConfig must then run with the launching intent: it reads the options, binds the
 * preview, capture and analysis use cases, and builds the overlay views. A shutter click writes a
 * file and hands the result to MyImageResultCallback, which routes it by edit mode. The result
 * goes to the crop panel, straight into the page list (proceedToNextWithoutCrop), or into the grid
 * preview fragment. cropConfirm and onPictureSelected append to the shared images list, capped by
 * mMaxNum, and report each change through onImagesChangedListener.
 */
package com.elbevio.studentclaw.camera.widget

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
import android.graphics.RectF
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.CameraController
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.luck.lib.camerax.CustomCameraConfig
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
import com.elbevio.ubiqask.modules.camera.CameraCaptureAnim
import com.elbevio.ubiqask.modules.camera.CameraGridLineView
import com.elbevio.ubiqask.modules.camera.CameraTipsView
import com.elbevio.ubiqask.modules.camera.PictureSelectorActivity
import com.elbevio.ubiqask.modules.camera.PreviewGridImageFragment
import com.elbevio.ubiqask.modules.camera.SimpleCameraX
import com.elbevio.ubiqask.modules.camera.domain.CameraType
import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam
import com.elbevio.ubiqask.modules.gallery.GalleryUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.utils.FileCompressUtils
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.business.JumpBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.imageloader.SingleConfig
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.XesPermission
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MultiCaptureAndEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), CameraXOrientationEventListener.OnOrientationChangedListener {

    /**
     * Both animators are kept so that a new orientation can cancel any rotation still running
     * before starting its own.
     */
    private var rightButtonRotateAnimator: ObjectAnimator? = null
    private var leftButtonRotateAnimator: ObjectAnimator? = null
    /**
     * Fixed at the off value, so setFlashMode always sets ImageCapture to flash off.
     */
    private val typeFlash = TYPE_FLASH_OFF
    private val TAG = "MultiCaptureAndEditView"
    /**
     * Set from the constructor context in initView. That cast throws if the view is inflated with
     * a context that is not an Activity.
     */
    private var activity: Activity? = null

    /**
     * The provider and the capture, analysis, control and info fields stay null until the provider
     * future resolves and bindCameraImageUseCases succeeds. Click handlers check them before use.
     */
    private var mCameraProvider: ProcessCameraProvider? = null
    private var mImageCapture: ImageCapture? = null
    private var mImageAnalyzer: ImageAnalysis? = null
    private var mCameraControl: CameraControl? = null
    private var mCameraInfo: CameraInfo? = null
    private var displayManager: DisplayManager? = null
    private var displayListener: DisplayListener? = null
    /**
     * Stays -1 until the preview is attached and its display is read. Until then DisplayListener
     * ignores every display change.
     */
    private var displayId = -1
    /**
     * Set to CameraController.IMAGE_CAPTURE on each shutter click; isImageCaptureEnabled compares
     * against it.
     */
    private var useCameraCases = 1
    /**
     * Replaced in setCameraConfig with the front or back lens. It also decides whether saved
     * photos are mirrored, through isReversedHorizontal.
     */
    private var lensFacing = 1
    private var isManualFocus = false
    private var isZoomPreview = false
    private var isAutoRotation = false
    private var isGallery = false
    private var mCameraTips: String? = null
    private var mCropTips: String? = null
    private var imageFormat: String? = null
    private var imageFormatForQ: String? = null
    private var outPutCameraDir: String? = null
    private var outPutCameraFileName: String? = null
    /**
     * Read from the ImageEditMode extra. Capture and gallery results branch on 0 (crop or direct
     * page) and 2 (grid preview with a count limit).
     */
    private var mPictureEditType = 0
    private var isViewRotate = false
    private var isShowTipsLevel = false
    private var isShowGridLine = false
    private var isShowRectFrame = false
    private var isShowTipsText = false
    /**
     * When true, each finished image becomes a page in images instead of being returned at once.
     * It is set from the NEXT extra and switched by the type selector.
     */
    private var isSupportNext = false
    private var mTypeTipe: CameraType? = null
    private var isViewFinish = false
    private var isFirstOrientation = false
    /**
     * Set when leaving for the scheme target, so that the next onResume empties the grid preview
     * once and clears the flag.
     */
    private var isJumpToSchemePage = false
    /**
     * Start of the DELAY_TIME window during which showCameraTipsView ignores calls. Pause, resume
     * and cancel all restart it.
     */
    private var lastTipsTime = 0L

    private var mCameraListener: ClawCameraListener? = null
    private var mOnClickListener: ClickListener? = null
    private var mImageCallbackListener: ImageCallbackListener? = null
    /**
     * The page currently being made. It is created with srcImg when the shutter is pressed or
     * gallery images arrive; selectImg is filled by crop or by proceedToNextWithoutCrop before it
     * is appended to images.
     */
    private var mLastImage: ClawCameraOnePageParam? = null
    private var mSchemeUrl: String? = null
    private var isTorchOpen = false
    /**
     * The limit in force. The ONE_QUESTION type forces 1, while mInitMaxNum keeps the configured
     * value so that MORE_PHOTO can restore it.
     */
    private var mMaxNum = 1
    private var mInitMaxNum = 1
    /**
     * When set, replaces the default launch of PictureSelectorActivity in openGallery.
     */
    var galleryOpener: (() -> Unit)? = null
    /**
     * The setter calls the new listener at once with a copy of the current pages, so it starts in
     * sync without waiting for the next change.
     */
    var onImagesChangedListener: ((List<ClawCameraOnePageParam>) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(ArrayList(images))
        }
    /**
     * Changes made by this class go through notifyImagesChanged. Changes made from outside through
     * this public list send no notification.
     */
    var images = ArrayList<ClawCameraOnePageParam>()
    private var mCurrentOrientation = -1
    var mCapturePanelView: ClawCapturePanelView? = null
    var mCropPanelLayout: ClawSimpleCropView? = null
    private var mCameraPreviewView: PreviewView? = null
    private var mPreviewGridImageFragment: PreviewGridImageFragment? = null
    private var mCameraRectFrameView: ClawCameraRectFrameView? = null
    private var mCameraTipsTextView: ClawCameraTipsTextView? = null
    private var mGridLineView: CameraGridLineView? = null
    private var mCameraTipsView: CameraTipsView? = null
    private var mPreviewFrameLayout: FrameLayout? = null
    private var mCaptureAnimLayout: FrameLayout? = null
    private var mCaptureAlphaAnim: ImageView? = null
    private var mBtnCapture: ImageView? = null
    private var btnGallery: ImageView? = null
    private var btnLight: ImageView? = null
    private var btnClose: ImageView? = null
    private var mainExecutor: Executor? = null
    private var orientationEventListener: CameraXOrientationEventListener? = null
    internal var focusImageView: FocusImageView? = null
    private var mTypeView: ClawCameraTypeView? = null

    /**
     * Returning early on an empty list keeps listeners from being told about a change that did not
     * happen.
     */
    fun clearCapturedImages() {
        if (images.isEmpty()) return

        images.clear()
        notifyImagesChanged()
    }

    /**
     * Each listener call receives a new ArrayList, so a receiver that keeps or edits it does not
     * touch images.
     */
    private fun notifyImagesChanged() {
        onImagesChangedListener?.invoke(ArrayList(images))
    }


    private fun isImageCaptureEnabled(): Boolean {
        return useCameraCases == CameraController.IMAGE_CAPTURE
    }

    protected fun showPreNextView() {
        mCapturePanelView?.setPreNextView()
    }

    /**
     * Hides the torch button along with showing the next view. Called after a page thumbnail loads
     * and from onResume when pages already exist.
     */
    fun showNextView(withAnim: Boolean) {
        mCapturePanelView?.setNextViewVisible(View.VISIBLE, images, withAnim)
        btnLight?.visibility = View.GONE
    }

    /**
     * Runs from the init block. The layout must be inflated first because every findViewById and
     * panel setup below depends on it. The two posted blocks run only after the view is attached.
     */
    private fun initView() {
        inflate(context, R.layout.camera_crop_view_multi, this)
        activity = context as Activity
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.picture_color_black
            )
        )
        mCameraPreviewView = findViewById(R.id.cameraPreviewView)
        focusImageView = findViewById(R.id.focus_view)
        mCaptureAnimLayout = findViewById(R.id.capture_anim_parent)
        mCaptureAlphaAnim = findViewById(R.id.capture_alpha_anim)
        mCaptureAlphaAnim!!.visibility = View.GONE
        // Registered here and unregistered in onDestroy. A null handler means callbacks arrive on
        // the calling thread's looper.
        displayManager = context!!.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        displayListener = DisplayListener()
        displayManager!!.registerDisplayListener(displayListener, null)
        mainExecutor = ContextCompat.getMainExecutor(context)
        initPanelView()
        initCropPanelView()
        initCameraTypeView()
        // The display is null until the preview is attached, so its id is read in a posted block.
        mCameraPreviewView!!.post {
            if (mCameraPreviewView != null) {
                val display = mCameraPreviewView!!.display
                if (display != null) {
                    displayId = display.displayId
                }
            }
        }
        // Fallback: after 600 ms the preview is made visible. Portrait orientation is applied if
        // no orientation has arrived yet, since setCameraOrientation sets isFirstOrientation.
        mCameraPreviewView!!.postDelayed({
            if (mCameraPreviewView != null) {
                mCameraPreviewView!!.visibility = VISIBLE
                if (!isFirstOrientation) {
                    setCameraOrientation(ORIENTATION_PORTRAIT, 0f)
                }
            }
        }, 600)
    }

    /**
     * Switching to ONE_QUESTION forces a single shot with the rect frame shown. MORE_PHOTO
     * restores the configured limit and shows grid lines. Any other type only changes the tips
     * text.
     */
    private fun initCameraTypeView() {
        mTypeView = findViewById(R.id.typeView)
        mTypeView?.visibility = VISIBLE
        mTypeView?.setOnItemChangeListener { levelIndex ->
            Loger.i(TAG, "levelIndex-->$levelIndex")
            mCameraTipsTextView?.setContentType(levelIndex)
            when (levelIndex) {
                CameraType.ONE_QUESTION -> {
                    isSupportNext = false
                    mMaxNum = 1
                    mGridLineView?.visibility = GONE
                    mCameraRectFrameView?.visibility = VISIBLE
                    isShowRectFrame = true

                }
                CameraType.MORE_PHOTO -> {
                    isSupportNext = true
                    mMaxNum = mInitMaxNum
                    mGridLineView?.visibility = VISIBLE
                    mCameraRectFrameView?.visibility = GONE
                    isShowRectFrame = false
                }
                else -> {
                }
            }
        }
    }

    fun isNextShow() = isSupportNext

    /**
     * The fragment is created and added only once. Its callback updates the panel thumbnail and
     * hides the grid when the list becomes empty. commitAllowingStateLoss lets the add go through
     * even after the activity state is saved.
     */
    private fun addPreviewImageFragment() {
        if (mPreviewGridImageFragment == null) {
            mPreviewGridImageFragment = PreviewGridImageFragment
                .newInstance { list ->
                    mCapturePanelView?.updateThumbnail(list)
                    if (list == null || list.size == 0) {
                        hidePreviewImage()
                    }
                }
            // Requires the host Activity to be a FragmentActivity; the cast throws otherwise.
            val fragment = (activity as FragmentActivity).supportFragmentManager.beginTransaction()
            fragment.add(R.id.layout_grid_image, mPreviewGridImageFragment!!)
            fragment.commitAllowingStateLoss()
        }
        mPreviewFrameLayout = findViewById(R.id.layout_grid_image)
        hidePreviewImage()
    }

    /**
     * Does nothing until addPreviewImageFragment has looked up the container, which happens only
     * in edit mode 2.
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
        mPreviewFrameLayout?.visibility = View.VISIBLE
    }

    private fun hidePreviewImage() {
        mPreviewFrameLayout?.visibility = View.GONE
    }

    /**
     * Compresses the saved photo, plays the fly-in animation from the compressed path, and only
     * then adds it to the grid. The shutter disabled by onCameraClick is re-enabled in that last
     * step.
     */
    private fun updatePreviewImage(uri: Uri) {
        FileCompressUtils.hdImageCompress(uri) { srcPath: String ->
            CameraCaptureAnim.playCaptureTranAnim(
                mCaptureAnimLayout,
                srcPath
            ) {
                mPreviewGridImageFragment?.apply {
                    addImage(srcPath)
                    mBtnCapture!!.isEnabled = true
                }
            }
        }
    }

    private fun clearPreviewImage() {
        mPreviewGridImageFragment?.removeAll()
    }

    /**
     * True only when the grid holds exactly mMaxNum paths, for example 3 paths with a limit of 3;
     * with no fragment it returns false.
     */
    private fun checkMaxPreviewNum(): Boolean {
        val imagePaths: List<String>? = mPreviewGridImageFragment?.data
        if (imagePaths != null && imagePaths.size == mMaxNum) {
            return true
        }
        return false
    }

    /**
     * Builds the overlays in code on top of the inflated frame layout, each visible according to
     * the config flags read earlier. The level tips view exists only when its flag is set.
     * isViewFinish is set last, so isViewFinish() reports that every overlay has been added.
     */
    private fun initCameraTipsView() {
        lastTipsTime = System.currentTimeMillis()

        //取景框
        val parentView = findViewById<RelativeLayout>(R.id.frame_layout)
        // One centered LayoutParams instance serves both the tips text and the level tips view.
        val edgeLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        edgeLayoutParams.addRule(CENTER_IN_PARENT)

        mCameraRectFrameView = ClawCameraRectFrameView(context)
        mCameraRectFrameView!!.visibility = if (isShowRectFrame) View.VISIBLE else View.GONE
        parentView.addView(mCameraRectFrameView)

        mCameraTipsTextView = ClawCameraTipsTextView(context)
        mCameraTipsTextView!!.visibility = if (isShowTipsText) View.VISIBLE else View.GONE
        parentView.addView(mCameraTipsTextView, edgeLayoutParams)
        if (mTypeTipe != null) {
            mCameraTipsTextView?.setContentType(mTypeTipe!!)
        }
        mGridLineView = CameraGridLineView(context)
        mGridLineView!!.visibility = if (isShowGridLine) View.VISIBLE else View.GONE
        parentView.addView(mGridLineView)

        if (isShowTipsLevel) {
            mCameraTipsView = CameraTipsView(context)
            mCameraTipsView!!.visibility = View.GONE
            parentView.addView(mCameraTipsView, edgeLayoutParams)
        }
        isViewFinish = true
    }

    fun isViewFinish(): Boolean {
        return isViewFinish
    }

    /**
     * Both showing and hiding are ignored within DELAY_TIME ms of lastTipsTime. For example, with
     * lastTipsTime at t, a call at t+1500 changes nothing and a call at t+2500 applies.
     */
    fun showCameraTipsView(show: Boolean) {
        val curTime = System.currentTimeMillis()
        if (curTime - lastTipsTime < DELAY_TIME) {
            return
        }
        if (mCameraTipsView != null) {
            mCameraTipsView!!.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Records the orientation later passed to the crop panel, and marks it received so that the
     * delayed fallback in initView does not override it. Frame, text and button rotation apply
     * only when isLandPadOrientation is false, and rotation also needs isViewRotate.
     */
    fun setCameraOrientation(orientation: Int, rotationAngle: Float) {
        mCurrentOrientation = orientation
        isFirstOrientation = true
        val isPortrait = !isLandPadOrientation()
        if (mCameraRectFrameView != null && isPortrait) {
            mCameraRectFrameView!!.setOrientation(orientation)
        }
        if (mCameraTipsTextView != null && isShowTipsText) {
            mCameraTipsTextView!!.visibility = View.VISIBLE
            if (isViewRotate && isPortrait) {
                mCameraTipsTextView!!.rotation = rotationAngle
            }
        }
        if (btnLight != null && isViewRotate && isPortrait) {
            // Cancelling running animators first stops two rotations from fighting over the same
            // view when orientation events arrive less than 350 ms apart.
            if (rightButtonRotateAnimator != null && rightButtonRotateAnimator!!.isRunning) {
                rightButtonRotateAnimator!!.cancel()
            }
            if (leftButtonRotateAnimator != null && leftButtonRotateAnimator!!.isRunning) {
                leftButtonRotateAnimator!!.cancel()
            }
            //右边按钮
            rightButtonRotateAnimator =
                ObjectAnimator.ofFloat(btnLight, "rotation", rotationAngle).setDuration(350)

            //左边按钮
            leftButtonRotateAnimator =
                ObjectAnimator.ofFloat(btnGallery, "rotation", rotationAngle).setDuration(350)
            rightButtonRotateAnimator!!.start()
            leftButtonRotateAnimator!!.start()
        }
    }

    /**
     * True when the pad adaptation rules support this page. setCameraOrientation then treats the
     * screen as not portrait and skips rotation.
     */
    private fun isLandPadOrientation(): Boolean =
        PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)

    /**
     * Wires the capture panel callbacks and the close, gallery and torch buttons. It runs during
     * construction, before any camera is bound.
     */
    private fun initPanelView() {
        mCapturePanelView = findViewById(R.id.capture_panel)
        mBtnCapture = mCapturePanelView!!.getBtnCapture()
        mCapturePanelView!!.setCaptureListener(object : ClawCapturePanelView.ClawCaptureListener {
            override fun onCameraClick() {
                // The guards run in order: the page limit in next mode (with its own toast), then
                // the grid count in mode 2, then camera readiness. A blocked click never reaches
                // takePicture.
                if (isSupportNext && isTakeLimit()) {
                    return
                }
                if (mPictureEditType == 2 && checkMaxPreviewNum()) {
                    XesToastUtils.showToast(ResUtils.getString(R.string.camera_max_num, mMaxNum))
                    return
                }
                if (mCameraProvider == null || mImageCapture == null) {
                    return
                }
                // Rebinds when the capture use case was unbound, for example after the provider
                // unbound everything.
                if (!mCameraProvider!!.isBound(mImageCapture!!)) {
                    bindCameraImageUseCases()
                }
                mCameraListener!!.onStatusChanged(1)
                useCameraCases = CameraController.IMAGE_CAPTURE
                val metadata = ImageCapture.Metadata()
                metadata.isReversedHorizontal = isReversedHorizontal
                var photoFile: File? = null
                // With no output directory configured, the photo goes to a temporary file in the
                // cache dir; otherwise FileUtils builds the camera file from the configured name,
                // format and directory.
                if (isSaveExternal) {
                    photoFile = File.createTempFile("CAMERA_", ".jpeg", context.cacheDir)
                } else {
                    photoFile = FileUtils.createCameraFile(
                        context,
                        1,
                        outPutCameraFileName,
                        imageFormat,
                        outPutCameraDir
                    )
                }
                val outputFileOptions =
                    ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build()
                // Disabled until a result arrives. It is re-enabled by onError, crop cancel or
                // confirm, proceedToNextWithoutCrop and updatePreviewImage.
                mBtnCapture!!.isEnabled = false
                // The callback gets the crop panel and listeners as they are now and holds them
                // through weak references.
                mImageCapture!!.takePicture(
                    outputFileOptions, mainExecutor!!, MyImageResultCallback(
                        this@MultiCaptureAndEditView,
                        mCropPanelLayout,
                        mImageCallbackListener,
                        mCameraListener
                    )
                )
                // Created as soon as the capture is issued, before the file is written, so the
                // saved callback and crop confirm can fill it in later.
                mLastImage = ClawCameraOnePageParam().apply {
                    srcImg = photoFile.path
                }
                CameraCaptureAnim.playCaptureAlphaAnim(mCaptureAlphaAnim)
            }

            // The page limit is checked first. Without the permission for code 205 it only asks
            // for it, and the user must tap again once it is granted.
            override fun onGalleryClick() {
                if (isTakeLimit()) {
                    return
                }
                if (hasCameraPermission()) {
                    openGallery()
                } else {
                    requestCameraPermission()
                }
            }

            override fun onThumbnailClick() {
                togglePreviewImage()
            }

            override fun onNextClick() {
                mCameraListener?.onNextClick()
            }

            // Sends the grid's paths as a JSON array to the scheme target. It flags the jump so
            // onResume empties the grid on return; without a scheme URL it only shows a toast.
            override fun onConfirmClick() {
                if (mPreviewGridImageFragment != null) {
                    val list: List<String> = mPreviewGridImageFragment!!.getData()
                    if (!TextUtils.isEmpty(mSchemeUrl)) {
                        isJumpToSchemePage = true
                        val pathsJson = GsonUtils.toJson(list)
                        JumpBll.getInstance(context).startMoudle(Uri.parse(mSchemeUrl), pathsJson)
                    } else {
                        XesToastUtils.showToast("请正确配置跳转路径")
                    }
                }
            }
        })

        btnClose = findViewById(R.id.btn_close)
        // In next mode, once the type selector is hidden (a page exists), close acts as back: it
        // restores the icon, panel and selector and drops every page and mLastImage. Otherwise it
        // goes to the cancel listener.
        btnClose?.setOnClickListener {
            if (isSupportNext && mTypeView != null && mTypeView?.visibility == GONE) {
                btnClose?.setImageResource(R.drawable.claw_icon_close_page)
                mCapturePanelView?.cancelPreNextView()
                mTypeView?.visibility = VISIBLE
                images.clear()
                notifyImagesChanged()
                mLastImage = null
                return@setOnClickListener
            }
            mOnClickListener?.onClick()
        }

        btnGallery = findViewById(R.id.btn_gallery)
        btnGallery!!.visibility = View.VISIBLE

        btnLight = findViewById(R.id.btn_light)
        btnLight!!.visibility = View.VISIBLE
        // Toggles only after a camera is bound; isTorchOpen tracks the state last requested.
        btnLight!!.setOnClickListener {
            if (mCameraControl != null) {
                isTorchOpen = !isTorchOpen
                enableTorch(isTorchOpen)
            }
        }
    }

    private fun updateView() {
        if (mCropPanelLayout != null) {
            mCropPanelLayout!!.setCropTips(mCropTips)
        }
        if (mCapturePanelView != null) {
            mCapturePanelView!!.setCameraTips(mCameraTips)
            mCapturePanelView!!.setGalleryVisible(isGallery)
        }
        if (mPictureEditType == 2) {
            addPreviewImageFragment()
        }
        initCameraTipsView()
    }

    /**
     * Shows the limit toast and returns true once images.size reaches mMaxNum. For example, with a
     * limit of 1 and one page, a further capture or gallery open is blocked.
     */
    private fun isTakeLimit(): Boolean {
        val list = images
        if (list.size >= mMaxNum) {
            XesToastUtils.showToast(
                ResUtils.getString(
                    R.string.notice_take_most_n,
                    mMaxNum
                )
            )
            return true
        }
        return false
    }

    private fun hasCameraPermission(): Boolean {
        // 检查是否有存储权限
        return XesPermission.checkPermissionHave(context, 205)
    }

    private fun requestCameraPermission() {
        if (!XesPermission.checkPermissionHave(context, 205)) {
            XesPermission.checkCustomPermission(
                context,
                "存储权限：为了获取相册需要您授权存储权限",
                null,
                205
            )
        }
    }

    private fun checkAndRequestPermissions(): Boolean {
        // Android 13+ 使用新的媒体图片权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                    READ_IMAGES_REQUEST_CODE
                )
                return false
            }
            return true
        } else {
            // Android 13以下使用存储权限
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    READ_EXTERNAL_STORAGE_REQUEST_CODE
                )
                return false
            }
            return true
        }
    }

    /**
     * The button's selected state follows the requested value even when no camera control exists
     * yet.
     */
    private fun enableTorch(enable: Boolean) {
        if (mCameraControl != null) {
            mCameraControl!!.enableTorch(enable)
        }
        if (btnLight != null) {
            btnLight!!.isSelected = enable
            btnLight!!.invalidate()
        }
    }

    /**
     * Remaining page slots, for example a limit of 5 with 2 pages gives 3.
     */
    fun getGalleryMaxNum() = mMaxNum - images.size

    fun getGalleryPictureEditType() = mPictureEditType

    fun getGallerySchemeUrl() = mSchemeUrl

    /**
     * Turns the torch off and resets tips and shutter through onCancelMedia(false), which keeps
     * the current output file. A custom opener takes over if one is set. Otherwise
     * PictureSelectorActivity starts with request code 0, the limit, and select mode 2 for edit
     * mode 2 or 1 for the rest.
     */
    private fun openGallery() {
        enableTorch(false)
        onCancelMedia(false)
        // invoke() yields Unit when an opener exists, so the run block executes only when
        // galleryOpener is null.
        galleryOpener?.invoke() ?: run {
            val intent = Intent(Intent(context, PictureSelectorActivity::class.java))
            intent.putExtra("scheme", mSchemeUrl)
            intent.putExtra("maxNum", mMaxNum)
            val selectMode = if (mPictureEditType == 2) {
                2
            } else {
                1
            }
            intent.putExtra("SelectMode", selectMode)
            Loger.i(TAG, "openGallery: requestCode=0, mMaxNum=$mMaxNum, mPictureEditType=$mPictureEditType, selectMode=$selectMode")
            (context as Activity).startActivityForResult(
                intent,
                0
            )
        }
    }

    /**
     * A null or empty list is ignored. If any item has no usable path, the whole selection is
     * dropped. In mode 0, next mode turns every path into a page, and otherwise only the first
     * path goes to the crop panel, while mLastImage takes the last path.
     */
    fun onPictureSelected(images: ArrayList<LocalMedia>?) {
        if (images.isNullOrEmpty()) {
            Loger.i(TAG, "onPictureSelected: images 为空或 null，跳过裁剪/预览")
            return
        }
        val selectImgPath = ArrayList<String>(images.size)
        for (media in images) {
            // The first non-empty value wins: availablePath, then path, then realPath. For
            // example, availablePath "" and path "/a.jpg" gives "/a.jpg".
            val p = media.availablePath.let { if (it.isNullOrEmpty()) null else it }
                ?: media.path.let { if (it.isNullOrEmpty()) null else it }
                ?: media.realPath
            if (p.isNullOrEmpty()) {
                Loger.w(TAG, "onPictureSelected: 无有效路径，无法设置缩略图/裁剪")
                return
            }
            selectImgPath.add(p)
        }
        Loger.i(TAG, "onPictureSelected: size=${images.size}, firstPath=${selectImgPath.joinToString("\n")}, type=$mPictureEditType")
        if (mPictureEditType == 0) {
            mLastImage = ClawCameraOnePageParam().apply {
                srcImg = selectImgPath.last()
            }
            if (isSupportNext) {
                proceedToNextWithoutCrop(selectImgPath)
            } else {
                if (selectImgPath.isNotEmpty() && selectImgPath[0].isNotEmpty()) {
                    mCameraListener?.onStatusChanged(1)
                    mCropPanelLayout?.setImageUri(selectImgPath[0], mCurrentOrientation)
                    mCameraListener?.aiOcrBox(selectImgPath[0])
                }
            }
        } else {
            XesToastUtils.showToast("相册选择成功，待实现")
        }
    }

    /**
     * Cancelling the crop restores status 0 and the shutter, hides the panel, and calls
     * onCancelMedia, which deletes the output file stored in the intent. Confirming re-enables the
     * shutter before handing off to cropConfirm.
     */
    private fun initCropPanelView() {
        mCropPanelLayout = findViewById(R.id.crop_layout)
        if (mCropPanelLayout != null) {
            mCropPanelLayout?.setAiBoxEnable(true)
        }
        mCropPanelLayout!!.setCropListener(object : ClawSimpleCropView.CropListener {
            override fun onCropCancel() {
                mCameraListener!!.onStatusChanged(0)
                mBtnCapture!!.isEnabled = true
                if (mCropPanelLayout != null) {
                    mCropPanelLayout!!.hideView()
                }
                onCancelMedia()
            }

            override fun onCropConfirm(
                bitmap: Bitmap,
                cropImgUri: Uri,
                rotateImgUri: Uri?,
                rect: Rect?,
                rectOnScreen: Rect?
            ) {
                mBtnCapture!!.isEnabled = true
                cropConfirm(bitmap, cropImgUri, rotateImgUri, rect, rectOnScreen)
            }
        })
    }

    /**
     * Turns each path into a page with srcImg and selectImg both set to it, and sets the last path
     * on mLastImage, which must not be null. When the total goes past mMaxNum the next step starts
     * and the thumbnail animation is skipped. Example: limit 3, 2 pages, 2 new paths gives 4 > 3.
     */
    private fun proceedToNextWithoutCrop(selectImgPath: List<String>) {
        mBtnCapture!!.isEnabled = true
        mLastImage?.selectImg = selectImgPath.last()
        images.addAll(selectImgPath.map { path ->
            ClawCameraOnePageParam().apply {
                srcImg = path
                selectImg = path
            }
        })
        notifyImagesChanged()
        var isDelEditRef = true
        if (isSupportNext) {
            if (images.size > mMaxNum) {
                isDelEditRef = false
                mCameraListener?.onNextClick()
            }
        }
        mTypeView?.visibility = GONE
        // onPicEdited loads the thumbnail from mLastImage.selectImg and does not read its bitmap,
        // so a 1x1 bitmap fills the argument.
        onPicEdited(
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
            cameraOnePageParam = mLastImage!!,
            locationOnScreen = null,
            showAnim = isDelEditRef
        )
        mCameraListener!!.onStatusChanged(0)
        mBtnCapture!!.isEnabled = true
        showCameraTipsView(false)
        lastTipsTime = System.currentTimeMillis()
        // Restarts orientation tracking, which the saved-image callback stopped.
        startCheckOrientation()
    }

    /**
     * Takes one of three routes. Single mode with no scheme returns the output path through the
     * intent and onPictureSuccess. Next mode with no scheme adds a page and resets for the next
     * shot. With a scheme URL it jumps there with the image location.
     */
    private fun cropConfirm(
        bitmap: Bitmap,
        resultUri: Uri,
        rotateImgUri: Uri?,
        rect: Rect?,
        rectOnScreen: Rect?
    ) {
        if (TextUtils.isEmpty(mSchemeUrl)) {
            if (!isSupportNext) {
                SimpleCameraX.putOutputUri(
                    activity!!.intent, resultUri, null
                )
                val outputPath = SimpleCameraX.getOutputPath(activity!!.intent)
                if (mCameraListener != null) {
                    mCameraListener!!.onPictureSuccess(outputPath)
                }
            } else {
                // mLastImage comes from the shutter click or gallery pick that started this crop.
                // Example: with a limit of 2, the second confirmed crop makes size 2 >= 2 and
                // triggers onNextClick without the animation.
                mLastImage?.selectImg = resultUri.path
                images.add(mLastImage!!)
                notifyImagesChanged()
                var isDelEditRef = true
                if (isSupportNext) {
                    if (images.size >= mMaxNum) {
                        isDelEditRef = false
                        if (mCameraListener != null) {
                            mCameraListener?.onNextClick()
                        }
                    }
                }
                // rectOnScreen places the animated thumbnail where the cropped area was shown.
                onPicEdited(bitmap, cameraOnePageParam = mLastImage!!, locationOnScreen = rectOnScreen, showAnim = isDelEditRef)
                mCameraListener!!.onStatusChanged(0)
                mBtnCapture!!.isEnabled = true
                //resultUri 裁剪之后的图片
                mCropPanelLayout?.hideView()
                onCancelMedia()
            }
        } else {
            isJumpToSchemePage = true
            // A content URI is passed as its full string because it has no usable file path; a
            // file URI is passed as its path.
            val imagePath = if (FileUtils.isContent(resultUri.toString())) {
                resultUri.toString()
            } else {
                resultUri.path
            }
            JumpBll.getInstance(context).startMoudle(Uri.parse(mSchemeUrl), imagePath)
        }
    }

    /**
     * True when no output directory was configured; the shutter then saves into the cache dir.
     */
    private val isSaveExternal: Boolean
        get() = TextUtils.isEmpty(outPutCameraDir)

    /**
     * Front-lens photos are saved mirrored through ImageCapture metadata.
     */
    private val isReversedHorizontal: Boolean
        get() = lensFacing == CameraSelector.LENS_FACING_FRONT

    /**
     * Must be called once after construction with the launching intent. With no extras it returns
     * before anything is bound or the overlays are built. Defaults when keys are missing are: back
     * lens, gallery on, limit 1, ".jpeg" and "image/jpeg".
     */
    fun setCameraConfig(intent: Intent) {
        val bundle = intent.extras ?: return
        this.lensFacing =
            if (bundle.getBoolean("com.luck.lib.camerax.CameraAroundState", false)) {
                CameraSelector.LENS_FACING_FRONT
            } else {
                CameraSelector.LENS_FACING_BACK
            }
        this.outPutCameraDir = bundle.getString("com.luck.lib.camerax.OutputPathDir")
        this.outPutCameraFileName = bundle.getString("com.luck.lib.camerax.CameraFileName")
        this.isManualFocus = bundle.getBoolean("com.luck.lib.camerax.isManualFocus")
        this.isZoomPreview = bundle.getBoolean("com.luck.lib.camerax.isZoomPreview")
        this.isAutoRotation = bundle.getBoolean("com.luck.lib.camerax.isAutoRotation")
        this.isGallery = bundle.getBoolean("com.luck.lib.camerax.isGallery", true)
        this.mCameraTips = bundle.getString("com.luck.lib.camerax.CameraTips")
        this.mCropTips = bundle.getString("com.luck.lib.camerax.CropTips")
        this.mPictureEditType = bundle.getInt("com.luck.lib.camerax.ImageEditMode")
        this.mSchemeUrl = bundle.getString("com.luck.lib.camerax.SchemeUrl")
        // Kept apart from mMaxNum so that switching back to MORE_PHOTO restores the configured
        // limit after ONE_QUESTION forced 1.
        this.mInitMaxNum = bundle.getInt("com.luck.lib.camerax.MaxNum", 1)
        this.mMaxNum = mInitMaxNum
        this.isViewRotate = bundle.getBoolean("com.luck.lib.camerax.ViewRotate", false)
        this.isShowGridLine = bundle.getBoolean("com.luck.lib.camerax.ViewGridLine", false)
        this.isShowTipsLevel = bundle.getBoolean("com.luck.lib.camerax.ViewTipsLevel", false)
        this.isShowRectFrame = bundle.getBoolean("com.luck.lib.camerax.ViewRectFrame", false)
        this.isShowTipsText = bundle.getBoolean("com.luck.lib.camerax.ViewTipsText", false)
        this.isSupportNext = bundle.getBoolean("com.luck.lib.camerax.NEXT", false)
        this.imageFormat = bundle.getString("com.luck.lib.camerax.CameraImageFormat", ".jpeg")
        // Accepted only when the serializable is a CameraType; anything else leaves the tips type
        // unset.
        val typeTips = bundle.getSerializable("com.luck.lib.camerax.TipTextMode")
        if (typeTips != null && typeTips is CameraType) {
            this.mTypeTipe = typeTips
        }
        this.imageFormatForQ =
            bundle.getString("com.luck.lib.camerax.CameraImageFormatForQ", "image/jpeg")
        // The orientation listener exists only with auto rotation; startCheckOrientation and
        // stopCheckOrientation do nothing without it.
        if (isAutoRotation) {
            orientationEventListener = CameraXOrientationEventListener(context, this)
            startCheckOrientation()
        }

        if (PermissionChecker.checkSelfPermission(context, arrayOf(Manifest.permission.CAMERA))) {
            buildUseCameraCases()
        } else {
            // The explanation is shown only while the stored flag for CAMERA is false. onDenied
            // sets that flag, so after one denial with a denied listener the explanation is
            // skipped.
            if (CustomCameraConfig.explainListener != null) {
                if (!SimpleXSpUtils.getBoolean(
                        context,
                        Manifest.permission.CAMERA,
                        false
                    )
                ) {
                    CustomCameraConfig.explainListener!!
                        .onPermissionDescription(
                            context,
                            this,
                            Manifest.permission.CAMERA
                        )
                }
            }
            PermissionChecker.getInstance().requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA),
                object : PermissionResultCallback {
                    override fun onGranted() {
                        buildUseCameraCases()
                        if (CustomCameraConfig.explainListener != null) {
                            CustomCameraConfig.explainListener!!
                                .onDismiss(this@MultiCaptureAndEditView)
                        }
                    }

                    // With a denied listener, the denial is recorded and handled by that listener.
                    // Without one, the app settings page opens with code 1102.
                    override fun onDenied() {
                        if (CustomCameraConfig.deniedListener != null) {
                            SimpleXSpUtils.putBoolean(
                                context,
                                Manifest.permission.CAMERA,
                                true
                            )
                            CustomCameraConfig.deniedListener!!.onDenied(
                                context,
                                Manifest.permission.CAMERA,
                                1102
                            )
                            if (CustomCameraConfig.explainListener != null) {
                                CustomCameraConfig.explainListener!!
                                    .onDismiss(this@MultiCaptureAndEditView)
                            }
                        } else {
                            SimpleXPermissionUtil.goIntentSetting(
                                activity,
                                1102
                            )
                        }
                    }
                })
        }
        // Runs whatever the permission result is, so the overlays and panel text exist even before
        // the camera is bound.
        updateView()
    }

    private fun startCheckOrientation() {
        if (orientationEventListener != null) {
            orientationEventListener!!.star()
        }
    }

    @JvmOverloads
    fun setCorpRectf(
        rectF: RectF?,
        rectCoordinateWidth: Int = 0,
        rectCoordinateHeight: Int = 0
    ) {
        if (mCropPanelLayout != null) {
            mCropPanelLayout!!.setRectf(rectF, rectCoordinateWidth, rectCoordinateHeight)
        }
    }

    fun resetCropPanelLayoutButtons() {
        if (mCropPanelLayout != null) {
            mCropPanelLayout!!.resetButtonStatus()
        }
    }

    fun stopCheckOrientation() {
        if (orientationEventListener != null) {
            orientationEventListener!!.stop()
        }
    }

    private fun getTargetRotation() = mImageCapture!!.targetRotation

    /**
     * Passes the listener's value straight through as the target rotation of capture and analysis,
     * so later captures follow the device orientation.
     */
    override fun onOrientationChanged(orientation: Int) {
        if (mImageCapture != null) {
            mImageCapture!!.targetRotation = orientation
        }
        if (mImageAnalyzer != null) {
            mImageAnalyzer!!.targetRotation = orientation
        }
    }

    /**
     * Resolves the camera provider asynchronously and binds on the main executor. Called after
     * permission is granted, from setCameraConfig, and again on configuration change; failures are
     * only printed.
     */
    fun buildUseCameraCases() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(
            context
        )
        cameraProviderFuture.addListener({
            try {
                mCameraProvider = cameraProviderFuture.get()
                bindCameraImageUseCases()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, mainExecutor!!)
    }

    /**
     * Derives the aspect ratio from the screen size and the rotation from the preview's display.
     * If the preview is not attached yet, its display is null and the resulting exception is
     * caught and printed.
     */
    private fun bindCameraImageUseCases() {
        try {
            val screenAspectRatio = aspectRatio(
                DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(context)
            )
            val rotation = mCameraPreviewView!!.display.rotation
            val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
            val preview = Preview.Builder().setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation)
                .build()
            buildImageCapture()
            mImageAnalyzer = ImageAnalysis.Builder().setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation).build()
            // Unbinding everything first means a rebind replaces the earlier use cases instead of
            // adding to them.
            mCameraProvider!!.unbindAll()
            // Requires the context to be a LifecycleOwner, so the camera stops and starts with
            // that lifecycle.
            val camera = mCameraProvider!!.bindToLifecycle(
                (context as LifecycleOwner),
                cameraSelector, preview, mImageCapture, mImageAnalyzer
            )
            // The surface provider is attached after binding; the camera info and control stored
            // next are what the torch and touch handlers use.
            preview.setSurfaceProvider(mCameraPreviewView!!.surfaceProvider)
            setFlashMode()
            mCameraInfo = camera.cameraInfo
            mCameraControl = camera.cameraControl
            initCameraPreviewListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A new capture use case is built on each bind, tuned for low latency and sized to the
     * screen's aspect ratio.
     */
    private fun buildImageCapture() {
        val screenAspectRatio = aspectRatio(
            DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(context)
        )
        mImageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(mCameraPreviewView!!.display.rotation)
            .build()
    }

    /**
     * The zoom state is read from the camera info bound at this moment; each rebind installs a new
     * touch listener with the fresh state.
     */
    private fun initCameraPreviewListener() {
        val zoomState = mCameraInfo!!.zoomState
        val touchListener = CameraXPreviewViewTouchListener(context)
        touchListener.setCustomTouchListener(object : CameraXPreviewViewTouchListener.CustomTouchListener {
            override fun zoom(delta: Float) {
                if (isZoomPreview && zoomState.value != null) {
                    // Pinch zoom scales the current ratio, for example 2.0 with a pinch delta of
                    // 1.1 asks for 2.2.
                    val ratio = zoomState.value!!.zoomRatio * delta
                    mCameraControl!!.setZoomRatio(ratio)
                }
            }

            override fun click(x: Float, y: Float) {
                if (isManualFocus) {
                    val factory = mCameraPreviewView!!.meteringPointFactory
                    val point = factory.createPoint(x, y)
                    // Focus is requested only when manual focus is enabled and the camera supports
                    // the action. Any earlier focus is cancelled first, and the focus ring updates
                    // when the result arrives. The action cancels itself after 3 seconds.
                    val action: FocusMeteringAction =
                        FocusMeteringAction.Builder(
                            point,
                            FocusMeteringAction.FLAG_AF
                        ).setAutoCancelDuration(3, TimeUnit.SECONDS).build()
                    if (mCameraInfo!!.isFocusMeteringSupported(action)) {
                        mCameraControl!!.cancelFocusAndMetering()
                        focusImageView!!.setDisappear(false)
                        focusImageView!!.startFocus(Point(x.toInt(), y.toInt()))
                        val future = mCameraControl!!.startFocusAndMetering(action)
                        future.addListener({
                            // 对焦结束后更新对焦框状态
                            try {
                                val result = future.get()
                                focusImageView!!.setDisappear(true)
                                if (result.isFocusSuccessful) {
                                    focusImageView!!.onFocusSuccess()
                                } else {
                                    focusImageView!!.onFocusFailed()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }, mainExecutor!!)
                    }
                }
            }

            // Double tap toggles zoom: above the minimum ratio it resets linear zoom to 0,
            // otherwise it jumps to 0.5.
            override fun doubleClick(x: Float, y: Float) {
                if (isZoomPreview && zoomState.value != null) {
                    if (zoomState.value!!.zoomRatio > zoomState.value!!.minZoomRatio) {
                        mCameraControl!!.setLinearZoom(0f)
                    } else {
                        mCameraControl!!.setLinearZoom(0.5f)
                    }
                }
            }
        })
        mCameraPreviewView!!.setOnTouchListener(touchListener)
    }

    /**
     * Picks the CameraX ratio closest to the screen's long-to-short side ratio. For example,
     * 1080x2340 gives 2.167, which is 0.833 from 4:3 and 0.389 from 16:9, so 16:9. 1536x2048 gives
     * exactly 4:3, and ties also go to 4:3.
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        val RATIO_4_3_VALUE = 4.0 / 3.0
        val RATIO_16_9_VALUE = 16.0 / 9.0
        val previewRatio = max(width, height).toDouble() / min(width, height)
        return if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    fun setCameraListener(cameraListener: ClawCameraListener?) {
        mCameraListener = cameraListener
    }

    /**
     * Does nothing until a capture use case exists; it is called after each bind so the mode
     * applies to the new instance.
     */
    private fun setFlashMode() {
        if (mImageCapture == null) {
            return
        }
        when (typeFlash) {
            TYPE_FLASH_AUTO -> mImageCapture!!.flashMode = ImageCapture.FLASH_MODE_AUTO
            TYPE_FLASH_ON -> mImageCapture!!.flashMode = ImageCapture.FLASH_MODE_ON
            TYPE_FLASH_OFF -> mImageCapture!!.flashMode = ImageCapture.FLASH_MODE_OFF
        }
    }

    @Throws(RuntimeException::class)
    private fun saveToGallery(savedUri: Uri) {
        try {
            // 照片的命名，以当前时间数字串为名称
            val fileName = "${System.currentTimeMillis()}.jpg"

            // 将图片保存到图库
            val imageFile = File(savedUri.path)
            if (imageFile.exists()) {
                val galleryUtils: GalleryUtils =
                    GalleryUtils(BaseApplication.getInstance())
                galleryUtils.saveFileToGallery(imageFile, fileName)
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
     * Resets the capture UI after a crop ends or the gallery opens: tips hidden, shutter enabled,
     * tips window restarted, orientation tracking resumed, and the crop panel stopped. By default
     * it also deletes the output file stored in the activity intent; openGallery passes false to
     * keep it.
     */
    fun onCancelMedia(isDelete: Boolean = true) {
        showCameraTipsView(false)
        mBtnCapture!!.isEnabled = true
        lastTipsTime = System.currentTimeMillis()
        if (isDelete) {
            FileUtils.deleteFile(context, SimpleCameraX.getOutputPath(activity!!.intent))
        }
        startCheckOrientation()
        mCropPanelLayout?.onStop()
    }

    /**
     * Follows rotation of the display that shows the preview and updates both use cases' target
     * rotation. Events from other displays are ignored.
     */
    private inner class DisplayListener : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit

        override fun onDisplayRemoved(displayId: Int) = Unit

        override fun onDisplayChanged(displayId: Int) {
            if (displayId == this@MultiCaptureAndEditView.displayId) {
                if (mImageCapture != null) {
                    mImageCapture!!.targetRotation = mCameraPreviewView!!.display.rotation
                }
                if (mImageAnalyzer != null) {
                    mImageAnalyzer!!.targetRotation = mCameraPreviewView!!.display.rotation
                }
            }
        }
    }

    /**
     * Returns the frame rect only while the frame is visible, which the ONE_QUESTION type or the
     * rect frame option controls; otherwise null.
     */
    fun getRect(): Rect? {
        return if (mCameraRectFrameView != null && mCameraRectFrameView!!.visibility == VISIBLE) {
            mCameraRectFrameView?.getRect()
        } else {
            null
        }
    }

    /**
     * Rebinds the camera so the aspect ratio and rotation are recomputed for the new
     * configuration.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        buildUseCameraCases()
    }

    /**
     * Assumes initView ran, since it dereferences the display manager and focus view without null
     * checks.
     */
    fun onDestroy() {
        displayManager!!.unregisterDisplayListener(displayListener)
        stopCheckOrientation()
        focusImageView!!.destroy()
    }

    fun onPause() {
        showCameraTipsView(false)
        lastTipsTime = System.currentTimeMillis()
    }

    /**
     * After returning from the scheme target, the grid preview is emptied once. In next mode,
     * existing pages bring back the next view without animation.
     */
    fun onResume() {
        showCameraTipsView(false)
        lastTipsTime = System.currentTimeMillis()
        if (isJumpToSchemePage) {
            clearPreviewImage()
            isJumpToSchemePage = false
        }
        if (isSupportNext && images.isNotEmpty()) {
            showNextView(false)
        }
    }

    /**
     * Needs mLastImage and the addImgAmin view. When a screen rect is given, the placeholder is
     * placed over it using margins taken from its left and top. Once the image loads with rounded
     * corners, the next view is shown, animated only if showAnim is true, and the placeholder
     * hides again. If loading fails, the placeholder is only hidden.
     */
    fun onPicEdited(
        bitmap: Bitmap,
        cameraOnePageParam: ClawCameraOnePageParam,
        locationOnScreen: Rect?,
        showAnim: Boolean = true
    ) {
        val addImgAnim = findViewById<ImageView>(R.id.addImgAmin)
        if (mLastImage != null && addImgAnim != null) {
            addImgAnim.visibility = View.VISIBLE
            if (locationOnScreen != null) {
                val params = FrameLayout.LayoutParams(
                    locationOnScreen.width(),
                    locationOnScreen.height()
                )
                params.leftMargin = locationOnScreen.left
                params.topMargin = locationOnScreen.top
                addImgAnim.layoutParams = params
            }
            // The close icon changes to a back icon here. The close handler then treats a click as
            // returning to the type selector, as long as next mode is active and the selector is
            // hidden.
            btnClose?.setImageResource(R.drawable.ic_page_back_training)
            showPreNextView()
            ImageLoader.with(context).scaleType(ImageView.ScaleType.FIT_XY)
                .rectRoundCorner(16)
                .load(mLastImage!!.selectImg)
                .asBitmap(object : SingleConfig.BitmapListener {
                    override fun onSuccess(result: Bitmap?) {
                        addImgAnim.setImageBitmap(result)
                        showNextView(showAnim)
                        addImgAnim.visibility = View.GONE
                    }

                    override fun onFail() {
                        addImgAnim.visibility = View.GONE
                    }
                })
        } else {
            XesToastUtils.showToast("相册选择成功，待实现")
        }
    }

    /**
     * Holds the view, listeners and crop panel through weak references, so that a capture still
     * running does not keep them reachable; each is checked for null when the result arrives.
     */
    private class MyImageResultCallback(
        view: MultiCaptureAndEditView,
        cropLayout: ClawSimpleCropView?,
        imageCallbackListener: ImageCallbackListener?,
        cameraListener: ClawCameraListener?
    ) :
        ImageCapture.OnImageSavedCallback {
        private val mSimpleCameraViewLayoutReference: WeakReference<MultiCaptureAndEditView>
        private val mImageCallbackListenerReference: WeakReference<ImageCallbackListener?>
        private val mCameraListenerReference: WeakReference<ClawCameraListener?>
        private val mCropLayoutReference: WeakReference<ClawSimpleCropView?>

        init {
            mSimpleCameraViewLayoutReference = WeakReference(view)
            mImageCallbackListenerReference = WeakReference(imageCallbackListener)
            mCameraListenerReference = WeakReference(cameraListener)
            mCropLayoutReference = WeakReference(cropLayout)
        }

        /**
         * A null saved URI is ignored. Otherwise the torch goes off, orientation tracking pauses,
         * and the URI is written into the activity intent, where onCancelMedia later finds the
         * file to delete. Then it routes by edit mode.
         */
        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            val savedUri = outputFileResults.savedUri
            if (savedUri != null) {
                val layout = mSimpleCameraViewLayoutReference.get()
                layout?.let { view ->
                    view.enableTorch(false)
                    view.stopCheckOrientation()

                    SimpleCameraX.putOutputUri(
                        (view.context as Activity).intent,
                        savedUri, null
                    )
                    if (view.mPictureEditType == 0) {
                        if (view.isSupportNext) {
                            view.proceedToNextWithoutCrop(
                                listOf(if (FileUtils.isContent(savedUri.toString())) {
                                    savedUri.toString()
                                } else {
                                    savedUri.path ?: ""
                                })
                            )
                        } else {
                            val path = savedUri.toString()
                            mCropLayoutReference.get()?.setImageUri(path, view.mCurrentOrientation)
                            mCameraListenerReference.get()?.aiOcrBox(path)
                        }
                    } else if (view.mPictureEditType == 2) {
                        view.updatePreviewImage(savedUri)
                        view.startCheckOrientation()
                    } else {
                        XesToastUtils.showToast("拍照成功，待实现")
                    }
                }
            }
        }

        /**
         * Re-enables the shutter so the user can retry, then forwards the CameraX error code,
         * message and cause.
         */
        override fun onError(exception: ImageCaptureException) {
            mSimpleCameraViewLayoutReference.get()?.mBtnCapture?.isEnabled = true
            if (mCameraListenerReference.get() != null) {
                mCameraListenerReference.get()!!.onError(
                    exception.imageCaptureError,
                    exception.message,
                    exception.cause
                )
            }
        }
    }

    /**
     * Flies fromView onto toView by moving its x and y directly, measured relative to fromView's
     * parent, and scaling it to toView's size. For example, with the parent at (0,100), fromView
     * at (50,300) 200 wide and toView at (400,1200) 100 wide: the start is (50,200), endX is 400 +
     * (100-200)/2 = 350, and scaleX goes to 0.5.
     */
    internal fun createAddToCartAnimator(
        fromView: View,
        toView: View,
        duration: Long = 500L
    ): AnimatorSet {
        val flyGroup = fromView.parent as View // 飞入动画View的父容器

        val flyGroupLocation = IntArray(2)
        flyGroup.getLocationOnScreen(flyGroupLocation)
        // 起始坐标
        val startLocation = IntArray(2)
        fromView.getLocationOnScreen(startLocation)
        // 结束坐标 (属性动画使用的是坐标变化值，不用更新LayoutParams)
        val endLocation = IntArray(2)
        toView.getLocationOnScreen(endLocation)
        val translationStartX = startLocation[0].toFloat() - flyGroupLocation[0] // X的起始位置
        val translationStartY = startLocation[1].toFloat() - flyGroupLocation[1] // Y的起始位置
        val translationEndX =
            endLocation[0].toFloat() - flyGroupLocation[0] + (toView.width - fromView.width) / 2.0f
        val translationEndY =
            endLocation[1].toFloat() - flyGroupLocation[1] + (toView.height - fromView.height) / 2.0f

        val translateAnimatorX =
            ValueAnimator.ofFloat(translationStartX, translationEndX).apply {
                addUpdateListener { animation ->
                    fromView.x = animation.animatedValue as Float
                }
            }
        val translateAnimatorY = ValueAnimator.ofFloat(
            translationStartY,
            translationEndY
        ).apply {
            interpolator = OvershootInterpolator()
            addUpdateListener { animation ->
                fromView.y = animation.animatedValue as Float
            }
        }

        val scaleXAnimator = ObjectAnimator.ofFloat(
            fromView,
            "scaleX",
            1f,
            toView.width / fromView.width.toFloat()
        ).apply {
            interpolator = DecelerateInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(
            fromView,
            "scaleY",
            1f,
            toView.height / fromView.height.toFloat()
        ).apply {
            interpolator = DecelerateInterpolator()
        }

        // The duration set on the set applies to all four child animators, so they start and
        // finish together.
        return AnimatorSet().apply {
            playTogether(
                translateAnimatorX,
                translateAnimatorY,
                scaleXAnimator,
                scaleYAnimator
            )
            this.duration = duration
            interpolator = AccelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // On end, the view is hidden and its position and scale are restored, so the same
                // view can be reused for the next run.
                override fun onAnimationEnd(animation: Animator) {
                    // 动画结束后复位
                    fromView.visibility = View.GONE
                    fromView.x = translationStartX
                    fromView.y = translationStartY
                    fromView.scaleX = 1f
                    fromView.scaleY = 1f
                }
            })
        }
    }


    companion object {
        const val ORIENTATION_PORTRAIT = Configuration.ORIENTATION_PORTRAIT
        const val ORIENTATION_HORIZONTAL = Configuration.ORIENTATION_LANDSCAPE
        /**
         * In milliseconds; showCameraTipsView compares elapsed time against it.
         */
        private const val DELAY_TIME = 2000f
        private const val TYPE_FLASH_AUTO = 33
        private const val TYPE_FLASH_ON = 34
        private const val TYPE_FLASH_OFF = 35

        private const val READ_IMAGES_REQUEST_CODE = 101
        private const val READ_EXTERNAL_STORAGE_REQUEST_CODE = 102
    }

    /**
     * Declared after every property initializer, so all fields such as images already hold their
     * initial values when initView and the panel setup run.
     */
    init {
        initView()
    }
}
