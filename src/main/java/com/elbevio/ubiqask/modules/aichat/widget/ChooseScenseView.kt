/*
 * Shows a full-screen overlay with a dimmed mask and a panel listing scenes, and reports the scene
 * the user taps. addToParent creates it over a FrameLayout, setScenes fills SceneAdapter, and
 * show() opens it. On phones it opens as a bottom sheet that slides up, and on pads as a panel
 * that scales in, depending on PadAdapterUtils. Dragging the panel down by its indicator or body
 * closes it once past a third of its height; otherwise it springs back. hide() fades the mask,
 * slides the panel out and then removes the view from its parent, so showing it again means adding
 * it to a parent again.
 */
package com.elbevio.ubiqask.modules.aichat.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.aichat.buss.domain.SceneInfoBean
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.VerticalLinearItemDecoration
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * Android calls onAnimationEnd after onAnimationCancel as well, so action also runs when the
 * animator is cancelled.
 */
private inline fun ValueAnimator.doOnEnd(crossinline action: () -> Unit) {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) = action()
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    })
}

/**
 * The mask is added before the content panel, so in the FrameLayout the panel sits on top and gets
 * touches first.
 */
class ChooseScenseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        // 提供便捷方法用于添加到父布局
    fun addToParent(parent: FrameLayout): ChooseScenseView {
            val context = parent.context
            val scrollTransactionView =
                ChooseScenseView(
                    context
                )
            val layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            layoutParams.gravity = Gravity.BOTTOM
            scrollTransactionView.layoutParams = layoutParams
            parent.addView(scrollTransactionView)
            return scrollTransactionView
        }
    }

    private lateinit var contentContainer: View
    /**
     * These are nullable because they are only read through safe calls; the lateinit fields are
     * always set in initView.
     */
    private var backgroundMask: View? = null
    private var dragIndicator: View? = null
    private lateinit var rootContainer: ConstraintLayout
    private lateinit var recyclerView: RecyclerView
    private var onSceneSelectedListener: ((SceneInfoBean) -> Unit)? = null
    /**
     * Set true at the start of a show call and false only when the slide-out animation ends, so
     * repeated show() calls are ignored until then.
     */
    private var isShowing: Boolean = false
    
    /**
     * This drag state is shared by both touch listeners, because each gesture starts with
     * ACTION_DOWN, which resets it.
     */
    private var startY = 0f
    private var startTranslationY = 0f
    private var isDragging = false

    private lateinit var sceneAdapter: SceneAdapter
    private val sceneList = mutableListOf<SceneInfoBean>()

    /**
     * Read again on each access, so the phone or pad layout is decided with the current context
     * rules each time.
     */
    private val isPad: Boolean
        get() = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)

    init {
        initView()
        setupTouchListener()
    }

    private fun initView() {
        // 添加半透明背景
        backgroundMask = View(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            setBackgroundColor(0x80000000.toInt())
            // Tapping the dimmed area outside the panel closes the overlay.
            setOnClickListener { 
                hide()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        addView(backgroundMask)

        // 加载内容布局
        contentContainer = LayoutInflater.from(context).inflate(R.layout.view_choose_scene, null)
        
        // On pads the panel fills the height; on phones it wraps its content and sits at the
        // bottom as a sheet.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            if (isPad) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM
        }
        contentContainer.layoutParams = params
        addView(contentContainer)

        rootContainer = contentContainer.findViewById(R.id.root_container)
        dragIndicator = contentContainer.findViewById(R.id.drag_indicator)
        recyclerView = contentContainer.findViewById(R.id.recycler_view)

        // 初始化RecyclerView
        sceneAdapter = SceneAdapter()
        recyclerView.adapter = sceneAdapter
        // Pads get a single column with 12dp vertical gaps, and phones a two-column grid with 12dp
        // spacing that includes the outer edges.
        if (isPad) {
            val layoutManager =
                LinearLayoutManager(context)
            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(
                VerticalLinearItemDecoration(
                    context,
                    XesDensityUtils.dp2px(12.0f)
                )
            )
        } else {
            recyclerView.layoutManager = GridLayoutManager(context, 2)
            recyclerView.addItemDecoration(GridSpacingItemDecoration(2, XesDensityUtils.dp2px(12f), true))
        }


        // 初始状态
        visibility = View.GONE
        alpha = 0f
        // The title close icon gets a listener only on pads; on phones the overlay closes through
        // the mask, a drag or a selection.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context))
        contentContainer.findViewById<ImageView>(R.id.iv_title_close)
            .setOnClickListener { this@ChooseScenseView.hide()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

    }

    /**
     * Both listeners run the same drag logic, so dragging from the indicator and dragging from the
     * panel body behave the same way.
     */
    private fun setupTouchListener() {
        // 拖拽指示器触摸监听
        dragIndicator?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // rawY is in screen coordinates, so moving the panel under the finger does not
                    // shift the reference point.
                    startY = event.rawY
                    startTranslationY = contentContainer.translationY
                    isDragging = true
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (isDragging) {
                        val deltaY = event.rawY - startY
                        // The offset is measured from where the press started, so moving back up
                        // lowers the translation again. For example, 150px down gives 150, and
                        // returning to 50px gives 50. Above the start point the last value stays.
                        if (deltaY > 0) { // 只允许向下拖拽
                            val newTranslation = startTranslationY + deltaY
                            contentContainer.translationY = newTranslation
                        }
                    }
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isDragging) {
                        val deltaY = event.rawY - startY
                        // height / 3 is integer division. For example, a 900px panel closes when
                        // the drag passes 300px and springs back to 0 otherwise.
                        if (deltaY > contentContainer.height / 3) {
                            // 拖拽超过1/3高度，关闭
                            hide()
                        } else {
                            // 回弹到原位置
                            animateContentToPosition(0f)
                        }
                        isDragging = false
                    }
                    true
                }
                else -> false
            }
        }

        // 根容器触摸监听（整个弹窗区域）
        rootContainer.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = event.rawY
                    startTranslationY = contentContainer.translationY
                    isDragging = true
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (isDragging) {
                        val deltaY = event.rawY - startY
                        if (deltaY > 0) { // 只允许向下拖拽
                            val newTranslation = startTranslationY + deltaY
                            contentContainer.translationY = newTranslation
                        }
                    }
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isDragging) {
                        val deltaY = event.rawY - startY
                        if (deltaY > contentContainer.height / 3) {
                            // 拖拽超过1/3高度，关闭
                            hide()
                        } else {
                            // 回弹到原位置
                            animateContentToPosition(0f)
                        }
                        isDragging = false
                    }
                    true
                }
                else -> false
            }
        }
    }

    /**
     * The list is copied into sceneList and copied again by the adapter, so later changes to the
     * caller's list do not reach the view.
     */
    fun setScenes(scenes: List<SceneInfoBean>) {
        sceneList.clear()
        sceneList.addAll(scenes)
        sceneAdapter.setData(sceneList)
    }

    fun setOnSceneSelectedListener(listener: (SceneInfoBean) -> Unit) {
        this.onSceneSelectedListener = listener
    }

    /**
     * This is the entry point for callers; it picks the centered animation on pads and the bottom
     * slide on phones, and both ignore the call while already showing.
     */
    fun show() {
        if(PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)){
            showAtCenter()
        } else {
            showAtBottom()
        }
    }

    /**
     * Both posts wait for a layout pass, because before that contentContainer.height is 0. For
     * example, an 800px panel is placed at 800 and animated to 0 over 300ms.
     */
    fun showAtBottom() {
        if (isShowing) return
        isShowing = true
        
        visibility = View.VISIBLE
        
        // 等待布局完成后执行动画
        post {
            contentContainer.post {
                // 初始位置在内容高度之下
                val screenHeight = contentContainer.height.toFloat()
                contentContainer.translationY = screenHeight
                
                // 背景淡入动画
                this.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()
                
                // 内容从下方滑入动画
                animateContentToPosition(0f)
            }
        }
    }

    /**
     * The panel keeps translation 0 and grows from 0.7 to full scale while fading in, together
     * with the mask fade.
     */
    fun showAtCenter() {
        if (isShowing) return
        isShowing = true
        
        visibility = View.VISIBLE
        
        // 等待布局完成后执行动画
        post {
            contentContainer.post {
                // 初始缩放为0.7且透明
                contentContainer.scaleX = 0.7f
                contentContainer.scaleY = 0.7f
                contentContainer.alpha = 0f
                
                // 背景淡入动画
                this.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()
                
                // 内容从小到大的放大动画
                contentContainer.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(300)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
        }
    }

    /**
     * The exit is the same slide-down for both show modes, moving the panel by its own height
     * while the whole overlay fades out over 300ms.
     */
    fun hide() {
        if (!isShowing) return
        
        val screenHeight = contentContainer.height.toFloat()
        
        // 背景淡出动画
        this
            .animate()
            .alpha(0f)
            .setDuration(300)
            .start()
        
        // 内容向下滑出动画
        animateContentToPosition(screenHeight) {
            // These run only after the slide finishes, so isShowing stays true during the exit,
            // and the view then detaches itself from its parent.
            visibility = View.GONE
            isShowing = false
            (parent as ViewGroup?)?.removeView(this)
        }
    }

    /**
     * The animation starts from the current translation. For example, releasing a drag at 150
     * springs from 150 to 0, and hide slides from wherever the panel is down to its height.
     */
    private fun animateContentToPosition(targetY: Float, onEnd: (() -> Unit)? = null) {
        val animator = ValueAnimator.ofFloat(contentContainer.translationY, targetY)
        animator.duration = 300
        animator.addUpdateListener { animation ->
            contentContainer.translationY = animation.animatedValue as Float
        }
        animator.doOnEnd {
            onEnd?.invoke()
        }
        animator.start()
    }

    // RecyclerView适配器
    inner class SceneAdapter : RecyclerView.Adapter<SceneAdapter.SceneViewHolder>() {
        private val dataList = mutableListOf<SceneInfoBean>()

        /**
         * It keeps its own copy of the data and redraws every row on each call.
         */
        fun setData(data: List<SceneInfoBean>) {
            dataList.clear()
            dataList.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scene, parent, false)
            return SceneViewHolder(view)
        }

        override fun onBindViewHolder(holder: SceneViewHolder, position: Int) {
            holder.bind(dataList[position])
        }

        override fun getItemCount(): Int = dataList.size

        inner class SceneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivIcon: ImageView = itemView.findViewById(R.id.iv_scene_icon)
            private val tvName: TextView = itemView.findViewById(R.id.tv_scene_name)
            private val tvDesc: TextView = itemView.findViewById(R.id.tv_scene_desc)

            fun bind(scene: SceneInfoBean) {
                ivIcon.setImageResource(scene.sceneIcon)
                tvName.text = scene.sceneName
                tvDesc.text = scene.sceneDesc
                
                // The listener gets the scene before the overlay starts closing.
                itemView.setOnClickListener { view ->
                    onSceneSelectedListener?.invoke(scene)
                    hide()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }

    /**
     * With includeEdge, for 2 columns and 24px spacing, column 0 gets left 24 and right 12, and
     * column 1 gets left 12 and right 24. The outer edges and the gap between columns are then all
     * 24px, and the first row also gets a 24px top. Without includeEdge, column 0 gets right 12
     * and column 1 gets left 12, so only the inner gap is 24px, and the rows after the first get a
     * 24px top.
     */
    class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }
}
