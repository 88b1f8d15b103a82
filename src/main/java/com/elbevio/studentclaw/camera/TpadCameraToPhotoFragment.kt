/*
 * Runs a full-screen camera page whose only content is a code-built FrameLayout holding a
 * MultiCaptureAndEditView, later topped by a gallery overlay. The camera view is configured
 * through an Intent of extras. Its callbacks (next click, single capture, crop-box request) send
 * images to CameraPhotoViewModel, and the view model's state drives the loading dialog, the
 * hand-off to OnCameraToPhotoListener and the activity view model, and closing. The gallery
 * overlay hosts a PictureSelectorFragment in the child fragment manager and shares state through
 * the SelectorProviders singleton, which is destroyed whenever the overlay opens or closes.
 * Accelerometer events, received only between onResume and onPause, drive the tilt tips and the
 * camera view's orientation.
 */
package com.elbevio.studentclaw.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.luck.lib.camerax.CustomCameraConfig
import com.luck.lib.camerax.listener.IObtainCameraView
import com.luck.lib.camerax.listener.ImageCallbackListener
import com.luck.picture.lib.PictureSelectorFragment
import com.luck.picture.lib.PictureSelectorPreviewFragment
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnGridItemSelectAnimListener
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.elbevio.studentclaw.base.BaseClawSimpleInnerPage
import com.elbevio.studentclaw.camera.domain.CapturePhotoObject
import com.elbevio.studentclaw.camera.domain.ClawCameraPageParamsPresenter
import com.elbevio.studentclaw.camera.widget.ClawCameraListener
import com.elbevio.studentclaw.camera.widget.MultiCaptureAndEditView
import com.elbevio.studentclaw.main.ClawMainActivityViewModel
import com.elbevio.ubiqask.modules.camera.GalleryImageEngine
import com.elbevio.ubiqask.modules.camera.domain.CameraType
import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam
import com.elbevio.ubiqask.modules.camera.view.TopicBoardDetectListener
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityPictureSelectorBinding
import com.elbevio.ubiqask.modules.utils.MultiFileCompress
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.business.JumpBll
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import com.evrirex.ui.dialog.VerifyCancelAlertDialog
import java.io.ByteArrayOutputStream
import java.io.Serializable
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * 布局由代码通过 [MultiCaptureAndEditView] 填充，不使用 XML 布局资源。
 */
class TpadCameraToPhotoFragment : BaseClawSimpleInnerPage(), IObtainCameraView, SensorEventListener, IBridgePictureBehavior {

    companion object {
        const val EXTRA_MAX_NUM = "EXTRA_MAX_NUM"
        const val EXTRA_IS_CALL_BACK = "EXTRA_IS_CALL_BACK"
        const val REQUEST_CODE_TAKE = 3001
        private const val BITMAP_SAMPLE_SIZE = 8
        private const val BITMAP_COMPRESS_QUALITY = 70
        private const val ANGLE_THRESHOLD = 30F
        private const val ANGLE_MIN_THRESHOLD = 70F
        private const val ANGLE_MAX_THRESHOLD = 90F
        fun newInstance(maxNum: Int, isCallBack: Boolean): CameraToPhotoFragment {
            val fragment = CameraToPhotoFragment()
            // Packs maxNum and isCallBack into the arguments; initCameraUi reads them back with
            // defaults of 1 and false.
            val bundle = Bundle()
            bundle.putInt(EXTRA_MAX_NUM, maxNum)
            bundle.putBoolean(EXTRA_IS_CALL_BACK, isCallBack)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Tag used for every log line in this class.
     */
    val TAG = "TpadCameraToPhotoFragment"

    /**
     * Root container returned from onCreateView; the gallery overlay is added to it on demand. It
     * is nulled in onDestroyView.
     */
    private var rootFrame: FrameLayout? = null
    private var mCameraView: MultiCaptureAndEditView? = null
    /**
     * Inflated lazily on the first gallery open and reused afterwards; its root's visibility tells
     * whether the overlay is open.
     */
    private var galleryBinding: ActivityPictureSelectorBinding? = null
    /**
     * Refreshed from the camera view on each gallery open and read later by the select-limit
     * toast, so the toast shows the same limit the selector was built with.
     */
    private var galleryMaxNumForTips = 1
    private var sensorManager: SensorManager? = null
    private var accelerometerSensor: Sensor? = null
    /**
     * Last applied orientation: 0 unknown, 1 portrait, 2 landscape; starts at 0 until the first
     * qualifying sensor reading.
     */
    private var mOrientation = 0
    /**
     * Created on the first multi-select confirm that has a scheme URL, then cleared and reused on
     * later confirms.
     */
    private var multiFileCompress: MultiFileCompress? = null
    /**
     * Created lazily by showUploadLoading and dropped in onDestroyView, so a recreated view builds
     * a new one.
     */
    private var uploadLoadingDialog: CommLoadingDialog? = null
    /**
     * Result of the last tilt check in onAngleChanged; false means the tilt tips are shown.
     */
    private var isHorizontal = true
    /**
     * Last raw rotation in degrees from onRotateChanged, or -1 when the device lies too flat to
     * tell.
     */
    private var mRotateDegree = 0
    /**
     * Rotation angle last sent to the camera view together with mOrientation; it is 0, 90 or 270.
     */
    private var mRotationAngle = 0F
    /**
     * Fragment-scoped: it handles upload and OCR requests and exposes the state observed in
     * initCameraUi.
     */
    private val mViewModel: CameraPhotoViewModel by viewModels()
    /**
     * Shared with the host activity; it receives the SUCCESS state after an upload finishes.
     */
    private val mActivityViewModel: ClawMainActivityViewModel by activityViewModels()

    /**
     * Set from outside through setImageCallBack; it receives the uploaded list on SUCCESS and is
     * skipped when null.
     */
    private var mCameraPhotoListener: OnCameraToPhotoListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        /**
         * rootFrame 全屏铺满，作为相机预览层；
         * mCameraView：预览/拍照/裁剪；
         * galleryBinding：相册叠加层，点击相册按钮时显示，与相机处于同一页面。
         */
        val root = FrameLayout(requireContext())
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootFrame = root
        val cameraView = MultiCaptureAndEditView(requireActivity()).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        mCameraView = cameraView
        // The camera view is added first, so a gallery overlay added to the same root later draws
        // above it.
        root.addView(cameraView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the sensor manager must exist before onResume calls registerSensor, which
        // returns early while it is null.
        hideNavigationBar()
        initSensorManager()
        initCameraUi()
        // Tied to viewLifecycleOwner, so the callback is removed together with the view and is
        // never left attached to a destroyed view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // An open gallery overlay takes the back press first; only when it is hidden
                    // does back leave the page.
                    if (galleryBinding?.root?.isVisible == true) {
                        dismissPictureSelectorOverlay()
                    } else {
                        handleFragmentBack(this)
                    }
                }
            }
        )

        // The root has to be focusable and focused to receive key events through the listener
        // below.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // On back key down the camera view cancels its current media. Returning false leaves the
        // event unconsumed, so normal back dispatch still happens.
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                mCameraView?.onCancelMedia()
            }
            false
        }
    }

    private fun applyWindowFlags() {
        val window = requireActivity().window
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun initCameraUi() {
        // Without a camera view there is nothing to wire, so nothing here runs, including the
        // state observer.
        val cameraView = mCameraView ?: return
        // The camera view's gallery button opens the in-page overlay instead of a separate screen.
        cameraView.galleryOpener = { showPictureSelectorOverlay() }
        // Configuration is queued with post, so it runs on the UI thread after the view is
        // attached, not during onViewCreated.
        cameraView.post {
            val intent = Intent()
            var maxNum: Int? = arguments?.getInt(EXTRA_MAX_NUM, 1)
            // Defaults to false when there are no arguments; it decides below whether the argument
            // max count is used.
            mViewModel.isCallBack =arguments?.getBoolean(EXTRA_IS_CALL_BACK, false) ?: false
            val explainType = ClawCameraPageParamsPresenter.restoreExplainType(requireContext())
            // Multi-photo mode gets grid lines and a NEXT step; every other explain type gets a
            // framing rectangle instead.
            if (explainType == CameraType.MORE_PHOTO) {
                intent.putExtra("com.luck.lib.camerax.ViewGridLine", true)
                intent.putExtra("com.luck.lib.camerax.NEXT", true)
            } else {
                intent.putExtra("com.luck.lib.camerax.ViewRectFrame", true)
            }
            // Outside callback mode the argument value is replaced by what is left of 10 images.
            // For example, with 3 images already in CapturePhotoObject, maxNum becomes 7.
            if (!mViewModel.isCallBack) {
                maxNum = 10 - (CapturePhotoObject.images?.size ?: 0)
            }
            // maxNum is an Int?, so it is stored as a Serializable extra rather than through the
            // Int overload.
            intent.putExtra("com.luck.lib.camerax.MaxNum", maxNum as Serializable?)
            intent.putExtra("com.luck.lib.camerax.ViewSample", true)
            intent.putExtra("com.luck.lib.camerax.isGallery", true)
            intent.putExtra("com.luck.lib.camerax.ViewTipsText", true)
            intent.putExtra("com.luck.lib.camerax.MultiType", false)
            intent.putExtra("com.luck.lib.camerax.CropTips", "请框选题目范围")
            intent.putExtra("com.luck.lib.camerax.TipTextMode", explainType)
            cameraView.setCameraConfig(intent)
        }
        cameraView.setImageCallbackListener(object : ImageCallbackListener {
            override fun onLoadImage(url: String, imageView: ImageView) {
                CustomCameraConfig.imageEngine?.loadImage(imageView.context, url, imageView)
            }
        })
        cameraView.setCameraListener(object : ClawCameraListener {
            // Uploads all images the camera view has gathered in one batch, passing true as the
            // first argument; handleCameraSuccess passes false for a single image.
            override fun onNextClick() {
                mCameraView?.images?.let { capImg->
                    mViewModel.uploadImg(true, capImg)
                }
                Loger.i(TAG, "onNextClick-->" + mCameraView?.images?.joinToString ( transform = { it->
                    (it.srcImg + "," + it.selectImg+";\n")
                }))
            }

            // Called when the camera view wants a suggested crop box for imagePath. Each path
            // below ends in setCorpRectf, either with a rectangle or with null.
            override fun aiOcrBox(imagePath: String) {
                // The bitmap is downsampled and JPEG-recompressed, so its width and height are
                // smaller than the source image's.
                val bitmap = decodeBitmapFromLocalPath(imagePath)
                if (bitmap != null) {
                    mViewModel.requestOcrRect(
                        requireContext(),
                        bitmap,
                        null,
                        object :TopicBoardDetectListener{
                            override fun onSuccess(rectF: RectF?,rotate : Int) {
                                Loger.i(TAG, "onSuccess-->rectF: ${GsonUtils.toJson(rectF)},imagePath: $imagePath ,rotate: $rotate")
                                // The rectangle comes from detection on the decoded bitmap, so
                                // that bitmap's width and height are passed with it to let the
                                // view scale the box.
                                cameraView.setCorpRectf(rectF,bitmap.width,bitmap.height)
                            }

                            override fun onFail(message: String, code: Int) {
                                // On detection failure the view still gets a call, with null, so
                                // it does not wait for a box.
                                cameraView.setCorpRectf(null)
                            }
                        }
                    )
                } else {
                    // An undecodable image also ends with a null box, the same as a detection
                    // failure.
                    Loger.e(TAG, "onNonNextImageReadyListener decodeFile failed: $imagePath")
                    cameraView.setCorpRectf(null)
                }
            }

            // A single captured photo goes straight to upload through handleCameraSuccess.
            override fun onPictureSuccess(url: String) {
                Loger.i(TAG, "onPictureSuccess-->" + url)
                handleCameraSuccess(url)
            }

            override fun onStatusChanged(status: Int) {
            }

            override fun onRecordSuccess(url: String) {
                Loger.i(TAG, "onRecordSuccess-->" + url)
                handleCameraSuccess(url)
            }

            // Capture errors are only shown as a toast; the page stays open.
            override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
                XesToastUtils.showToast(message)
            }
        })


        mCameraView?.setOnCancelClickListener { close() }

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. LOADING
        // shows the dialog, and SUCCESS and FAILURE both hide it.
        mViewModel.state.observe(viewLifecycleOwner){
            when(it){
                CameraImgState.LOADING->{
                    showUploadLoading()
                }
                // Order on success: hide the dialog, reset the crop buttons, give the listener a
                // copy of mList (empty if null), publish the state to the activity, clear the
                // captured images, then close.
                CameraImgState.SUCCESS->{
                    dismissUploadLoading()
                    cameraView.resetCropPanelLayoutButtons()
                    mCameraPhotoListener?.onCameraToPhoto(mViewModel.mList.orEmpty().toMutableList())
                    mActivityViewModel.mCameraState.value = it
                    cameraView.images.clear()
                    close()
                }
                CameraImgState.FAILURE->{
                    dismissUploadLoading()
                }
                else->{}
            }
        }
    }

    /**
     * Must be called before an upload succeeds to receive its images; there is only one listener,
     * and each call replaces it.
     */
    fun setImageCallBack(callback: OnCameraToPhotoListener){
        mCameraPhotoListener = callback
    }




    private fun showUploadLoading() {
        // Does nothing once the fragment is detached. The dialog is created once and reused for
        // later uploads.
        val activity = activity ?: return
        if (uploadLoadingDialog == null) {
            uploadLoadingDialog = CommLoadingDialog(activity)
        }
        uploadLoadingDialog?.showLoading()
    }

    private fun dismissUploadLoading() {
        // Only dismisses a dialog that exists and is showing, so calling this twice or before any
        // upload is harmless.
        uploadLoadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Opens the gallery overlay. Each call builds a new selector fragment sized to the camera
     * view's current gallery limit and edit type.
     */
    private fun showPictureSelectorOverlay() {
        val view = mCameraView ?: return
        val root = rootFrame ?: return
        val layoutInflater = LayoutInflater.from(requireContext())
        // The overlay is inflated and added to the root only once; later calls just make it
        // visible again.
        if (galleryBinding == null) {
            galleryBinding = ActivityPictureSelectorBinding.inflate(layoutInflater, root, false)
            root.addView(galleryBinding!!.root, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            initGalleryOverlayChrome(galleryBinding!!)
        }
        val binding = galleryBinding ?: return
        binding.root.visibility = View.VISIBLE
        galleryMaxNumForTips = view.getGalleryMaxNum()
        val pictureEditType = view.getGalleryPictureEditType()
        // An edit type of 2 selects multiple images and shows the bottom confirm bar; any other
        // value selects one image and hides the bar.
        val selectMode = if (pictureEditType == 2) {
            SelectModeConfig.MULTIPLE
        } else {
            SelectModeConfig.SINGLE
        }
        binding.clBottom.visibility = if (selectMode == SelectModeConfig.MULTIPLE) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Old selector and preview fragments are removed and the shared selector state destroyed
        // before building. Otherwise a stale config or fragment from an earlier opening would
        // remain.
        removePictureSelectorPreviewFragment()
        removePictureSelectorFragment()
        SelectorProviders.getInstance().destroy()
        val galleryFragment =
             buildPictureSelectorFragment(galleryMaxNumForTips, selectMode)
        // The selector goes into the overlay's fragment_container through the child fragment
        // manager. commitAllowingStateLoss lets the add run even after state has been saved.
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_container, galleryFragment, galleryFragment.getFragmentTag())
            .commitAllowingStateLoss()
    }

    private fun initGalleryOverlayChrome(bindingLocal: ActivityPictureSelectorBinding) {
        bindingLocal.stbTitle.setLoginBackgroundColor(R.color.COLOR_F9F9F9)
        bindingLocal.stbTitle.setCenterTitle(ResUtils.getString(R.string.gallery_title))
        // OnUnDoubleClickListener guards the confirm button, so a fast double tap does not confirm
        // twice.
        bindingLocal.tvSelect.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                onGalleryMultiConfirm()
            }
        })
        bindingLocal.stbTitle.setLeftClickListener { dismissPictureSelectorOverlay() }
    }

    /**
     * Confirms a multi-selection from the shared selector config. With no scheme URL the images go
     * back to the camera view; with one, they are compressed and handed to the module that URL
     * opens.
     */
    private fun onGalleryMultiConfirm() {
        val selectorConfig = SelectorProviders.getInstance().selectorConfig
        val selected = selectorConfig.selectedResult
        // An empty selection only shows a toast and returns, leaving the selector config and the
        // overlay as they were.
        if (selected.isNullOrEmpty()) {
            XesToastUtils.showToast(ResUtils.getString(R.string.gallery_select_tips))
            return
        }
        val schemeUrl = mCameraView?.getGallerySchemeUrl()
        if (schemeUrl.isNullOrEmpty()) {
            mCameraView?.onPictureSelected(selected)
            dismissPictureSelectorOverlay()
        } else {
            // One compressor is kept and cleared before each use, so files from an earlier confirm
            // are not sent again.
            var compress = multiFileCompress
            if (compress == null) {
                compress = MultiFileCompress()
                multiFileCompress = compress
            }
            compress.clear()
            compress.addAllFile(selected)
            // When compression completes, the compressed file list is sent as JSON together with
            // the scheme URI, and the overlay is closed.
            compress.setFilesCompressListener { files ->
                val paths = GsonUtils.toJson(files)
                JumpBll.getInstance(requireContext())
                    .startMoudle(Uri.parse(schemeUrl), paths)
                dismissPictureSelectorOverlay()
            }
            compress.startCompress()
        }
        // Runs right after the hand-off in both branches, not after compression completes.
        selectorConfig.destroy()
    }

    /**
     * Builds the selector UI style and grid. It then configures the selector through
     * PictureSelector's builder and tunes the shared SelectorProviders config that the returned
     * bare PictureSelectorFragment depends on.
     */
    private fun buildPictureSelectorFragment(maxNum: Int, selectMode: Int): PictureSelectorFragment {
        val selectorStyle = PictureSelectorStyle()
        val titleBarStyle = TitleBarStyle()
        titleBarStyle.setHideTitleBar(true)
        val selectMainStyle = SelectMainStyle()
        selectMainStyle.mainListBackgroundColor = ContextCompat.getColor(requireContext(), R.color.white)
        selectMainStyle.adapterItemSpacingSize = XesDensityUtils.dp2px(2F)
        selectMainStyle.isSelectNumberStyle = true
        selectMainStyle.setSelectBackground(R.drawable.bg_picture_selector);
        selectMainStyle.adapterSelectTextColor = resources.getColor(R.color.white)
        selectorStyle.setTitleBarStyle(titleBarStyle)
        selectorStyle.setSelectMainStyle(selectMainStyle)
        // Pads that support the pad layout get 6 grid columns, other devices 3.
        val spanCount = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) 6 else 3
        // 默认相册UI：使用内置 fragment_selector
        // 自定义相册UI：通过注入 layoutId 替换相册列表布局
        val injectLayoutResourceListener = object : OnInjectLayoutResourceListener {
            // Only resource source 1 is replaced with the custom list layout; returning 0 for any
            // other source keeps the built-in layout.
            override fun getLayoutResourceId(context: Context, resourceSource: Int): Int =
                if (resourceSource == 1) R.layout.ps_custom_fragment_selector_override else 0
        }
        val selectLimitTipsListener = object :OnSelectLimitTipsListener{
            override fun onSelectLimitTips(
                context: Context,
                media: LocalMedia?,
                config: SelectorConfig,
                limitType: Int
            ): Boolean {
                // Shows the limit captured in galleryMaxNumForTips when the user tries to pick
                // past it, and always returns true after its own toast.
                XesToastUtils.showToast(ResUtils.getString(R.string.camera_max_num,galleryMaxNumForTips))
                return true
            }

        }
        // Runs on each grid tap: the confirm button is enabled only while at least one image is
        // selected, and its text stays the same in both cases.
        val onGridItemSelectAnimListener = OnGridItemSelectAnimListener { view, isSelected ->
            val selectorConfig = SelectorProviders.getInstance().selectorConfig

            val tvSelect = galleryBinding?.tvSelect ?:return@OnGridItemSelectAnimListener
            if (selectorConfig.selectedResult != null && selectorConfig.selectedResult.size > 0) {
                tvSelect.text = ResUtils.getString(R.string.gallery_composition_correct)
                tvSelect.isEnabled = true
            } else {
                tvSelect.isEnabled = false
                tvSelect.text = ResUtils.getString(R.string.gallery_composition_correct)
            }
        }
        // The builder's return value is discarded; only the settings it leaves in
        // SelectorProviders carry over to the fragment.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage()) // 只查询图片
            .setImageEngine(GalleryImageEngine.createGlideEngine())
            .setMaxSelectNum(maxNum)
            .setImageSpanCount(spanCount)
            .setSelectionMode(selectMode)
            .setSelectorUIStyle(selectorStyle)
            .isPreviewFullScreenMode(false)
            .isDisplayCamera(false)
            .isPreviewImage(true)
            .isDirectReturnSingle(true) // 单选是否立即返回图片/裁剪后
            .setInjectLayoutResourceListener(injectLayoutResourceListener)
            .setSelectLimitTipsListener(selectLimitTipsListener)
            .setGridItemSelectAnimListener(onGridItemSelectAnimListener)
        // Result-listener delivery is turned off and activity-result delivery on. This fragment
        // implements IBridgePictureBehavior, and its onSelectFinish handles the result.
        SelectorProviders.getInstance().getSelectorConfig().apply{
            isResultListenerBack = false
            isActivityResultBack = true
            onResultCallListener = null
        }
        return PictureSelectorFragment()
    }

    /**
     * Closing the overlay removes both selector fragments and destroys the shared selector state,
     * so the next open starts fresh.
     */
    private fun dismissPictureSelectorOverlay() {
        galleryBinding?.root?.visibility = View.GONE
        removePictureSelectorPreviewFragment()
        removePictureSelectorFragment()
        SelectorProviders.getInstance().destroy()
    }

    /**
     * The preview fragment is searched for in the activity's fragment manager, not the child one;
     * popping its back-stack entry inclusively also pops any entries added after it.
     */
    private fun removePictureSelectorPreviewFragment() {
        val previewFgm = requireActivity().supportFragmentManager.findFragmentByTag(PictureSelectorPreviewFragment.TAG)
        if (previewFgm != null) {
            requireActivity().supportFragmentManager.beginTransaction()
                .remove(previewFgm).commitAllowingStateLoss()
        }
        requireActivity().supportFragmentManager.popBackStack(PictureSelectorPreviewFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
    /**
     * The grid fragment lives in the child fragment manager, where showPictureSelectorOverlay
     * added it.
     */
    private fun removePictureSelectorFragment() {
        val selectorFgm = childFragmentManager.findFragmentByTag(PictureSelectorFragment.TAG)
        if (selectorFgm != null) {
            childFragmentManager.beginTransaction()
                .remove(selectorFgm).commitAllowingStateLoss()
        }
    }

    /**
     * Only an OK result passes images to the camera view; any result, including a cancel, closes
     * the overlay.
     */
    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult) {
        if (result.mResultCode == Activity.RESULT_OK) {
            val list = PictureSelector.obtainSelectorList(result.mResultData)
            mCameraView?.onPictureSelected(list)
        }
        dismissPictureSelectorOverlay()
    }

    /**
     * Destroys the shared camera config, then leaves the page. On Android Q the activity finishes
     * with a transition. Elsewhere this callback is switched off while back is dispatched again,
     * so the next handler runs instead of this one recursing, and then switched back on.
     */
    private fun handleFragmentBack(callback: OnBackPressedCallback) {
        CustomCameraConfig.destroy()
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            requireActivity().finishAfterTransition()
        } else {
            callback.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
            callback.isEnabled = true
        }
    }

    private fun handleCameraSuccess(path: String?) {
        // Only an empty string stops here; a null path goes on into the model as both srcImg and
        // selectImg.
        if (path?.isEmpty() == true) {
            Loger.e(TAG, "handleCameraSuccess: EXTRA_OUTPUT path empty")
            return
        }
        // The uncropped capture is used as both source and selected image, and uploaded alone with
        // false as the first argument.
        val resultModel = ClawCameraOnePageParam()
        resultModel.srcImg = path
        resultModel.selectImg = path
        mViewModel.uploadImg(false,listOf(resultModel))
    }

    private fun handleCameraCancel() {
        requireActivity().setResult(Activity.RESULT_CANCELED)
        requireActivity().onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwards the new configuration so the camera view can re-layout without the fragment
        // being recreated.
        mCameraView?.onConfigurationChanged(newConfig)
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window, callers get an
     * IllegalStateException.
     */
    override fun getCustomCameraView(): ViewGroup =
        mCameraView ?: throw IllegalStateException("Camera view not created")

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    private fun initSensorManager() {
        // accelerometerSensor stays null on a device without an accelerometer.
        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometerSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    private fun registerSensor() {
        val manager = sensorManager ?: return
        // Normal delay is enough for tilt tips and orientation; registration is balanced by
        // unRegisterSensor in onPause.
        manager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    private fun unRegisterSensor() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // 传感器在 onResume() 注册、onPause() 注销
        if (mCameraView?.isViewFinish() == true) {
            onAngleChanged(event)
            onRotateChanged(event)
        }
    }

    /**
     * Page name reported to the base page.
     */
    override fun getPageName(): String = "CameraToPhotoFragment"

    override fun onResume() {
        super.onResume()
        // The sensor is registered before the camera view resumes, and both are undone in onPause.
        registerSensor()
        mCameraView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        unRegisterSensor()
        mCameraView?.onPause()
    }

    private fun hideNavigationBar() {
        val activity = requireActivity()
        // Sticky immersive mode lets a swipe show the navigation bar briefly, after which the
        // system hides it again.
        activity.window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Asks the user before leaving. Confirming finishes the whole host activity, and cancelling
     * only closes the dialog.
     */
    fun showExitDialog() {
        val exitDialog = VerifyCancelAlertDialog(
            requireContext(), BaseApplication.getInstance(), false
        )
        exitDialog.setVerifyBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                requireActivity().finish() // 退出
            }
        })
        exitDialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {

            }
        })
        exitDialog.initInfo(ResUtils.getString(R.string.camera_exit_tips), 100).showDialog()
    }

    /**
     * 处理角度
     */
    private fun onAngleChanged(event: SensorEvent) {
        // Measures how far gravity leans out of the device's x-z plane. Upright portrait (x 0, y
        // 9.8, z 0) gives 90°, and flat on a table (z 9.8) gives 0°.
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]
            val angle = Math.toDegrees(atan2(y.toDouble(), sqrt((x * x + z * z).toDouble()))).toFloat()
            // Near flat (|angle| up to 30) or near upright (70 to 90) counts as acceptable. For
            // example, 45° fails both tests, so isHorizontal is false and the tips are shown.
            isHorizontal = (abs(angle) <= ANGLE_THRESHOLD
                    || abs(angle) >= ANGLE_MIN_THRESHOLD && abs(angle) <= ANGLE_MAX_THRESHOLD)
            mCameraView?.showCameraTipsView(!isHorizontal)
        }
    }

    /**
     * 处理方向
     */
    private fun onRotateChanged(event: SensorEvent) {
        // Values are negated, and the rotation is recomputed on every event from x and y alone.
        val x = -event.values[0];
        val y = -event.values[1];
        val z = -event.values[2];
        val magnitude = x * x + y * y
        // -1 表示方向未知
        var newRotation = -1
        // A rotation is computed only when x²+y² is at least z²/4, meaning the device is tilted
        // about 26.6° or more from flat. Lying flat keeps -1.
        if (magnitude * 4 >= z * z) {
            // Converts radians to degrees.
            val oneEightyOverPi = 57.29577957855f
            val angle = atan2(-y.toDouble(), x.toDouble()).toFloat() * oneEightyOverPi
            // Upright portrait (x 0, y 9.8) gives angle 90 and rotation 0. Lying on its side with
            // x 9.8, y 0 gives angle about 180, so 90-180 = -90, which the loops below bring to
            // 270.
            newRotation = 90 - Math.round(angle.toDouble()).toInt();
            while ((newRotation >= 360)) {
                newRotation -= 360
            }
            while ((newRotation < 0)) {
                newRotation += 360
            }
        }
        // Only a changed value is passed on. Because mRotateDegree starts at 0, a first reading of
        // exactly 0 does not trigger onOrientationChanged.
        if (newRotation != mRotateDegree) {
            mRotateDegree = newRotation;
            onOrientationChanged(newRotation);
        }
    }

    /**
     * 方向发生改变：0 未知，1 竖屏，2 横屏
     */
    private fun onOrientationChanged(rotation: Int) {
        var newOrientation = 0
        var newRotationAngle = 0F
        // Within 30° of 0 or of 180 counts as portrait with no rotation, so an upside-down device
        // is treated as upright portrait.
        if (((rotation >= 0)
                    && (rotation < 30))
            || ((rotation > 330) && (rotation < 360))
            || ((rotation > 150) && (rotation < 210))
        ) {
            newOrientation = 1
            newRotationAngle = 0F
        } else if ((rotation > 60) && (rotation < 120)) {
            newOrientation = 2
            newRotationAngle = 270F
        } else if ((rotation > 240) && (rotation < 300)) {
            newOrientation = 2
            newRotationAngle = 90F
        }
        // The bands 30–60, 120–150, 210–240 and 300–330, and -1, leave newOrientation at 0, so the
        // previous orientation stays. This keeps the view from flipping near the boundaries.
        if ((newOrientation != 0)
            && ((newOrientation != mOrientation) || (newRotationAngle != mRotationAngle))
        ) {
            mOrientation = newOrientation;
            mRotationAngle = newRotationAngle
            // The camera view is told only when the orientation or the angle actually changed.
            mCameraView?.setCameraOrientation(newOrientation, newRotationAngle)
        }
    }

    override fun onDestroyView() {
        // The dialog is dismissed before its reference is dropped, so no shown dialog is left
        // without an owner.
        dismissUploadLoading()
        uploadLoadingDialog = null
        // Selector fragments and shared state are cleaned up here only if the overlay is still
        // open; closing the overlay already did this otherwise.
        if (galleryBinding?.root?.isVisible == true) {
            removePictureSelectorPreviewFragment()
            removePictureSelectorFragment()
            SelectorProviders.getInstance().destroy()
        }
        galleryBinding = null
        rootFrame = null
        // The camera view is destroyed before the reference is cleared; super runs last, after all
        // view references are released.
        mCameraView?.onDestroy()
        mCameraView = null
        super.onDestroyView()
    }


    /**
     * 根据本地路径解码 [Bitmap]，供裁剪 OCR 使用；画面比例以 Bitmap 宽高为准。
     */
    private fun decodeBitmapFromLocalPath(pathOrUri: String?): Bitmap? {
        // A null or empty path gives null, which aiOcrBox treats like a failed detection.
        if (pathOrUri.isNullOrEmpty()) {
            return null
        }
        return try {
            // The path is trimmed and a content URI with a single slash is repaired before the
            // scheme is checked.
            val normalizedPath = normalizeContentUriString(pathOrUri.trim())
            val rawBitmap = when {
                // Content URIs are read through the content resolver; each decoder call opens its
                // own stream, because decodeSampledBitmap decodes twice.
                normalizedPath.startsWith("content://", ignoreCase = true) -> {
                    val uri = Uri.parse(normalizedPath)
                    decodeSampledBitmap { options ->
                        requireContext().contentResolver.openInputStream(uri)?.use { input ->
                            BitmapFactory.decodeStream(input, null, options)
                        }
                    }
                }
                // File URIs are turned into a plain file path; a URI without a path gives null.
                normalizedPath.startsWith("file://", ignoreCase = true) -> {
                    val filePath = Uri.parse(normalizedPath).path
                    if (filePath.isNullOrEmpty()) {
                        null
                    } else {
                        decodeSampledBitmap { options ->
                            BitmapFactory.decodeFile(filePath, options)
                        }
                    }
                }
                else -> decodeSampledBitmap { options ->
                    BitmapFactory.decodeFile(normalizedPath, options)
                }
            }
            Loger.i(TAG, "decodeBitmapFromLocalPath beforeCompress path=$normalizedPath, ${buildBitmapLog(rawBitmap)}")
            // The logs before and after recompression record the size change.
            val compressedBitmap = compressBitmapQuality(rawBitmap)
            Loger.i(
                TAG,
                "decodeBitmapFromLocalPath afterCompress path=$normalizedPath, ${buildBitmapLog(compressedBitmap)}"
            )
            compressedBitmap
        } catch (e: Exception) {
            Loger.e(TAG, "decodeBitmapFromLocalPath failed: $pathOrUri", e)
            null
        }
    }

    /**
     * 使用固定采样率解码，降低内存占用。
     */
    private fun decodeSampledBitmap(decoder: (BitmapFactory.Options) -> Bitmap?): Bitmap? {
        // The first pass reads only the dimensions, with no pixel memory allocated.
        val bounds = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        decoder(bounds)
        // A source that cannot be read reports no positive size and gives null, without the
        // second, full decode.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null
        }
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = false
            // Sampling by 4 cuts each side to a quarter. For example, a 4000x3000 photo decodes as
            // 1000x750, which at 4 bytes per ARGB_8888 pixel is 3,000,000 bytes.
            inSampleSize = 4
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        return decoder(options)
    }

    /**
     * 重新压缩为 JPEG 后再解码，进一步降低裁剪 OCR 的图片体积。
     */
    private fun compressBitmapQuality(sourceBitmap: Bitmap?): Bitmap? {
        if (sourceBitmap == null) {
            return null
        }
        // The stream is closed in the finally block on every path, including the early return.
        val outputStream = ByteArrayOutputStream()
        return try {
            // Round-tripping through JPEG at quality 70 leaves the pixel width and height
            // unchanged.
            val isSuccess = sourceBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                BITMAP_COMPRESS_QUALITY,
                outputStream
            )
            // If encoding fails, the source bitmap is returned untouched.
            if (!isSuccess) {
                return sourceBitmap
            }
            val jpegBytes = outputStream.toByteArray()
            Loger.i(
                TAG,
                "compressBitmapQuality jpegBytes=${jpegBytes.size}, jpegKb=${jpegBytes.size / 1024}"
            )
            // When the decoded copy is a distinct object, the source is recycled to free its
            // pixels; if decoding gives null, the source is returned.
            BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size)?.also { compressedBitmap ->
                if (compressedBitmap !== sourceBitmap && !sourceBitmap.isRecycled) {
                    sourceBitmap.recycle()
                }
            } ?: sourceBitmap
        } finally {
            outputStream.close()
        }
    }

    /**
     * 拼接 Bitmap 关键指标，用于日志输出。
     */
    private fun buildBitmapLog(bitmap: Bitmap?): String {
        if (bitmap == null) {
            return "bitmap=null"
        }
        // Kilobytes use integer division, so 3,000,000 bytes is logged as 2929.
        return "width=${bitmap.width}, height=${bitmap.height}, byteCount=${bitmap.byteCount}, byteCountKb=${bitmap.byteCount / 1024}"
    }

    private fun normalizeContentUriString(rawPath: String): String {
        if (rawPath.startsWith("content:/") && !rawPath.startsWith("content://")) {
            val exportPath = rawPath.substring("content:/".length)
            return "content://$exportPath"
        }
        return rawPath
    }
}
