/*
 * Renders the solution steps of a question as collapsible groups of numbered rich-text rows, with
 * a loading animation, a feedback entry and an optional tab bar of solution approaches. setData
 * stores its inputs, then show rebuilds the list from scratch and setLoading(false) hides the
 * animation, while setLoading(true) clears the list instead. Steps can also be streamed one at a
 * time through addSingleSoulutionView, which lazily creates one untitled group and appends to it
 * until the list is next cleared. User actions reach the caller through the StepItemClickListener
 * given to setData, and notifyItemChanged refreshes a row's ask marker by the view id the row got
 * when it was added.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.luck.picture.lib.utils.DensityUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.main.widget.MultipleSolutionsTitleView
import com.elbevio.ubiqask.modules.main.widget.TitleItemClickListener
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.topic.AskLogConstants
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils

import org.json.JSONObject
import org.libpag.PAGView

class SimpleQuestionStepView : ConstraintLayout {

    /**
     * Inner container of the untitled group used by addSingleSoulutionView; cleartStepView resets
     * it to null, so the next streamed step creates a fresh group.
     */
    private var singleSolutionGroupInnerLayout: LinearLayout? = null
    private var mQuestion: String? = null
    private var answerDTOs: List<QuestionAnswerDTO>? = null
    private var mListener: StepItemClickListener? = null
    private var inflater: LayoutInflater? = null
    private var mMultiSolutionList: List<SolutionTypeBean>? = null
    /**
     * Recomputed by showMultipleSolutions from the last item flagged as selected.
     */
    private var defPosition = 0 // 默认选中第几种解法
    /**
     * Upper width bound in pixels for a step's rich text: screen width minus 145dp, computed once
     * per view instance. For example, a 1080px screen at density 3 gives 1080 − 435 = 645.
     */
    private val MAX_STEP_WIDTH: Int = XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(BaseApplication.getContext(), 145f)
    /**
     * Only used to tag the analytics event sent when a solution tab is clicked.
     */
    private var mSubject = 0

    constructor(context: Context) : super(context){
        LayoutInflater.from(context).inflate(R.layout.widget_simple_question_steps, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.widget_simple_question_steps, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.widget_simple_question_steps, this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.widget_simple_question_steps, this, true)

    }

    /**
     * show runs before setLoading(false), so the steps are rebuilt first and then the loading
     * layer is hidden.
     */
    fun setData(
        questionContent: String,
        solutionStepList: List<QuestionAnswerDTO>?,
        multiSolutionList: List<SolutionTypeBean>?,
        subject: Int,
        listener: StepItemClickListener
    ) {
        mQuestion = questionContent
        mListener = listener
        answerDTOs = solutionStepList
        mMultiSolutionList = multiSolutionList
        mSubject = subject

        show()
        setLoading(false)
    }

    fun setLoading(isShowLoading: Boolean) {
        val layout = findViewById<View>(R.id.llProgress)
        val pagView = findViewById<PAGView>(R.id.pag_loading)
        if (isShowLoading) {
            layout.visibility = View.VISIBLE
            // Showing the loading layer wipes the rendered steps and drops the streamed-group
            // reference.
            cleartStepView()
            // The PAG file is loaded only once. If setPath fails, the composition stays null, play
            // is skipped, and the next call tries to load it again.
            if (pagView.composition == null) {
                val res = pagView.setPath("assets://pag/claw_statue_thinking_happy.pag")
                if (res) {
                    // In libpag a repeat count of 0 loops the animation indefinitely.
                    pagView.setRepeatCount(0)
                }
            }
            if (pagView.composition != null) {
                pagView.play()
            }
        } else {
            layout.visibility = View.GONE
            pagView.pause()
        }
    }

    /**
     * Returns the emptied ll_list so that show can append new groups to it directly.
     */
    private fun cleartStepView(): LinearLayout {
        val contentLayout = findViewById<LinearLayout>(R.id.ll_list)
        contentLayout.removeAllViews()
        singleSolutionGroupInnerLayout = null
        return contentLayout
    }

    /**
     * Pauses the looping animation so it does not keep running once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        findViewById<PAGView>(R.id.pag_loading)?.pause()
        super.onDetachedFromWindow()
    }

    private fun show() {
        var contentLayout = cleartStepView()
        if (inflater == null) {
            inflater = LayoutInflater.from(context)
        }
        val groups = answerDTOs?.size ?: 0
        if (answerDTOs != null && !answerDTOs!!.isEmpty()) {
            for (i in answerDTOs!!.indices) {
                val answerDTO = answerDTOs!![i]

                //默认展开第一个
                answerDTO.isExpand = i == 0
                // Titles appear only when there is more than one group, and the divider is shown
                // for every group except the first. With 3 groups, all three are titled and groups
                // 2 and 3 get a divider.
                addGroupView(contentLayout, answerDTO, i, groups != 1, i != 0)

            }
        }

        // 评价入口
        val tvFeedback= findViewById<View>(R.id.tv_feedback)
        // mListener is read at click time, so whichever listener the latest setData stored is the
        // one notified; evaObj and objectType are passed as fixed values.
        tvFeedback.setOnClickListener { v ->

            if (mListener != null) {
                val params = EvaluateParams<String>()
                params.evaObj = 6
                params.objectType = "6"
                mListener!!.onEvaluateOptionClick(params)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        //解题思路
        if (mMultiSolutionList != null) {
            // showMultipleSolutions itself shows the tab bar only when there are at least two
            // approaches.
            showMultipleSolutions()
        }
    }

    /**
     * Looks only at the first child of ll_list (the first group, or the streamed group) and
     * matches rows by the id that addItemView generated. If the list is empty or no row matches,
     * nothing changes; otherwise the ask marker is selected when msgNum is positive.
     */
    fun notifyItemChanged(stepInfo: StepInfoParams){
        val contentLayout = findViewById<LinearLayout>(R.id.ll_list)
        if(contentLayout.childCount > 0){
            val linearLayout = contentLayout.getChildAt(0).findViewById<LinearLayout>(R.id.linearLayout)
            for (i in 0 until(linearLayout.childCount)) {
                val motherView: View = linearLayout.getChildAt(i)
                if(motherView.id == stepInfo.rootViewId ){
                    val tvAsk = motherView.findViewById<View>(R.id.tv_ask)
                    tvAsk.isSelected = stepInfo.msgNum > 0
                    break
                }
            }
        }

    }

    /**
     * The first call after a clear inflates a group with its title and divider hidden and its
     * inner layout visible, then appends it to ll_list. Later calls reuse that inner layout, and a
     * null step is ignored.
     */
    fun addSingleSoulutionView(solutionTypeBean: QuestionAnswerDTO.SolutionStepDTO?) {
        solutionTypeBean ?: return
        if (inflater == null) {
            inflater = LayoutInflater.from(context)
        }
        val inflater = inflater ?: return
        var contentLayout = findViewById<LinearLayout>(R.id.ll_list)
        singleSolutionGroupInnerLayout = singleSolutionGroupInnerLayout
            ?: run {
                val view: View = inflater.inflate(R.layout.childitem_one_group, null)
                val linearLayout = view.findViewById<LinearLayout>(R.id.linearLayout)
                val tvTitle = view.findViewById<TextView>(R.id.tv_name)
                tvTitle.visibility = View.GONE
                val dividerView = view.findViewById<View>(R.id.view_divider)
                dividerView.visibility = View.GONE
                linearLayout.visibility = View.VISIBLE
                contentLayout.addView(view)
                return@run linearLayout
            }
        addItemView(singleSolutionGroupInnerLayout!!, 0, solutionTypeBean, false)
    }

    private fun addItemView(
        linearLayout: LinearLayout,
        questionIndex: Int,
        solutionTypeBean: QuestionAnswerDTO.SolutionStepDTO,
        showAskView: Boolean = true
    ) {
        // Relies on inflater having been set, which show and addSingleSoulutionView both ensure
        // before calling here.
        val view: View = inflater!!.inflate(R.layout.childitem_one_step_style2, null)
        // The generated id is what notifyItemChanged compares with StepInfoParams.rootViewId.
        view.id = View.generateViewId()
        val tvContent = view.findViewById<XesRichTextView>(R.id.tv_content)
        tvContent.fitWidthUpper = 1f // 只缩小不拉伸
        tvContent.maxContentWidth = MAX_STEP_WIDTH
        tvContent.setText(solutionTypeBean.detail, false, LatexTextUtils.preLatexHandlerFunc)

        val tvStep = view.findViewById<TextView>(R.id.tv_seq)
        tvStep.text = "" + solutionTypeBean.step
        val tvAsk = view.findViewById<View>(R.id.tv_ask)
        tvAsk.isSelected = solutionTypeBean.msgNum > 0

        linearLayout.addView(view)
    }

    private fun addGroupView(
        linearLayout: LinearLayout,
        answerDTO: QuestionAnswerDTO,
        groupIndex: Int,
        showTitle: Boolean,
        showTailer: Boolean
    ) {
        val groupView: View = inflater!!.inflate(R.layout.childitem_one_group, null)
        val groupInnerLayout = groupView.findViewById<LinearLayout>(R.id.linearLayout)
        // Tags the group as "group_" plus its zero-based index, e.g. "group_2" for the third
        // group.
        groupView.tag = "group_" + groupIndex
        val tvGroup = groupView.findViewById<TextView>(R.id.tv_name)
        tvGroup.visibility = if (showTitle) View.VISIBLE else View.GONE
        tvGroup.text = "问题 " + (groupIndex + 1)
        // isExpand is force-unwrapped, and show sets it for every group beforehand, so the first
        // group shows an up arrow and the rest a down arrow.
        tvGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (answerDTO.isExpand!!) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down, 0)
        val dividerView = groupView.findViewById<View>(R.id.view_divider)
        dividerView.visibility = if (showTailer) View.VISIBLE else View.GONE
        // The toggle reads the current visibility rather than isExpand, then writes isExpand to
        // match so the arrow stays consistent.
        tvGroup.setOnClickListener { v ->
            if (groupInnerLayout.visibility == View.VISIBLE) {
                answerDTO.isExpand = false
                groupInnerLayout.visibility = View.GONE
            } else {
                answerDTO.isExpand = true
                groupInnerLayout.visibility = View.VISIBLE
            }
            tvGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (answerDTO.isExpand!!) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down, 0)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        //非第一个解法，收缩
        groupInnerLayout.visibility = if (answerDTO.isExpand!!) View.VISIBLE else View.GONE

        // Each QuestionAnswerDTO must carry a non-null solution list; an empty list yields a group
        // with only its header.
        for (j in answerDTO.solution!!.indices) {
            val solutionBean = answerDTO.solution!![j]
            addItemView(groupInnerLayout, answerDTO.questionIndex ?: 0, solutionBean)
        }
        linearLayout.addView(groupView)
    }

    private fun showMultipleSolutions() {
        val solutionTypeList = mMultiSolutionList
        // With zero or one approach, nothing is bound and llMultipleTitle is left as it was.
        if (solutionTypeList != null && solutionTypeList.size > 1) {
            val titleView = findViewById<View>(R.id.multipleTitleView)
            (titleView as MultipleSolutionsTitleView).let {
                val data = ArrayList<String>()
                defPosition = 0
                for ((tabPos, item) in solutionTypeList.withIndex()) {
                    item?.name?.let {
                        data.add(it)
                    }
                    // The last selected item wins; if none is selected, defPosition stays 0.
                    if(item.isSelected) {
                        defPosition = tabPos
                    }
                }
                val defSelected: SolutionTypeBean = solutionTypeList[defPosition]
                data?.let { originDatas->
                    it.addData(originDatas, defPosition)
                    it.setClickListener(object : TitleItemClickListener {
                        override fun onItemClick(position: Int, content: String) {
                            // Exceptions from building or sending the tracking event are
                            // swallowed, so the tab switch still proceeds.
                            try {
                                val jsonObject = JSONObject()
                                jsonObject.put("page_source", "solution_steps")
                                jsonObject.put("subject", AskLogConstants.getTrackSubject(mSubject))
                                SensorsDataUtils.trackByClick("jz_chat_newgreet", jsonObject)
                            } catch (e: Exception) {
                            }

                            // Rewrites the flags so only the clicked position is selected; the
                            // next showMultipleSolutions run then uses that tab as its default.
                            for ((tabPos, item) in solutionTypeList.withIndex()) {
                                var pos = tabPos
                                item.isSelected = position == pos
                            }
                            mListener?.onSolutionSwitched(position)
                        }
                    })
                }
            }

            findViewById<LinearLayout>(R.id.llMultipleTitle).visibility = View.VISIBLE
        }
    }

}
