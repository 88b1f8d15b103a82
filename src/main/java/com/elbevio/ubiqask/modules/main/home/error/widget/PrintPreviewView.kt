/*
 * Lays out a vertical stack of A4-shaped page views in one or more columns, fills them with a
 * question view and an answer view per ErrorListItem, and exports the pages as a PDF for sharing.
 * addData stores the list, and the next onMeasure starts addViewInHandler. That method posts one
 * item at a time to AppMainHandlerNew: first all questions, then an answer title and all answers,
 * each placed by addWithPagination on the last page or a new one. Once the last answer is placed,
 * initViewComplete lets later measures call reFresh and reFreshAnswer, which move items between
 * neighbouring pages until each fits, shrink lone oversized items and drop empty pages. Page
 * children are told apart by their tag, and questionPageView and answerPageView track the pages by
 * kind for numbering.
 */
package com.elbevio.ubiqask.modules.main.home.error.widget

import android.content.Context
import android.content.Intent
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.view.children

import com.garrora.smart.lib.utils.FileUtil
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListItem
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.LayoutQuestionAnswerPrintTitle1Binding
import com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.provider.AppMainHandlerNew
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger

import java.io.File
import java.io.FileOutputStream

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PrintPreviewView : LinearLayout {
    //页面高度
    private var pageHeightPx = 0

    //页面宽度
    private var pageWidthPx = 0
    /**
     * Page width divided by 1000, set once in onMeasure and passed to every print item; the page
     * height is the width times 1.415.
     */
    private var a4Ratio = 1.0f  // 根据打印宽度缩放所占比例 (宽-1 高-1.415)
    /**
     * Column gap: each page in a row advances x by the page width plus twice this value.
     */
    private val mColumInterval by lazy { XesDensityUtils.dp2px(12f) } //间距

    private val pageInterVal by lazy { XesDensityUtils.dp2px(12f) }              //页间距

    /**
     * Three text sizes scaled by page width, indexed by textSizeMode (0 small, 1 medium, 2 large).
     * Lazy, so the first access fixes the values; it must come after onMeasure has set
     * pageWidthPx, or all three stay at zero.
     */
    private val printTextSize by lazy {
        mutableListOf(
            pageWidthPx * PrintSize.SMALL.value,
            pageWidthPx * PrintSize.MEDIUM.value,
            pageWidthPx * PrintSize.LARGE.value
        )
    }             //字体大小

    /**
     * Answer pages in creation order; pages removed by answerState(false) stay here so they can be
     * added back.
     */
    private val answerPageView = mutableListOf<View>()            //答案页

    private val questionPageView = mutableListOf<View>()            //试卷页

    /**
     * Width from the last measure spec; onLayout wraps to a new row once x reaches it.
     */
    private var screenWidth = 0
    /**
     * Pages per row, from the column attribute; 1 when none is set.
     */
    private var column = 1
    /**
     * Whether answer pages are shown; also decides whether page totals count them.
     */
    private var isAnswerSpace = true
    /**
     * Usable content height of one page; -1 means not yet measured, and getAvailableSpace fills it
     * from the first page it sees.
     */
    private var a4ContentHeight = -1
    /**
     * Content width used to measure print items, 80% of the page width; a 504 px page gives 403
     * px. Lazy like printTextSize, so it is fixed on first use.
     */
    private val a4ContentWidth by lazy { (pageWidthPx * 0.8f).toInt() }
    private var isRefreshAnswer = true
    /**
     * Position in data of the item being added; -1 between passes.
     */
    var dataIndex = -1

    /**
     * Time of the last time() call, used only for logged intervals.
     */
    var time = System.currentTimeMillis()

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.PrintPreviewView
        )
        // The attribute is read as a string and parsed, so a non-numeric value throws
        // NumberFormatException; a missing one leaves column at 1.
        typedArray.getString(R.styleable.PrintPreviewView_column)?.let {
            column = it.toInt()
        }
        typedArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        orientation = VERTICAL
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.PrintPreviewView
        )
        typedArray.getString(R.styleable.PrintPreviewView_column)?.let {
            column = it.toInt()
        }
        typedArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(
                context, attrs, defStyleAttr, defStyleRes
            ) {
        orientation = VERTICAL
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.PrintPreviewView
        )
        typedArray.getString(R.styleable.PrintPreviewView_column)?.let {
            column = it.toInt()
        }
        typedArray.recycle()
    }

    private var answerView: TextView? =
        null            //答案标题

    /**
     * Which pass addViewInHandler is on: 0 adds questions, 1 adds answers, above 1 means done.
     */
    var addViewType = 0

    private var data: MutableList<ErrorListItem>? = null

    /**
     * Only stores the list; building starts on the next measure. Only the first list given is
     * built page by page, because initData then stays true and later measures only reflow.
     */
    fun addData(list: MutableList<ErrorListItem>) {
        this.data = list
        requestLayout()
    }

    /**
     * Called once both passes have added every item.
     */
    private var measureComplete: (() -> Unit)? = null

    fun onMeasureComplete(callBack: (() -> Unit)?) {
        measureComplete = callBack
    }

    /**
     * Guards the one-time start of addViewInHandler from onMeasure.
     */
    @Volatile
    private var initData = false

    /**
     * Counts onMeasure calls for log lines only.
     */
    private var onMeasureSize = 0

    /**
     * First page index of the last reFresh; onMeasure reflows again only while it is 0.
     */
    private var mStartPage: Int = 0

    /**
     * Set by addWithPagination when the last answer is placed; until then onMeasure never reflows
     * pages.
     */
    private var initViewComplete = false

    /**
     * Fixes the page size on the first measure, starts building once data exists, and after
     * building reflows question and answer pages on each measure. The height is set exactly from
     * the page rows rather than from LinearLayout's own result. Example: screenWidth 1080, column
     * 2 and a gap value of 36 px give pageWidthPx (1080 - 72) / 2 = 504, pageHeightPx 713 and
     * a4Ratio 0.504.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        screenWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Computed only once, so a later width change does not resize pages.
        if (pageWidthPx <= 0) {
            pageWidthPx = (screenWidth - (column - 1) * 2 * mColumInterval) / column
            pageHeightPx = (pageWidthPx * 1.415).toInt()
            a4Ratio = pageWidthPx / 1000f
        }

        Loger.i("PrintPreviewView-->onMeasure-->$onMeasureSize a")

        if (!initData && data != null) {
            initData = true
            // Starts the build; pages are added by posted tasks, not within this call.
            addViewInHandler()
        } else if (data != null) {
            if (initViewComplete) {
                Loger.i("PrintPreviewView-->onMeasure-->$onMeasureSize a-b")
                if (mStartPage == 0) {
                    reFresh(mStartPage, "onMeasure")
                    if (isAnswerSpace) {
                        reFreshAnswer()
                    }
                }
            }
        }
        // Runs after super.onMeasure and also measures every page exactly to page size, which
        // onLayout relies on.
        val childHeight = getHeightSize(this)
        val height = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
        setMeasuredDimension(widthMeasureSpec, height)
        onMeasureSize++
    }

    /**
     * Numbers pages as "n/total", with answer pages continuing after the question pages. With 3
     * question and 2 answer pages and showAnswer true, the answers read 4/5 and 5/5; with it
     * false, questions read 1/3 to 3/3 and answer pages keep their old numbers.
     */
    private fun showPageNum(showAnswer: Boolean) {
        val total = if (showAnswer) {
            questionPageView.size + answerPageView.size
        } else {
            questionPageView.size
        }
        questionPageView.forEachIndexed { index, view ->
            setPageNum(index + 1, total, view)
        }
        if (showAnswer) {
            answerPageView.forEachIndexed { index, view ->
                setPageNum(questionPageView.size + index + 1, total, view)
            }
        }
    }

    /**
     * Posts the answer title page, then one task per item, flagging the item whose number equals
     * the list size as the last view.
     */
    private fun addAnswerLayout() {
        AppMainHandlerNew.post {
            val page = createNewPage(QuestionPageType.ANSWER)
            val bb = LayoutQuestionAnswerPrintTitle1Binding.inflate(LayoutInflater.from(context),this,false)
            bb.tvAnswerNum.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.print_text_size_medium)
            )
            bb.tvAnswerNum.text = "答案"
            // Overrides the dimen size set above with the current mode's size.
            bb.tvAnswerNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextSize[textSizeMode])
            answerView = bb.tvAnswerNum
            page.findViewById<LinearLayout>(R.id.llContent).addView(bb.root, 0)
        }

        data?.forEachIndexed { index, itemData ->
            AppMainHandlerNew.post {
                val view = addAnswerView(itemData, index + 1)
                addWithPagination(
                    view,
                    false,
                    QuestionPageType.ANSWER,
                    index + 1 == data?.size
                )
            }
        }
    }

    /**
     * Adds one item per call and chains itself from inside the posted task, so each view is placed
     * only after the previous one is in the hierarchy. When dataIndex passes the end, it resets to
     * -1 and moves to the next pass; after pass 1 it calls measureComplete. With an empty list the
     * first call moves straight through both passes to the callback.
     */
    private fun addViewInHandler() {

        dataIndex += 1
        // If data were null the size would fall back to -1, and any index would count as past the
        // end.
        if (dataIndex >= data?.size ?: -1) {
            dataIndex = -1
            addViewType += 1
            if (addViewType > 1) {
                measureComplete?.invoke()
                return
            }
            addViewInHandler()
            return
        }

        data?.get(dataIndex)?.let { data ->
            when (addViewType) {
                0 -> {
                    AppMainHandlerNew.post {
                        // Only the first question forces a new page; later ones go on the last
                        // page when they fit.
                        addWithPagination(
                            addQuestionView(data, dataIndex + 1),
                            dataIndex == 0,
                            QuestionPageType.QUESTION
                        )
                        addViewInHandler()
                    }
                }
                1 -> {

                    // The answer title goes at index 0 of a fresh answer page before the first
                    // answer is posted, so answers follow it.
                    if (dataIndex == 0) {
                        AppMainHandlerNew.post {
                            val page = createNewPage(QuestionPageType.ANSWER)
                            val bb = LayoutQuestionAnswerPrintTitle1Binding.inflate(LayoutInflater.from(context),this,false)
                            bb.tvAnswerNum.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                context.resources.getDimension(R.dimen.print_text_size_medium)
                            )
                            bb.tvAnswerNum.text = "答案"
                            bb.tvAnswerNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextSize[textSizeMode])
                            answerView = bb.tvAnswerNum
                            page.findViewById<LinearLayout>(R.id.llContent).addView(bb.root, 0)
                        }
                    }
                    AppMainHandlerNew.post {
                        val view = addAnswerView(data, dataIndex + 1)
                        addWithPagination(
                            view,
                            false,
                            QuestionPageType.ANSWER,
                            dataIndex + 1 == this@PrintPreviewView.data?.size
                        )
                        addViewInHandler()
                    }
                }
                else -> {
                    measureComplete?.invoke()
                }
            }

        }
    }

    /**
     * Counts one row of pageHeightPx plus a 12 dp gap for every column-th page child, then adds 30
     * dp. Example: 5 pages in 2 columns start rows at children 0, 2 and 4, giving 3 * (713 + gap)
     * + 30 dp.
     */
    private fun getHeightSize(view: ViewGroup): Int {
        var height = 0
        val space = XesDensityUtils.dp2px(12f)
        for (i in 0 until (view.childCount)) {
            val child = view.getChildAt(i)
            if (child is ConstraintLayout) {
                if (i % column == 0) {
                    height += pageHeightPx + space
                }
                child.measure(
                    MeasureSpec.makeMeasureSpec(pageWidthPx, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pageHeightPx, MeasureSpec.EXACTLY)
                )
            }
        }
        return height + XesDensityUtils.dp2px(30f)
    }

    /**
     * Places pages left to right, wrapping when x reaches screenWidth and moving down by the page
     * height plus pageInterVal. With 504 px pages and a 36 px gap value, the second page starts at
     * x 576; after it x is 1152, so the third page starts a new row. In one column x passes the
     * width after every page, so each page gets its own row.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentX = 0
        var currentY = pageInterVal
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ConstraintLayout) {
                child.layout(
                    currentX,
                    currentY,
                    currentX + child.measuredWidth,
                    currentY + child.measuredHeight
                )
            }
            currentX += child.measuredWidth + mColumInterval * 2
            if (currentX >= screenWidth) {
                currentX = 0
                currentY += child.measuredHeight + pageInterVal
            }
        }
    }

    /**
     * Sums getMeasureHeight at the full page width over every child of a content container;
     * reFresh compares this with a4ContentHeight.
     */
    private fun getChildHeight(content: ViewGroup): Int {
        var currentY = 0
        for (i in 0 until content.childCount) {
            val child = content.getChildAt(i)
            currentY += child.getMeasureHeight(pageWidthPx)
        }
        return currentY
    }

    /**
     * Logs the milliseconds since the previous call, then resets the mark.
     */
    fun time(location: Int) {
        val currentTime = System.currentTimeMillis()
        Loger.i("addWithPagination-->${location}  time->${currentTime - time}")
        time = currentTime
    }

    /**
     * Measures the view, then adds it to a new page when isNewPage is set, or to the last child
     * when getAvailableSpace says it fits, otherwise to a new page of the given type. The last
     * child can be of either kind, so it is the page the previous call used. When isLastView is
     * set, it marks the build complete and requests layout, which lets onMeasure start reflowing.
     */
    private fun addWithPagination(
        view: View,
        isNewPage: Boolean,
        type: QuestionPageType,
        isLastView: Boolean = false
    ) {

        time(1)
        Loger.i("PrintPreviewView--> $initViewComplete")
        // Answer views are sized by getMeasureHeight at content width; question views by a measure
        // pass at content width with an AT_MOST page-height limit.
        val viewHeight = if (type == QuestionPageType.ANSWER) {
            view.getMeasureHeight(a4ContentWidth)
        } else {
            view.measure(
                MeasureSpec.makeMeasureSpec(a4ContentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(pageHeightPx, MeasureSpec.AT_MOST)
            )
            MeasureSpec.getSize(view.measuredHeight)
        }
        time(2)
        val page: View? = if (isNewPage) {
            val newPage = createNewPage(type)
            time(3)
            newPage
        } else {
            var currentPage = getChildAt(childCount - 1)
            val ss = getAvailableSpace(currentPage)
            time(4)
            if (ss < viewHeight) {
                currentPage = createNewPage(type)
                time(5)
            }
            time(6)
            currentPage
        }
        page?.findViewById<LinearLayout>(R.id.llContent)?.addView(view)
        Loger.i("PrintPreviewView--> $initViewComplete")
        if (isLastView) {
            initViewComplete = true
            Loger.i("PrintPreviewView--> requestLayout")
            if (view is PrintAnswerView) {
                view.setOnLayoutListener()
            }
            requestLayout()
        }
        time(7)
    }

    /**
     * On first use, measures the page at exact page size and caches its content container's height
     * in a4ContentHeight. Afterwards it returns that height minus what getChildCountByAnswer
     * reports for the content at content width; a negative result means the page is already
     * overfull.
     */
    private fun getAvailableSpace(page: View): Int {
        val content = page.findViewById<LinearLayout>(R.id.llContent)  // 获取内容容器
        if (a4ContentHeight == -1) {
            page.measure(
                MeasureSpec.makeMeasureSpec(pageWidthPx, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(pageHeightPx, MeasureSpec.EXACTLY)
            )
            a4ContentHeight = MeasureSpec.getSize(content.measuredHeight)
        }

        var usedHeight = content.getChildCountByAnswer(a4ContentWidth)  // 计算已使用高度

        return a4ContentHeight - usedHeight
    }

    /**
     * A tap anywhere, even over children, closes every open question edit.
     */
    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            closeAllEdit()
            return true
        }
    })

    /**
     * Feeds the detector before children see the event, so child handling cannot hide taps.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.let { gestureDetector.onTouchEvent(it) }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Consumes every event that reaches this view, so the rest of the gesture keeps arriving.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    /**
     * Inflates a page, tags it with the type value that reFresh, reFreshAnswer and answerState use
     * to tell pages apart, and adds it at the end or at index. The page number always uses the
     * smallest size, whatever the mode. The page is also appended to the list for its type.
     */
    private fun createNewPage(type: QuestionPageType, index: Int? = null): ViewGroup {
        val pageLayout =
            LayoutInflater.from(context).inflate(R.layout.layout_print_page, this, false)
        pageLayout.findViewById<TextView>(R.id.tvPageNum)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextSize[0])  // 设置初始文字大小
        pageLayout.tag = type.value

        if (index == null) {
            addView(pageLayout)
        } else {
            addView(pageLayout, index)
        }

        if (type == QuestionPageType.QUESTION) {
            questionPageView.add(pageLayout)
        } else {
            answerPageView.add(pageLayout)
        }
        requestLayout()
        return pageLayout as ViewGroup
    }

    /**
     * The item number doubles as the view id, so a question and its answer share an id.
     */
    private fun addAnswerView(itemData: ErrorListItem, num: Int): PrintAnswerView {
        val answerBox = PrintAnswerView(
            context, itemData,
            number = num,
            printTextSize = printTextSize[textSizeMode],
            a4Ratio = a4Ratio,
            a4Width = pageWidthPx
        )
        answerBox.id = num
        return answerBox
    }

    private fun addQuestionView(itemData: ErrorListItem, num: Int): PrintQuestionView {
        val questionPrint = PrintQuestionView(
            context, itemData,
            number = num,
            printTextSize = printTextSize[textSizeMode],
            a4Ratio = a4Ratio,
            a4Width = pageWidthPx
        )
        questionPrint.id = num
        return questionPrint
    }

    /**
     * Only ConstraintLayout pages get a number.
     */
    private fun setPageNum(page: Int, total: Int, view: View) {
        if (view is ConstraintLayout) {
            view.findViewById<TextView>(R.id.tvPageNum)?.text = "$page/$total"
        }
    }

    private var textSizeMode = 1

    /**
     * The mode indexes printTextSize, so it must be 0, 1 or 2. Applies the size to every print
     * item on every attached page and to the answer title, then reflows from the first page
     * because item heights change.
     */
    fun setTextSizeMode(mode: Int) {
        this.textSizeMode = mode
        val finalTextSize = printTextSize[textSizeMode]
        for (index in 0 until childCount) {
            val page = getChildAt(index)
            page?.findViewById<LinearLayout>(R.id.llContent)?.let { content ->
                content.children.forEach { view ->
                    if (view is BasePrintItemVIew) {
                        view.setTextSize(finalTextSize, textSizeMode)
                    }
                }
            }
        }
        answerView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalTextSize)
        reFresh(0, "字体")
        if (isAnswerSpace) {
            reFreshAnswer()
        }

    }

    /**
     * Closes the edit and toggles the answer space on every question view, then reflows question
     * pages because each view's height changes.
     */
    fun showAnswerScope(isShow: Boolean) {
        for (index in 0 until childCount) {
            val page = getChildAt(index)
            page?.findViewById<LinearLayout>(R.id.llContent)?.let { content ->
                content.children.forEach { view ->
                    if (view is PrintQuestionView) {
                        view.closeEdit()
                        view.answerScopeState(isShow)
                    }
                }
            }
        }
        reFresh(0, "作答区")
    }

    /**
     * Called on tap and before printing.
     */
    fun closeAllEdit() {
        for (index in 0 until childCount) {
            val page = getChildAt(index)
            page?.findViewById<LinearLayout>(R.id.llContent)?.let { content ->
                content.children.forEach { view ->
                    if (view is PrintQuestionView) {
                        view.closeEdit()
                    }
                }
            }
        }
    }

    /**
     * 是否显示答案
     */
    fun answerState(isShow: Boolean) {
        // Showing returns early if any answer page is already attached, which also skips the text
        // size pass. Otherwise every page in answerPageView is appended after the current children
        // or removed, and setTextSizeMode reflows with the new page totals.
        isAnswerSpace = isShow
        if (isShow) {
            // 答案页已在布局中时不再重复添加
            for (index in 0 until (childCount)) {
                if (getChildAt(index).tag == QuestionPageType.ANSWER.value) {
                    return
                }
            }
        }
        answerPageView.forEach { view ->
            if (isShow) {
                addView(view)
            } else {
                removeView(view)
            }
        }
        requestLayout()
        setTextSizeMode(textSizeMode)
    }

    /**
     * Walks consecutive question pages from startPage. An overfull page with more than one item
     * sends its last items to the next question page, creating one there if the next child is not
     * a question page. A page with room pulls first items up from later pages while their total
     * stays below the free space, and a full page holding one item is shrunk. Empty question pages
     * are then dropped and all pages renumbered; isLast turns off pushing down.
     */
    @Synchronized
    fun reFresh(startPage: Int, from: String, isLast: Boolean = false) {
        if (startPage < 0) return
        mStartPage = startPage
        Loger.i("questionIndex-->调用 from$from")
        var currentIndex = startPage

        // Stops at the first non-question child, so answer pages are never touched here.
        while (currentIndex < childCount && getChildAt(currentIndex).tag == QuestionPageType.QUESTION.value) {

            val currentPage = getChildAt(currentIndex)

            if (null == currentPage) {
                return
            }

            val currentContent = currentPage.findViewById<LinearLayout>(R.id.llContent)

            // 1. 计算可用空间
            if (a4ContentHeight == 0) {
                a4ContentHeight = currentContent.height
            }
            val usedHeight = getChildHeight(currentContent)
            val availablePageHeight = a4ContentHeight - usedHeight

            // 2. 处理页面溢出（将最后一个子元素移到下一页）
            if (availablePageHeight < 0 && (currentContent.childCount > 1) && !isLast) {
                // Example: with items A, B, C, D where C and D do not fit, D and then C are
                // removed. Each is inserted at index 0 of the next page, D first and C before it,
                // so the next page starts C, D and the order is kept.
                val needRemoveChild = mutableListOf<View>()
                do {
                    val lastChild = currentContent.getChildAt(currentContent.childCount - 1)
                    needRemoveChild.add(lastChild)
                    currentContent.removeView(lastChild)
                    currentContent.requestLayout()
                } while (a4ContentHeight < getChildHeight(currentContent) && currentContent.childCount > 1)
                needRemoveChild.forEach { childView ->
                    val nextIndex = currentIndex + 1
                    //存在下一页
                    val nextPage = if (nextIndex < childCount
                        && getChildAt(nextIndex).tag == QuestionPageType.QUESTION.value
                    ) {
                        getChildAt(nextIndex)
                    } else {
                        //创建新页面
                        createNewPage(QuestionPageType.QUESTION, nextIndex).also {
                            requestLayout()
                        }
                    }
                    nextPage.findViewById<LinearLayout>(R.id.llContent).addView(childView, 0)
                }
            } else if (availablePageHeight > 0) {
                //向上取空位高度
                var nextIndex = currentIndex + 1
                var nextHeight = 0
                // nextHeight adds the first item of each visit whether or not it moves, so the
                // loop stops at the first item that would not fit. Moved items leave nextIndex
                // unchanged, so the same page is read again.
                while (nextIndex < childCount && getChildAt(nextIndex).tag == QuestionPageType.QUESTION.value && nextHeight < availablePageHeight) {
                    val nextView = getChildAt(nextIndex)
                    val nextPage = nextView.findViewById<LinearLayout>(R.id.llContent)
                    if (nextPage.childCount > 0 && nextView.tag == QuestionPageType.QUESTION.value) {
                        val childAt = nextPage.getChildAt(0)
                        nextHeight += childAt.getMeasureHeight(pageWidthPx)
                        if (nextHeight < availablePageHeight) {
                            nextPage.removeView(childAt)
                            currentContent.addView(childAt)
                            currentContent.requestLayout()
                            nextPage.requestLayout()
                        }
                    } else {
                        // Empty next pages are skipped.
                        nextIndex++
                    }
                }
            } else {
                // 按比例缩小
                if (currentContent.childCount == 1) {
                    val view = currentContent.getChildAt(0)
                    scalePrintItem(view)
                }
            }
            currentIndex++
        }

        // Pages emptied by pulling items up are removed from both the list and the view.
        val needRemove = mutableListOf<View>()
        questionPageView.forEach { view ->
            if (view.findViewById<LinearLayout>(R.id.llContent).childCount == 0) {
                needRemove.add(view)
            }
        }
        questionPageView.removeAll(needRemove)
        needRemove.forEach { view ->
            this@PrintPreviewView.removeView(view)
        }
        showPageNum(isAnswerSpace)
    }

    /**
     * Same reflow for answer pages, but it scans all children instead of a run from a start index.
     * firstAnswer counts answer pages seen, so the special case below applies only to the first
     * one, which holds the title at index 0.
     */
    @Synchronized
    fun reFreshAnswer() {
        var currentIndex = 0
        var firstAnswer = 0
        while (currentIndex < childCount) {
            if (getChildAt(currentIndex).tag == QuestionPageType.ANSWER.value) {
                val currentPage = getChildAt(currentIndex)
                if (null == currentPage) {
                    return
                }
                val currentContent = currentPage.findViewById<LinearLayout>(R.id.llContent)
                // 1. 计算可用空间
                if (a4ContentHeight == 0) {
                    a4ContentHeight = currentContent.height
                }
                val usedHeight = currentContent.getChildCountByAnswer(a4ContentWidth)
                val availablePageHeight = a4ContentHeight - usedHeight

                // 首个答案页溢出时，缩放标题后的第一道答案
                if (firstAnswer == 0 && availablePageHeight < 0 && currentContent.childCount <= 2) {
                    // If the title is alone, the first item of the next child's content is pulled
                    // in so index 1 holds an answer to shrink; with the title and one answer, that
                    // answer is shrunk. The title itself is never scaled.
                    val markView = if (currentContent.childCount == 1) {
                        getChildAt(currentIndex + 1)?.findViewById<LinearLayout>(
                            R.id.llContent
                        )?.let {
                            val nextView = it.getChildAt(0)
                            if (null != nextView) {
                                it.removeView(nextView)
                                currentContent.addView(nextView)
                            }
                        }
                        currentContent.getChildAt(1)
                    } else if (currentContent.childCount == 2) {
                        currentContent.getChildAt(1)
                    } else {
                        null
                    }
                    if (null != markView) {
                        scalePrintItem(markView)
                    }
                } else if (availablePageHeight < 0 && (currentContent.childCount > 1)) {
                    var needRemoveChild = mutableListOf<View>()
                    do {
                        val lastChild = currentContent.getChildAt(currentContent.childCount - 1)
                        needRemoveChild.add(lastChild)
                        currentContent.removeView(lastChild)
                        currentContent.requestLayout()
                    } while (a4ContentHeight < currentContent.getChildCountByAnswer(
                            a4ContentWidth
                        ) && currentContent.childCount > 1
                    )

                    needRemoveChild.forEach { childView ->
                        val nextIndex = currentIndex + 1
                        val nextPage = if (nextIndex < childCount &&
                            getChildAt(nextIndex).tag == QuestionPageType.ANSWER.value
                        ) {
                            getChildAt(nextIndex)
                        } else {
                            createNewPage(QuestionPageType.ANSWER, nextIndex).also {
                                requestLayout()
                            }
                        }

                        nextPage.findViewById<LinearLayout>(R.id.llContent)
                            .addView(childView, 0)
                    }
                } else if (availablePageHeight > 0) {
                    //向上取空位高度
                    var nextIndex = currentIndex + 1
                    var nextHeight = 0
                    while (nextIndex < childCount && getChildAt(nextIndex).tag == QuestionPageType.ANSWER.value && nextHeight < availablePageHeight) {
                        val nextView = getChildAt(nextIndex)
                        val nextPage = nextView.findViewById<LinearLayout>(R.id.llContent)
                        if (nextPage.childCount > 0 && nextView.tag == QuestionPageType.ANSWER.value) {
                            val childAt = nextPage.getChildAt(0)
                            // Measured at content width here, unlike the question reflow, which
                            // uses the full page width.
                            nextHeight += childAt.getMeasureHeight(
                                (pageWidthPx * 0.8f).toInt()
                            )
                            if (nextHeight < availablePageHeight) {
                                nextPage.removeView(childAt)
                                currentContent.addView(childAt)
                                currentContent.requestLayout()
                                nextPage.requestLayout()
                            }
                        } else {
                            nextIndex++
                        }
                    }
                } else {
                    if (currentContent.childCount == 1) {
                        val view = currentContent.getChildAt(0)
                        scalePrintItem(view)
                    }
                }
                firstAnswer++
            }
            currentIndex++
        }
        val needRemove = mutableListOf<View>()
        answerPageView.forEach { view ->
            if (view.findViewById<LinearLayout>(R.id.llContent).childCount == 0) {
                needRemove.add(view)
            }
        }
        answerPageView.removeAll(needRemove)
        needRemove.forEach { view ->
            this@PrintPreviewView.removeView(view)
        }
        showPageNum(isAnswerSpace)
    }

    /**
     * Steps a print item one text size down; at the smallest size it scales instead, so the item
     * takes 85% of the content height but never less than half the smallest size. Example: content
     * height 600 and item height 850 give 510 / 850 = 0.6 of printTextSize[0]; an item of 2000
     * gives 0.255, raised to 0.5.
     */
    fun scalePrintItem(view: View) {
        if (view is BasePrintItemVIew) {
            Loger.i("setTextSizeScale-1->${view.getNumberIndex()}")
            if (view.textSizeMode > 0) {
                view.setTextSize(
                    printTextSize[view.textSizeMode - 1],
                    view.textSizeMode - 1
                )
            } else {
                val scale = a4ContentHeight * 0.85f / view.getMeasureHeight(a4ContentWidth)
                view.setTextSizeScale(printTextSize[0] * max(0.5f, scale))
            }
        }
    }

    /**
     * Draws each child onto a PDF page of pageWidthPx by pageHeightPx, numbered from 0, and writes
     * the file under the cache directory. Every child is cast to ConstraintLayout, so only pages
     * may be added to this view. Errors are logged, the document is closed in all cases, and the
     * URI is returned whenever the file exists.
     */
    fun saveToPdf(): Uri? {
        val document = PdfDocument()
        val fileName = FileUtil.getAbleCacheDir(context).absolutePath +
                "/${FileUtil.getFileName(context)}.pdf"
        try {
            for (index in 0 until childCount) {
                val pageLayout = getChildAt(index) as ConstraintLayout
                val pageInfo =
                    PdfDocument.PageInfo.Builder(pageWidthPx, pageHeightPx, index).create()
                val page = document.startPage(pageInfo)
                pageLayout.draw(page.canvas)
                Loger.i("pageLayout-->w:${pageLayout.width}  h:${pageLayout.height}")
                Loger.i("pageLayout-->2w:${pageWidthPx}  2h:${pageHeightPx}")
                document.finishPage(page)
            }
            FileOutputStream(File(fileName)).use { document.writeTo(it) }

        } catch (e: Exception) {
            Log.e("PaperExportFragment", e.localizedMessage)
        } finally {
            document.close()
        }
        return getPdfUri(fileName)
    }

    /**
     * The authority must match a FileProvider declared as packageName plus .fileprovider; returns
     * null when the file does not exist.
     */
    fun getPdfUri(filePath: String): Uri? {
        val file = File(filePath)
        return if (file.exists()) {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            null
        }
    }


    /**
     * Closes edits so the PDF shows finished content, builds the PDF on the main thread, and opens
     * a share chooser with read access to its URI. success runs 800 ms after the chooser starts,
     * or right after a toast when no file was found.
     */
    suspend fun startPrint(success: () -> Unit) {
        closeAllEdit()
        coroutineScope {
            // The PDF is drawn on the main thread, where the views are owned.
            withContext(Dispatchers.Main) {
                val uri = saveToPdf()
                if (null == uri) {
                    withContext(Dispatchers.IO) {
                        ToastUtils.showToast("未找到文件")
                        success()
                    }
                } else {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        data = uri
                        type = "application/pdf"
                        // Both data and EXTRA_STREAM carry the URI; the grant flag lets the
                        // receiving app open it.
                        putExtra(Intent.EXTRA_STREAM, uri)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    val chooser = Intent.createChooser(intent, "星河课堂")
                    context.startActivity(chooser)
                    withContext(Dispatchers.Main) {
                        delay(800)
                        success.invoke()
                    }
                }
            }
        }
    }
}
