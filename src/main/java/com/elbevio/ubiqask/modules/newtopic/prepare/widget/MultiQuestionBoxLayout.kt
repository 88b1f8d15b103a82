/*
 * Displays a downloaded page image fitted to the view and overlays one BoxMarkView per question
 * whose location is known, placed by multiplying source pixel coordinates by a shared scale.
 * setData chooses by actionType whether to download a new image through Glide, rebuild marks, or
 * both; since marks depend on scale, a refresh asked for during a download is deferred via
 * needRefreshAfterDownload and replayed in handleBitmap. selectOnlyIndex flags one question and
 * updates existing marks, leaving lazyLocation when one is missing. A looping scan sweep runs over
 * the page until hideScanAnim permits stopping, and the onVisible methods resize and scroll to
 * keep the selected mark visible.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.MultiQuestionsBean
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxLocation
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionImageBean
import com.elbevio.ubiqask.modules.newtopic.prepare.utils.ImageGenerator
import com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel.MultiQuestionsDetailViewModel
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.log.Loger
import kotlin.math.max

class MultiQuestionBoxLayout :FrameLayout{
    /**
     * Factor from source image pixels (the coordinates in QuestionBoxLocation) to displayed
     * pixels, set in handleBitmap and used for every mark position, size and crop; marks built
     * before any image has loaded use the default of 1.
     */
    private var scale: Float = 1f
    /**
     * Height in pixels of the displayed, resized bitmap; it is the minimum content height and the
     * end point of the scan sweep.
     */
    private var bitmapHeight: Int = 0
    private var isPadStyle = false
    private var animator: ValueAnimator? = null
    /**
     * Location whose selection could not reach every mark view because one did not exist yet;
     * handleBitmap re-applies it after rebuilding marks.
     */
    private var lazyLocation: QuestionBoxLocation? = null
    /**
     * The resized bitmap actually shown; selectOnlyIndex crops highlight backgrounds from it, so
     * its pixel grid must match scale.
     */
    private var paperBitmap: Bitmap? = null
    /**
     * Set when a mark refresh is requested during a download; handleBitmap consumes it by calling
     * refreshBox and clears it at its end.
     */
    private var needRefreshAfterDownload = false
    /**
     * The bitmap exactly as delivered by Glide, kept so onSizeChanged can re-fit from full
     * resolution rather than from an already reduced copy.
     */
    private var originalBitmap: Bitmap? = null
    /**
     * Incremented by each setDefaultData call; every load callback compares its captured value so
     * only the newest request is applied.
     */
    private var loadSeq = 0

    companion object {
        val TAG = MultiQuestionBoxLayout::class.java.simpleName
    }
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {

    }

    /**
     * Initializers run in declaration order, so this inflate must stay above the findViewById
     * properties below; moved after them, the lookups would find no views and the non-null
     * properties would fail.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_paper_questions, this, true)
    }

    private val labPhotoView: ImageView = findViewById(R.id.labPhotoView)
    private val scrollView: NestedScrollView = findViewById(R.id.scrollView)
    private val mainViewGroup: FrameLayout = findViewById(R.id.flMarks)
    private val llContent: RelativeLayout = findViewById(R.id.llContent)
    private val mBottomSafeHeight = XesDensityUtils.dp2px(12f)

    /**
     * Minimum content height; starts as the screen height and, in pad style, is replaced by the
     * view height on each size change.
     */
    private var initVisibleHeight = XesScreenUtils.getScreenHeight()
    private val lottieLoadingView: View = findViewById(R.id.vAnim)

    /**
     * Floor applied to each mark's scaled height, so a box whose scaled height is under 10dp is
     * still laid out 10dp tall.
     */
    private val minBoxMarkHeight = XesDensityUtils.dp2px(10f)

    private var mMultiQuestionsBean: MultiQuestionsBean? = null

    /**
     * While true, setData defers box refreshes and setLoadingVisible(false) does nothing; it is
     * raised in setDefaultData and cleared in the posted load callbacks.
     */
    @Volatile
    private var isDownloadImage = false

    private var mOnErrorMarkClickListener: OnMarkHandleListener? = null
    /**
     * Showing always works; hiding is skipped while a download is pending, and otherwise still
     * passes through hideScanAnim's own conditions, so the sweep can remain for action type 0.
     */
    fun setLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            lottieLoadingView.visibility = View.VISIBLE
        } else if (!isDownloadImage) {
            hideScanAnim()
        }
    }

    /**
     * Pad style lets handleBitmap fit by height when the image is relatively taller than the view,
     * and stops the onVisible methods from scrolling; passing false does not re-enable nested
     * scrolling or the scroll bar.
     */
    fun setPadStyle(isPad: Boolean) {
        isPadStyle = isPad
        if (isPad) {
            scrollView.isNestedScrollingEnabled = false
            scrollView.isVerticalScrollBarEnabled = false
        }
    }

    /**
     * Types 0 and 1 start a download; 2 and 3 only rebuild marks, now or after the pending
     * download; 4 does both, and because setDefaultData raises the pending flag before returning,
     * its refreshBox waits for handleBitmap whenever the URL is present. A missing URL starts no
     * download, and other action types do nothing.
     */
    fun setData(
        multiQuestionsBean: MultiQuestionsBean, viewModel: MultiQuestionsDetailViewModel
    ) {
        mMultiQuestionsBean = multiQuestionsBean
        Loger.d(
            TAG,
            "setData -action: ${multiQuestionsBean.actionType}   multiQuestionsBean: $multiQuestionsBean "
        )
        when (multiQuestionsBean.actionType) {
            0 -> multiQuestionsBean.srcImgUrl?.let {
                // 获取原卷
                setDefaultData(it, viewModel, true)
            }

            1 -> multiQuestionsBean.correctionImgUrl?.let {
                // 推送批改原卷
                setDefaultData(it, viewModel)
            }

            2 -> {
                if (!isDownloadImage) {
                    refreshBox()
                } else {
                    needRefreshAfterDownload = true
                }
            }

            3 -> {
                if (!isDownloadImage) {
                    refreshBox()
                } else {
                    needRefreshAfterDownload = true
                }
            }

            4 -> {
                multiQuestionsBean.correctionImgUrl?.let {
                    needRefreshAfterDownload = true
                    setDefaultData(it, viewModel)
                }
                if (!isDownloadImage) {
                    refreshBox()
                } else {
                    needRefreshAfterDownload = true
                }
            }
        }
    }

    /**
     * Takes effect on the next handleBitmap; content already laid out is not resized.
     */
    fun setInitVisibleHeight(value: Int) {
        initVisibleHeight = value
    }

    private fun getStatusBarHeight() = let {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            XesDensityUtils.dp2px(24f)
        }
    }

    @SuppressLint("CheckResult")
    fun setDefaultData(
        url: String, viewModel: MultiQuestionsDetailViewModel, showAnim: Boolean = false
    ) {

        labPhotoView.foreground = ColorDrawable(0x66000000)
        val compositionImage = QuestionImageBean(0, url)
        // Raised synchronously before Glide runs, so a refresh requested right after this call in
        // the same pass is deferred.
        isDownloadImage = true
        val requestSeq = ++loadSeq
        // No view target is given, so the bitmap reaches the view only through onResourceReady.
        // Results are applied on the UI thread and only for the latest request (loadSeq), so an
        // older load finishing late is ignored.
        Glide.with(this).asBitmap().load(url).listener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean
            ): Boolean {
                this@MultiQuestionBoxLayout.post {
                    // A stale request only returns; it leaves isDownloadImage alone because that
                    // flag now belongs to the newer request.
                    if (requestSeq != loadSeq) return@post
                    // Not forced, so for action type 0 the scan stays visible after a failed load.
                    hideScanAnim()
                    isDownloadImage = false
                }
                // Returning false lets Glide carry on with its normal failure handling.
                return false
            }

            override fun onResourceReady(
                glideBitmap: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                this@MultiQuestionBoxLayout.post {
                    if (requestSeq != loadSeq) return@post
                    isDownloadImage = false
                    compositionImage.bitmap = glideBitmap
                    originalBitmap = glideBitmap
                    val list = ArrayList<QuestionImageBean>()
                    list.add(compositionImage)
                    // handleBitmap derives scale from the view's current width and height, so it
                    // must run after this view has been measured; onSizeChanged re-runs it in pad
                    // style when the size changes.
                    handleBitmap(originalBitmap!!, showAnim)
                }

                return true
            }
        }).submit()
    }

    /**
     * Fits the bitmap to the view and records scale, then shows a resized copy, sizes the
     * containers, updates the scan sweep and replays any deferred mark refresh and selection.
     * Phone example: view width 1080 and bitmap width 2160 give scale 0.5, so a box at x 400 lands
     * at 200 px.
     */
    private fun handleBitmap(
        glideBitmap: Bitmap,
        showAnim: Boolean = false
    ) {
        val realWidth: Int
        if (isPadStyle) {
            val viewWidth = width
            val viewHeight = height

            val bitmapWidth = glideBitmap.width
            val bitmapHeight = glideBitmap.height
            val viewRatio = viewWidth.toFloat() / viewHeight
            val bitmapRatio = bitmapWidth.toFloat() / bitmapHeight

            Loger.d(
                TAG,
                "glide  -needRefreshAfterDownload:$needRefreshAfterDownload viewWidth:${viewWidth}  viewHeight:$viewHeight  bitmapWidth:$bitmapWidth  bitmapHeight:$bitmapHeight viewRatio:$viewRatio  bitmapRatio:$bitmapRatio"
            )

            // Pad example: a 1600x1000 view has ratio 1.6 and a 2000x3000 page about 0.67, so the
            // else branch fits by height with realWidth 666 and scale 1000/3000, about 0.333; a
            // page relatively wider than the view fills the width instead and may scroll.
            if (bitmapRatio > viewRatio) {
                realWidth = width
                scale = width.toFloat() / glideBitmap.width

                with(mainViewGroup.layoutParams) {
                    // Inside with, height is the layout params field and bitmapHeight is the local
                    // original height; both are overwritten below with the resized height.
                    height = bitmapHeight
                    mainViewGroup.layoutParams = this
                }
                Loger.d(TAG, "realWidth1: width=$realWidth  height=$height")
            } else {
                realWidth = (viewHeight * bitmapRatio).toInt()
                scale = viewHeight.toFloat() / glideBitmap.height

                with(mainViewGroup.layoutParams) {
                    height = viewHeight
                    width = realWidth
                    mainViewGroup.requestLayout()
                }
                Loger.d(TAG, "realWidth2: width=$realWidth  height=$viewHeight")
            }
        } else {
            realWidth = width
            scale = realWidth.toFloat() / glideBitmap.width
        }
        Loger.d(TAG, "glide  - scale:$scale ")

        // Resized only when the width differs, so a bitmap already at realWidth is shown as is and
        // bitmapHeight is taken from it directly.
        val bitmap = if (glideBitmap.width != realWidth) {
            ImageGenerator.resizeBitmap(glideBitmap, realWidth)
        } else {
            glideBitmap
        }
        bitmapHeight = bitmap.height

        // At least initVisibleHeight tall, so the content fills the visible area even for a short
        // page.
        llContent.layoutParams.height = bitmapHeight.coerceAtLeast(initVisibleHeight)

        if (!isPadStyle) {
            with(mainViewGroup.layoutParams) {
                height = bitmapHeight
                mainViewGroup.layoutParams = this
            }
        } else {
            with(mainViewGroup.layoutParams) {
                height = bitmapHeight
                mainViewGroup.layoutParams = this
            }
        }
        labPhotoView.setImageBitmap(bitmap)
        paperBitmap = bitmap

        // Action type 0 keeps the sweep running when showAnim is set; every other type asks
        // hideScanAnim, which still declines while the bean has no questions.
        if (mMultiQuestionsBean?.actionType == 0) {
            if (showAnim) {
                showScanAnim()
            }
        } else {
            hideScanAnim()
        }

        // refreshBox must run before selectOnlyIndex, because selection reaches marks by tag and
        // lazyLocation exists only because a mark was missing at the first attempt.
        if (needRefreshAfterDownload) {
            refreshBox()
            lazyLocation?.let {
                selectOnlyIndex(it)
            }
        }
        needRefreshAfterDownload = false
    }

    private fun getTagName(index: Int): String {
        return "mark_$index"
    }

    /**
     * Creates a mark for each located question without a tagged view and refreshes the data of
     * existing ones; nothing is removed here, so rebuilding at a new scale needs
     * removeAllBoxMarkView first, as onSizeChanged does.
     */
    private fun refreshBox(isForceRefreshMark: Boolean = true) {
        if (isForceRefreshMark) {
            // Indices 0 and 1 of mainViewGroup are the children removeAllBoxMarkView never
            // examines; with fewer than two children no marks are built.
            if (mainViewGroup.childCount < 2) return

            var selectItem: BoxMarkView? = null
            // shared by every delayed onFirstRectAdded callback
            var isUp = true

            hideScanAnim()
            mMultiQuestionsBean?.questionDetailBeanList?.forEach { quesitonDetail ->
                val location = quesitonDetail.location
                if (location != null) {
                    val tagName = getTagName(quesitonDetail.index)
                    val findViewWithTag = findViewWithTag<View?>(tagName)
                    var boxMarkView: BoxMarkView
                    if (findViewWithTag == null) {
                        boxMarkView = BoxMarkView(context)

                        boxMarkView.setData(quesitonDetail, scale)

                        // Example at scale 0.5: location x 400, y 300, width 600, height 10 gives
                        // left 200, top 150, width 300, and a height raised to the 10dp floor.
                        val width = (location.width * scale).toInt()
                        val height = (location.height * scale).toInt().coerceAtLeast(minBoxMarkHeight)
                        val left = (location.x * scale).toInt()
                        val top = (location.y * scale).toInt()
                        FrameLayout.LayoutParams(width, height).apply {
                            leftMargin = left
                            topMargin = top
                        }.let {

                            boxMarkView.layoutParams = it
                        }
                        mainViewGroup.addView(boxMarkView, boxMarkView.layoutParams)

                        boxMarkView.tag = tagName

                        if (selectItem == null) {
                            selectItem = boxMarkView
                            // True when the first new mark starts at least 100dp below the top of
                            // the page; at 3x density, top 150 is under 300 px, so isUp is false.
                            isUp = top.toFloat() >= XesDensityUtils.dp2px(100f)
                        }
                        // Runs for every new mark whose question is not isCalc, but always targets
                        // the first mark of this pass, so the listener can receive several delayed
                        // calls for the same view.
                        selectItem?.let { target ->
                            if (!quesitonDetail.isCalc) {
                                target.postDelayed({
                                    mOnErrorMarkClickListener?.onFirstRectAdded(target, isUp)
                                }, 500L)
                            }
                        }
                    } else {
                        // An existing view only gets its data refreshed; its margins and size stay
                        // as first laid out, even if scale has changed since.
                        boxMarkView = findViewWithTag as BoxMarkView
                        boxMarkView.setData(quesitonDetail, scale)
                    }
                    // Reassigned on every refresh so the listener holds the current detail object;
                    // taps are ignored while that question is loading.
                    boxMarkView.setOnClickListener {
                        if (!quesitonDetail.isLoading) {
                            selectOnlyIndex(location)
                            if (!quesitonDetail.isCalc) mOnErrorMarkClickListener?.onItemChanged(quesitonDetail, boxMarkView)
                        }
                    }
                }
            }

        }
    }

    /**
     * Matching uses reference identity, so the location passed in must be the same object held in
     * the bean list. A pending lazyLocation is dropped first; it is set again below only while a
     * mark is still missing.
     */
    fun selectOnlyIndex(location: QuestionBoxLocation) {
        lazyLocation = null
        mMultiQuestionsBean?.questionDetailBeanList?.forEach { questonDetail ->
            if (questonDetail.location != null) {
                if (questonDetail.location === location) {
                    questonDetail.isSelected = true
                    // The rounded crop is built once per location and cached on it; a crop outside
                    // the bitmap or a failed one leaves bitmapBg null, so it is tried again on the
                    // next selection.
                    if (questonDetail.location?.bitmapBg == null) {
                        paperBitmap?.let { bitmap ->
                            val realX = location.x * scale
                            val realY = location.y * scale
                            val realWidth = location.width * scale
                            val realHeight = location.height * scale

                            // 边界校验
                            if (realWidth > 0 && realHeight > 0 && realX + realWidth <= bitmap.width && realY + realHeight <= bitmap.height) {
                                try {
                                    val radius = XesDensityUtils.dp2px(8f).toFloat()
                                    // createBitmap throws for a negative origin, which the check
                                    // above does not test; the catch turns that into a null
                                    // background.
                                    val originalBitmap = Bitmap.createBitmap(
                                        bitmap, realX.toInt(), realY.toInt(), realWidth.toInt(), realHeight.toInt()
                                    )
                                    val outputBitmap = Bitmap.createBitmap(
                                        originalBitmap.width, originalBitmap.height, Bitmap.Config.ARGB_8888
                                    )
                                    val canvas = Canvas(outputBitmap)
                                    val paint = Paint().apply {
                                        isAntiAlias = true
                                    }

                                    // 绘制圆角背景
                                    val rect = RectF(
                                        0f, 0f, originalBitmap.width.toFloat(), originalBitmap.height.toFloat()
                                    )
                                    // The mask must be on the canvas before the SRC_IN draw, which
                                    // then keeps bitmap pixels only where the 8dp rounded
                                    // rectangle is opaque.
                                    canvas.drawRoundRect(rect, radius, radius, paint)

                                    // 将原始Bitmap裁剪到圆角区域
                                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                                    canvas.drawBitmap(originalBitmap, 0f, 0f, paint)

                                    location.bitmapBg = outputBitmap
                                } catch (e: Exception) {
                                    location.bitmapBg = null
                                }
                            }
                        }
                    }
                } else {
                    questonDetail.isSelected = false
                }
                // Looked up from rootView, unlike refreshBox, which searches this layout; any
                // question lacking a mark view, not only the selected one, stores the location as
                // lazyLocation for handleBitmap to retry.
                rootView.findViewWithTag<BoxMarkView>("mark_${questonDetail.index}")?.let {
                    // View 存在
                    it.setData(questonDetail, scale)
                } ?: let {
                    lazyLocation = location
                }
            }
        }
    }

    /**
     * Sweeps the loading view's top margin from half its height above the page down to
     * bitmapHeight, one pass per second, restarting until hideScanAnim cancels it; an unmeasured
     * view starts from 0, and bitmapHeight 0 before any load gives no movement.
     */
    fun showScanAnim() {
        Loger.d(TAG, "showScanAnim: bitmapHeight=$bitmapHeight")
        lottieLoadingView.visibility = View.VISIBLE
        val startY = -lottieLoadingView.height / 2
        val endY = bitmapHeight
        animateIntValue(startY, endY) {
            val layoutParams = lottieLoadingView.layoutParams as LayoutParams
            layoutParams.topMargin = it
            lottieLoadingView.layoutParams = layoutParams
        }
    }

    /**
     * Each update passes the current integer to onUpdate; the animator repeats from start without
     * end.
     */
    private fun animateIntValue(start: Int, end: Int, onUpdate: (Int) -> Unit) {
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 1000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            onUpdate(value)

        }
        // The previous animator is cancelled before the new one replaces it, so only one sweep
        // runs and hideScanAnim has just that one to cancel.
        this.animator?.cancel()
        this.animator = animator
        animator.start()
    }

    /**
     * Cancelling stops update callbacks while the view is off the window; the animator is kept
     * only when hideScanAnim declined to clear it.
     */
    override fun onDetachedFromWindow() {
        hideScanAnim()
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Restarts from the beginning a sweep that survived detach; does nothing once hideScanAnim has
     * cleared the animator.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.start()
    }

    fun hideScanAnim(isForceHide: Boolean = false) {
        // Unless forced, the animation stays visible for action type 0 or while there are no
        // questions. This also applies on detach, but onDetachedFromWindow then cancels the
        // animator anyway and onAttachedToWindow starts it again.
        if (!isForceHide && (mMultiQuestionsBean?.actionType == 0 || mMultiQuestionsBean?.questionDetailBeanList?.isNotEmpty() != true)) {
            return
        }
        with(lottieLoadingView) {
            animator?.cancel()
            animator = null
            visibility = View.GONE

        }
    }

    /**
     * Only the rectangle's height is used: bottomPx plus the 12dp margin, so at 3x density 900
     * becomes 936.
     */
    fun onVisibleBottomChange(bottomPx: Int) {
        onVisibleRectChange(Rect().apply { set(0, 0, 0, bottomPx + mBottomSafeHeight) })
    }

    /**
     * Builds the same rectangle, but the scroll target is computed from on-window positions
     * instead of view.top.
     */
    fun onVisibleBottomStatusChange(bottomPx: Int, isCenter: Boolean = true) {
        onVisibleRectStatusChange(
            Rect().apply { set(0, 0, 0, bottomPx + mBottomSafeHeight) }, isCenter
        )
    }

    /**
     * viewTop is the mark's window position relative to the scroll view's top, and visibleBottom
     * is a height: the rect bottom plus 10dp minus visibleTop. A shorter mark is centred: scrollY
     * 500, viewTop 800, height 200 and visibleBottom 1000 give centres 900 and 500, so finalY 900.
     * A taller mark scrolls to its top only when that top is above the visible area.
     */
    private fun onVisibleRectStatusChange(visibleRect: Rect, isCenter: Boolean = true) {
        Loger.d(TAG, "onVisibleRectStatusChange: $isCenter $visibleRect")
        mMultiQuestionsBean?.questionDetailBeanList?.forEach {
            if (it.location != null && it.isSelected) {
                val view: BoxMarkView? = rootView.findViewWithTag("mark_${it.index}")
                view?.let {
                    val location = IntArray(2)
                    view.getLocationInWindow(location)
                    val scrollViewLocation = IntArray(2)
                    scrollView.getLocationInWindow(scrollViewLocation)

                    val viewTop: Int = location[1] - scrollViewLocation[1]
                    val viewBottom: Int = viewTop + view.height
                    // currently visible region
                    val visibleTop = max(visibleRect.top, 0)
                    val visibleBottom: Int = visibleRect.bottom + XesDensityUtils.dp2px(10f) - visibleTop

                    val viewCenterY: Int = viewTop + view.height / 2

                    val visibleCenterY: Int = visibleTop + visibleBottom / 2

                    val finalY: Int? = if (view.height >= visibleBottom) {
                        if (viewTop < visibleTop) {
                            scrollView.scrollY + viewTop - visibleTop
                        } else {
                            null
                        }
                    } else {
                        scrollView.scrollY + (viewCenterY - visibleCenterY)
                    }
                    if (!isPadStyle && finalY != null) {
                        scrollView.post {
                            scrollView.smoothScrollTo(0, finalY)
                        }
                    }

                }
                // forEach is inline, so this return leaves the whole method: only the first
                // selected located question is handled, even when its view is missing.
                return
            }
        }
    }

    /**
     * Sets the scroll view to the visible height, keeps content at least that tall, then scrolls
     * the first selected mark into view using its top within its parent. Example: visible height
     * 1000 and a 200 px mark at top 1500 give 1500 - 400 = 1100; a 1200 px mark at top 1500
     * scrolls to 1500.
     */
    private fun onVisibleRectChange(visibleRect: Rect) {
        val layoutParams = scrollView.layoutParams
        // Layout is requested only when the height actually changes, not on every call.
        if (layoutParams != null && layoutParams.height != visibleRect.height()) {
            layoutParams.height = visibleRect.height()
            scrollView.layoutParams = layoutParams
            requestLayout()
        }
        val contentLayoutParams = llContent.layoutParams
        contentLayoutParams.height = bitmapHeight.coerceAtLeast(visibleRect.height())
        llContent.layoutParams = contentLayoutParams
        llContent.requestLayout()
        mMultiQuestionsBean?.questionDetailBeanList?.forEach {
            if (it.location != null && it.isSelected) {
                val view: BoxMarkView? = rootView.findViewWithTag("mark_${it.index}")
                view?.let {
                    val viewHeight = view.height
                    val visibleHeight = visibleRect.height()

                    // when ViewHeight >= visibleHeight we scroll the View to top
                    // when ViewHeight < visibleHeight we'll scroll the View to center
                    val finalY = if (viewHeight >= visibleHeight) {
                        view.top
                    } else {
                        (view.top - ((visibleHeight - viewHeight) / 2)).coerceAtLeast(0)
                    }

                    if (!isPadStyle) {
                        scrollView.post {
                            scrollView.smoothScrollTo(0, finalY.coerceAtLeast(0))
                        }
                    }
                }
                return
            }
        }
    }

    private fun getImageUrl(): String? {
        return if (mMultiQuestionsBean?.actionType == 0) {
            mMultiQuestionsBean?.correctionImgUrl
        } else {
            mMultiQuestionsBean?.srcImgUrl
        }
    }

    /**
     * A single listener is held; a later call replaces it.
     */
    fun setOnErrorMarkClickListener(listener: OnMarkHandleListener) {
        this.mOnErrorMarkClickListener = listener
    }

    /**
     * Only pad style re-fits on resize, and only once an image has arrived. The work is posted to
     * run after the current layout pass, and isPadStyle is checked again there. The new height
     * becomes the minimum content height, old marks are removed because refreshBox never moves
     * existing ones, and handleBitmap recomputes scale from the full-size original, then rebuilds
     * marks and re-applies a pending selection.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            if (originalBitmap != null && w > 0 && h > 0) {
                if (isPadStyle) {
                    post {
                        if (isPadStyle) setInitVisibleHeight(h)
                        needRefreshAfterDownload = true
                        removeAllBoxMarkView()
                        handleBitmap(originalBitmap!!, false)
                    }
                }
            }

        }

    }

    /**
     * Walks backwards so each removal leaves the indices still to be visited unchanged; indices 0
     * and 1 are never examined.
     */
    fun removeAllBoxMarkView() {
        val index = mainViewGroup.childCount - 1

        for (i in index downTo 2) {
            if (mainViewGroup.getChildAt(i) is BoxMarkView) {
                mainViewGroup.removeViewAt(i)
            }
        }

    }

    /**
     * onItemChanged fires when a mark that is neither loading nor isCalc is tapped;
     * onFirstRectAdded fires 500 ms after refreshBox creates marks, with isUp taken from the first
     * new mark's position.
     */
    public interface OnMarkHandleListener {
        fun onItemChanged(location: QuestionBoxDetailBean, view: BoxMarkView)
        fun onFirstRectAdded(view: View, isUp: Boolean = true)
    }
}
