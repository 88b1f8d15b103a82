/*
 * Shows a feedback panel where the user picks labels in a three-column grid, can type a remark of
 * up to 100 characters, and can attach up to three images before submitting. Labels flow from
 * FeedbackViewModel LiveData into FeedbackTypeAdapter. Paths from the picker go to uploadImages,
 * and the returned URLs are appended to FeedbackImageAdapter. The confirm button's enabled state
 * is recomputed on selection changes, upload-state changes and submit failure, and each time it
 * requires a selected label and no upload in progress. A keyboard padding listener on the window
 * decor view is added in onViewCreated and removed in onDestroyView before the binding is cleared.
 */
package com.elbevio.studentclaw.main.dialog

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.studentclaw.camera.AvatarPictureSelectorFragment
import com.elbevio.studentclaw.mine.adapter.FeedbackImageAdapter
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogFeedbackBinding
import com.evrirex.common.util.ToastUtils

/**
 * 快捷反馈弹窗
 *
 * 提供用户反馈功能，支持标签选择、图片上传和文字描述。
 */
class QuickFeedbackFragment : Fragment() {

    companion object {
        private const val MAX_IMAGE_COUNT = 3
        private const val MAX_REMARK_LENGTH = 100

        fun newInstance(): QuickFeedbackFragment {
            return QuickFeedbackFragment()
        }
    }

    private var _binding: ClawDialogFeedbackBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, the span in which _binding is non-null.
     */
    private val binding get() = _binding!!

    private val viewModel: FeedbackViewModel by viewModels()

    /**
     * Holds the URLs given to addPresetImages so that hiding the extra area can reset the image
     * list back to just these.
     */
    private val presetImageUrls: MutableList<String> = mutableListOf()

    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The callback gets whether any label is selected and whether the chosen labels call for the
     * remark/image area.
     */
    private val adapter: FeedbackTypeAdapter by lazy {
        FeedbackTypeAdapter(
            onSelectionChanged = { hasSelection, showExtraArea ->
                binding.tvConfirm.isEnabled = hasSelection && viewModel.imageUploadingLD.value != true
                // 显示/隐藏补充信息区域
                binding.clExtra.visibility = if (showExtraArea) View.VISIBLE else View.GONE
                // 如果隐藏右侧区域，清空其内容
                if (!showExtraArea) {
                    binding.etRemark.text?.clear()
                    // Replaces the whole list with a copy of the presets. For example, presets [a]
                    // plus user uploads [b, c] become [a] when the area hides.
                    imageAdapter.setImages(presetImageUrls.toList())
                }
            }
        )
    }

    private val imageAdapter: FeedbackImageAdapter by lazy {
        FeedbackImageAdapter(
            maxCount = MAX_IMAGE_COUNT,
            onAddClick = { openImagePicker() },
            onDeleteClick = ::onFeedbackImageDelete
        )
    }

    private fun onFeedbackImageDelete(index: Int) {
        imageAdapter.removeAt(index)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ClawDialogFeedbackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupRemarkInput()
        setupClickListeners()
        setupKeyboardAvoidance()
        observeViewModel()

        // 加载反馈标签
        viewModel.loadFeedbackLabels()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Keyboard height is the decor height minus the bottom of the visible frame. For example, 2400
     * − 1600 gives 800 px of bottom padding. With the keyboard closed the two values match and the
     * padding is 0, and any negative result is clamped to 0.
     */
    private fun setupKeyboardAvoidance() {
        val rootView = activity?.window?.decorView ?: return
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val keyboardHeight = rootView.height - rect.bottom
            val bottomMargin = if (keyboardHeight > 0) keyboardHeight else 0
            binding.root.setPadding(0, 0, 0, bottomMargin)
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    /**
     * The length filter drops characters beyond 100, so the counter never exceeds "100/100". A
     * remark of 37 characters shows "37/100".
     */
    private fun setupRemarkInput() {
        // 设置输入限制
        binding.etRemark.filters = arrayOf(InputFilter.LengthFilter(MAX_REMARK_LENGTH))

        // 监听文字变化，更新字数提示
        binding.etRemark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                binding.tvWordCount.text = "$length/$MAX_REMARK_LENGTH"
            }
        })
    }

    private fun setupRecyclerView() {
        // 标签区域使用3列网格
        binding.rvFeedbackTypes.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvFeedbackTypes.adapter = adapter
        val spacingPx = resources.getDimensionPixelSize(R.dimen.claw_feedback_grid_spacing)
        binding.rvFeedbackTypes.addItemDecoration(
            FeedbackGridSpacingDecoration(spanCount = 3, spacingPx = spacingPx)
        )

        // 图片区域使用水平线性布局
        binding.rvImages.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvImages.adapter = imageAdapter
    }

    private fun openImagePicker() {
        // The picker may only return what still fits. With 2 images, remainingCount is 1. With 3,
        // the method returns without opening the picker.
        val remainingCount = MAX_IMAGE_COUNT - imageAdapter.getImages().size
        if (remainingCount <= 0) return

        val fragment = AvatarPictureSelectorFragment.newInstance(
            2,
            remainingCount,
            null
        )
        // Upload results come back through imageUploadedUrlsLD and imageUploadFailLD, not through
        // this callback.
        fragment.onLocalPathsSelected = { paths ->
            // 使用 ViewModel 统一处理上传
            viewModel.uploadImages(paths)
        }
        // The picker is added over R.id.fl_popup with a back-stack entry, so back navigation or
        // popBackStack closes it.
        parentFragmentManager.beginTransaction()
            .add(R.id.fl_popup, fragment, "AvatarPictureSelectorFragment")
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun setupClickListeners() {
        // 点击外部遮罩区域不关闭弹窗
        binding.root.setOnClickListener { view ->
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 关闭按钮
        binding.ivClose.setOnClickListener { view ->
            parentFragmentManager.popBackStack()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 拦截卡片区域点击事件
        binding.clCard.setOnClickListener { view ->
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 确认按钮
        binding.tvConfirm.setOnClickListener { view ->
            val selectedLabels = adapter.getSelectedLabels()
            // With no selection the button stays enabled and only a tip toast is shown.
            if (selectedLabels.isEmpty()) {
                ToastUtils.showToast(getString(R.string.claw_feedback_select_tip))
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }

            // The trimmed remark may be null or empty and is passed through unchanged.
            val remark = binding.etRemark.text?.toString()?.trim()

            // 提交反馈
            view.isEnabled = false
            viewModel.submitFeedback(requireContext(), selectedLabels, remark, imageAdapter.getImages())
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun observeViewModel() {
        // 观察标签列表
        viewModel.feedbackLabelsLD.observe(viewLifecycleOwner) { labels ->
            adapter.submitList(labels)
        }

        // 观察提交结果
        viewModel.submitResultLD.observe(viewLifecycleOwner) { success ->
            if (success) {
                ToastUtils.showToast(getString(R.string.claw_feedback_submit_success))
                parentFragmentManager.popBackStack()
            } else {
                ToastUtils.showToast(getString(R.string.text_feedback_fail))
                // Same rule as the selection callback and the upload observer: a label must be
                // selected and no upload may be running.
                binding.tvConfirm.isEnabled = viewModel.imageUploadingLD.value != true && adapter.getSelectedLabels().isNotEmpty()
            }
        }

        // 观察图片上传状态
        viewModel.imageUploadingLD.observe(viewLifecycleOwner) { isUploading ->
            binding.tvConfirm.isEnabled = !isUploading && adapter.getSelectedLabels().isNotEmpty()
        }

        // 观察图片上传成功
        viewModel.imageUploadedUrlsLD.observe(viewLifecycleOwner) { urls ->
            imageAdapter.addImages(urls)
        }

        // 观察图片上传失败
        viewModel.imageUploadFailLD.observe(viewLifecycleOwner) { fail ->
            if (fail == true) {
                // The observer only reacts to true, so a false or null value shows nothing.
                ToastUtils.showToast(getString(R.string.text_feedback_fail))
            }
        }
    }

    /**
     * 预设问题图片，用于打开弹窗时展示
     */
    fun addPresetImages(urls: List<String>) {
        // Calls made before the view exists or after it is destroyed are ignored entirely, so the
        // presets are not remembered for later either.
        if (urls.isEmpty() || _binding == null) return
        presetImageUrls.addAll(urls)
        imageAdapter.addImages(urls)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val rootView = activity?.window?.decorView
        // Removing the listener here stops later layout passes from touching the binding, which is
        // cleared two lines below.
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        keyboardListener = null
        _binding = null
    }

    /**
     * These lifecycle overrides each call super, then forward the matching event to the analytics
     * FragmentTrackHelper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
