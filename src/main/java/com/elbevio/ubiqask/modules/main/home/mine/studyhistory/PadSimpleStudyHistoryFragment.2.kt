package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.app.Application
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.exerciseprecision.popup.AddErrorListTipsPopUp
import com.elbevio.ubiqask.modules.main.home.history.HistoryViewModel
import com.elbevio.ubiqask.modules.main.home.history.base.EditModel
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.ui.dialog.ConfirmAlertDialog
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class PadSimpleStudyHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener, OnLoadMoreListener, OnPageShowListener {

    private lateinit var viewModel: HistoryViewModel
    private var addErrorListTipsPopUp: AddErrorListTipsPopUp? = null
    private lateinit var studyHistoryViewModel: PadSimpleStudyHistoryViewModel
    private var isSelectSubject = false
    private var isSelectTopicSource = false

    private fun initView() {
        getViewBinding().swipeLayout.isEnabled = false
        initGridAdapter()
        initViewModel()
        getViewBinding().apply {
            // The topic source filter starts hidden; its click handler below still opens the
            // selection if it becomes visible.
            llTopicSource.visibility = View.GONE
        }

        // On layouts that support the pad, the manage button gets a leading icon; other layouts
        // keep the text alone.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            getViewBinding().tvErrorManage.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_error_manager, 0, 0, 0)
        }

        // The popup is fetched once per fragment instance, so a later initView reuses it and only
        // sets its click listener again.
        if (addErrorListTipsPopUp == null) {
            // The popup is taken from getInstance only while a context exists; with no context it
            // stays null and the listener setup below is skipped.
            addErrorListTipsPopUp = context?.let { AddErrorListTipsPopUp.getInstance() }
        }

        addErrorListTipsPopUp?.setOnPopupClickListener(object :
            AddErrorListTipsPopUp.OnPopupClickListener {
            override fun onMessageTipsClick() {
                val bundle = Bundle()
                bundle.putBoolean("showBackImg", true)
                EvriRexRouter.startModule(
                    context,
                    "/gpthome/newerrorhistory/xrsmodule",
                    bundle
                )
            }

            override fun onMessageEnterTipsClick() {
                EvriRexRouter.startModule(context, "/live/setting/xesmodule")
            }
        })

        getViewBinding().tvErrorDelete.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                val dialog = ConfirmAlertDialog(context, Application(), false, 10)
                dialog.setVerifyBtnListener {
                    // The submit flag is set before deleteStudyHistory runs, so anything observing
                    // it sees the submit before the delete request starts.
                    viewModel.studyHistoryDeleteSubmit.value = true
                    viewModel.deleteStudyHistory()
                }
                dialog.setCancelBtnListener {

                }
                dialog.initInfo(
                    this@PadSimpleStudyHistoryFragment.getString(R.string.measure_delete),
                    "已选择" + viewModel.selectNumberStudyHistory.value + "条记录，删除后无法恢复，是否确认删除？",
                    10
                ).showDialog()
            }
        })

        getViewBinding().llErrorSubject?.setOnClickListener {
            setSelectSubjectState(true)
        }

        getViewBinding().llTopicSource.setOnClickListener {
            setSelectState(true)
        }


        getViewBinding().flDialogBg.setOnClickListener {
            // A tap on the dim background or the filter area closes whichever dropdown is open,
            // the subject list or the topic source list, and then signals the close through
            // isClose.
            if (isSelectSubject) {
                setSelectSubjectState(true)
            }
            if (isSelectTopicSource) {
                setSelectState(true)
            }
            studyHistoryViewModel.isClose.value = true
        }
        getViewBinding().flFiliterError.setOnClickListener {
            if (isSelectSubject) {
                setSelectSubjectState(true)
            }
            if (isSelectTopicSource) {
                setSelectState(true)
            }
            studyHistoryViewModel.isClose.value = true
        }

        getViewBinding().tvAddErrorList.setOnClickListener(object :OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Add-to-error-list mode sets isAddWrong to 1; onShowEmptyViews checks that value
                // to choose which empty state to show.
                viewModel.isSelectIng.value = true
                setListCanSelect(true)
                getViewHelper().editMode(EditModel.ADD_ERROR_BOOK_MODEL)
                studyHistoryViewModel.isAddWrong.value = 1
            }
        })
        getViewBinding().cbErrorSelectAll.setOnClickListener {
            setListAllSelect(getViewBinding().cbErrorSelectAll.isChecked)
        }
        getViewBinding().tvErrorManage.setOnClickListener {
            // The manage button's mode is read from its label: "管理" starts delete selection, and
            // any other label, such as "取消" set in onShowEmptyViews, ends selection.
            if (getViewBinding().tvErrorManage.text == "管理") {
                // Delete selection starts only when the history is known to be non-empty; a null
                // value is treated like empty.
                if (viewModel.studyHistoryIsEmpty.value == false) {
                    viewModel.isSelectIng.value = true
                    setListCanSelect(true)
                    getViewHelper().editMode(EditModel.DELETE_MODEL)
                }
            } else {
                stopSelectState()
            }
        }

        getViewBinding().tvAddErrorListInsert.setOnClickListener(object :OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                val stuEntity = JSONObject()
                stuEntity.put("click_page", "aq_history")
                SensorsDataUtils.trackByClick(
                    "jz_joinwq_multi_click",
                    stuEntity
                )
                // isAddWrong is reset to 0 before the reload, so an empty result from requestData
                // shows the browsing empty state rather than the add-mode one.
                studyHistoryViewModel.isAddWrong.value = 0
                studyHistoryViewModel.setUpdataErrorList()
                studyHistoryViewModel.requestData()
            }
        })


        getViewBinding().llMessageTipsView.setOnClickListener(object :OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)){
                    EvriRexRouter.startModule(
                        context,
                        "/gpthome/newerrorhistory/xrsmodule")
                }else{
                    EvriRexRouter.startModule(
                        context,
                        "/gpthome/newerrorhistory/xrsmodule",)
                }
            }
        })

    }

    override fun onShowMainData() {
        super.onShowMainData()
        getViewBinding().clContent.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        getViewBinding().clContent.visibility = View.INVISIBLE
    }


    fun onShowEmptyViews() {
        val basePageStatusViewBinding = getBasePageStatusViewBinding()
        basePageStatusViewBinding?.also {
            val value = studyHistoryViewModel.isAddWrong.value
            // A null isAddWrong counts as normal browsing; only the value 1, set when
            // add-to-error-list mode starts, switches to the "nothing to add" empty state.
            if (value == null || value != 1){
                getViewBinding().tvAddErrorList.visibility = View.GONE
                getViewBinding().rv.visibility = View.GONE
                basePageStatusViewBinding.ctlDataEmpty?.visibility = View.VISIBLE
                basePageStatusViewBinding.tvEmpty?.apply {
                    setEmptyTextView(this, "暂无讲题记录 立即识别", "立即识别")
                }
                basePageStatusViewBinding.ivEmpty?.setImageResource(R.drawable.icon_records_empty)
                // The pad layout moves the empty image with fixed margins, 40 right and 10 bottom
                // here and 10 and 10 in add mode; other layouts keep the margins from the layout.
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    (basePageStatusViewBinding.ivEmpty.layoutParams as ConstraintLayout.LayoutParams).apply {
                        rightMargin = 40
                        bottomMargin = 10
                        basePageStatusViewBinding.ivEmpty.layoutParams = this
                    }
                }
            }else{
                // In add mode the empty page hides the select-all and insert controls and posts
                // dismissSelectAll, so no selection UI stays on screen with nothing to select.
                viewModel.dismissSelectAll.value = true
                if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)){
                    // The label is changed to "取消" only outside the pad layout, which turns the
                    // next tap on the manage button into ending selection.
                    getViewBinding().tvErrorManage?.text = "取消"
                }
                getViewBinding().tvAddErrorList.visibility = View.GONE
                getViewBinding().tvAddErrorListInsert.visibility = View.GONE
                getViewBinding().cbErrorSelectAll.visibility = View.GONE
                getViewBinding().rv.visibility = View.GONE
                basePageStatusViewBinding.ctlDataEmpty?.visibility = View.VISIBLE
                viewModel.simpleTrainingAddErrorListEmpty.value = true
                basePageStatusViewBinding.tvEmpty?.apply {
                    text = "暂无错题可加入"
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    textSize = 16F
                }
                basePageStatusViewBinding.ivEmpty?.setImageResource(R.drawable.icon_add_error_empty)
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    (basePageStatusViewBinding.ivEmpty.layoutParams as ConstraintLayout.LayoutParams).apply {
                        rightMargin = 10
                        bottomMargin = 10
                        basePageStatusViewBinding.ivEmpty.layoutParams = this
                    }
                }
            }
        }
    }

    override fun onShowErrorView() {
        super.onShowErrorView()
        // getBasePageStatusViewBinding is force-unwrapped here, while onShowEmptyViews checks it
        // for null; this method expects the status view to exist when it is called.
        getBasePageStatusViewBinding()!!.ivEmpty.setImageResource(R.drawable.icon_records_empty)
    }

    private fun setEmptyTextView(
        textView: TextView,
        textSrc: String,
        actionText: String
    ) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_right_blue,
            0
        )
        val builder = SpannableStringBuilder(textSrc)
        // If actionText does not occur in textSrc, indexOf gives -1 and setSpan receives a
        // negative start; the call in onShowEmptyViews passes "立即识别", which is the tail of its
        // text, so the span covers the last four characters.
        val startIndex = textSrc.indexOf(actionText)
        val endIndex = startIndex + actionText.length
        val span = ForegroundColorSpan(
            resources.getColor(
                R.color.COLOR_423DF6,
                null
            )
        )
        builder.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = builder
        textView.textSize = 16F
        textView.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    if (viewModel.isFromError.value == true){
                        EvriRexRouter.startModule("/pad/gpthome/askmain/xrsmodule")
                    }else{
                        activity?.finish()
                    }
                    // The NavigationEvent is posted 300 ms after the route start or finish, not at
                    // once, so the screen change has begun before the tab switch is sent.
                    textView.postDelayed({
                        EventBus.getDefault().post(NavigationEvent(1))
                    },300)
                } else {
                    if (viewModel.isFromError.value == true){
                        EvriRexRouter.startModule("/gpthome/askmain/xrsmodule")
                        EventBus.getDefault()
                            .post(NavigationEvent(1))
                    }else{
                        EventBus.getDefault()
                            .post(NavigationEvent(1))
                        activity?.finish()
                    }

                }
                // The fragment removes itself only while it is still attached;
                // parentFragmentManager throws when the fragment is not added.
                if (isAdded && activity != null) {
                    parentFragmentManager.beginTransaction().remove(this@PadSimpleStudyHistoryFragment)
                        .commit()
                }
            }
        })
    }


    companion object {
        /**
         * This exposes PAGE_TYPE_ALL through a function for Java-style callers.
         */
        fun getPAGE_TYPE_ALL(): String {
            return PAGE_TYPE_ALL
        }
        fun newInstance(): PadSimpleStudyHistoryFragment {
            return PadSimpleStudyHistoryFragment()
        }
    }
}
