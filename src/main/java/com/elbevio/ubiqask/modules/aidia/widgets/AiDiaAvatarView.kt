/*
 * Shows an AI chat avatar whose animation follows the speaking status, drawn by one of three
 * children chosen by the animation mode: a PAG view, a Lottie view or a texture container whose
 * content comes from outside. setAnimationMode makes one child visible and replays the stored
 * status. setAvatarStatus always records the status, but loads the matching asset into the active
 * renderer only while isShowing is true, and show and hide set that flag. currentMode starts null
 * and is read as PAG, although all children stay GONE until setAnimationMode reveals one.
 * Lifecycle callbacks and window detach pause, resume or release playback.
 */
package com.elbevio.ubiqask.modules.aidia.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieDrawable
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetAiDiaAvatarBinding
import com.evrirex.lib.log.Loger
import org.libpag.PAGFile

/**
 * AI 畅聊页面头像 View（无头像/有头像切换）
 * 
 * 组合 PAG 和 Lottie 两种动画实现，支持动态切换
 */
class AiDiaAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    companion object {
        private const val TAG = "AiDiaAvatarView"

        // PAG 动画路径
        private const val PAG_NORMAL = "pag/aidia_avatar_normal.pag"
        private const val PAG_THINKING = "pag/aidia_avatar_thinking.pag"
        private const val PAG_SPEAKING = "pag/aidia_avatar_remote_speak.pag"
        private const val PAG_LOCAL_SPEAK = "pag/aidia_avatar_asr.pag"

        // Lottie 动画路径
        private const val LOTTIE_NORMAL = "lottie/aidia_avatar_normal.json"
        private const val LOTTIE_THINKING = "lottie/aidia_avatar_thinking.json"
        private const val LOTTIE_SPEAKING = "lottie/aidia_avatar_remote_speak.json"
        private const val LOTTIE_LOCAL_SPEAK = "lottie/aidia_avatar_local_speak.json"
    }

    /**
     * 动画模式枚举
     */
    enum class AnimationMode {
        PAG,           // 使用 PAG 动画
        LOTTIE,        // 使用 Lottie 动画
        DIGITAL_HUMAN  // 数字人模式（隐藏 PAG/Lottie）
    }

    // ViewBinding
    private val binding: WidgetAiDiaAvatarBinding by lazy {
        // Inflating with this as the parent attaches the layout straight into the view. The first
        // access, from initViews during init, performs the inflation.
        WidgetAiDiaAvatarBinding.inflate(LayoutInflater.from(context), this)
    }

    // 当前动画模式
    private var currentMode : AnimationMode ? = null

    /**
     * True from show() until hide() or release(). setAvatarStatus and resume only drive animations
     * while it is set.
     */
    var isShowing: Boolean = false
        private set

    private var renderModeChangeListener: OnRenderModeChangeListener? = null

    /**
     * 获取当前模式
     */
    fun getRealCurrentMode(): AnimationMode {
        // Before any setAnimationMode call the mode reads as PAG, so status updates and stop,
        // pause and resume address the PAG view.
        return currentMode ?: AnimationMode.PAG
    }

    // 当前状态
    var currentStatus: SimpleSpeakStatus = SimpleSpeakStatus.NORMAL
        private set

    /**
     * The view starts GONE and not showing, so nothing plays until show() is called.
     */
    init {
        visibility = GONE
        // 初始化视图
        initViews()
    }

    /**
     * 初始化子视图
     */
    private fun initViews() {
        // 默认隐藏所有
        binding.pagAvatar.visibility = GONE
        binding.lottieAvatar.visibility = GONE
        binding.flTextureAvatar.visibility = GONE
    }

    /**
     * 切换动画模式
     */
    fun setAnimationMode(mode: AnimationMode) {
        if (currentMode == mode) return

        // The old renderer is stopped before currentMode changes because stopCurrentAnimation
        // dispatches on getRealCurrentMode. For example, going from null to LOTTIE stops and frees
        // the PAG view, since null reads as PAG.
        Loger.d(TAG, "Switch animation mode: $currentMode -> $mode")

        // 停止当前所有动画
        stopCurrentAnimation()

        // 更新当前模式
        currentMode = mode

        // 隐藏所有
        binding.pagAvatar.visibility = GONE
        binding.lottieAvatar.visibility = GONE
        binding.flTextureAvatar.visibility = GONE

        // 显示对应模式
        when (mode) {
            AnimationMode.PAG -> {
                binding.pagAvatar.visibility = VISIBLE
                binding.pagAvatar.requestLayout()  // 强制重新布局
                binding.pagAvatar.invalidate()      // 强制重新绘制
            }
            AnimationMode.LOTTIE -> binding.lottieAvatar.visibility = VISIBLE
            AnimationMode.DIGITAL_HUMAN -> binding.flTextureAvatar.visibility = VISIBLE
        }

        // 如果已经在显示状态，立即播放对应动画
        if (isShowing) {
            // Replays the stored status in the new renderer, so a mode switch while visible keeps
            // the same animation state.
            setAvatarStatus(currentStatus)
        }

        // The listener is told only after the new child is visible and playback has restarted.
        renderModeChangeListener?.onModeChanged(mode)
    }

    /**
     * 设置状态（只更新 Avatar 动画，气泡由 VM 控制）
     */
    fun setAvatarStatus(status: SimpleSpeakStatus) {
        // The status is stored even while hidden, so a later show() or mode switch replays it.
        currentStatus = status

        if (!isShowing) {
            Loger.w(TAG, "Avatar is not showing, skip status update")
            return
        }

        Loger.d(TAG, "Set avatar status: $status, mode: $currentMode")

        when (getRealCurrentMode()) {
            AnimationMode.PAG -> setAvatarStatusWithPag(status)
            AnimationMode.LOTTIE -> setAvatarStatusWithLottie(status)
            AnimationMode.DIGITAL_HUMAN -> {
                // 数字人模式由外部控制视频内容，这里不处理
                Loger.d(TAG, "Digital human mode, status controlled by external video")
            }
        }
    }

    /**
     * 使用 PAG 播放动画
     */
    private fun setAvatarStatusWithPag(status: SimpleSpeakStatus) {
        val view = binding.pagAvatar

        // IDLE, NORMAL and any other unlisted status fall back to the normal animation.
        val animationPath = when (status) {
            SimpleSpeakStatus.THINKING -> PAG_THINKING
            SimpleSpeakStatus.SPEAKING -> PAG_SPEAKING
            SimpleSpeakStatus.LOCAL_SPEAKING -> PAG_LOCAL_SPEAK
            else -> PAG_NORMAL
        }

        try {
            // The file is loaded from assets again on every status change. If the load returns
            // null or throws, the previous composition stays on the view.
            val pagFile = PAGFile.Load(resources.assets, animationPath)
            if (pagFile == null) {
                Loger.e(TAG, "Failed to load PAG file: " + animationPath)
                return
            }
            view.composition = pagFile
            // A repeat count of 0 makes PAG loop until stop() is called.
            view.setRepeatCount(0)
            view.play()
            Loger.d(TAG, "PAG animation started: isVisiable:${binding.pagAvatar.visibility == VISIBLE} $animationPath ")
        } catch (e: Exception) {
            Loger.e(TAG, "Error loading PAG animation: " + e.message, e)
        }
    }

    /**
     * 使用 Lottie 播放动画
     */
    private fun setAvatarStatusWithLottie(status: SimpleSpeakStatus) {
        val view = binding.lottieAvatar

        // This when is an expression, so it must cover every SubjectSpeakStatus value; adding a
        // status requires a Lottie asset here.
        val animationPath = when (status) {
            SimpleSpeakStatus.THINKING -> LOTTIE_THINKING
            SimpleSpeakStatus.SPEAKING -> LOTTIE_SPEAKING
            SimpleSpeakStatus.LOCAL_SPEAKING -> LOTTIE_LOCAL_SPEAK
            SimpleSpeakStatus.IDLE,
            SimpleSpeakStatus.NORMAL -> LOTTIE_NORMAL
        }

        try {
            // Cancelling first stops the running animation before the new asset replaces it.
            view.cancelAnimation()
            Loger.d(TAG, "setAvatarStatusWithLottie isVisiable:${view.visibility == VISIBLE} $animationPath")
            view.visibility = VISIBLE
            view.setImageAssetsFolder("lottie/images")
            view.setAnimation(animationPath)
            view.repeatCount = LottieDrawable.INFINITE
            // INFINITE with REVERSE plays each loop forward and then backward, so the animation
            // ping-pongs instead of jumping back to its first frame.
            view.repeatMode = LottieDrawable.REVERSE
            view.playAnimation()
        } catch (e: Exception) {
            Loger.e(TAG, "Error loading Lottie animation: " + e.message, e)
        }
    }

    /**
     * 显示 Avatar 并播放当前状态对应的动画
     */
    fun show() {
        // isShowing is set before setAvatarStatus because that method does nothing while the flag
        // is false.
        if (isShowing) return
        isShowing = true
        visibility = VISIBLE
        // 显示时恢复之前的状态动画
        setAvatarStatus(currentStatus)
    }

    /**
     * 隐藏 Avatar
     */
    fun hide() {
        if (!isShowing) return
        isShowing = false
        visibility = GONE
        // currentStatus is kept, so the next show() restarts the same status.
        stopCurrentAnimation()
    }

    /**
     * 暂停动画
     */
    fun pause() {
        // Unlike resume, this does not check isShowing. In DIGITAL_HUMAN mode it does nothing.
        when (getRealCurrentMode()) {
            AnimationMode.PAG -> binding.pagAvatar.stop()
            AnimationMode.LOTTIE -> binding.lottieAvatar.pauseAnimation()
            else -> {}
        }
    }

    /**
     * 恢复动画
     */
    fun resume() {
        if (!isShowing) return
        when (getRealCurrentMode()) {
            AnimationMode.PAG -> binding.pagAvatar.play()
            AnimationMode.LOTTIE -> binding.lottieAvatar.resumeAnimation()
            else -> {}
        }
        Loger.d(TAG, "Animation resumed")
    }

    /**
     * 停止当前动画
     */
    private fun stopCurrentAnimation() {

        Loger.d(TAG, "stopCurrentAnimation")

        when (getRealCurrentMode()) {
            AnimationMode.PAG -> {
                // Besides stopping, the PAG view's cache is freed, so the next play has to build
                // it again.
                binding.pagAvatar.apply {
                    stop()
                    freeCache()
                }
            }
            AnimationMode.LOTTIE -> binding.lottieAvatar.cancelAnimation()
            else -> {}
        }
    }

    /**
     * 获取 TextureView ViewGroup
     */
    fun getTextureViewViewGroup(): ViewGroup {
        // This container is the child made visible in DIGITAL_HUMAN mode. Status updates leave its
        // content untouched.
        return binding.flTextureAvatar
    }

    /**
     * 获取 TextureView
     */
    fun getTextureView(): TextureView {
        return binding.textureAvatar
    }

    interface OnRenderModeChangeListener {
        fun onModeChanged(mode: AnimationMode)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // 恢复动画
        if (isShowing) {
            resume()
        }
        Loger.d(TAG, "Lifecycle onResume")
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // 暂停动画
        pause()
        Loger.d(TAG, "Lifecycle onPause")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // 生命周期销毁时释放资源
        release()
        Loger.d(TAG, "Lifecycle onDestroy")
    }

    /**
     * 释放 View 资源
     */
    fun release() {
        // release neither hides the view nor changes currentMode. It stops playback, drops the
        // listener, clears isShowing and resets the status to NORMAL, so a later show() plays the
        // normal animation.
        Loger.d(TAG, "Release avatar view resources")

        // 停止动画
        stopCurrentAnimation()

        // 清空回调
        renderModeChangeListener = null

        // 标记为未显示
        isShowing = false

        // 清空内部状态
        currentStatus = SimpleSpeakStatus.NORMAL
    }

    /**
     * Detaching also releases, so the mode-change listener is not kept across removal from the
     * window. After reattaching, no animation plays until show() is called again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 脱离窗口时释放资源
        release()
    }

    override fun invalidate() {
        super.invalidate()
    }

    fun setSvgMarginLeft(left: Int) {
        // Only the PAG child's start margin changes. Reassigning layoutParams makes it lay out
        // again.
        val layoutParams = binding.pagAvatar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = left
        binding.pagAvatar.layoutParams = layoutParams
    }
}
