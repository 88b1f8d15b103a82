/*
 * Shows a homework session's unstarted tasks as selectable items in a RecyclerView, with the
 * selected task's name above a detail panel that can be collapsed or expanded. setHomeworkSession
 * filters the tasks and picks a layout manager from the device type and the task count. It then
 * gives the filtered list and the selected position to HomeworkTypeAdapter. Item clicks come back
 * through selectHomework, which updates the session, the adapter, the name and the listener. The
 * isExpanded flag is shared by the buttons, the animated paths and setExpanded, and each path ends
 * by syncing the button visibility.
 */
package com.elbevio.ubiqask.modules.homework.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.homework.adapter.HomeworkTypeAdapter
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTask
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * 作业选择器视图
 * 用于选择具体的作业类型
 */
class HomeworkSelectView : LinearLayout {

    /**
     * Created once in setupRecyclerView and reused for every later session; each
     * setHomeworkSession call replaces its data through setData.
     */
    private lateinit var homeworkTypeAdapter: HomeworkTypeAdapter



    private lateinit var rvHomeworkTypes: RecyclerView
    private lateinit var tvHomeworkName: TextView
    private lateinit var tvHomeworkDesc: TextView
    private lateinit var tvExpandAll: TextView
    private lateinit var tvShrinkAll: TextView
    private lateinit var layoutHomeworkDetail: ConstraintLayout

    // 当前展开状态
    private var isExpanded: Boolean = true

    // 收缩时的高度（78dp）
    private val collapsedHeight = XesDensityUtils.dp2px(78f)
    // 展开时的高度
    private var expandedHeight = -1

    // 当前作业会话
    private var homeworkSession: HomeworkSessionDomain? = null
    /**
     * Passed to the adapter as the initial selection and used as the scroll target.
     */
    private var realSelectIndex: Int = 0
    // 回调接口
    private var onHomeworkSelectedListener: ((HomeworkTask) -> Unit)? = null

    /**
     * Property initializers run before each secondary constructor's body, so this value is ready
     * before init() installs the item decoration that reads it.
     */
    private val isPad= PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Inflating with this view as root attaches the layout's children here, so the findViewById
     * calls in initViews depend on running after this.
     */
    private fun init(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.widget_homework_select, this)

        initViews()
        setupRecyclerView()
        setupClickListeners()
    }

    /**
     * 初始化视图组件
     */
    private fun initViews() {
        rvHomeworkTypes = findViewById(R.id.rv_homework_types)
        tvHomeworkName = findViewById(R.id.tv_homework_name)
        tvHomeworkDesc = findViewById(R.id.tv_homework_desc)
        tvExpandAll = findViewById(R.id.tv_expand_all)
        tvShrinkAll = findViewById(R.id.tv_shrink_all)
        layoutHomeworkDetail = findViewById(R.id.layout_homework_detail)

        // 初始化按钮显示状态：默认展开时显示收起按钮，隐藏展开按钮
        updateExpandCollapseButtonsVisibility()
    }

    fun isPad(): Boolean{
    return isPad

    }
    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        // 初始化适配器
        homeworkTypeAdapter = HomeworkTypeAdapter()

        // 设置作业类型项之间的间距
        rvHomeworkTypes.addItemDecoration(object : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
            // On pad, the first item gets 6dp on top and every other item 2dp, and each item gets
            // 6dp below, so neighbours sit 8dp apart. On phone, each item gets 4dp on both sides,
            // which also gives an 8dp gap with 4dp at the ends.
            override fun getItemOffsets(
                outRect: android.graphics.Rect,
                view: android.view.View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                if (isPad()){
                    val spacing =XesDensityUtils.dp2px(2f)
                    val padding =XesDensityUtils.dp2px(6f)
                    val position = parent.getChildAdapterPosition(view)

                    outRect.left = 0
                    outRect.right = 0
                    outRect.top = if (position == 0) padding else spacing
                    outRect.bottom = padding
                }else {
                    val spacing =XesDensityUtils.dp2px(4f)
                    outRect.left = spacing
                    outRect.right = spacing
                }
            }
        })

        // 设置点击事件监听器
        homeworkTypeAdapter.setOnItemClickListener { position, homeworkType ->
            selectHomework(position, homeworkType)
        }
    }

    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
        // 展开全部
        tvExpandAll.setOnClickListener {
            // The expand and collapse clicks are reported to the tracking helper even when the
            // state check returns early.
            expandView()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 收起全部
        tvShrinkAll.setOnClickListener {
            collapseView()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    /**
     * Only tasks whose isUnStart() is true are shown, and the adapter works with positions in this
     * filtered list. realSelectIndex turns the session's selectedTaskIndex, which is a task's own
     * index field, into a position in that list. If no shown task matches, it is 0.
     */
    fun setHomeworkSession(session: HomeworkSessionDomain) {
        homeworkSession = session
        realSelectIndex = 0
        val currentTasks: MutableList<HomeworkTask> = mutableListOf()
        // Null entries are skipped. If several shown tasks share the selected index, the last one
        // wins. For example, tasks with index 0 to 3 where task 1 has started and
        // selectedTaskIndex is 2 give the list [0, 2, 3] and realSelectIndex 1.
        session.curHomeWorkBean?.taskList?.forEach {
            it?.apply {
                if (it.isUnStart()){
                    currentTasks.add(it)
                    if (session.selectedTaskIndex == it.index){
                        realSelectIndex = currentTasks.indexOf(it)
                    }
                }

            }
        }
        // Pad uses a vertical list. On phone, up to three tasks share one row as grid columns, so
        // two tasks give a span count of 2. With more than three tasks the list scrolls
        // horizontally.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(rvHomeworkTypes.context)){
            rvHomeworkTypes.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(rvHomeworkTypes.context, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
            rvHomeworkTypes.setHasFixedSize(false)
        }else{
            if (currentTasks.size <=3){
                // 列数至少为1，避免空列表时创建失败
                rvHomeworkTypes.layoutManager = androidx.recyclerview.widget.GridLayoutManager(rvHomeworkTypes.context, currentTasks.size.coerceAtLeast(1))
            }else{
                rvHomeworkTypes.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(rvHomeworkTypes.context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
            }
        }
        // The adapter is attached after the layout manager is replaced, then given the new list
        // together with the selected position.
        rvHomeworkTypes.adapter = homeworkTypeAdapter
        homeworkTypeAdapter.setData(currentTasks, realSelectIndex)
        // 自动滚动到选中项
        rvHomeworkTypes.smoothScrollToPosition(realSelectIndex)

        // The name comes from the session's own selected task, not from currentTasks at
        // realSelectIndex.
        updateSelectedHomeworkDetail(homeworkSession?.getSelectedHomework())

        // With zero or one shown task there is nothing to choose, so the whole selector is hidden.
        // It is made visible again when a later session shows more than one task.
        if (currentTasks.size <= 1){
            visibility = GONE
        } else {
            visibility = VISIBLE
        }

    }

    /**
     * 选择作业
     */
    private fun selectHomework(position: Int, homeworkType: HomeworkTask,autoScroll: Boolean = false) {
        // Every task in the session list loses its selection, including started tasks that are not
        // shown, so only the clicked task stays marked.
        homeworkSession?.curHomeWorkBean?.taskList?.forEach {
            it.isSelect = false
        }
        homeworkType.isSelect = true
        homeworkSession?.selectedTaskIndex = homeworkType.index
        // The adapter, the name and the listener are updated only when a session has been set.
        homeworkSession?.apply {

            // 更新适配器选中状态
            homeworkTypeAdapter.updateSelection(position)

            // 更新选中的作业详情
            updateSelectedHomeworkDetail(homeworkType)

            // 通知选中监听器
            onHomeworkSelectedListener?.invoke(homeworkType)
        }
    }

    /**
     * 更新选中的作业详情
     */
    private fun updateSelectedHomeworkDetail(homeworkType: HomeworkTask?) {
        // A null task clears the name text.
        tvHomeworkName.text = homeworkType?.taskName
    }

    /**
     * 获取当前选中的作业
     */
    fun getSelectedHomework(): HomeworkTask? {
        return homeworkSession?.getSelectedHomework()
    }

    /**
     * 获取当前选中作业的索引
     */
    fun getSelectedIndex(): Int {
        // Returns the task's own index field, not the adapter position, and returns -1 before any
        // session is set.
        return homeworkSession?.selectedTaskIndex ?: -1
    }

    /**
     * 设置选中监听器
     */
    fun setOnHomeworkSelectedListener(listener: (HomeworkTask) -> Unit) {
        onHomeworkSelectedListener = listener
    }

    /**
     * 展开视图（平板为410dp，否则为自身高度减去180dp）
     */
    private fun expandView() {
        // The animation always starts from collapsedHeight, whatever height the panel currently
        // has.
        if (isExpanded) return

        isExpanded = true

        // 计算展开后的目标高度
        val targetHeight =if (isPad()) XesDensityUtils.dp2px(410f) else {
            // On phone the target comes from this whole view's measured height. For example, a
            // measured height of 600dp gives a 420dp panel.
            measuredHeight- XesDensityUtils.dp2px(180f)
        }

        // 从收起高度动画到目标高度
        animateHeight(collapsedHeight, targetHeight) {
            // 动画完成后更新按钮可见性
            updateExpandCollapseButtonsVisibility()
        }
    }

    /**
     * 收起视图（回到未展开高度）
     */
    private fun collapseView() {
        if (!isExpanded) return

        isExpanded = false

        // 获取当前展开时的实际高度
        val currentHeight = layoutHomeworkDetail.height

        // 执行收起动画，从当前高度变回collapsedHeight
        animateHeight(currentHeight, collapsedHeight) {
            // 动画完成后更新按钮可见性
            updateExpandCollapseButtonsVisibility()
        }
    }

    /**
     * 高度变化动画
     */
    private fun animateHeight(fromHeight: Int, toHeight: Int, onAnimationEnd: (() -> Unit)? = null) {
        // The height is written to the panel's layout params on each frame for 300 ms.
        val animator = ValueAnimator.ofInt(fromHeight, toHeight)
        animator.duration = 300
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams = layoutHomeworkDetail.layoutParams
            // 目标高度为-1时，动画进行到80%后切换为match_parent
            if (toHeight == -1 && animation.animatedFraction > 0.8f) {
                layoutParams.height = -1
            } else if (toHeight != -1) {
                // When the target is -1, frames up to 80% leave the height unchanged.
                layoutParams.height = value
            }
            layoutHomeworkDetail.layoutParams = layoutParams
        }
        animator.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // The buttons change only here, so the old button stays visible while the
                // animation runs.
                onAnimationEnd?.invoke()
            }
        })
        animator.start()
    }

    /**
     * 设置展开状态
     */
    fun setExpanded(expanded: Boolean) {
        // Unlike expandView, setExpanded(true) uses MATCH_PARENT instead of a computed height, and
        // it applies the change at once without animation.
        if (isExpanded == expanded) return

        isExpanded = expanded

        // 直接设置高度，无动画
        val layoutParams = layoutHomeworkDetail.layoutParams
        if (expanded) {
            // 展开：设置为match_parent
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            // 收起：设置为collapsedHeight
            layoutParams.height = collapsedHeight
        }
        layoutHomeworkDetail.layoutParams = layoutParams

        // 更新按钮可见性
        updateExpandCollapseButtonsVisibility()
    }

    /**
     * 根据展开/收起状态更新按钮可见性
     */
    private fun updateExpandCollapseButtonsVisibility() {
        // isExpanded starts as true, so after inflation the shrink button shows and the expand
        // button is hidden.
        if (isExpanded) {
            // 展开状态：隐藏展开按钮，显示收起按钮
            tvExpandAll.visibility = View.GONE
            tvShrinkAll.visibility = View.VISIBLE
        } else {
            // 收起状态：显示展开按钮，隐藏收起按钮
            tvExpandAll.visibility = View.VISIBLE
            tvShrinkAll.visibility = View.GONE
        }
    }

    /**
     * dp转px
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    /**
     * 获取当前展开状态
     */
    fun isExpanded(): Boolean {
        // Reports the flag that was set when a change started, so it is already updated while an
        // animation is still running.
        return isExpanded
    }
}
