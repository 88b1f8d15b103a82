/*
 * Lays out one wrong-question entry for a print preview and lets the user resize parts of it by
 * touch. The entry shows either an image loaded with Glide, when questionId is empty, or rich text
 * whose table cells are collected so later font changes reach them. A single tap selects the
 * answering area (mode 1) or the image (mode 2) and shows its zoom handle. Pressing that handle
 * and dragging resizes the selection within the parent's bounds, then asks the enclosing
 * PrintPreviewView to refresh. The shared state is isEditMode, the two drag flags and the last
 * touch point, and closeEdit clears the selection.
 */
package com.elbevio.ubiqask.modules.main.home.error.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListItem
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.LayoutQuestionPrintBinding
import com.elbevio.widgets.XesRichTextView
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger

/**
 * 错题打印试题子view
 */
@SuppressLint("ViewConstructor")
class PrintQuestionView(
    context: Context,
    val question: ErrorListItem,
    val number: Int,
    val printTextSize: Float,
    val a4Ratio: Float,
    val a4Width: Int
) : BasePrintItemVIew(context, printTextSize) {
    // 是否有触摸编辑事件
    private var isTouchAnswerEdit: Boolean = false
    /**
     * Set on ACTION_DOWN over the ivZoomImg handle. Cleared by a DOWN elsewhere or by any action
     * other than DOWN or MOVE, such as UP or CANCEL.
     */
    private var isToucheQuestionEdit = false

    // 题图的原始宽高
    private var initialWidth: Int = 0
    /**
     * Captured when a tap selects the image; zoomImage uses their ratio to keep the aspect ratio
     * while dragging.
     */
    private var initialHeight: Int = 0

    /**
     * Set by onSingleTapUp; MOVE events are ignored while it is 0, and closeEdit resets it to 0
     * and copies it into tag.
     */
    private var isEditMode = 0 //0 无  1编辑作答区域  2编辑题图

    // 上一个点的坐标
    private var oldEventY: Float = 0f
    /**
     * Last clamped touch point, in this view's coordinates; each MOVE resizes by the difference
     * from it.
     */
    private var oldEventX: Float = 0f

    // 父布局的高度
    private val parentBottom: Int by lazy {
        (parent as View).height - XesDensityUtils.dp2px(6f)
    }

    // 父控件的宽度
    private val parentWidth: Int by lazy {
        (parent as View).width
    }

    /**
     * Inflated in init with this view as parent, so every access after construction finds it set.
     */
    private var viewBinding: LayoutQuestionPrintBinding? = null

    /**
     * Filled by the table creator's callback so setTextSize can resize table cell text along with
     * the main rich text.
     */
    private val tableTextView = mutableListOf<XesRichTextView>()

    /**
     * 记录图片的缩放比例
     */
    private var imageProportion = 1f


    /**
     * Answering-area sizes scale with a4Ratio: with a4Ratio 2 the default height is 282 px,
     * bounded to 84..564 px.
     */
    init {
        viewBinding = LayoutQuestionPrintBinding.inflate(LayoutInflater.from(context), this, true)
        // The view id is the question number, not a generated id.
        id = number
        viewBinding?.tvQuestionNum?.text = "第${number}题"
        viewBinding?.tvQuestionNum?.setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextSize)
        val layoutParams = viewBinding?.answeringArea?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = (141 * a4Ratio).toInt()
        layoutParams.matchConstraintMaxHeight = (282 * a4Ratio).toInt()
        layoutParams.matchConstraintMinHeight = (42 * a4Ratio).toInt()
        viewBinding?.answeringArea?.layoutParams = layoutParams
        viewBinding?.xesRiche?.setTextSize(printTextSize)

        // 设置右边距为 10%A4纸
        setMarginRight(viewBinding?.xesRiche)
        setMarginRight(viewBinding?.answeringArea)
        setMarginRight(viewBinding?.ivQuestion)
        // An empty questionId selects image printing; any other value prints question.content as
        // rich text.
        if (TextUtils.isEmpty(question.questionId)) {
            // 题图打印
            viewBinding?.xesRiche?.visibility = GONE
            viewBinding?.ivQuestion?.visibility = VISIBLE
            val questionImgLayoutParams = viewBinding?.ivQuestion?.layoutParams as ConstraintLayout.LayoutParams
            // 题图的宽度为A4纸的78%
            questionImgLayoutParams.width = (a4Width * 0.78f).toInt()
            viewBinding?.ivQuestion?.layoutParams = questionImgLayoutParams
            // Decodes at 78% of the A4 width by 0.65 of an A4 height (width × 1.415); for a4Width
            // 1000 that is 780 × 919.
            val options = RequestOptions().override(
                (a4Width * 0.78).toInt(),
                (a4Width * 1.415 * 0.65).toInt()
            )
            val glide: RequestBuilder<Drawable> =
                Glide.with(context).load(question.cleanImgUrl).apply(options)
            glide.into(viewBinding?.ivQuestion!!)
        } else {
            //富文本打印
            val printCreator = XesTablePrintCreator(a4Ratio)
            printCreator.onAddTextViewComplete {
                tableTextView.addAll(it)
            }
            viewBinding?.xesRiche?.setTableViewCreator(printCreator)
            viewBinding?.xesRiche?.setImagePlaceHolderEnable(false)
            viewBinding?.xesRiche?.setText(question.content, false)
            viewBinding?.ivQuestion?.visibility = GONE
        }
    }


    /**
     * Fed every event from onTouchEvent. The answering area is tested first, so a tap over both
     * selects the area; selecting the image records its current size as the aspect reference.
     */
    private val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (isPointInView(viewBinding?.answeringArea, e) && viewBinding?.answeringArea?.visibility == VISIBLE) {
                    viewBinding?.ivZoom?.visibility = VISIBLE
                    viewBinding?.answeringArea?.setBackgroundResource(R.drawable.bg_shape_ansering_area)
                    isEditMode = 1
                } else if (isPointInView(viewBinding?.ivQuestion, e)) {
                    viewBinding?.ivZoomImg?.visibility = VISIBLE
                    viewBinding?.ivQuestion?.foreground =
                        context.getDrawable(R.drawable.bg_shape_ansering_area)
                    viewBinding?.ivQuestion?.let { it ->
                        initialWidth = it.width
                        initialHeight = it.height
                    }
                    isEditMode = 2
                }
                return true
            }
        })

    /**
     * Runs before onTouchEvent. A DOWN on a visible handle stops the parent from intercepting, and
     * each MOVE keeps that block only while a handle drag flag is set.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                when {
                    isPointInView(viewBinding?.ivZoom, ev) -> {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    isPointInView(viewBinding?.ivZoomImg, ev) -> {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (isTouchAnswerEdit || isToucheQuestionEdit) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns true for everything except a MOVE with no selection, so this view keeps receiving
     * the rest of a gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        var eventY = event.y
        var eventX = event.x
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (isEditMode == 0) {
                    return false
                }
                if (isTouchAnswerEdit || isToucheQuestionEdit) {
                    // Adding this view's x/y converts the point to parent coordinates. With
                    // parentBottom 994, y 400 and eventY 620, 1020 ≥ 994, so eventY becomes 594.
                    if (eventY + y >= parentBottom) {
                        eventY = (parentBottom - y)
                    }
                    if (eventX + x > parentWidth) {
                        eventX = (parentWidth - x)
                    }
                    // Both the mode and the matching flag must agree, because tapping the other
                    // item changes the mode without hiding the first handle.
                    if (isEditMode == 1 && isTouchAnswerEdit) {
                        refreshAnsweringAreaHeight(viewBinding?.answeringArea, (eventY - oldEventY).toInt())
                    } else if (isEditMode == 2 && isToucheQuestionEdit) {
                        viewBinding?.ivQuestion?.let {
                            zoomImage(it, eventY - oldEventY, eventX - oldEventX)
                        }
                    }
                    oldEventY = eventY
                    oldEventX = eventX
                    // Assumes this view sits two levels under a PrintPreviewView; it refreshes
                    // from its grandparent's index and refreshes all only when this is the
                    // parent's last child.
                    val printPreviewView =
                        (parent.parent.parent as PrintPreviewView)
                    val index = printPreviewView.indexOfChild(parent.parent as View)
                    val indexView = (parent as ViewGroup).indexOfChild(this)
                    val refreshAll = (indexView + 1 == (parent as ViewGroup).childCount)
                    (parent.parent.parent as PrintPreviewView).reFresh(index, "滑动", refreshAll)
                }
            }
            MotionEvent.ACTION_DOWN -> {
                when {
                    isPointInView(viewBinding?.ivZoom, event) -> {
                        isTouchAnswerEdit = true
                        oldEventY = event.y
                        oldEventX = event.x
                    }
                    isPointInView(viewBinding?.ivZoomImg, event) -> {
                        isToucheQuestionEdit = true
                        oldEventY = event.y
                        oldEventX = event.x
                    }
                    else -> {
                        isTouchAnswerEdit = false
                        isToucheQuestionEdit = false
                        // Points reset when the DOWN misses both handles; a later drag must start
                        // on a handle, which overwrites them.
                        oldEventY = -0.1f
                        oldEventX = -0.1f
                    }
                }
            }
            else -> {
                // Any other action ends a handle drag; the next drag needs a new DOWN on a handle.
                Loger.i("onTouchEvent-->else-$eventY") //ACTION_DOWN:0   ACTION_UP:1   ACTION_MOVE:2

                isTouchAnswerEdit = false
                isToucheQuestionEdit = false
            }
        }
        return true
    }

    /**
     * 获取对应打印view 在父布局中对应的下标
     */
    override fun getNumberIndex(): Int {
        // Returns the question number given at construction, not a position measured from the
        // parent.
        return number
    }

    override fun setTextSize(sizePx: Float, mode: Int) {
        // Ignored once setTextSizeScale has set textSizeMode to -1.
        if (textSizeMode < 0) return
        textSizeMode = mode
        viewBinding?.tvQuestionNum?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
        viewBinding?.xesRiche?.setTextSize(sizePx)
        tableTextView.forEach {
            it.setTextSize(sizePx)
        }
    }

    /**
     * 获取A4纸的页面宽度
     */
    override fun getWidthA4(): Int {
        return a4Width
    }

    /**
     * 设置字号缩放
     */
    override fun setTextSizeScale(fontSize: Float) {
        // Only shrinks: a size above the current minTextSize is ignored. Setting the content again
        // lays it out with the new size.
        if (fontSize > minTextSize) return
        textSizeMode = -1 //比例缩放模式
        minTextSize = fontSize
        viewBinding?.xesRiche?.setTextSize(minTextSize)
        viewBinding?.xesRiche?.setText(question.content,false)
    }

    /**
     * 刷新答案区域的高度
     * @param view View 要更新高度的view
     * @param changeHeight Int  变化的高度
     */
    private fun refreshAnsweringAreaHeight(view: View?, changeHeight: Int) {
        // Computes the new bottom in parent coordinates, caps it at the parent height minus 12dp,
        // and converts it back to a height. For top 100, bottom 300, y 500, delta 50, parent
        // height 1000 and 36 px margin: min(850, 964) − 100 − 500 = 250.
        if (view != null) {
            val layoutParams = view.layoutParams
            // view新的底部
            val bottom = (view.bottom + changeHeight + y).toInt()
            // 按距离父控件的容器
            val min = minOf(bottom, (parent as View).height - XesDensityUtils.dp2px(12F))
            layoutParams?.height =
                (min - view.top - y).toInt()
            view.layoutParams = layoutParams
        }
    }

    /**
     * 缩放图片的宽高
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun zoomImage(view: View, addHeight: Float, addWidth: Float) {
        // The axis with the larger drag sets the size and the other follows the initial aspect.
        // From 400×200 with addWidth 40 and addHeight 10, width becomes 440 and height 220.
        val layoutParams = view.layoutParams
        var finalHeight = (view.bottom - view.top).toFloat() + addHeight
        var finalWidth = layoutParams.width.toFloat() + addWidth
        if (Math.abs(addWidth) > Math.abs(addHeight)) {
            //按照宽的变化量来折算高的变化量
            finalHeight = finalWidth * (initialHeight / initialWidth.toFloat())
        } else {
            //按照高的变化量来折算宽的变化量
            finalWidth = finalHeight * (initialWidth / initialHeight.toFloat())
        }
        // 当前View的底部
        val viewBottom =
            view.top + finalHeight + if (viewBinding?.answeringArea?.visibility == VISIBLE) {
                // 底部View的底部
                viewBinding?.answeringArea?.bottom.let {
                    // 按照距离父布局的高度
                    if (it != null && it + finalHeight - (view.bottom - view.top) + y
                        >= (parent as View).height - XesDensityUtils.dp2px(12F)
                    ) return else 0
                }
            } else 0
        // 控制图片缩小和放大的比例和距离，放大超过打印纸面时停止
        if ((viewBottom + y > (parent as View).height
                    || finalWidth + x > (parent as View).width - a4Width * 0.1
                    || finalWidth < a4Width * 0.2)
        ) {
            // Rejected sizes keep the current height and leave the width as it was.
            layoutParams.height = view.bottom - view.top
        } else {
            layoutParams.height = finalHeight.toInt()
            layoutParams.width = finalWidth.toInt()
        }
        view.layoutParams = layoutParams
    }

    /**
     * 判断一个点是否在view上
     */
    private fun isPointInView(view: View?, event: MotionEvent): Boolean {
        // Bounds are inclusive on all four edges; a null view, or one that is not VISIBLE, never
        // matches.
        val pointX = event.x
        val pointY = event.y
        return view != null && view.visibility == VISIBLE && pointX >= view.left && pointX <= view.right && pointY >= view.top && pointY <= view.bottom
    }

    /**
     * Hides both handles and highlights, so the next drag needs a new tap to select again.
     */
    fun closeEdit() {
        isEditMode = 0
        viewBinding?.ivZoom?.visibility = INVISIBLE
        viewBinding?.answeringArea?.setBackgroundColor(0)
        viewBinding?.ivZoomImg?.visibility = INVISIBLE
        viewBinding?.ivQuestion?.foreground = null
        tag = isEditMode
    }

    /**
     * 作答区的显示隐藏
     *
     * @param isShow Boolean true 显示  false 隐藏
     */
    fun answerScopeState(isShow: Boolean) {
        // GONE removes the area from layout, and isPointInView then never matches it, so mode 1
        // cannot be entered.
        if (isShow) {
            viewBinding?.answeringArea?.visibility = VISIBLE
        } else {
            viewBinding?.answeringArea?.visibility = GONE
        }
    }

    /**
     * 设置右边距
     */
    fun setMarginRight(view: View?) {
        // Sets the end margin to 10% of the A4 width, so 100 px for a4Width 1000. The view's
        // layout params must be ConstraintLayout params.
        val layoutParams = view?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.marginEnd = (a4Width * 0.100f).toInt()
        view.layoutParams = layoutParams
    }
}
