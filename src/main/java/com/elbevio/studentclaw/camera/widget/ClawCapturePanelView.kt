/*
 * Shows the capture panel: capture, gallery, confirm and thumbnail buttons, plus an optional
 * "next" area with a count and the latest image. Each click is forwarded to the registered
 * ClawCaptureListener, and nothing happens if no listener is set. updateThumbnail drives the count
 * badge, the confirm button and the thumbnail from the list of captured paths. Through the shared
 * isGallery flag, the thumbnail's visibility can also switch the gallery button. btnGallery2,
 * clNext, imgCountTv and lastImageIv are nullable bindings, so every use checks them first.
 * setPreNextView and cancelPreNextView swap between the two gallery buttons.
 */
package com.elbevio.studentclaw.camera.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam
import com.elbevio.ubiqask.modules.metahome.databinding.ClawCameraPanelViewBinding
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.string.XesStringUtils
import com.evrirex.lib.imageloader.ImageLoader

class ClawCapturePanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        val TAG: String = ClawCapturePanelView::class.java.simpleName
    }

    private var captureListener: ClawCaptureListener? = null
    /**
     * The count last given to setThumbnailSize, which is what getThumbnailSize returns.
     */
    private var multipleImageNum = 0
    private val binding = ClawCameraPanelViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * When true, setThumbnailVisible also sets the gallery button's visibility. Any call to
     * setGalleryVisible overwrites this flag.
     */
    private var isGallery = true

    init {
        initView()
    }

    fun setCaptureListener(captureListener: ClawCaptureListener?) {
        this.captureListener = captureListener
    }

    interface ClawCaptureListener {
        fun onGalleryClick()
        fun onCameraClick()
        fun onThumbnailClick()
        fun onConfirmClick()
        fun onNextClick()
    }

    /**
     * The flag starts true, so setThumbnailVisible(false) here also hides the gallery and clears
     * isGallery. After init, the gallery stays hidden until a caller runs setGalleryVisible(true).
     */
    private fun initView() {
        setThumbnailSize(0)
        setConfirmVisible(false)
        setThumbnailVisible(false)
        setGalleryVisible(false)

        // 拍照按钮
        binding.btnCapture.setOnClickListener(object : OnUnDoubleClickListener(1000) {
            override fun onUnDoubleClick(v: View) {
                captureListener?.onCameraClick()
            }
        })
        // 相册
        binding.btnGallery.setOnClickListener(object : OnUnDoubleClickListener(1000) {
            override fun onUnDoubleClick(v: View) {
                captureListener?.onGalleryClick()
            }
        })
        // 平板相册
        binding.btnGallery2?.setOnClickListener(object : OnUnDoubleClickListener(1000) {
            override fun onUnDoubleClick(v: View) {
                captureListener?.onGalleryClick()
            }
        })

        // Confirm and thumbnail use OnUnDoubleClickListener's default constructor argument, while
        // capture, gallery and next pass 1000.
        binding.btnConfirm.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                captureListener?.onConfirmClick()
            }
        })

        binding.btnPreviewThumb.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                captureListener?.onThumbnailClick()
            }
        })
    }

    fun setCameraTips(tips: String?) {
        // A null or empty tip leaves the previous text in place.
        if (XesStringUtils.isEmpty(tips)) return
        binding.tvCameraTip.text = tips
    }

    fun setCameraEnable(enable: Boolean) {
        binding.btnCapture.isEnabled = enable
    }

    fun getBtnCapture(): ImageView {
        return binding.btnCapture
    }

    fun getBtnGallery(): View {
        // Returns the second gallery button when the inflated layout has one, otherwise the
        // standard one.
        return binding.btnGallery2 ?: binding.btnGallery
    }

    fun setGalleryVisible(visible: Boolean) {
        this.isGallery = visible
        binding.btnGallery.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The badge shows the list size and the thumbnail loads the last path. For three paths, the
     * badge reads 3 and datas[2] is shown. Null and empty lists are treated the same: badge,
     * confirm and thumbnail are all hidden.
     */
    fun updateThumbnail(datas: List<String>?) {
        if (datas == null || datas.isEmpty()) {
            setThumbnailSize(0)
            setConfirmVisible(false)
            setThumbnailVisible(false)
        } else {
            val size = datas.size
            setThumbnailSize(size)
            setConfirmVisible(true)
            setThumbnailVisible(true)

            val lastPath = datas[size - 1]
            ImageLoader.with(context).load(lastPath).into(binding.btnPreviewThumb)
        }
    }

    fun getThumbnailSize(): Int {
        return multipleImageNum
    }

    private fun setThumbnailSize(size: Int) {
        multipleImageNum = size
        if (size > 0) {
            binding.btnPreviewNum.text = size.toString()
            binding.btnPreviewNum.visibility = View.VISIBLE
        } else {
            binding.btnPreviewNum.text = ""
            binding.btnPreviewNum.visibility = View.GONE
        }
    }

    /**
     * While isGallery is true, the gallery button follows the thumbnail: showing it keeps the flag
     * true, but hiding it also sets the flag to false, so later changes leave the gallery alone.
     */
    private fun setThumbnailVisible(visible: Boolean) {
        binding.btnPreviewThumb.visibility = if (visible) View.VISIBLE else View.GONE
        if (this.isGallery) {
            setGalleryVisible(visible)
        }
    }

    private fun setConfirmVisible(visible: Boolean) {
        binding.btnConfirm.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPreNextView() {
        // The swap happens only when the pad rules support this page; otherwise both gallery
        // buttons are left unchanged.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            binding.btnGallery2?.visibility = View.VISIBLE
            binding.btnGallery.visibility = View.GONE
        }
    }

    /**
     * Unlike setPreNextView, this runs on every layout: it hides the next area and restores the
     * standard gallery and light buttons.
     */
    fun cancelPreNextView() {
        binding.clNext?.visibility = View.GONE
        binding.btnGallery2?.visibility = View.GONE
        binding.btnGallery.visibility = View.VISIBLE
        binding.btnLight.visibility = View.VISIBLE
    }

    /**
     * visible is an Android View visibility constant. Nothing changes if the layout has no clNext
     * or the list is null.
     */
    fun setNextViewVisible(
        visible: Int,
        mCameraUrlLiveData: java.util.ArrayList<ClawCameraOnePageParam>?,
        withAnim: Boolean
    ) {
        val clNext = binding.clNext ?: return
        if (mCameraUrlLiveData == null) return

        clNext.visibility = visible

        // The count and preview refresh only for a non-empty list. With an empty list, only the
        // visibility and the click listener are updated.
        if (binding.imgCountTv != null && mCameraUrlLiveData.isNotEmpty()) {
            val totalSize = mCameraUrlLiveData.size
            binding.imgCountTv.text = totalSize.toString()

            val lastImgPath = mCameraUrlLiveData[mCameraUrlLiveData.size - 1].selectImg
            val loadPath = toImageLoaderPath(lastImgPath)
            val iv = binding.lastImageIv
            if (iv != null) {
                ImageLoader.with(iv.context)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(8)
                    .load(loadPath)
                    .into(iv)

                if (withAnim) {
                    val set = createCartBounceAnimator(iv)
                    set.start()
                }
            }

            // lastImageIvBg is shown only when there are at least two images. With one image it is
            // hidden.
            if (totalSize > 1) {
                binding.lastImageIvBg.visibility = View.VISIBLE
            } else {
                binding.lastImageIvBg.visibility = View.GONE
            }
        }

        // The listener is replaced on every call, so repeated calls do not stack handlers.
        clNext.setOnClickListener(object : OnUnDoubleClickListener(1000) {
            override fun onUnDoubleClick(v: View) {
                captureListener?.onNextClick()
            }
        })
    }

    private fun toImageLoaderPath(path: String?): String {
        if (path.isNullOrBlank()) return ""
        val trim = path.trim()
        if (trim.startsWith("content://", ignoreCase = true) ||
            trim.startsWith("file://", ignoreCase = true) ||
            trim.startsWith("http://", ignoreCase = true) ||
            trim.startsWith("https://", ignoreCase = true)
        ) {
            return trim
        }
        return "file://$trim"
    }

    /**
     * 创建弹跳动画的辅助函数
     *
     * @param cartView 目标购物车视图（需确保已初始化）
     * @return 包含弹跳动画的AnimatorSet
     */
    private fun createCartBounceAnimator(cartView: View): AnimatorSet {
        // 定义弹跳动画关键帧（放大→缩小→回弹）
        val scaleX = ObjectAnimator.ofFloat(
            cartView, "scaleX", 1.0f, 1.1f, 1.0f, 1.1f, 1.0f
        )
        val scaleY = ObjectAnimator.ofFloat(
            cartView, "scaleY", 1.0f, 1.1f, 1.0f, 1.1f, 1.0f
        )

        // 组合动画集合
        val cartBounceSet = AnimatorSet()
        // The duration covers all five keyframes, so each of the four scale steps gets about 50
        // ms. The overshoot interpolator can push the scale briefly past the last keyframe before
        // it settles at 1.0.
        cartBounceSet.duration = 200 // 弹跳动画时长（毫秒）
        cartBounceSet.interpolator = OvershootInterpolator() // 轻微过冲
        cartBounceSet.playTogether(scaleX, scaleY) // 同时执行X/Y轴缩放

        return cartBounceSet
    }
}
