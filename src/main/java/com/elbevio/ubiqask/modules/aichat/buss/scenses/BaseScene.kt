/*
 * Serves as a fragment base for chat scenes and connects each scene to a chat control view. Once
 * the view exists, it sets the main content margins for pad or phone. init must run before attach
 * or detach can do useful work: it stores the control view, the speak and mic LiveData, and the
 * mic value at that moment. Mic and box commands are forwarded to the control view, and each
 * detach restores the stored mic value. Helper methods animate between a full-screen view and its
 * mini view, and start or stop PAG animations loaded from assets.
 */
package com.elbevio.ubiqask.modules.aichat.buss.scenses

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus
import com.elbevio.ubiqask.modules.base.BaseContentFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger
import org.libpag.PAGFile
import org.libpag.PAGView

abstract class BaseScene : BaseContentFragment(), IBaseScene {
    /**
     * Set from the mic LiveData when init runs. It starts as false and becomes null if that
     * LiveData had no value, and then onSceneDetach restores nothing.
     */
    private var mPreMicStatus: Boolean? = false
    /**
     * Only init sets both LiveData references, so they are null before it runs: getSpeakStatusLD
     * returns null and the attach log prints null values.
     */
    private var mSpeakStatusLD: MutableLiveData<SimpleSpeakStatus>? = null
    private var mMicMuteStatusLD: MutableLiveData<Boolean>? = null
    /**
     * setMicState and setSquare forward to this view, and they do nothing until init sets it.
     */
    private var mFrameworkFragment: IChatControlView? = null


    /**
     * 按设备类型（Pad / 手机）调整主内容区域的边距
     */
    fun fitMainContentArea(id: Int) {
        // Pad pages get 255 dp side margins, the status bar height on top and 107 dp at the
        // bottom. Phones get no side margins, 52 dp plus the status bar height on top and 97 dp at
        // the bottom. Nothing changes if no view has this id.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            view?.findViewById<ViewGroup>(id)?.let { group ->
                val params = group.layoutParams as? ViewGroup.MarginLayoutParams
                params?.setMargins(
                    XesDensityUtils.dp2px(255f),
                    XesBarUtils.getStatusBarHeight(requireActivity()),
                    XesDensityUtils.dp2px(255f),
                    XesDensityUtils.dp2px(107f)
                )
                // Setting the params again makes the view request a new layout, which is how the
                // new margins take effect.
                group.layoutParams = params
            }
        } else {
            view?.findViewById<ViewGroup>(id)?.let { group ->
                val params = group.layoutParams as? ViewGroup.MarginLayoutParams
                params?.setMargins(
                    0,
                    XesDensityUtils.dp2px(52f) + XesBarUtils.getStatusBarHeight(requireActivity()),
                    0,
                    XesDensityUtils.dp2px(97f)
                )
                group.layoutParams = params
            }
        }
    }

    fun fitMainContentArea() {
       // Subclass layouts need a view with the mainSceneLayout id for these default margins to
       // apply.
       fitMainContentArea(R.id.mainSceneLayout)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run after super, because fitMainContentArea looks up its target through the
        // fragment's view.
        fitMainContentArea()
    }


    /**
     * Call before the scene is attached. The mic value read here is the one every later detach
     * restores.
     */
    fun init(
        frameworkFragment: IChatControlView,
        speakStatus: MutableLiveData<SimpleSpeakStatus>,
        micStatus: MutableLiveData<Boolean>
    ) {
        mSpeakStatusLD = speakStatus
        mMicMuteStatusLD = micStatus
        mPreMicStatus = micStatus.value
        mFrameworkFragment = frameworkFragment
    }

    /**
     * Returns null until init has run.
     */
    fun getSpeakStatusLD(): MutableLiveData<SimpleSpeakStatus>? {
        return mSpeakStatusLD
    }



    override fun onSceneDetach() {
        // Restores the mic to its stored starting state on every detach while a starting mic value
        // was stored.
        mPreMicStatus?.let {
            setMicState(it,"")
        }
    }

    override fun onSceneAttach() {
        // Logs the scene id together with the current speak and mic LiveData values.
        Loger.d(TAG, "onSceneDetach: ${this.getSceneId()} speakStatus=${mSpeakStatusLD?.value} micStatus=${mMicMuteStatusLD?.value}")
    }

    override fun setMicState(isOpen: Boolean, text: String) {
        mFrameworkFragment?.setMicState(isOpen, text)
    }

    override fun setSquare(
        data: List<List<Int>>?,
        rectSize: List<Int>?
    ) {
        mFrameworkFragment?.setSquare(data, rectSize)
    }


    /**
     * 将全屏View最小化·
     *
     * @param fullScreenView 原始全屏视图
     * @param miniView 最小化后的目标Mini视图
     * @param duration 总动画时长 (ms)
     * @param onAnimationEnd 动画结束后的回调
     */
    fun minimizeView(
        fullScreenView: View,
        miniView: View,
        duration: Long = 300,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        // The mini view is shown fully transparent so it can fade in. Both views must already be
        // laid out, since their sizes are read below.
        miniView.alpha = 0f
        miniView.visibility = View.VISIBLE

        // 1. 获取两点的坐标
        val fullLocation = IntArray(2)
        val miniLocation = IntArray(2)
        fullScreenView.getLocationOnScreen(fullLocation)
        miniView.getLocationOnScreen(miniLocation)

        val fullWidth = fullScreenView.width.toFloat()
        val fullHeight = fullScreenView.height.toFloat()
        val miniWidth = miniView.width.toFloat()
        val miniHeight = miniView.height.toFloat()

        // 2. 计算位移差值
        // 注意：ScaleX/Y 是围绕中心缩放的，所以位移的目标需要考虑中心点对齐
        val dx = (miniLocation[0].toFloat() - fullLocation[0].toFloat())
        // Example: full view 1000×2000 at (0,0) and mini view 200×400 at (700,100) give scale 0.2
        // on both axes, translationX = 700 + (200−1000)/2 = 300 and dy = 100 + (400−2000)/2 =
        // −700. With the default centre pivot, this moves the full view's centre from (500,1000)
        // to (800,300), the mini view's centre.
        val dy = (miniLocation[1].toFloat() - fullLocation[1].toFloat()) + (miniHeight - fullHeight) / 2

        // 3. 构建动画
        // 变换动画：1.0 -> miniWidth/fullWidth
        val scaleXAnim = ObjectAnimator.ofFloat(fullScreenView, "scaleX", 1f, miniWidth / fullWidth)
        val scaleYAnim = ObjectAnimator.ofFloat(fullScreenView, "scaleY", 1f, miniHeight / fullHeight)

        // 位移动画：修正视觉中心点，使缩放过程看起来是“吸入”miniView
        val translationXAnim = ObjectAnimator.ofFloat(fullScreenView, "translationX", 0f, dx + (miniWidth - fullWidth) / 2)
        val translationYAnim = ObjectAnimator.ofFloat(fullScreenView, "translationY", 0f, dy)

        // 透明度动画
        val fullAlphaAnim = ObjectAnimator.ofFloat(fullScreenView, "alpha", 1f, 0f)
        val miniAlphaAnim = ObjectAnimator.ofFloat(miniView, "alpha", 0f, 1f).apply {
            // 让 Mini 视图在变换进行到一半时才开始淡入
            startDelay = (duration * 0.5).toLong()
        }

        val set = android.animation.AnimatorSet().apply {
            playTogether(
                scaleXAnim, scaleYAnim,
                translationXAnim, translationYAnim,
                fullAlphaAnim, miniAlphaAnim
            )
            // An AnimatorSet duration is applied to each child animator.
            this.duration = duration
        }

        set.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // INVISIBLE keeps the full view's layout space. The reset below returns it to
                // identity scale, translation and alpha.
                fullScreenView.visibility = View.INVISIBLE
                // 重置全屏视图属性
                fullScreenView.scaleX = 1f
                fullScreenView.scaleY = 1f
                fullScreenView.translationX = 0f
                fullScreenView.translationY = 0f
                fullScreenView.alpha = 1f

                // Android also calls onAnimationEnd after a cancel, so this callback runs in that
                // case too.
                onAnimationEnd?.invoke()
            }
        })

        set.start()
    }


    /**
     * Reverses minimizeView. It computes the same scale and centre-aligning translation, places
     * the full view over the mini view, then animates it back to identity while the mini view
     * fades out.
     */
    fun maximizeView(
        fullScreenView: View,
        miniView: View,
        duration: Long = 300,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        // 1. 获取坐标
        val fullLocation = IntArray(2)
        val miniLocation = IntArray(2)
        fullScreenView.getLocationOnScreen(fullLocation)
        miniView.getLocationOnScreen(miniLocation)

        val fullWidth = fullScreenView.width.toFloat()
        val fullHeight = fullScreenView.height.toFloat()
        val miniWidth = miniView.width.toFloat()
        val miniHeight = miniView.height.toFloat()

        // 2. 计算初始变换参数
        // scale: 从 mini 尺寸缩放到 full 尺寸
        val startScaleX = miniWidth / fullWidth
        val startScaleY = miniHeight / fullHeight

        // translation: 将 full 视图的中心对齐到 mini 视图的中心
        val dx = (miniLocation[0].toFloat() - fullLocation[0].toFloat())
        val dy = (miniLocation[1].toFloat() - fullLocation[1].toFloat()) + (miniHeight - fullHeight) / 2
        val startTranslationX = dx + (miniWidth - fullWidth) / 2
        // Same formula as minimizeView. The earlier example gives a start scale of 0.2 and a start
        // translation of (300, −700).
        val startTranslationY = dy

        // 预设全屏视图初始状态
        fullScreenView.scaleX = startScaleX
        fullScreenView.scaleY = startScaleY
        fullScreenView.translationX = startTranslationX
        fullScreenView.translationY = startTranslationY
        fullScreenView.alpha = 0f
        // These values are preset before start so that, before the first frame, the full view does
        // not appear at its old size and position.
        fullScreenView.visibility = View.VISIBLE

        // 3. 构建动画
        val scaleXAnim = ObjectAnimator.ofFloat(fullScreenView, "scaleX", startScaleX, 1f)
        val scaleYAnim = ObjectAnimator.ofFloat(fullScreenView, "scaleY", startScaleY, 1f)
        val translationXAnim = ObjectAnimator.ofFloat(fullScreenView, "translationX", startTranslationX, 0f)
        val translationYAnim = ObjectAnimator.ofFloat(fullScreenView, "translationY", startTranslationY, 0f)

        val fullAlphaAnim = ObjectAnimator.ofFloat(fullScreenView, "alpha", 0f, 1f)
        val miniAlphaAnim = ObjectAnimator.ofFloat(miniView, "alpha", 1f, 0f).apply {
            this.duration = (duration * 0.5).toLong()
        }

        val set = android.animation.AnimatorSet().apply {
            playTogether(
                scaleXAnim, scaleYAnim,
                translationXAnim, translationYAnim,
                fullAlphaAnim, miniAlphaAnim
            )
            this.duration = duration
        }

        set.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // 动画结束后，隐藏 MiniView 并恢复其透明度，全屏视图维持可见状态
                miniView.visibility = View.INVISIBLE
                miniView.alpha = 1f
                onAnimationEnd?.invoke()
            }
        })

        set.start()
    }


    /**
     * Stops playback, frees the cache, removes the view from layout with GONE, and posts the same
     * stop, free and invalidate to run again on the view 300 ms later.
     */
    fun hidePagView(pagView: PAGView) {
        pagView.stop()
        pagView.freeCache()
        pagView.visibility = View.GONE
        pagView.invalidate()
        pagView.postDelayed({
            pagView.stop()
            pagView.freeCache()
            pagView.invalidate()
        }, 300)
    }

    /**
     * Loads pag/scene/<sceneName>.pag from the activity's assets. count is passed to
     * setRepeatCount, where libpag treats 0 (the default) as endless looping. requireActivity
     * throws if the fragment is not attached.
     */
    fun loading(pagView: PAGView, sceneName: String, count: Int = 0) {
        pagView.visibility = View.VISIBLE
        val file = PAGFile.Load(requireActivity().assets, "pag/scene/${sceneName}.pag")
        pagView.composition = file
        pagView.setRepeatCount(count)
        pagView.play()
    }


    companion object {
        /**
         * Built from BaseScene itself, so every subclass logs under the same tag.
         */
        val TAG: String = BaseScene::class.java.simpleName
    }
}
