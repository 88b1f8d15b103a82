/*
 * Drives a feedback form where the user picks a 1–5 rating, types up to 100 characters, attaches
 * up to three images and may add a phone number, then submits through FeedbackViewModel.
 * initMainView wires the input, rating row, image list and keyboard padding, and initMainObserver
 * keeps the submit button and toasts in step with the view model's LiveData. Images flow from the
 * picker to viewModel.uploadImages, back through imageUploadedUrlsLD into the adapter, and
 * handleSubmit reads the URLs from the adapter. selectedRating is shared by the rating clicks and
 * the upload observer to decide whether submit is enabled. The layout listener added during setup
 * is removed in onDestroyView.
 */
package com.elbevio.studentclaw.mine.view

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.studentclaw.camera.AvatarPictureSelectorFragment
import com.elbevio.studentclaw.mine.adapter.FeedbackImageAdapter
import com.elbevio.studentclaw.mine.viewmodel.FeedbackViewModel
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.ClawFragmentFeedbackBinding
import com.evrirex.common.util.ToastUtils

/**
 * @description: 意见反馈页面
 */
class FeedbackFragment : BaseMainFragment() {

    companion object {
        /**
         * Caps the adapter's slots and, through openImagePicker's remaining count, how many paths
         * the picker may return.
         */
        private const val MAX_IMAGE_COUNT = 3
        /**
         * Used both as the input length filter and as the denominator of the word counter.
         */
        private const val MAX_CONTENT_LENGTH = 100
    }

    /**
     * Lazy, so the binding is inflated on first access in onCreateView and the same instance is
     * reused afterwards.
     */
    private val viewBinding by lazy {
        ClawFragmentFeedbackBinding.inflate(layoutInflater)
    }

    private val viewModel: FeedbackViewModel by viewModels()

    /** 当前选中的评分 1-5，0表示未选 */
    private var selectedRating = 0

    /** 图片列表适配器 */
    private lateinit var imageAdapter: FeedbackImageAdapter

    /**
     * Kept so onDestroyView can unregister exactly the instance that was added.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Applied to the top view before the root is handed back.
        setSystemWindowsFitView(viewBinding.topView)
        return viewBinding.root
    }

    /**
     * Left empty because the page loads no data up front, so there is nothing to retry.
     */
    override fun retryMainData() {
    }

    /**
     * Returning null means no base loading or error layout is shown on this page.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        // 关闭按钮
        viewBinding.ivClose.setOnClickListener { v ->
            requireActivity().supportFragmentManager.popBackStack()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // 反馈内容输入框：字数监听 + 内部滚动支持
        setupFeedbackInput()

        // 星级评分点击事件
        setupRatingItems()

        // 图片RecyclerView
        setupImageRecyclerView()

        // 键盘弹起时，提交按钮跟随键盘（避免被键盘遮挡）
        setupKeyboardAvoidance()

        // 提交按钮置灰（未选评分默认置灰）
        viewBinding.btnSubmit.isEnabled = false

        // 提交按钮
        viewBinding.btnSubmit.setOnClickListener { v ->
            handleSubmit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /** 键盘弹起时，设置整个布局的底部padding，使提交按钮跟随键盘上移 */
    private fun setupKeyboardAvoidance() {
        // If the fragment has no activity window yet, keyboard avoidance is skipped and
        // keyboardListener stays null.
        val decorView = activity?.window?.decorView ?: return
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            decorView.getWindowVisibleDisplayFrame(r)
            val screenHeight = decorView.height
            // The visible frame's bottom stops at the top of the soft keyboard, so the gap to the
            // decor view's height, less the navigation bar, is the keyboard height. With a 2400px
            // decor view, no navigation bar and a frame bottom of 1500, the padding becomes 900;
            // once the keyboard hides, the gap drops to 0 and the padding is cleared.
            val navBarHeight = ViewCompat.getRootWindowInsets(decorView)
                ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
            val keyboardHeight = screenHeight - r.bottom - navBarHeight
            // 键盘弹起时设置底部padding，让按钮和内容自动上移
            viewBinding.root.setPadding(0, 0, 0, if (keyboardHeight > 0) keyboardHeight else 0)
        }
        // The listener runs on every layout pass of the window, so the padding is recomputed each
        // time, not only when the keyboard toggles.
        decorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    private fun setupFeedbackInput() {
        // 字数限制
        viewBinding.etFeedbackContent.filters = arrayOf(InputFilter.LengthFilter(MAX_CONTENT_LENGTH))

        // 字数实时更新
        viewBinding.etFeedbackContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val len = s?.length ?: 0
                // Typing 37 characters shows "37/100"; the length filter keeps len from ever
                // exceeding 100.
                viewBinding.tvWordCount.text = "$len/$MAX_CONTENT_LENGTH"
            }
        })

        // 内部滚动支持：当输入框内容溢出时，拦截父ScrollView的触摸事件
        viewBinding.etFeedbackContent.setOnTouchListener { v, event ->
            if (v.canScrollVertically(-1) || v.canScrollVertically(1)) {
                // Only when the field has overflowing text does it stop the parent from
                // intercepting: DOWN claims the gesture and UP or CANCEL releases it. Returning
                // false still lets the EditText handle the event itself.
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> v.parent?.requestDisallowInterceptTouchEvent(true)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                        v.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
    }

    private fun setupImageRecyclerView() {
        // The delete lambda refers to imageAdapter, which is already assigned by the time any item
        // can be clicked.
        imageAdapter = FeedbackImageAdapter(
            maxCount = MAX_IMAGE_COUNT,
            onAddClick = { openImagePicker() },
            onDeleteClick = { position -> imageAdapter.removeAt(position) }
        )
        viewBinding.rvImages.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        viewBinding.rvImages.adapter = imageAdapter
    }

    /** 打开图片选择器，选完后上传图片 */
    private fun openImagePicker() {
        // With one image attached, remaining is 2; once three are attached the picker is not
        // opened.
        val remaining = MAX_IMAGE_COUNT - imageAdapter.getImages().size
        if (remaining <= 0) return

        val fragment = AvatarPictureSelectorFragment.newInstance(
            2,
            remaining,
            null
        )
        // Selected local paths only start an upload; the adapter gets images later, as URLs from
        // imageUploadedUrlsLD.
        fragment.onLocalPathsSelected = { paths ->
            viewModel.uploadImages(paths)
        }
        // Added into fl_popup on top of this page and put on the back stack, so Back closes the
        // picker; commitAllowingStateLoss does not throw if state was already saved.
        parentFragmentManager.beginTransaction()
            .add(R.id.fl_popup, fragment, "AvatarPictureSelectorFragment")
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    override fun initMainObserver(savedInstanceState: Bundle?) {
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                // Disabling during loading stops a second submit while the first is in flight.
                MainDataState.LOADING -> viewBinding.btnSubmit.isEnabled = false
                MainDataState.SUCCESS -> {
                    viewBinding.btnSubmit.isEnabled = true
                    ToastUtils.showToast("提交成功")
                    // A successful submit closes the page.
                    requireActivity().supportFragmentManager.popBackStack()
                }
                MainDataState.ERROR -> {
                    // Re-enabled so the user can retry after the error toast.
                    viewBinding.btnSubmit.isEnabled = true
                    ToastUtils.showToast("提交失败，请稍后重试")
                }
                else -> viewBinding.btnSubmit.isEnabled = true
            }
        }

        // 图片上传中时禁用提交按钮
        viewModel.imageUploadingLD.observe(viewLifecycleOwner) { isUploading ->
            viewBinding.btnSubmit.isEnabled = !isUploading && selectedRating > 0
        }

        // 图片上传成功：添加到适配器显示
        viewModel.imageUploadedUrlsLD.observe(viewLifecycleOwner) { urls ->
            imageAdapter.addImages(urls)
        }

        // 图片上传失败：提示用户
        viewModel.imageUploadFailLD.observe(viewLifecycleOwner) { failed ->
            if (failed == true) {
                // The value is a nullable Boolean; only an explicit true shows the toast.
                ToastUtils.showToast("图片上传失败，请重试")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val decorView = activity?.window?.decorView
        if (decorView != null) {
            // Removes the same listener instance stored by setupKeyboardAvoidance.
            decorView.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        }
        // Cleared so the fragment no longer holds the listener after the view is gone.
        keyboardListener = null
    }

    private fun setupRatingItems() {
        val ratingItems = listOf(
            viewBinding.llRating1,
            viewBinding.llRating2,
            viewBinding.llRating3,
            viewBinding.llRating4,
            viewBinding.llRating5
        )
        // Index 0 to 4 maps to ratings 1 to 5, so tapping llRating3 sets selectedRating to 3.
        ratingItems.forEachIndexed { index, itemLayout ->
            itemLayout.setOnClickListener { v ->
                selectedRating = index + 1
                updateRatingUI()
                // 选择评分后提交按钮可点击
                viewBinding.btnSubmit.isEnabled = viewModel.imageUploadingLD.value != true
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    /**
     * 更新评分UI：
     * 选中项图标和文字高亮，其余恢复默认状态
     * 对应切图：选中 claw_mine_feedback_x_selected，未选 claw_mine_feedback_x_unselected
     */
    private fun updateRatingUI() {
        // These three lists line up by index with selectedRating minus one.
        val selectedDrawables = listOf(
            R.drawable.claw_mine_feedback_1_selected,
            R.drawable.claw_mine_feedback_2_selected,
            R.drawable.claw_mine_feedback_3_selected,
            R.drawable.claw_mine_feedback_4_selected,
            R.drawable.claw_mine_feedback_5_selected
        )
        val unselectedDrawables = listOf(
            R.drawable.claw_mine_feedback_1_unselected,
            R.drawable.claw_mine_feedback_2_unselected,
            R.drawable.claw_mine_feedback_3_unselected,
            R.drawable.claw_mine_feedback_4_unselected,
            R.drawable.claw_mine_feedback_5_unselected
        )

        val ivs = listOf(
            viewBinding.ivRating1, viewBinding.ivRating2, viewBinding.ivRating3,
            viewBinding.ivRating4, viewBinding.ivRating5
        )
        val tvs = listOf(
            viewBinding.tvRating1, viewBinding.tvRating2, viewBinding.tvRating3,
            viewBinding.tvRating4, viewBinding.tvRating5
        )

        // At most one item is highlighted; while selectedRating is 0, every item shows its
        // unselected icon and normal text.
        ivs.forEachIndexed { i, iv ->
            val isSelected = i + 1 == selectedRating
            iv.setImageResource(if (isSelected) selectedDrawables[i] else unselectedDrawables[i])
            tvs[i].setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    private fun handleSubmit() {
        // Content is trimmed and may be empty; it is sent as is.
        val content = viewBinding.etFeedbackContent.text.toString().trim()
        val phone = viewBinding.etContactPhone.text.toString().trim()

        // 联系电话校验（非空时）：正则校验手机号格式
        if (phone.isNotEmpty() && !phone.matches(Regex("^1[3-9]\\d{9}$"))) {
            // "13812345678" passes, while "12812345678" fails on the second digit and ten-digit
            // input fails on length; an empty phone skips the check.
            ToastUtils.showToast("请输入正确的手机号码")
            return
        }

        // An empty phone is sent as null, and the image URLs are whatever the adapter holds right
        // now, in its order.
        viewModel.submitFeedback(
            satisfactionLevel = selectedRating,
            content = content,
            contactPhone = phone.ifEmpty { null },
            imageUrls = imageAdapter.getImages()
        )
    }
}
