/*
 * Shows an image gallery for picking an avatar or several pictures. The library's grid fragment
 * sits in a child container, and its preview fragment goes into the activity's fragment manager.
 * initMainParams reads single or multi mode and the maximum count, and initMainView then builds
 * the title bar and confirm bar before addPictureSelector sets up the shared SelectorProviders
 * config and adds the grid. A single pick arrives in onSelectFinish, which opens an edit fragment
 * over the grid; in multi mode the confirm button sends the selection on to a scheme, a callback
 * or an activity result. The global SelectorProviders state is shared with the library and is torn
 * down when the gallery is dismissed or the view is destroyed.
 */
package com.elbevio.studentclaw.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.PictureSelectorFragment
import com.luck.picture.lib.PictureSelectorPreviewFragment
import com.luck.picture.lib.basic.FragmentInjectManager
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnGridItemSelectAnimListener
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener
import com.luck.picture.lib.interfaces.OnPreviewInterceptListener
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.elbevio.studentclaw.base.BaseClawMainInnerPage
import com.elbevio.studentclaw.base.BaseClawSimpleInnerPage
import com.elbevio.studentclaw.mine.viewmodel.AccountInfoViewModel
import com.elbevio.ubiqask.modules.camera.GalleryImageEngine
import com.elbevio.ubiqask.modules.camera.avatar.AiAskAvatarCameraEditFragment
import com.elbevio.ubiqask.modules.camera.avatar.bean.AvatarUploadBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityPictureSelectorBinding
import com.elbevio.ubiqask.modules.utils.MultiFileCompress
import com.evrirex.common.business.JumpBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import java.io.Serializable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AvatarPictureSelectorFragment : BaseClawSimpleInnerPage(), IBridgePictureBehavior {

    private var _binding: ActivityPictureSelectorBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView; code that
     * can run outside that window reads _binding instead.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * True only when mSelectMode is 2; it decides whether the bottom confirm bar is shown.
     */
    private var isMultiplePic = false
    private var mSelectMode = 1
    private var mMaxNum = 1
    /**
     * Created in initMainParams; onSelectConfirm creates it again if it is still null.
     */
    private var mMultiFileCompress: MultiFileCompress? = null
    /**
     * When not empty, confirming opens this scheme with the compressed paths as JSON and finishes
     * the host activity.
     */
    private var mSchemeUrl: String? = null
    /**
     * Used only when there is no scheme; it gets the compressed paths after the gallery overlay
     * has started to close.
     */
    var onLocalPathsSelected: ((List<String>) -> Unit)? = null
    private val userInfoViewModel: AccountInfoViewModel by activityViewModels()
    /**
     * Keeps the edit overlay visible only while the child manager holds the fragment tagged
     * AiAskAvatarCameraEditFragment.TAG. For example, popping the back stack entry added in
     * onSelectFinish removes that fragment, so the listener hides the overlay and the grid shows
     * again. It uses _binding so it does nothing once the view is gone.
     */
    private val avatarEditBackStackListener = FragmentManager.OnBackStackChangedListener {
        val hasEditPage = childFragmentManager.findFragmentByTag(AiAskAvatarCameraEditFragment.TAG) != null
        _binding?.flAvatarEditOverlay?.visibility = if (hasEditPage) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * selectMode 1=单选，2=多选
         * maxNum：最大可选数
         */
        @JvmStatic
        fun newInstance(selectMode: Int, maxNum: Int, scheme: String?): AvatarPictureSelectorFragment {
            return AvatarPictureSelectorFragment().apply {
                val args = Bundle()
                // These keys must match the reads in initMainParams.
                args.putInt("SelectMode", selectMode)
                args.putInt("maxNum", maxNum)
                args.putString("scheme", scheme)
                arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ActivityPictureSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is tied to the view's lifecycle and is removed with it; while active, a
        // back press calls close().
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                close()
            }
        })
        // Registered once per view and unregistered in onDestroyView, so a view recreated without
        // the fragment being destroyed registers again only after the old view unregistered.
        EventBus.getDefault().register(this)
        // Hides or shows the edit overlay whenever the child back stack changes.
        childFragmentManager.addOnBackStackChangedListener(avatarEditBackStackListener)
    }

    override fun getPageName(): String =
        "头像图片选择"


    override fun initMainParams(savedInstanceState: Bundle?) {
        super.initMainParams(savedInstanceState)
        // Without arguments, the page falls back to single selection with a maximum of one.
        mSelectMode = arguments?.getInt("SelectMode",1)?:1
        mMaxNum = arguments?.getInt("maxNum",1)?:1
        mSchemeUrl = arguments?.getString("scheme")
        isMultiplePic = mSelectMode == 2
        mMultiFileCompress = MultiFileCompress()
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        super.initMainView(savedInstanceState)
        binding.stbTitle.setLoginBackgroundColor(R.color.COLOR_F9F9F9)
        binding.stbTitle.setCenterTitle(ResUtils.getString(R.string.gallery_title))
        // The title back button hides and tears down the gallery; the page closes at the end of
        // that teardown, not right away.
        binding.stbTitle.setLeftClickListener {
            dismissPictureSelectorOverlay()
        }
        // The confirm bar is needed only in multi mode, because single mode returns as soon as an
        // image is tapped (isDirectReturnSingle).
        binding.clBottom.visibility = if (isMultiplePic) View.VISIBLE else View.GONE
        binding.tvSelect.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
               onSelectConfirm()
            }

        })
        addPictureSelector()
    }

    /**
     * Reads the current selection from the shared SelectorProviders config. It runs after the grid
     * is added and after each grid tap, and returns early once the view is gone. The text never
     * changes; only isSelected does, so no picks gives false and one or more gives true.
     */
    internal fun updateGalleryConfirmState() {
        val binding = _binding ?: return
        val tvSelect = binding.tvSelect
        val selectorConfig = SelectorProviders.getInstance().selectorConfig
        tvSelect.text = ResUtils.getString(R.string.gallery_composition_correct)
        tvSelect.isSelected = !(selectorConfig.selectedResult.isNullOrEmpty())
    }

    /**
     * Tries three targets in this order: the scheme, then onLocalPathsSelected, then an activity
     * result. An empty selection shows a toast and returns before anything is sent or destroyed.
     */
    private fun onSelectConfirm() {
        var selectorConfig = SelectorProviders.getInstance().selectorConfig
        val result = selectorConfig.selectedResult ?: arrayListOf()
        if (result.isEmpty()) {
            XesToastUtils.showToast(ResUtils.getString(R.string.gallery_select_tips))
            return
        }
        if (!TextUtils.isEmpty(mSchemeUrl)) {
            mMultiFileCompress = mMultiFileCompress ?:  MultiFileCompress()

            mMultiFileCompress!!.addAllFile(result)
            val hostActivity = requireActivity()
            // hostActivity is captured beforehand, so the listener does not need requireActivity
            // when compression finishes; it serializes the paths and passes them with the scheme
            // Uri.
            mMultiFileCompress!!.setFilesCompressListener { paths ->
                val jsonStr = GsonUtils.toJson(paths)
                JumpBll.getInstance(hostActivity).startMoudle(
                    Uri.parse(mSchemeUrl),
                    jsonStr
                )
                hostActivity.finish()
            }
            mMultiFileCompress!!.startCompress()
        } else {
            if (this.onLocalPathsSelected != null) {
                mMultiFileCompress = mMultiFileCompress ?:  MultiFileCompress()
                mMultiFileCompress!!.addAllFile(result)
                // The overlay is dismissed first, then the callback receives the compressed paths.
                mMultiFileCompress!!.setFilesCompressListener { paths ->
                    dismissPictureSelectorOverlay()
                    onLocalPathsSelected?.invoke(paths)
                }
                mMultiFileCompress!!.startCompress()
            } else {
                // No compression on this path: the raw LocalMedia list goes back under the key
                // "pictureselector".
                val data = Intent()
                data.putExtra(
                    "pictureselector",
                    result as Serializable
                )
                requireActivity().setResult(Activity.RESULT_OK, data)
                requireActivity().finish()
            }
        }
        // This runs right after startCompress returns or after finish is requested, on every path
        // with a non-empty selection.
        selectorConfig.destroy()
    }

    /**
     * Runs in lifecycleScope so the 100 ms delay does not block the main thread. The root is
     * hidden first, then the preview is removed, then after the delay the grid is removed (which
     * calls close), and finally the global selector state is destroyed. Because the root is
     * hidden, onDestroyView later skips its own teardown.
     */
    private fun dismissPictureSelectorOverlay() {
        lifecycleScope.launch {
            binding.root.visibility = View.GONE
            removePictureSelectorPreviewFragment()
            delay(100)
            removePictureSelectorFragment()
            SelectorProviders.getInstance().destroy()
        }

    }

    private fun addPictureSelector() {
        val selectorStyle = PictureSelectorStyle()
        val titleBarStyle = TitleBarStyle()
        // The library's title bar is hidden because the page shows its own stbTitle.
        titleBarStyle.isHideTitleBar = true
        //SelectMainStyle
        val selectMainStyle = SelectMainStyle()
        selectMainStyle.mainListBackgroundColor =
            ContextCompat.getColor(requireContext(), R.color.white)
        selectMainStyle.adapterItemSpacingSize = XesDensityUtils.dp2px(2f)
        selectMainStyle.isSelectNumberStyle = false
        selectMainStyle.selectBackground = R.drawable.bg_picture_selector2
        selectMainStyle.previewSelectBackground = R.drawable.bg_picture_selector
        selectMainStyle.adapterSelectTextColor = resources.getColor(R.color.white)
        selectorStyle.titleBarStyle = titleBarStyle
        // onDestroyView uses this visibility to decide whether the gallery still needs tearing
        // down.
        binding.root.visibility = View.VISIBLE
        selectorStyle.selectMainStyle = selectMainStyle
        val spanCount: Int
        // Pad-supported pages use a grid 6 columns wide, and all others use 3.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            spanCount = 6
        } else {
            spanCount = 3
        }
        // Returns the custom layout for resource source 1 and 0 for every other source.
        val onInjectLayoutResourceListener =
            OnInjectLayoutResourceListener { context, resourceSource ->
                if (resourceSource == 1) {
                    R.layout.ps_custom_fragment_selector_override
                } else 0
            }
        // Shows the same max-count toast for every limit type, for example "max 1" in single mode,
        // and always returns true.
        val onSelectLimitTipsListener =
            OnSelectLimitTipsListener { context, media, config, limitType ->
                XesToastUtils.showToast(ResUtils.getString(R.string.camera_max_num, mMaxNum))
                true
            }
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GalleryImageEngine.createGlideEngine())
            .setMaxSelectNum(mMaxNum)
            .setImageSpanCount(spanCount)
            .setSelectionMode(mSelectMode)
            .setSelectorUIStyle(selectorStyle)
            .isPreviewFullScreenMode(false)
            .isDisplayCamera(false)
            .isPreviewImage(true)
            .isDirectReturnSingle(true)
            .setInjectLayoutResourceListener(onInjectLayoutResourceListener)
            .setPreviewInterceptListener(object : OnPreviewInterceptListener {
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
                    // The preview lives in the activity's manager, so it is looked up there and
                    // not in childFragmentManager.
                    val fragmentManager = requireActivity().supportFragmentManager
                    val pictureSelectorPreviewFragment =
                        fragmentManager.findFragmentByTag(PictureSelectorPreviewFragment.TAG)
                    if (pictureSelectorPreviewFragment != null) {
                        // If a preview is already open, repeated taps return here instead of
                        // stacking a second one.
                        return;
                    }
                    val fragment = SyncedPictureSelectorAvatarPreviewFragment()
                    val bundle = Bundle()
                    // The empty arguments bundle is set before the preview data is passed in.
                    fragment.setArguments(bundle)
                    fragment.setInternalPreviewData(
                        isBottomPreview,
                        currentAlbumName,
                        isShowCamera,
                        position,
                        totalNum,
                        page,
                        currentBucketId,
                        data
                    )
                    FragmentInjectManager.injectFragment(
                        requireActivity(),
                        PictureSelectorPreviewFragment.TAG,
                        fragment
                    )

                }
            })
            .setSelectLimitTipsListener(onSelectLimitTipsListener)
            .setGridItemSelectAnimListener(OnGridItemSelectAnimListener { contentHolder, select ->
                updateGalleryConfirmState()
            })
        //结果回传方式设置
        SelectorProviders.getInstance().selectorConfig.run {
            // Results go through the activity-result path and not a listener; this page takes them
            // through onSelectFinish.
            isResultListenerBack = false
            onResultCallListener = null
            isActivityResultBack = true
        }
        // The grid is tagged so removePictureSelectorFragment can find it. commitAllowingStateLoss
        // lets this run even after state has been saved.
        val pictureSelectorFragment = PictureSelectorFragment()
        childFragmentManager.beginTransaction()
            .add(
                R.id.fragment_container,
                pictureSelectorFragment,
                PictureSelectorFragment.TAG
            )
            .commitAllowingStateLoss()
        // Sets the first button state from any selection already in the shared config.
        updateGalleryConfirmState()
    }

    // 移除预览页面
    private fun removePictureSelectorPreviewFragment() {
        // Looks in the activity's manager, because onPreview injects the preview there.
        val fragmentManager = requireActivity().supportFragmentManager
        val pictureSelectorPreviewFragment =
            fragmentManager.findFragmentByTag(PictureSelectorPreviewFragment.TAG)
        if (pictureSelectorPreviewFragment != null) {
            Loger.i("removePictureSelectorPreviewFragment-->list")
            fragmentManager.beginTransaction()
                .remove(pictureSelectorPreviewFragment)
                .commitAllowingStateLoss()
        }
        // The pop is skipped once state is saved, because popBackStack throws
        // IllegalStateException at that point.
        if (!fragmentManager.isStateSaved) fragmentManager.popBackStack(
            PictureSelectorPreviewFragment.TAG,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    /**
     * Always ends with close(), so every teardown through here also closes the page.
     */
    private fun removePictureSelectorFragment() {
        val pictureSelectorFragment =
            childFragmentManager.findFragmentByTag(PictureSelectorFragment.TAG)
        if (pictureSelectorFragment != null) {
            Loger.i("removePictureSelectorPreviewFragment-->list2")
            childFragmentManager.beginTransaction()
                .remove(pictureSelectorFragment)
                .commitAllowingStateLoss()
        }
        close()
    }

    /**
     * Non-OK results are ignored and the page stays open. Only the first selected image is used,
     * and a missing or empty path closes the page instead of opening the editor.
     */
    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult) {
        if (result.mResultCode != Activity.RESULT_OK) {
            return
        }
        val selectedImages = PictureSelector.obtainSelectorList(result.mResultData)
        val imagePath = selectedImages?.firstOrNull()?.path
        if (imagePath.isNullOrEmpty()) {
            close()
            return
        }
        val args = Bundle().apply {
            putString("path", imagePath)
        }
        // Made visible before the commit, so the overlay shows without waiting for the back stack
        // listener.
        binding.flAvatarEditOverlay.visibility = View.VISIBLE
        // The editor gets its own back stack entry, so popping it removes the editor and the
        // listener hides the overlay again.
        childFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(
                R.id.fl_avatar_edit_overlay,
                AiAskAvatarCameraEditFragment.newInstance(args),
                AiAskAvatarCameraEditFragment.TAG
            )
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Pops the page where it was added to a back stack; AvatarPictureSelectorActivity adds it with
     * no entry, so there closing the page ends that screen.
     */
    override fun close() {
        if (parentFragmentManager.backStackEntryCount > 0) {
            BaseClawMainInnerPage.safePopBackStack(parentFragmentManager, this)
        } else {
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        // Tears down only if the gallery is still shown; dismissPictureSelectorOverlay hides the
        // root after doing the same work itself.
        if (_binding?.root?.visibility == View.VISIBLE) {
            removePictureSelectorPreviewFragment()
            removePictureSelectorFragment()
            SelectorProviders.getInstance().destroy()
        }
        _binding = null
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Every AvatarUploadBean posted on the default bus closes this page on the main thread; the
     * payload is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAvatarPicker(message: AvatarUploadBean) {
        Loger.i("AvatarUploadBean-->AvatarPictureSelectorFragment-->"+ GsonUtils.toJson(message))
        close()
    }
}
