/*
 * Runs a full-screen multi-capture camera inside a fragment and lays an optional gallery picker
 * over it. Captured images move from the camera view into CameraPhotoViewModel, which syncs,
 * confirms and uploads them. The view model's state then shows or hides a loading dialog, and on
 * SUCCESS it hands the list to the registered listener and closes the page. Accelerometer events,
 * registered in onResume and removed in onPause, drive a tilt warning and the camera's
 * orientation. The gallery overlay shares the PictureSelector SelectorProviders singleton, which
 * is destroyed every time the overlay is rebuilt or dismissed.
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
import android.text.TextUtils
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
import com.luck.picture.lib.basic.FragmentInjectManager
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener
import com.luck.picture.lib.interfaces.OnPreviewInterceptListener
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
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Supplies the camera view to the camera library through getCustomCameraView, listens to the
 * accelerometer, and takes gallery results through onSelectFinish; all view references live only
 * between onCreateView and onDestroyView.
 */
class CameraToPhotoFragment : BaseClawSimpleInnerPage(), IObtainCameraView, SensorEventListener,
    IBridgePictureBehavior {
    internal val TAG = "CameraToPhotoFragment"

    /**
     * Root container built in onCreateView; the gallery overlay is added to it after the camera
     * view, so it draws on top, and it is cleared in onDestroyView.
     */
    private var rootFrame: FrameLayout? = null
    /**
     * Null before onCreateView and after onDestroyView, which is why callbacks reach it through
     * safe calls.
     */
    private var mCameraView: MultiCaptureAndEditView? = null

    /** 选图 overlay 视图（仅打开 PictureSelector 时可见） */
    private var galleryBinding: ActivityPictureSelectorBinding? = null
    /**
     * Refreshed from the camera view each time the overlay opens.
     */
    private var galleryMaxNumForTips: Int = 1

    /**
     * Receives the uploaded list on SUCCESS; if it was never set through setImageCallBack, the
     * result is silently dropped.
     */
    private var mCameraPhotoListener: OnCameraToPhotoListener? = null
    /**
     * Created lazily on the first LOADING state, reused afterwards, and released in onDestroyView.
     */
    private var uploadLoadingDialog: CommLoadingDialog? = null
    /**
     * Scoped to this fragment, so its upload queue and state end with the page.
     */
    private val mViewModel by viewModels<CameraPhotoViewModel>()
    /**
     * Scoped to the activity, so the SUCCESS written to mCameraState is still visible to other
     * screens after this page closes.
     */
    private val mActivityViewModel by activityViewModels<ClawMainActivityViewModel>()

    private var sensorManager: SensorManager? = null
    private var accelerometerSensor: Sensor? = null
    /**
     * Last orientation and angle pushed to the camera view, kept so unchanged values are not sent
     * again.
     */
    private var mOrientation: Int = 0
    private var mRotationAngle: Float = 0f
    /**
     * Last computed rotation in degrees, or -1 while the device lies flat; starts at 0.
     */
    private var mRotateDegree: Int = 0
    private var multiFileCompress: MultiFileCompress? = null

    /**
     * True while the tilt falls in one of the accepted bands computed in onAngleChanged.
     */
    private var isHorizontal: Boolean = true

    /**
     * Builds the layout in code: a full-size FrameLayout holding the camera view, which gets the
     * activity as its context.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        rootFrame = root
        val camera = MultiCaptureAndEditView(requireActivity()).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        mCameraView = camera
        root.addView(camera)
        return root
    }

    /**
     * Order matters: the navigation bar is hidden and sensors are looked up before the camera UI
     * is wired, and the back callback is tied to the view lifecycle so it goes away with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideNavigationBar()
        initSensorManager()
        initCameraUi()
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back first closes an open gallery overlay and goes no further; the camera
                    // page closes only when no overlay is showing.
                    if (galleryBinding?.root?.visibility == View.VISIBLE) {
                        dismissPictureSelectorOverlay()
                        return
                    }
                    handleFragmentBack(this)
                }
            }
        )
        // The root must be focusable and focused, or the key listener below never receives the
        // back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                // Returning false leaves the back key unconsumed, so the dispatcher callback above
                // still runs after the camera cancels its current media.
                mCameraView?.onCancelMedia()
                return@setOnKeyListener false
            }
            false
        }
    }

    /**
     * Makes the window fullscreen with translucent status and navigation bars and keeps the screen
     * on.
     */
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
        // layoutInDisplayCutoutMode exists only from API 28, so older devices skip the cutout
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Connects the camera view to the view model and the gallery overlay, sends its config once
     * the view is posted, and maps upload states to UI actions.
     */
    private fun initCameraUi() {
        val cameraView = mCameraView ?: return
        // Every change to the captured list is mirrored into the view model's upload queue.
        cameraView.onImagesChangedListener = { imgList ->
           mViewModel.syncUploadQueue(imgList)
        }
        cameraView.galleryOpener = { showPictureSelectorOverlay() }
        // Deferred with post so the arguments are read and the config applied only after the view
        // is attached.
        cameraView.post {
            // Nullable because arguments may be missing; a missing key gives 1.
            var maxNum = arguments?.getInt(EXTRA_MAX_NUM, 1)
            mViewModel.isCallBack = arguments?.getBoolean(EXTRA_IS_CALL_BACK, false) ?: false
            val config = Intent()
            config.apply {
                val curType = ClawCameraPageParamsPresenter.restoreExplainType(requireContext())
                // The multi-photo type gets grid lines and a Next button, and every other type
                // gets a rectangular frame.
                if (curType == CameraType.MORE_PHOTO) {
                    putExtra("com.luck.lib.camerax.ViewGridLine", true)
                    putExtra("com.luck.lib.camerax.NEXT", true)
                } else {
                    putExtra("com.luck.lib.camerax.ViewRectFrame", true)
                }
                // Outside callback mode the argument is ignored and the limit becomes 10 minus the
                // images already held: 3 stored gives 7, and none or null gives 10.
                if (!mViewModel.isCallBack){
                    val images = CapturePhotoObject.images
                    var imgSize = if (images.isNullOrEmpty()) 0 else images.size
                    maxNum = 10 - imgSize
                }
                putExtra("com.luck.lib.camerax.MaxNum", maxNum)
                putExtra("com.luck.lib.camerax.ViewSample", true)
                putExtra("com.luck.lib.camerax.isGallery", true)
                putExtra("com.luck.lib.camerax.ViewTipsText", true)
                putExtra("com.luck.lib.camerax.MultiType", false)
                putExtra("com.luck.lib.camerax.CropTips", "请框选题目范围")
                // The explain type restored above is passed through as the tip text mode.
                putExtra("com.luck.lib.camerax.TipTextMode", curType)
            }
            cameraView.setCameraConfig(config)
        }
        //相机设置
        cameraView.apply {
            // Thumbnail loading is delegated to the camera library's configured image engine; if
            // that engine is null, nothing is loaded.
            setImageCallbackListener(object : ImageCallbackListener {
                override fun onLoadImage(url: String, imageView: ImageView) {
                    CustomCameraConfig.imageEngine
                        ?.loadImage(imageView.context, url, imageView)
                }

            })
            setCameraListener(object : ClawCameraListener {

                // Hands the current captures to the view model; if images is null, nothing is
                // confirmed, but the log line still runs.
                override fun onNextClick() {
                    mCameraView?.images?.let {
                        mViewModel.confirmNextStep(it)
                    }
                    Loger.i(TAG,"onNextClick-->${mCameraView?.images?.joinToString { it.srcImg + "," + it.selectImg + ";\n" }}")
                }

                // Decodes the photo, asks the view model for a topic rectangle, and always ends by
                // setting a crop rect on the view, which is null on any failure.
                override fun aiOcrBox(imagePath: String) {
                    var bitmap = decodeBitmapFromLocalPath(imagePath)
                    bitmap?.let { bitmap ->
                        mViewModel.requestOcrRect(requireContext(), bitmap, null,
                            object : TopicBoardDetectListener {
                                override fun onSuccess(rectF: RectF?, rotate: Int) {
                                    Loger.i(TAG,"onSuccess-->rectF: ${GsonUtils.toJson(rectF)},imagePath: $imagePath" +
                                            " ,rotate: $rotate")
                                    // The rectangle is relative to the decoded bitmap, which was
                                    // subsampled by 4, so that bitmap's width and height are
                                    // passed along with it.
                                    cameraView.setCorpRectf(rectF, bitmap.width, bitmap.height)
                                }

                                override fun onFail(msg: String, errCode: Int) {
                                    cameraView.setCorpRectf(null)
                                }
                            }
                        )
                    } ?: run {
                        Loger.e(TAG, "onNonNextImageReadyListener decodeFile failed: $imagePath")
                        cameraView.setCorpRectf(null)
                    }
                }

                override fun onStatusChanged(status: Int) {

                }

                // Photo and recording success share one upload path.
                override fun onPictureSuccess(url: String) {
                    Loger.i(TAG, "onPictureSuccess-->$url")
                    handleCameraSuccess(url)
                }
                override fun onRecordSuccess(url: String) {

                   Loger.i(TAG, "onRecordSuccess-->$url")
                    handleCameraSuccess(url)
                }

                override fun onError(
                    videoCaptureError: Int,
                    message: String,
                    cause: Throwable?
                ) {
                    XesToastUtils.showToast(message)
                }


            })
            // Cancel closes the page without clearing or uploading the captures.
            setOnCancelClickListener {
                // 取消拍照，关闭页面
                close()
            }
        }
        // SUCCESS dismisses the dialog, resets the crop buttons and hands out a copy of mList
        // (toMutableList builds a new list). It then marks the activity state, clears the captures
        // and closes. The copy is made before clearing. FAILURE only hides the dialog, so the
        // captures stay for a retry.
        mViewModel.state.observe(viewLifecycleOwner) { imgState ->
            when(imgState){
                CameraImgState.LOADING -> showUploadLoading()
                CameraImgState.SUCCESS -> {
                    dismissUploadLoading()
                    cameraView.resetCropPanelLayoutButtons()
                    mCameraPhotoListener?.onCameraToPhoto(mViewModel.mList.orEmpty().toMutableList())
                    mActivityViewModel.mCameraState.value = CameraImgState.SUCCESS
                    cameraView.clearCapturedImages()
                    close()
                }
                CameraImgState.FAILURE -> {
                    dismissUploadLoading()
                }
                else -> {}
            }
        }
    }

    /**
     * Must be called before an upload succeeds, or that result goes nowhere.
     */
    fun setImageCallBack(callback: OnCameraToPhotoListener) {
        this.mCameraPhotoListener = callback
    }

    /**
     * Does nothing once the fragment is detached, because the dialog needs an activity.
     */
    private fun showUploadLoading() {
        val act = activity ?: return
        if (uploadLoadingDialog == null) {
            uploadLoadingDialog = CommLoadingDialog(act)
        }
        uploadLoadingDialog?.showLoading()
    }

    /**
     * Dismisses only a dialog that is showing, so it is safe to call repeatedly, and onDestroyView
     * relies on that.
     */
    private fun dismissUploadLoading() {
        uploadLoadingDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Inflates the overlay once and keeps it hidden between uses. Each call makes it visible,
     * tears down any earlier selector fragments and the singleton config, and then builds a fresh
     * selector with the current limit and mode.
     */
    private fun showPictureSelectorOverlay() {
        val cameraView = mCameraView ?: return
        val root = rootFrame ?: return
        val inflater = LayoutInflater.from(requireContext())
        if (galleryBinding == null) {
            galleryBinding = ActivityPictureSelectorBinding.inflate(inflater, root, false)
            root.addView(
                galleryBinding!!.root,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            initGalleryOverlayChrome(galleryBinding!!)
        }
        val binding = galleryBinding ?: return
        binding.root.visibility = View.VISIBLE

        galleryMaxNumForTips = cameraView.getGalleryMaxNum()
        var maxSelectNum = galleryMaxNumForTips
        // 2: 多选，1: 单选
        val selectMode = if (cameraView.isNextShow()) {
            2
        } else {
            1
        }
        binding.clBottom.visibility =
            if (selectMode == 2) View.VISIBLE else View.GONE

        // Old fragments and the singleton config are cleared first. buildPictureSelectorFragment
        // then writes a new config into the same singleton, so this order is required.
        removePictureSelectorPreviewFragment()
        removePictureSelectorFragment()

        val selectorProviders = SelectorProviders.getInstance()
        selectorProviders.destroy()

        val psFragment = buildPictureSelectorFragment(maxSelectNum, selectMode)
        // commitAllowingStateLoss lets the overlay open even after state has been saved, at the
        // cost of losing the transaction on restore.
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_container, psFragment, psFragment.fragmentTag)
            .commitAllowingStateLoss()

        // Sets the confirm button for the fresh, still empty selection.
        updateGalleryConfirmState()
    }

    /**
     * Wired once per inflated binding. Confirm with nothing selected only shows a tip, and the
     * title's left button closes the overlay.
     */
    private fun initGalleryOverlayChrome(binding: ActivityPictureSelectorBinding) {
        binding.stbTitle.setLoginBackgroundColor(R.color.COLOR_F9F9F9)
        binding.stbTitle.setCenterTitle(ResUtils.getString(R.string.gallery_title))
        binding.tvSelect.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                val sp = SelectorProviders.getInstance()
                val selected = sp.getSelectorConfig().selectedResult
                if (null == selected || selected.size == 0) {
                    XesToastUtils.showToast(ResUtils.getString(R.string.gallery_select_tips))
                    return
                }
                onGalleryMultiConfirm()
            }
        })
        binding.stbTitle.setLeftClickListener {
            dismissPictureSelectorOverlay()
        }
    }

    /**
     * Called after each grid selection animation. The confirm button is marked selected only while
     * the shared config holds at least one result.
     */
    internal fun updateGalleryConfirmState() {
        val binding = galleryBinding ?: return
        val confirmBtn = binding.tvSelect ?: return
        val sp = SelectorProviders.getInstance()
        val config = sp.getSelectorConfig()
        confirmBtn.setText(ResUtils.getString(R.string.gallery_composition_correct))
        confirmBtn.isSelected = !config.selectedResult.isNullOrEmpty()
    }

    /**
     * A non-empty scheme URL from the camera view sends the selection through compression and then
     * opens that module with the compressed URLs as JSON. Otherwise the selection goes straight to
     * the camera view. Both branches close the overlay.
     */
    private fun onGalleryMultiConfirm() {
        val sp = SelectorProviders.getInstance()
        val config = sp.getSelectorConfig()
        val selected = config.selectedResult
        if (selected == null || selected.size == 0) {
            XesToastUtils.showToast(ResUtils.getString(R.string.gallery_select_tips))
            return
        }

        val schemeUrl: String? = mCameraView?.getGallerySchemeUrl()
        if (!TextUtils.isEmpty(schemeUrl)) {
            // Kept in a field and reused, so it is cleared before each batch.
            val compressor = multiFileCompress ?: MultiFileCompress().also { multiFileCompress = it }
            compressor.clear()
            compressor.addAllFile(selected)
            // The overlay is dismissed only when compression reports back, so it stays open while
            // the files compress.
            compressor.setFilesCompressListener { urls ->
                val content = GsonUtils.toJson(urls)
                JumpBll.getInstance(requireContext()).startMoudle(Uri.parse(schemeUrl), content)
                dismissPictureSelectorOverlay()
            }
            compressor.startCompress()
        } else {
            mCameraView?.onPictureSelected(selected)
            dismissPictureSelectorOverlay()
        }
        // Runs right after startCompress returns, in both branches, before the compress listener
        // has necessarily fired.
        config.destroy()
    }

    /**
     * Configures the shared SelectorProviders config and returns a bare PictureSelectorFragment.
     * The builder chain's return value is discarded, so its settings reach the fragment only
     * through that shared config, which the lines below also edit.
     */
    private fun buildPictureSelectorFragment(maxSelectNum: Int, selectMode: Int): PictureSelectorFragment {
        val selectorStyle = PictureSelectorStyle()
        val titleBarStyle = TitleBarStyle()
        titleBarStyle.isHideTitleBar = true
        val mainStyle = SelectMainStyle()
        mainStyle.mainListBackgroundColor = ContextCompat.getColor(requireContext(), R.color.white)
        mainStyle.adapterItemSpacingSize = XesDensityUtils.dp2px(2f)
        mainStyle.isSelectNumberStyle = false
        mainStyle.selectBackground = R.drawable.bg_picture_selector2
        mainStyle.previewSelectBackground = R.drawable.bg_picture_selector
        // Zero text color and size, with number style off, leave the selection marks as drawables
        // only, without count numbers.
        mainStyle.adapterSelectTextColor = 0
        mainStyle.adapterSelectTextSize = 0
        selectorStyle.titleBarStyle = titleBarStyle
        selectorStyle.selectMainStyle = mainStyle

        // Pad-supported pages show 6 columns and other devices 3.
        val spanCount = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) 6 else 3
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GalleryImageEngine.createGlideEngine())
            .setMaxSelectNum(maxSelectNum)
            .setImageSpanCount(spanCount)
            .setSelectionMode(selectMode)
            .setSelectorUIStyle(selectorStyle)
            .isPreviewFullScreenMode(false)
            .isDisplayCamera(false)
            .isPreviewImage(true)
            .isDirectReturnSingle(true)
            .setInjectLayoutResourceListener(object : OnInjectLayoutResourceListener {
                // Only resource source 1, the main selector page, is replaced with a custom
                // layout; every other source gets 0.
                override fun getLayoutResourceId(context: Context, resourceSource: Int): Int {
                    // 替换选图主页面布局
                    if (resourceSource == 1) {
                        return R.layout.ps_custom_fragment_selector_override
                    }
                    return 0
                }
            })
            .setPreviewInterceptListener(object : OnPreviewInterceptListener {
                // Opens preview with a custom fragment injected into the activity. It is skipped
                // if a preview with the library's tag already exists, so a repeated tap does not
                // stack a second preview.
                override fun onPreview(
                    context: Context,
                    position: Int,
                    totalNum: Int,
                    page: Int,
                    currentBucketId: Long,
                    currentAlbumName: String,
                    isShowCamera: Boolean,
                    data: ArrayList<LocalMedia>,
                    isBottomPreview: Boolean
                ) {
                    val fm = requireActivity().supportFragmentManager
                    if (fm.findFragmentByTag(PictureSelectorPreviewFragment.TAG) != null) {
                        return
                    }
                    val fragment = SyncedPictureSelectorPreviewFragment()
                    fragment.arguments = Bundle()
                    fragment.setInternalPreviewData(isBottomPreview, currentAlbumName, isShowCamera, position, totalNum, page, currentBucketId, data)
                    FragmentInjectManager.injectFragment(
                        requireActivity(),
                        PictureSelectorPreviewFragment.TAG,
                        fragment
                    )
                }
            })
            .setSelectLimitTipsListener(object : OnSelectLimitTipsListener {
                // Shows the limit toast with the fixed number 10 and returns true.
                override fun onSelectLimitTips(
                    context: Context,
                    media: LocalMedia?,
                    config: SelectorConfig,
                    limitType: Int
                ): Boolean {
                    XesToastUtils.showToast(ResUtils.getString(R.string.camera_max_num, 10))
                    return true
                }
            })
            .setGridItemSelectAnimListener { _, _ -> updateGalleryConfirmState() }

        // Clears the result listener and selects the activity-result style of return.
        // onSelectFinish below is where this class consumes a returned result.
        val sp = SelectorProviders.getInstance()
        val config = sp.getSelectorConfig()
        config.isResultListenerBack = false
        config.isActivityResultBack = true
        config.onResultCallListener = null

        return PictureSelectorFragment()
    }

    /**
     * Hides the overlay rather than removing it, so the binding and its wiring are reused next
     * time, and resets the singleton config.
     */
    private fun dismissPictureSelectorOverlay() {
        galleryBinding?.root?.visibility = View.GONE
        removePictureSelectorPreviewFragment()
        removePictureSelectorFragment()
        SelectorProviders.getInstance().destroy()
    }

    /**
     * The preview was injected into the activity's fragment manager, so it is removed there and
     * its back stack entry is popped inclusively by tag.
     */
    private fun removePictureSelectorPreviewFragment() {
        val fm = requireActivity().supportFragmentManager
        fm.findFragmentByTag(PictureSelectorPreviewFragment.TAG)?.let {
            fm.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        fm.popBackStack(PictureSelectorPreviewFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * The selector itself lives in the child fragment manager.
     */
    private fun removePictureSelectorFragment() {
        childFragmentManager.findFragmentByTag(PictureSelectorFragment.TAG)?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    /**
     * Only RESULT_OK forwards the selection to the camera view; the overlay closes on any result.
     */
    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult) {
        if (result.mResultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainSelectorList(result.mResultData)
            mCameraView?.onPictureSelected(selectList)
        }
        dismissPictureSelectorOverlay()
    }

    /**
     * Destroys the camera library config and then leaves the page. On Android Q the activity is
     * finished directly. On other versions this callback is disabled for the re-dispatched back
     * press, so it does not handle the event again, and then enabled again.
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

    /**
     * An empty path is logged and ignored. Otherwise one param with the same path as both source
     * and selected image is uploaded, and the outcome arrives through the state observer.
     */
    private fun handleCameraSuccess(uri: String?) {
        val path = uri
        if (path.isNullOrEmpty()) {
            Loger.e(TAG, "handleCameraSuccess: EXTRA_OUTPUT path empty")
            return
        }
        val uploadPhotoParam = ClawCameraOnePageParam()
        uploadPhotoParam.srcImg = path
        uploadPhotoParam.selectImg = path
        mViewModel.uploadImg(false, listOf(uploadPhotoParam))
    }

    /**
     * Marks the activity result as cancelled before leaving.
     */
    private fun handleCameraCancel() {
        requireActivity().setResult(Activity.RESULT_CANCELED)
        requireActivity().onBackPressed()
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mCameraView?.onConfigurationChanged(newConfig)
    }

    /**
     * Throws when called before onCreateView or after onDestroyView, because the view does not
     * exist then.
     */
    override fun getCustomCameraView(): ViewGroup {
        return mCameraView ?: throw IllegalStateException("Camera view not created")
    }

    /**
     * Looked up once in onViewCreated; registration happens later, in onResume.
     */
    private fun initSensorManager() {
        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometerSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    /**
     * Paired with unRegisterSensor in onPause, so events arrive only while the page is resumed.
     */
    private fun registerSensor() {
        sensorManager?.registerListener(
            this,
            accelerometerSensor,
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    private fun unRegisterSensor() {
        sensorManager?.unregisterListener(this)
    }

    /**
     * Readings are ignored until the camera view reports it is finished.
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (mCameraView?.isViewFinish() == true) {
            onAngleChanged(event)
            onRotateChanged(event)
        }
    }

    /**
     * The sensor registers before the camera view resumes, and both stop again in onPause.
     */
    override fun onResume() {
        super.onResume()
        registerSensor()
        mCameraView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        unRegisterSensor()
        mCameraView?.onPause()
    }

    /**
     * Immersive sticky hides the navigation bar, and a swipe shows it only temporarily.
     */
    private fun hideNavigationBar() {
        val decorView: View = requireActivity().window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun getPageName(): String {
        return "CameraToPhotoFragment"
    }


    /**
     * Asks before leaving. Confirm finishes the whole activity, and cancel runs an empty listener.
     */
    fun showExitDialog() {
        val exitDialog = VerifyCancelAlertDialog(
            this@CameraToPhotoFragment.requireContext(),
            BaseApplication.getInstance(), false
        )
        exitDialog.setVerifyBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                this@CameraToPhotoFragment.requireActivity().finish()
            }

        })
        exitDialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {

            }
        })
        exitDialog.initInfo(ResUtils.getString(R.string.camera_exit_tips), 100).showDialog()
    }

    /**
     * The tilt angle is measured from the horizontal plane, from -90 to 90 degrees. Flat on a
     * table (0, 0, 9.8) gives 0 and upright (0, 9.8, 0) gives 90, both accepted. Tilted halfway (y
     * = z ≈ 6.9) gives 45, which falls between 30 and 70, so the tips view is shown.
     */
    private fun onAngleChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val x: Float = event.values[0]
            val y: Float = event.values[1]
            val z: Float = event.values[2]
            val tiltAngle = Math.toDegrees(
                atan2(
                    y.toDouble(),
                    sqrt((x * x + z * z).toDouble())
                )
            ).toFloat()
            isHorizontal =
                Math.abs(tiltAngle) <= ANGLE_THRESHOLD || (Math.abs(tiltAngle) >= ANGLE_MIN_THRESHOLD && Math.abs(
                    tiltAngle
                ) <= ANGLE_MAX_THRESHOLD)
            // The tips view is shown only outside the accepted bands.
            mCameraView?.showCameraTipsView(!isHorizontal)
        }
    }

    /**
     * Turns the gravity vector into a screen rotation from 0 to 359 degrees. If the in-plane part
     * is too small compared with z, the result is -1 for a flat device, and only changes are
     * forwarded.
     */
    private fun onRotateChanged(event: SensorEvent) {
        val values = event.values
        val cx = -values[0]
        val cy = -values[1]
        val cz = -values[2]
        val rotateDegree: Int
        // The condition holds when the in-plane gravity is at least half the z component, which is
        // a tilt of about 26.6 degrees or more from flat.
        rotateDegree = if (4 * (cx * cx + cy * cy) >= cz * cz) {
            // 57.29578 converts radians to degrees. Upright portrait (cx 0, cy -9.8) gives an
            // angle of 90, so r is 0. Lying on its side (cx -9.8, cy 0) gives 180, so r is -90,
            // which normalises to 270.
            val angle =
                atan2(-cy.toDouble(), cx.toDouble()).toFloat() * 57.29578f
            var r = 90 - Math.round(angle.toDouble()).toInt()
            // These loops bring r into the range 0 to 359.
            while (r >= 360) {
                r -= 360
            }
            while (r < 0) {
                r += 360
            }
            r
        } else {
            -1
        }
        // Recording -1 as well means a device lifted from flat triggers an update again.
        if (rotateDegree != mRotateDegree) {
            mRotateDegree = rotateDegree
            onOrientationChanged(rotateDegree)
        }
    }


    /**
     * Near 0 or 180 degrees maps to portrait with angle 0. 60–120 maps to landscape at 270, and
     * 240–300 to landscape at 90. The camera view is updated only when the result differs from
     * what was last applied.
     */
    private fun onOrientationChanged(degree: Int) {
        var orientation = 0
        var angle = 0f
        // The -1 from a flat device and degrees in the gaps (30–60, 120–150, 210–240, 300–330,
        // and the boundary values themselves) leave orientation at 0, so the previous orientation
        // stays in effect.
        if (degree >= 0 && degree < 30 || degree > 330 && degree < 360 || degree > 150 && degree < 210) {
            orientation = Configuration.ORIENTATION_PORTRAIT
        } else if (degree > 60 && degree < 120) {
            orientation = Configuration.ORIENTATION_LANDSCAPE
            angle = 270f
        } else if (degree > 240 && degree < 300) {
            orientation = Configuration.ORIENTATION_LANDSCAPE
            angle = 90f
        }
        if (orientation != 0) {
            // Orientation alone cannot tell the two landscape sides apart, so the angle is
            // compared too; turning from 90 to 270 changes only the angle.
            if (orientation != mOrientation || angle != mRotationAngle) {
                mOrientation = orientation
                mRotationAngle = angle
                mCameraView?.setCameraOrientation(orientation, angle)
            }
        }
    }

    /**
     * Releases the dialog, the gallery fragments and singleton (only if the overlay is showing)
     * and the camera view before the superclass destroys the view, and then drops the view
     * references.
     */
    override fun onDestroyView() {
        dismissUploadLoading()
        uploadLoadingDialog = null
        if (galleryBinding?.root?.isVisible == true) {
            removePictureSelectorPreviewFragment()
            removePictureSelectorFragment()
            SelectorProviders.getInstance().destroy()
        }
        galleryBinding = null
        rootFrame = null
        mCameraView?.onDestroy()
        mCameraView = null
        super.onDestroyView()
    }

    companion object {
        const val EXTRA_IS_CALL_BACK = "EXTRA_IS_CALL_BACK"
        const val EXTRA_MAX_NUM = "EXTRA_MAX_NUM"

        const val REQUEST_CODE_TAKE = 3001
        /**
         * Used by onAngleChanged: an absolute tilt up to 30, or between 70 and 90, counts as
         * acceptable.
         */
        private const val ANGLE_THRESHOLD = 30f
        private const val ANGLE_MIN_THRESHOLD = 70f
        private const val ANGLE_MAX_THRESHOLD = 90f
        /**
         * Decode subsampling factor and JPEG quality used for the bitmap sent to rectangle
         * detection.
         */
        private const val BITMAP_SAMPLE_SIZE = 4
        private const val BITMAP_COMPRESS_QUALITY = 70

        /**
         * The arguments set here are read by initCameraUi once the camera view is posted.
         */
        fun newInstance(maxNum: Int, isCallBack: Boolean): CameraToPhotoFragment {
            return CameraToPhotoFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_MAX_NUM, maxNum)
                    putBoolean(EXTRA_IS_CALL_BACK, isCallBack)
                }
            }
        }
    }

    /**
     * Accepts a content URI, a file URI or a bare path. It repairs a single-slash content prefix,
     * decodes subsampled, re-encodes the bitmap as JPEG and returns the re-decoded result. Any
     * exception is logged and gives null.
     */
    private fun decodeBitmapFromLocalPath(pathOrUri: String): Bitmap? {
        if (TextUtils.isEmpty(pathOrUri)) return null
        val normalizedInput = normalizeContentUriString(pathOrUri.trim())
        return try {
            val bitmap = when {
                // The prefix checks ignore case.
                normalizedInput.startsWith("content://", true) -> {
                    val uri = Uri.parse(normalizedInput)
                    // The block opens a new stream on each call, because decodeSampledBitmap runs
                    // it twice and the first pass uses up the stream.
                    val uriBitmap = decodeSampledBitmap { options ->
                        requireContext().contentResolver.openInputStream(uri)?.use { input ->
                            BitmapFactory.decodeStream(input, null, options)
                        }
                    }
                    uriBitmap
                }
                normalizedInput.startsWith("file://", true) -> {
                    val parsed = Uri.parse(normalizedInput)
                    val path = parsed.path
                    // A file URI without a path gives null without decoding.
                    if (path.isNullOrEmpty()) null else decodeSampledBitmap { options ->
                        BitmapFactory.decodeFile(path, options)
                    }
                }
                else -> {
                    decodeSampledBitmap { options ->
                        BitmapFactory.decodeFile(normalizedInput, options)
                    }
                }
            }
            Loger.i(
                TAG,
                "decodeBitmapFromLocalPath beforeCompress path=$normalizedInput, ${buildBitmapLog(bitmap)}"
            )
            val compressedBitmap = compressBitmapQuality(bitmap)
            Loger.i(
                TAG,
                "decodeBitmapFromLocalPath afterCompress path=$normalizedInput, ${buildBitmapLog(compressedBitmap)}"
            )
            compressedBitmap
        } catch (e: Exception) {
            Loger.e(TAG, "decodeBitmapFromLocalPath failed: $pathOrUri", e)
            null
        }
    }

    /**
     * Decodes in two passes with the same options. The bounds-only pass fills outWidth and
     * outHeight, and a non-positive size means the source cannot be decoded, so the result is
     * null. The second pass decodes at a quarter scale: 4000x3000 becomes 1000x750, which is
     * 3,000,000 bytes at ARGB_8888.
     */
    private fun decodeSampledBitmap(decodeBlock: (BitmapFactory.Options) -> Bitmap?): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decodeBlock(options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        options.apply {
            inJustDecodeBounds = false
            inSampleSize = BITMAP_SAMPLE_SIZE
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        return decodeBlock(options)
    }

    /**
     * Re-encodes as JPEG at quality 70 and decodes the bytes again, so the dimensions stay the
     * same but the pixels carry compression loss. If encoding or decoding fails, the original
     * bitmap is returned.
     */
    private fun compressBitmapQuality(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        return ByteArrayOutputStream().use { byteArrayOutputStream ->
            val compressOk = bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                BITMAP_COMPRESS_QUALITY,
                byteArrayOutputStream
            )
            // Returns from the use block with the original bitmap when JPEG encoding fails.
            if (!compressOk) return@use bitmap
            val compressedBytes = byteArrayOutputStream.toByteArray()
            Loger.i(
                TAG,
                "compressBitmapQuality jpegBytes=${compressedBytes.size}, jpegKb=${compressedBytes.size / 1024}"
            )
            val compressedBitmap = BitmapFactory.decodeByteArray(compressedBytes, 0, compressedBytes.size)
            if (compressedBitmap == null) {
                bitmap
            } else {
                // The input is recycled only after a new bitmap has been produced, so callers must
                // use only the returned bitmap.
                if (compressedBitmap != bitmap && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
                compressedBitmap
            }
        }
    }

    /**
     * Formats size and byte count for the before and after compression logs.
     */
    private fun buildBitmapLog(bitmap: Bitmap?): String {
        if (bitmap == null) return "bitmap=null"
        return "width=${bitmap.width}, height=${bitmap.height}, byteCount=${bitmap.byteCount}, byteCountKb=${bitmap.byteCount / 1024}"
    }

    private fun normalizeContentUriString(input: String): String {
        // Fix malformed "content:/" prefix to "content://" before parsing URI.
        return if (input.startsWith("content:/") && !input.startsWith("content://")) {
            "content://${input.substring("content:/".length)}"
        } else {
            input
        }
    }

}
