/*
 * Stacks a video TextureView under a static ImageView and shows one of them at a time; showAvatar
 * and showDefaultImage switch between them, and isShowingAvatar records which is visible. The view
 * holds a single Surface that wraps the TextureView's SurfaceTexture. It passes that Surface to
 * subclasses through onSurfaceAvailable, and calls onSurfaceDestroyed before releasing it. moveTo
 * and moveToImmediately reposition the whole view, with positionAnimator tracking the running move
 * so that a new move or a detach cancels it first.
 */
package com.elbevio.ubiqask.modules.aidia.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.TextureView
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * 数字人视图组件
 * 
 * 功能：
 * - TextureView：用于播放数字人视频（有头像状态）
 * - ImageView：默认静态头像图片（无头像状态）
 * - 位置移动动画
 * 
 * 使用示例：
 * ```
 * val digitalAvatar = DigitalAvatarView(context)
 * digitalAvatar.setDefaultImage(R.drawable.ic_default_avatar)
 * digitalAvatar.showAvatar()  // 显示数字人视频
 * digitalAvatar.showDefaultImage()  // 切换到默认图片
 * ```
 */
open class DigitalAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr){
    
    /**
     * 数字人 TextureView（用于视频渲染）
     */
    lateinit var textureView: TextureView
        /**
         * Assigned once in initViews during init, so it is ready before any public call.
         */
        private set;

    /**
     * 默认头像 ImageView（静态图片）
     */
    lateinit var imageView: ImageView
        private set;
    
    /**
     * 当前显示状态：true=显示数字人视频，false=显示默认图片
     */
    var isShowingAvatar: Boolean = false
        /**
         * Starts false to match the initial children: the TextureView is GONE and the ImageView is
         * VISIBLE.
         */
        private set
    
    /**
     * 默认头像资源ID
     */
    private var defaultImageResId: Int = 0
    
    /**
     * 属性动画插值器（用于位置移动动画）
     */
    private val interpolator = AccelerateDecelerateInterpolator()

    /**
     * 当前渲染用的 Surface
     */
    private var renderSurface: android.view.Surface? = null

    /**
     * 位置动画
     */
    var positionAnimator: ViewPropertyAnimator? = null
    
    init {
        initViews()
    }
    
    /**
     * 初始化视图布局
     */
    private fun initViews() {
        // 手动创建 TextureView
        textureView = TextureView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A TextureView creates its SurfaceTexture when it is first drawn, so no surface
            // arrives while it stays GONE.
            visibility = GONE  // 初始隐藏
            // 设置 SurfaceTextureListener
            surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: android.graphics.SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    // SurfaceTexture 可用时回调
                    renderSurface?.release()
                    // Any Surface from an earlier texture is released before a new one wraps the
                    // current texture, so at most one Surface is held at a time.
                    val newSurface = android.view.Surface(surface)
                    renderSurface = newSurface
                    this@DigitalAvatarView.onSurfaceAvailable(newSurface)
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: android.graphics.SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    // 尺寸变化时回调
                }

                override fun onSurfaceTextureDestroyed(
                    surface: android.graphics.SurfaceTexture
                ): Boolean {
                    // SurfaceTexture 销毁时回调
                    this@DigitalAvatarView.onSurfaceDestroyed()
                    // The subclass hook runs first, so it can stop rendering while the Surface is
                    // still valid. Only then is the Surface released and cleared.
                    renderSurface?.release()
                    renderSurface = null
                    // Returning true lets TextureView release the SurfaceTexture itself, so
                    // nothing may draw into it after this returns.
                    return true // 返回 true 表示 SurfaceTexture 可以被回收
                }

                override fun onSurfaceTextureUpdated(
                    surface: android.graphics.SurfaceTexture
                ) {
                    // SurfaceTexture 更新时回调
                }
            }
        }
        
        // ImageView 默认显示（静态图片）
        imageView = ImageView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // CENTER_CROP fills the view, keeping the image's aspect ratio and cropping whatever
            // overflows.
            scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = VISIBLE  // 默认显示静态图片
        }
        
        // 添加视图
        addView(textureView)
        // The ImageView is added after the TextureView, so it is drawn on top whenever both are
        // visible.
        addView(imageView)
    }
    
    /**
     * 设置默认头像图片
     * 
     * @param resourceId 图片资源ID
     */
    fun setDefaultImage(@DrawableRes resourceId: Int) {
        defaultImageResId = resourceId
        imageView.setImageResource(resourceId)
    }
    
    /**
     * 设置默认头像图片（通过 Drawable）
     * 
     * @param drawable 图片 Drawable
     */
    fun setDefaultImage(drawable: Drawable) {
        // This overload does not update defaultImageResId, which keeps the last resource id, or 0
        // if none was set.
        imageView.setImageDrawable(drawable)
    }

    /**
     * 当 SurfaceTexture 可用时回调
     * 
     * @param surface Surface 对象，用于视频渲染
     */
    protected open fun onSurfaceAvailable(surface: android.view.Surface) {
    }

    /**
     * 当 SurfaceTexture 销毁时回调
     */
    protected open fun onSurfaceDestroyed() {
    }
    
    /**
     * 显示数字人视频（隐藏默认图片）
     * 
     * 从无头像切换到有头像状态时调用
     */
    fun showAvatar() {
        // The flag guard makes repeated calls do nothing, and the two visibilities always flip
        // together.
        if (!isShowingAvatar) {
            isShowingAvatar = true
            textureView.visibility = VISIBLE
            imageView.visibility = GONE
        }
    }
    
    /**
     * 显示默认图片（隐藏数字人视频）
     * 
     * 从有头像切换到无头像状态时调用
     */
    fun showDefaultImage() {
        if (isShowingAvatar) {
            isShowingAvatar = false
            textureView.visibility = GONE
            imageView.visibility = VISIBLE
        }
    }

    /**
     * 将 View 平滑移动到目标位置
     * 
     * 使用 ViewPropertyAnimator 实现平滑位移动画，支持取消前一个动画继续新动画
     *
     * @param targetX 目标位置 X（绝对坐标）
     * @param targetY 目标位置 Y（绝对坐标）
     * @param duration 动画时长（毫秒）
     */
    fun moveTo(targetX: Float, targetY: Float, duration: Long = 300) {
        // 取消前一个动画
        positionAnimator?.cancel()
        
        // animate() returns this view's own ViewPropertyAnimator, so the cancel above stops any
        // running x/y animation first. x and y are left and top plus translation, in the parent's
        // coordinates. For example, with left 0, moveTo(120f, 40f) moves translationX to 120 over
        // the default 300 ms, easing in and out.
        val animator = animate()
            .x(targetX)
            .y(targetY)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .withEndAction {
                // The end action runs only when the animation completes normally, not when it is
                // cancelled. That is why the cancel paths clear positionAnimator themselves.
                positionAnimator = null
            }
        
        animator.start()
        positionAnimator = animator
    }

    /**
     * 立即将 View 移动到目标位置
     * 
     * 取消正在进行的动画并立即设置位置
     *
     * @param targetX 目标位置 X（绝对坐标）
     * @param targetY 目标位置 Y（绝对坐标）
     */
    fun moveToImmediately(targetX: Float, targetY: Float) {
        positionAnimator?.cancel()
        positionAnimator = null
        // Setting x and y writes the translation at once. For example, x = 50f with left 20 sets
        // translationX to 30.
        this.x = targetX
        this.y = targetY
    }

    /**
     * 获取当前位置（绝对坐标）
     * 
     * @return Pair<X, Y> 当前位置坐标（绝对坐标）
     */
    fun getCurrentPosition(): Pair<Float, Float> {
        // During a moveTo animation this returns the current in-between position, not the target.
        return Pair(this.x, this.y)
    }

    /**
     * 在 onDetachedFromWindow 中取消动画
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 取消所有动画
        positionAnimator?.cancel()
        // A move still running at detach is cancelled and forgotten. The Surface is handled
        // separately by the SurfaceTexture callbacks.
        positionAnimator = null
    }
}
