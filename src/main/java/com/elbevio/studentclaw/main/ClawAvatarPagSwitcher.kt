/*
 * Drives a single PAGView through AvatarPagState animations, loading each asset from the
 * AssetManager and replacing the previous listener. Looping states are remembered as the fallback,
 * and a one-shot state chains to the pending state or that fallback when it ends. Requests with
 * less weight than the current state are parked in one pending slot, and later requests overwrite
 * it. Manual and lifecycle pauses are tracked separately, and playback restarts from IDLE only
 * when both are cleared. As a lifecycle observer, it forwards resume, pause and destroy events and
 * unregisters itself on destroy.
 */
package com.elbevio.studentclaw.main

import android.content.res.AssetManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.evrirex.lib.log.Loger
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * Claw 助教数字人动效切换管理器。
 *
 * 统一管理 PAGView 的动效切换逻辑，
 * 自带 LifecycleEventObserver，通过 onStateChanged 自动转发生命周期事件。
 */
class ClawAvatarPagSwitcher(
    private val pagView: PAGView,
    private val assets: AssetManager,
    private val runOnUiThread: (() -> Unit) -> Unit
) : LifecycleEventObserver {

    companion object {
        private const val TAG = "AvatarPagSwitcher"
    }

    private var currentListener: PAGView.PAGViewListener? = null

    /**
     * Holds only the latest blocked request. For example, if GREET and then RIGHT are blocked by
     * ENTRANCE, only RIGHT plays afterwards.
     */
    private var pendingState: AvatarPagState? = null
    private var currentPagState: AvatarPagState = AvatarPagState.IDLE
    /**
     * The looping state that a finished one-shot returns to when nothing is pending.
     */
    private var lastLoopState: AvatarPagState = AvatarPagState.IDLE

    // 生命周期与手动暂停状态标志
    private var isManualPaused: Boolean = false
    private var isLifecyclePaused: Boolean = false
    /**
     * Set after freeCache or a failed load, so tryResume reloads even when the view still reports
     * that it is playing.
     */
    private var isCacheFreed: Boolean = false

    fun switchAvatarPag(state: AvatarPagState, onEnd: (() -> Unit)? = null, onCancel: (() -> Unit)? = null) {
        // For example, SPEAK (weight 1) requested during RIGHT (weight 2) is parked instead of
        // cutting RIGHT short.
        if (state.weight < currentPagState.weight) {
            pendingState = state
            Loger.d(TAG, "动画被拦截，存为pending: ${state.value}")
            return
        }
        // Skips reloading a loop that is already running, so repeated status updates do not
        // restart it from frame zero.
        if (state == currentPagState && state.repeatCount == 0 && pagView.isPlaying) {
            return
        }
        pendingState = null

        val file = PAGFile.Load(assets, state.pagPath)
        if (file == null) {
            Loger.e(TAG, "PAGFile.Load 失败: ${state.pagPath}，内存可能不足")
            // currentPagState is left unchanged, and the flag makes the next tryResume attempt a
            // reload.
            isCacheFreed = true
            return
        }
        currentPagState = state
        Loger.d(TAG, "准备播放动画 >>>>>>>>>>>>>>>>> ${state.value}")
        // 有限次数的动画结束后执行回调，并切到 pending 动画或上一个循环动画
        var finalOnEnd = onEnd
        if (state.repeatCount > 0) {
            // For example, RIGHT ends while SPEAK was the last loop: the caller's onEnd runs, and
            // then SPEAK resumes unless something is pending.
            finalOnEnd = {
                onEnd?.invoke()
                val nextState = pendingState ?: lastLoopState
                pendingState = null
                switchAvatarPag(nextState)
            }
        } else {
            lastLoopState = state
        }
        Loger.d(TAG, "播放动画 >>>>>>>>>>>>>>>>> ${state.value}")
        pagView.stop()

        // Detaching the old listener means the replaced animation can no longer reset
        // currentPagState or chain to a next state.
        currentListener?.let { pagView.removeListener(it) }
        currentListener = null

        pagView.setComposition(file)
        pagView.setRepeatCount(state.repeatCount)
        pagView.setScaleMode(3)
        val listener = object : PAGView.PAGViewListener {
            override fun onAnimationStart(view: PAGView?) {
                Loger.d(TAG, "onAnimationStart 动画开始:${state.value}")
            }

            override fun onAnimationEnd(view: PAGView?) {
                Loger.d(TAG, "onAnimationEnd 动画完成:${state.value}")
                pagView.removeListener(this)
                // Clears the field only if no newer listener has replaced this one.
                if (currentListener == this) {
                    currentListener = null
                }
                // IDLE loops forever, so its end needs no follow-up. Any other ending drops back
                // to IDLE.
                if (state != AvatarPagState.IDLE) {
                    runOnUiThread {
                        // Resetting to IDLE first lets the chained switch pass the weight check;
                        // otherwise RIGHT (2) would block its own follow-up, SPEAK (1).
                        currentPagState = AvatarPagState.IDLE
                        finalOnEnd?.invoke()
                    }
                }
            }

            override fun onAnimationCancel(view: PAGView?) {
                Loger.d(TAG, "onAnimationCancel 动画被取消:${state.value}")
                pagView.removeListener(this)
                if (currentListener == this) {
                    currentListener = null
                }
                // A cancel runs only the caller's callback, and it neither chains onward nor
                // resets currentPagState.
                runOnUiThread {
                    onCancel?.invoke()
                }
            }

            override fun onAnimationRepeat(view: PAGView?) {
                Loger.d(TAG, "onAnimationRepeat 循环:${state.value}")
            }

            override fun onAnimationUpdate(view: PAGView?) {}
        }
        currentListener = listener
        pagView.addListener(listener)
        pagView.play()
    }

    fun resetToIdle() {
        Loger.d(TAG, "resetToIdle()")
        // All state is cleared before switching, so the IDLE request cannot be blocked or become
        // pending.
        currentPagState = AvatarPagState.IDLE
        lastLoopState = AvatarPagState.IDLE
        pendingState = null
        isCacheFreed = false
        switchAvatarPag(AvatarPagState.IDLE)
    }


    // ========== 外部接口 ==========

    /** 手动暂停 */
    fun pause() {
        Loger.d(TAG, "pause() manual")
        isManualPaused = true
        stopIfPlaying()
    }

    /** 手动恢复 */
    fun resume() {
        Loger.d(TAG, "resume() manual, wasManualPaused=$isManualPaused")
        isManualPaused = false
        tryResume()
    }

    fun freeCache() {
        Loger.d(TAG, "freeCache()")
        pagView.freeCache()
        // pagView keeps reporting isPlaying, so this flag is what makes a later resume reload the
        // composition.
        isCacheFreed = true
    }

    // ========== 内部生命周期回调 ==========

    private fun onLifecyclePause() {
        Loger.d(TAG, "onLifecyclePause()")
        isLifecyclePaused = true
        stopIfPlaying()
    }

    private fun onLifecycleResume() {
        Loger.d(TAG, "onLifecycleResume()")
        isLifecyclePaused = false
        tryResume()
    }

    private fun stopIfPlaying() {
        if (pagView.isPlaying) {
            pagView.stop()
        }
    }

    private fun tryResume() {
        if (isManualPaused || isLifecyclePaused) {
            Loger.d(TAG, "tryResume() 跳过: manual=$isManualPaused, lifecycle=$isLifecyclePaused")
            return
        }
        // A running animation with its cache intact is left alone.
        if (pagView.isPlaying && !isCacheFreed) return
        isCacheFreed = false
        Loger.d(TAG, "tryResume() 恢复动画: ${if (currentPagState.repeatCount == 0) currentPagState.name else lastLoopState.name}")
        // Playback always restarts from IDLE, whatever state was logged, and the reset lets that
        // request pass the weight check.
        currentPagState = AvatarPagState.IDLE
        switchAvatarPag(AvatarPagState.IDLE)
    }

    fun destroy() {
        Loger.d(TAG, "destroy()")
        // Removing the listener before stopping prevents its end or cancel handlers from running
        // during teardown.
        currentListener?.let { pagView.removeListener(it) }
        currentListener = null
        pagView.stop()
        pagView.setComposition(null)
        pagView.freeCache()
    }

    /**
     * 转发生命周期事件，由所属的 lifecycle 自动触发
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onLifecycleResume()
            Lifecycle.Event.ON_PAUSE -> onLifecyclePause()
            Lifecycle.Event.ON_DESTROY -> {
                // Unregisters first so the destroyed switcher receives no further lifecycle
                // events.
                source.lifecycle.removeObserver(this)
                destroy()
            }
            else -> {}
        }
    }
}
