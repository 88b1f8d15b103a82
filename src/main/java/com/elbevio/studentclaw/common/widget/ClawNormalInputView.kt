/*
 * Input bar with a camera button and a press-to-talk voice button, which forwards gestures to
 * interactionListener. A press shrinks the voice button, hides the registered views and fades in a
 * hint image. Dragging more than 50 dp from the press point swaps the hint for a cancel image that
 * follows the finger, and lifting the finger reports either a release or a cancel. The hint lives
 * in the activity's content frame rather than in this view: it is added on attach, positioned by
 * translation relative to that frame and removed on detach. A PAG background animation is loaded
 * after construction, freed on detach and loaded again on demand, and a timer view can be shown,
 * updated and measured as a fly-in target.
 */
package com.elbevio.studentclaw.common.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import org.libpag.PAGFile
import org.libpag.PAGView

/** Returns the nearest [Activity] found by walking up the ContextWrapper chain. */
private fun Context.unwrapActivity(): android.app.Activity? {
    // Stops at the first Context that is not a wrapper, so an application context or a wrapper
    // chain with no activity yields null.
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is android.app.Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}

open class ClawNormalInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var ivCamera: ImageView
    private lateinit var ivAsrVoice: ImageView
    private lateinit var pagAsrAnim: PAGView

    /**
     * Finger travel in pixels beyond which a release counts as a cancel: 50 dp, for example 150 px
     * at density 3.
     */
    private val cancelThreshold by lazy { 50f * resources.displayMetrics.density }

    private lateinit var ivVsrHint: ImageView
    /**
     * The default hint is 148 × 43 dp; hintImage is the width used for the cancel image, which
     * keeps the 43 dp height.
     */
    private val hintImageWidth by lazy { (148f * resources.displayMetrics.density).toInt() }
    private val hintImageHeight by lazy { (43f * resources.displayMetrics.density).toInt() }
    private val hintImage by lazy { (93f * resources.displayMetrics.density).toInt() }
    /**
     * The activity content frame that holds the hint; it is set on attach and null while detached,
     * and position updates are skipped while it is null.
     */
    private var cachedRootView: ViewGroup? = null

    private var downX = 0f
    private var downY = 0f
    /**
     * True while the finger is beyond cancelThreshold in the current gesture; ACTION_UP reads it
     * to choose between release and cancel.
     */
    private var isCanceling = false

    var interactionListener: OnInputViewInteractionListener? = null

    private lateinit var timerView: ClawTimerView
    private lateinit var timerViewWrapper: FrameLayout

    // 须在 init 之前初始化，initView() 中会注册控件
    private val voiceHoldHiddenViews: MutableMap<View, Int> = mutableMapOf()

    /** 子类覆盖此方法以使用不同的 layout */
    protected open fun getLayoutId(): Int {
        return R.layout.layout_claw_normal_input_view
    }

    /**
     * Initialisers run in declaration order, so fields declared below this block, such as
     * voiceHoldViewsHidden, are assigned only after initView returns.
     */
    init {
        initView()
    }

    interface OnInputViewInteractionListener {
        fun onCameraButtonClick()
        fun onAsrButtonPress()
        fun onAsrButtonRelease()
        fun onAsrButtonCancel()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(getLayoutId(), this, true)

        ivCamera = view.findViewById(R.id.iv_camera)
        ivAsrVoice = view.findViewById(R.id.iv_asr_voice)
        pagAsrAnim = view.findViewById(R.id.pag_asr_anim)

        timerView = view.findViewById(R.id.timerView)
        timerViewWrapper = view.findViewById(R.id.timerViewWrapper)

        // Posted to the main looper, so the load runs after construction finishes; a missing asset
        // leaves the composition null, and startAsrAnimation retries the load.
        Handler(Looper.getMainLooper()).post {
            val pagFile = PAGFile.Load(context.assets, "pag/claw_bg_voice.pag") ?: return@post
            pagAsrAnim.composition = pagFile
            pagAsrAnim.setRepeatCount(0)
        }

        // Registers the camera button and the timer wrapper as views to hide during a hold.
        registerHideOnVoiceHold(ivCamera, timerViewWrapper)

        // Created without a parent; onAttachedToWindow adds it to the activity content frame, so
        // it has layout params only after that.
        ivVsrHint = ImageView(context).apply {
            setImageResource(R.drawable.claw_vsr_voice)
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.GONE
        }

        ivCamera.setOnClickListener {
            interactionListener?.onCameraButtonClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Returning true for ACTION_DOWN claims the gesture so that move, up and cancel events
        // reach this listener; any other action returns false.
        ivAsrVoice.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    isCanceling = false
                    onVoiceButtonPressed(event.rawY)
                    interactionListener?.onAsrButtonPress()
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    // Distance is measured in screen coordinates from the press point, in any
                    // direction.
                    val dist = Math.hypot((event.rawX - downX).toDouble(), (event.rawY - downY).toDouble()).toFloat()
                    val nowCanceling = dist > cancelThreshold
                    // The image and size change only when the finger crosses the threshold, while
                    // a canceling hint is moved on every move event.
                    if (nowCanceling && !isCanceling) {
                        ivVsrHint.setImageResource(R.drawable.claw_vsr_voice_cancle)
                        updateHintSize(ivVsrHint, hintImage, hintImageHeight)
                        ivVsrHint.visibility = View.VISIBLE
                    } else if (!nowCanceling && isCanceling) {
                        ivVsrHint.setImageResource(R.drawable.claw_vsr_voice)
                        updateHintSize(ivVsrHint, hintImageWidth, hintImageHeight)
                        ivVsrHint.visibility = View.VISIBLE
                        // Coming back inside the threshold snaps the hint back above the voice
                        // button.
                        updateDefaultHintPosition()
                    }
                    isCanceling = nowCanceling
                    if (isCanceling) updateCancelHintPosition(event.rawX, event.rawY)
                    true
                }

                MotionEvent.ACTION_UP -> {
                    ivVsrHint.visibility = View.GONE
                    onVoiceButtonReleased()
                    if (isCanceling) {
                        interactionListener?.onAsrButtonCancel()
                    } else {
                        interactionListener?.onAsrButtonRelease()
                    }
                    isCanceling = false
                    true
                }

                // A gesture cancelled by the system is always reported as a cancel, whatever the
                // finger distance.
                MotionEvent.ACTION_CANCEL -> {
                    ivVsrHint.visibility = View.GONE
                    onVoiceButtonReleased()
                    interactionListener?.onAsrButtonCancel()
                    isCanceling = false
                    true
                }

                else -> false
            }
        }

    }

    /**
     * Looked up on every call; the layout from getLayoutId must contain ivMultiImages as a
     * ClawMultiImageView.
     */
    fun getImagesView(): ClawMultiImageView = findViewById(R.id.ivMultiImages)

    // ==================== 长按动画 ====================

    private fun onVoiceButtonPressed(rawY: Float) {
        // The pivot is set on each press because width and height are known only after layout; the
        // button shrinks to 82% around its centre.
        ivAsrVoice.pivotX = ivAsrVoice.width / 2f
        ivAsrVoice.pivotY = ivAsrVoice.height / 2f
        ivAsrVoice.animate()
            .scaleX(0.82f).scaleY(0.82f)
            .setDuration(120)
            .setInterpolator(DecelerateInterpolator())
            .start()

        hideVoiceHoldViews()

        Log.d("ClawNormalInputView","onVoiceButtonPressed: cachedRootView=$cachedRootView, ivVsrHint.parent=${ivVsrHint.parent}, ivVsrHint.visibility=${ivVsrHint.visibility}")

        ivVsrHint.setImageResource(R.drawable.claw_vsr_voice)
        updateHintSize(ivVsrHint, hintImageWidth, hintImageHeight)
        ivVsrHint.alpha = 0f
        ivVsrHint.visibility = View.VISIBLE
        updateDefaultHintPosition()

        // updateDefaultHintPosition assigns translationY outright, so the 20 dp downward shift has
        // to be added after it; the animation then moves the hint back up while it fades in.
        val dy = XesDensityUtils.dp2px(20f).toFloat()
        ivVsrHint.translationY += dy
        ivVsrHint.animate()
            .alpha(1f)
            .translationYBy(-dy)
            .setDuration(250)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    private fun updateDefaultHintPosition() {
        val root = cachedRootView
        if (root == null) {
            Log.w("ClawNormalInputView","updateDefaultHintPosition: cachedRootView is null, skip")
            return
        }

        // The hint is a top-left child of the content frame, so its translation equals its offset
        // from the frame's on-screen origin.
        val rootLoc = IntArray(2); root.getLocationOnScreen(rootLoc)
        val voiceLoc = IntArray(2); ivAsrVoice.getLocationOnScreen(voiceLoc)

        val offsetY = 8f * resources.displayMetrics.density
        // Puts the hint's bottom 8 dp above the voice button and centres it horizontally; at
        // density 3, with the root at (0, 100) and a 200 px button at (500, 1800), ty = 1800 - 100
        // - 129 - 24 = 1547 and tx = 500 + 100 - 0 - 222 = 378.
        val ty = (voiceLoc[1] - rootLoc[1] - hintImageHeight - offsetY)
        val tx = (voiceLoc[0] + ivAsrVoice.width / 2f - rootLoc[0] - hintImageWidth / 2f)

        Log.d("ClawNormalInputView","updateDefaultHintPosition: rootLoc=${rootLoc.toList()}, voiceLoc=${voiceLoc.toList()}, ivAsrVoice.width=${ivAsrVoice.width}, tx=$tx, ty=$ty, hintSize=${hintImageWidth}x${hintImageHeight}")

        ivVsrHint.translationY = ty
        ivVsrHint.translationX = tx
    }

    private fun updateCancelHintPosition(fingerRawX: Float, fingerRawY: Float) {
        val root = cachedRootView ?: return
        val rootLoc = IntArray(2); root.getLocationOnScreen(rootLoc)
        val extraGap = 32f * resources.displayMetrics.density
        // Centres the 93 dp cancel image on the finger's x and puts its bottom 32 dp above the
        // finger.
        ivVsrHint.translationX = fingerRawX - rootLoc[0] - hintImage / 2f
        ivVsrHint.translationY = fingerRawY - rootLoc[1] - hintImageHeight - extraGap
    }

    private fun onVoiceButtonReleased() {
        ivAsrVoice.pivotX = ivAsrVoice.width / 2f
        ivAsrVoice.pivotY = ivAsrVoice.height / 2f
        ivAsrVoice.animate()
            .scaleX(1f).scaleY(1f)
            .setDuration(200)
            .setInterpolator(OvershootInterpolator(2.5f))
            .start()

        // Returns the registered views to the visibility captured at press time.
        restoreVoiceHoldViews()
        ivVsrHint.visibility = View.GONE
    }

    // ==================== 公开方法 ====================

    fun startAsrAnimation() {
        // The composition is null after a detach, or when the posted load found no asset, so it is
        // loaded here before playing.
        if (pagAsrAnim.composition == null) {
            PAGFile.Load(context.assets, "pag/claw_bg_voice.pag")?.let {
                pagAsrAnim.composition = it
                pagAsrAnim.setRepeatCount(0)
            }
        }
        pagAsrAnim.visibility = View.VISIBLE
        if (!pagAsrAnim.isPlaying) pagAsrAnim.play()
    }

    fun stopAsrAnimation() {
        if (pagAsrAnim.isPlaying) pagAsrAnim.stop()
        // INVISIBLE rather than GONE keeps the animation's space in the layout.
        pagAsrAnim.visibility = View.INVISIBLE
    }

    /**
     * 注册按住语音时需要隐藏的控件。注册的 View
     * 会在按下语音按钮时隐藏（INVISIBLE），抬起后恢复原可见性。
     */
    fun registerHideOnVoiceHold(vararg views: View) {
        // Stores each view's current visibility; hideVoiceHoldViews overwrites it on every press,
        // so a restore returns each view to its state just before that press.
        views.forEach { v -> voiceHoldHiddenViews[v] = v.visibility }
    }

    private var voiceHoldViewsHidden = false

    /**
     * True from a press until the matching release or cancel.
     */
    val isVoiceHoldViewsHidden: Boolean get() = voiceHoldViewsHidden

    private fun hideVoiceHoldViews() {
        voiceHoldHiddenViews.keys.forEach { v ->
            voiceHoldHiddenViews[v] = v.visibility
            v.visibility = View.INVISIBLE
        }
        voiceHoldViewsHidden = true
    }

    private fun restoreVoiceHoldViews() {
        voiceHoldHiddenViews.forEach { (v, vis) -> v.visibility = vis }
        voiceHoldViewsHidden = false
    }

    private fun updateHintSize(view: ImageView, w: Int, h: Int) {
        // Without layout params, that is before the hint is added on attach, the size is not
        // applied.
        val lp = view.layoutParams ?: return
        lp.width = w
        lp.height = h
        view.layoutParams = lp
    }

    // ==================== 生命周期 ====================

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val activity = context.unwrapActivity()
        val contentFrame = activity?.findViewById<FrameLayout>(android.R.id.content)
        Log.d("ClawNormalInputView","onAttachedToWindow: activity=$activity, contentFrame=$contentFrame, hintParent=${ivVsrHint.parent}")
        // Without an activity content frame the hint is never added and cachedRootView stays null,
        // so hint positioning is skipped.
        if (contentFrame != null) {
            cachedRootView = contentFrame
            // The parent check keeps repeated attaches from adding the hint twice.
            if (ivVsrHint.parent == null) {
                contentFrame.addView(ivVsrHint, LayoutParams(hintImageWidth, hintImageHeight))
                Log.d("ClawNormalInputView","ivVsrHint added to contentFrame, size=${hintImageWidth}x${hintImageHeight}")
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val activity = context.unwrapActivity()
        // The hint is removed from the content frame only while the activity is still alive; a
        // finishing or destroyed activity keeps it.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            (ivVsrHint.parent as? ViewGroup)?.removeView(ivVsrHint)
        }
        cachedRootView = null
        if (::pagAsrAnim.isInitialized) {
            pagAsrAnim.stop()
            // The composition is cleared here and loaded again by startAsrAnimation() when the
            // animation is next started after a re-attach.
            pagAsrAnim.composition = null
            pagAsrAnim.freeCache()
        }
    }

    // ==================== 计时器 ====================

    fun showTimer(seconds: Int) {
        timerView.setSeconds(seconds)
        timerView.show()
    }

    fun updateTimerSeconds(seconds: Int) {
        timerView.setSeconds(seconds)
    }

    fun hideTimer() {
        timerView.hide()
    }

    /** 设置计时器文案并显示计时器 */
    fun setTimerText(text: String) {
        timerView.setTimerText(text)
        timerView.show()
    }

    /**
     * 准备飞入目标，确保计时器参与布局后再测量其中心坐标。
     */
    fun prepareTimerForFlyTarget(onReady: (Int, Int) -> Unit) {
        // 设为 INVISIBLE 以便测量布局位置
        val wasHidden = timerView.visibility == View.GONE
        // A GONE timer takes no layout space and has no position, so it is made INVISIBLE to be
        // laid out without being seen; it stays INVISIBLE until revealTimer is called.
        if (wasHidden) timerView.visibility = View.INVISIBLE
        // The posted step runs after the pending layout, so onReady receives the timer's centre in
        // screen coordinates.
        timerView.post {
            val loc = IntArray(2)
            timerView.getLocationOnScreen(loc)
            onReady(
                loc[0] + timerView.width / 2,
                loc[1] + timerView.height / 2
            )
        }
    }

    fun revealTimer() {
        timerView.visibility = View.VISIBLE
    }

}
