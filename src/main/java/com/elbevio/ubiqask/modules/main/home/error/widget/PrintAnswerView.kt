/*
 * Builds one printable answer block for a question. The block has a numbered heading followed by
 * the steps of the worked analysis, which is parsed from the question's perfectAnalysis JSON. When
 * that JSON is empty, the block shows a placeholder instead. While building, it records every view
 * whose text size may later change in three lists: rich-text step views with their source text,
 * plain labels, and table cells reported by the table creator. setTextSize and setTextSizeScale
 * walk those lists, and once setTextSizeScale has accepted a size, setTextSize stops applying.
 * After setOnLayoutListener is called, a height change asks the enclosing PrintPreviewView to
 * refresh its answers.
 */
package com.elbevio.ubiqask.modules.main.home.error.widget

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListItem
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.LayoutQuestionAnswerPrintBinding
import com.elbevio.ubiqask.modules.metahome.databinding.LayoutQuestionAnswerPrintStepBinding
import com.elbevio.ubiqask.modules.metahome.databinding.LayoutQuestionAnswerPrintTitle1Binding
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.log.Loger

/**
 * 打印一道题
 */
class PrintAnswerView(
    context: Context,
    val question: ErrorListItem,
    val number: Int,
    val printTextSize: Float,
    val a4Ratio: Float,
    val a4Width: Int
) : BasePrintItemVIew(context, printTextSize), View.OnLayoutChangeListener, PrintItemView {

    /**
     * Pairs a rich-text view with the detail text it was filled with, so a resize can set that
     * same text again.
     */
    data class TextViewContent(val question: String?, val view: XesRichTextView)
    /**
     * AnswerSolution and AnalysisBean are the shapes Gson fills from perfectAnalysis: a list of
     * entries, each holding its solution steps.
     */
    data class AnswerSolution(val step: String?, val title: String?, val detail: String?)
    data class AnalysisBean(val question: String?, var solution: List<AnswerSolution>?)

    private var _viewBing: LayoutQuestionAnswerPrintBinding? = null
    /**
     * Filled by the step builder; each entry is re-rendered on every accepted size change.
     */
    private var xrsDetailList = mutableListOf<TextViewContent>()
    /**
     * Plain labels (sub-question headings, step numbers and the placeholder) that setTextSize
     * resizes; the question number heading is not in this list.
     */
    private val tvlList = mutableListOf<TextView>()
    /**
     * Text views created inside tables, added through the table creator's completion callback.
     */
    private val tableTextView = mutableListOf<XesRichTextView>()

    init {
        _viewBing =
            LayoutQuestionAnswerPrintBinding.inflate(LayoutInflater.from(context), this, true)
        _viewBing?.tvAnswerNum?.text = "第${number}题"
        // The top margin scales with a4Ratio, so 20 at a ratio of 1.5 gives 30 px.
        setMarginTop(_viewBing?.tvAnswerNum, 20)
        _viewBing?.tvAnswerNum?.setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextSize)
        val perfectAnalysis = question.perfectAnalysis
        if (!TextUtils.isEmpty(perfectAnalysis)) {
            val answerBeans: MutableList<AnalysisBean> =
                GsonUtils.fromJson(perfectAnalysis, object : TypeToken<List<AnalysisBean?>?>() {}.type)
            // With several entries, each gets a sub-question heading numbered from 1, followed by
            // its own steps numbered from 1; entries with 2 and 1 steps give heading 1, steps 1–2,
            // heading 2, step 1. A single entry shows only its steps without a heading, and an
            // empty list adds nothing.
            if (answerBeans.size > 1) {
                answerBeans.forEachIndexed { step, bean ->
                    _viewBing?.llAnswerContent?.addView(createQuestionView(step + 1))
                    bean.solution?.forEachIndexed{ index , sol->
                        _viewBing?.llAnswerContent?.addView(createQuestionView(sol, index+1))
                    }
                }
            } else if (answerBeans.size == 1) {
                answerBeans[0].solution?.forEachIndexed { index, solution ->
                    _viewBing?.llAnswerContent?.addView(createQuestionView(solution, index + 1))
                }
            }
        } else {
            // Placeholder shown when there is no analysis; it joins tvlList so later resizes reach
            // it too.
            _viewBing?.llAnswerContent?.addView(TextView(context).apply {
                text = "暂无答案解析"
                setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextSize)
                setTextColor(context.getColor(R.color.COLOR_1A1A1A))
                tvlList.add(this)
            })
        }
    }

    /**
     * Inflates a sub-question heading labelled with step, sized to printTextSize and registered
     * for resizing; it is inflated with attachToRoot false so the caller adds it to the content
     * container.
     */
    private fun createQuestionView(step: Int): View {
        val layoutQuestionAnswerPrintTitle1Binding =
            LayoutQuestionAnswerPrintTitle1Binding.inflate(
                LayoutInflater.from(
                    context
                ), this, false
            )
        layoutQuestionAnswerPrintTitle1Binding.tvAnswerNum.text = "第${step}问"
        setMarginTop(layoutQuestionAnswerPrintTitle1Binding.tvAnswerNum, 20)
        layoutQuestionAnswerPrintTitle1Binding.tvAnswerNum.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            printTextSize
        )
        tvlList.add(layoutQuestionAnswerPrintTitle1Binding.tvAnswerNum)
        return layoutQuestionAnswerPrintTitle1Binding.root
    }

    /**
     * Inflates one numbered solution step: the number label goes into tvlList, while the rich-text
     * view with its detail text, and any table text views, are recorded so later resizes can reach
     * them.
     */
    private fun createQuestionView(solution: AnswerSolution, index: Int): View {
        val layoutQuestionAnswerPrintStepBinding =
            LayoutQuestionAnswerPrintStepBinding.inflate(LayoutInflater.from(context), this, false)
        layoutQuestionAnswerPrintStepBinding.tvAnswerNum.text = "${index}."
        layoutQuestionAnswerPrintStepBinding.tvAnswerNum.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            printTextSize
        )
        layoutQuestionAnswerPrintStepBinding.xrs.setTextSize(printTextSize)

        // Leaves a right margin of a tenth of the A4 width, so 100 px when a4Width is 1000.
        setMarginRight(layoutQuestionAnswerPrintStepBinding.xrs)
        // Set before the text is assigned below, so any table it builds at a4Ratio scale reports
        // its text views into tableTextView.
        layoutQuestionAnswerPrintStepBinding.xrs.setTableViewCreator(
            XesTablePrintCreator(a4Ratio).apply { onAddTextViewComplete { tableTextView.addAll(it) } })
        val answerContent = solution.detail
        xrsDetailList.add(
            TextViewContent(
                answerContent,
                layoutQuestionAnswerPrintStepBinding.xrs
            )
        )
        layoutQuestionAnswerPrintStepBinding.xrs.setText(solution.detail, false)
        tvlList.add(layoutQuestionAnswerPrintStepBinding.tvAnswerNum)
        return layoutQuestionAnswerPrintStepBinding.root
    }

    override fun getNumberIndex(): Int {
        return number
    }

    /**
     * Sets only the top margin, scaled by a4Ratio, and does nothing for a null view or one without
     * LinearLayout params.
     */
    fun setMarginTop(view: View?, top: Int) {
        if (view == null) {
            return
        }
        if (view.layoutParams is LinearLayout.LayoutParams) {
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, (top * a4Ratio).toInt(), 0, 0)
            view.layoutParams = layoutParams
        }
    }

    /**
     * Applies a new size to every recorded view and stores mode and size; once textSizeMode is
     * negative, as setTextSizeScale leaves it, the call is ignored.
     */
    override fun setTextSize(sizePx: Float, mode: Int) {
        if (textSizeMode < 0) return
        textSizeMode = mode
        minTextSize = sizePx
        xrsDetailList.forEach {
            with(it) {
                view.setTextSize(sizePx)
                // The stored text is set again after the size change so the content is rendered at
                // the new size.
                view.setText(question, false)
            }
        }
        tvlList.forEach {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
        }
        tableTextView.forEach {
            it.setTextSize(sizePx)
        }
    }

    override fun getWidthA4(): Int {
        return a4Width
    }

    /**
     * 只允许缩小字体, 并将 textSizeMode 置为 -1, 之后 setTextSize 不再生效
     */
    override fun setTextSizeScale(fontSize: Float) {
        // With minTextSize 30, a fontSize of 28 is applied but 32 is ignored.
        if (fontSize > minTextSize) return
        textSizeMode = -1
        Loger.i("setTextSizeScale-2->${fontSize}  mode${textSizeMode}")
        minTextSize = fontSize
        // Only the rich-text step views are resized here; labels and table cells keep their
        // current size.
        xrsDetailList.forEach {
            with(it) {
                view.setTextSize(minTextSize)
                view.setText(question, false)
            }
        }
    }

    fun setMarginRight(view: View?) {
        val layoutParams = view?.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginEnd = (a4Width * 0.1f).toInt()
        view?.layoutParams = layoutParams
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Layout changes are watched only after this is called.
     */
    fun setOnLayoutListener() {
        addOnLayoutChangeListener(this)
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val oHeight = oldBottom - oldTop
        val nHeight = bottom - top
        if (oHeight == nHeight) { // 高度没有变化无需触发
            return
        }
        Loger.i("onLayoutChange->${oHeight} new ${nHeight}")
        // Walks three parents up; only a PrintPreviewView at that depth is asked to refresh, so
        // height changes propagate only when the view sits there in the preview.
        val parent = parent.parent.parent
        if (parent is PrintPreviewView) {
            parent.reFreshAnswer()
        }
    }
}
