/*
 * Shows a knowledge-point tree for a training configuration, either as a navigation destination
 * inside TrainingConfigActivity or as a pad fragment hosted by another activity. Its own view
 * model loads the list, and an activity-scoped TrainingConfigActivityViewModel is shared with the
 * other config pages. onViewCreated fetches the shared view model, passes the page origin on,
 * wires back handling, grade switching and the list, and only then requests data. loadState and
 * extLoadState drive the status views, and knowledgeEntityList feeds KnowledgeAdapter. Many
 * branches differ on whether the hosting activity is TrainingConfigActivity.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivity
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigFrom
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTrainingChapterSettingsBinding
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import org.json.JSONObject

class TrainingChapterConfigFragment : BaseMainFragment() {
    /**
     * Scoped to this fragment, so it outlives view recreation and keeps its LiveData values
     * between views.
     */
    private val viewModel by viewModels<TrainingChapterConfigViewModel>()
    // 使用view binding缓存
    val viewBinding: FragmentTrainingChapterSettingsBinding by lazy {
        FragmentTrainingChapterSettingsBinding.inflate(layoutInflater)
    }
    /**
     * Null until onViewCreated, hence the safe calls. It comes from the activity's provider, so it
     * is the same instance the other config fragments of that activity see.
     */
    private var mSharedViewModel: TrainingConfigActivityViewModel? = null
    /**
     * Registered with viewLifecycleOwner, so the dispatcher drops it when the view is destroyed;
     * it is also removed by hand before back is passed on.
     */
    var pageBackCallback: OnBackPressedCallback? = null

    companion object {
        fun newInstance(): TrainingChapterConfigFragment {
            return TrainingChapterConfigFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return viewBinding.root
    }

    /**
     * Needs mSharedViewModel to be set first. Either way the argument is a TrainingConfigFrom
     * ordinal: the "from" extra or the shared mPageFrom, both defaulting to FROM_NEW.
     */
    private fun initParams() {
        if (requireActivity() is TrainingConfigActivity) {
            val intExtra = requireActivity().intent.getIntExtra(
                "from",
                TrainingConfigFrom.FROM_NEW.ordinal
            )
            viewModel.setArguments(intExtra)
        } else {
            viewModel.setArguments(
                mSharedViewModel?.mPageFrom ?: TrainingConfigFrom.FROM_NEW.ordinal
            )
        }
        viewModel.setShareViewModel(mSharedViewModel)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initParams reads this field, and initView attaches observers before
        // initData fires the request.
        mSharedViewModel = ViewModelProvider(requireActivity())[TrainingConfigActivityViewModel::class.java]
        initParams()
        initView()
        initData()
    }

    fun initView() {
        pageBackCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Loger.d(TAG, "handleOnBackPressed")
                viewModel.clearSelect()
                // Removing itself first keeps activity.onBackPressed from dispatching straight
                // back into this callback again.
                this@TrainingChapterConfigFragment.pageBackCallback?.remove()
                activity?.onBackPressed()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, pageBackCallback!!)
        // Inside TrainingConfigActivity the toolbar acts like system back; in a pad host the
        // shared view model pops this pad fragment instead.
        viewBinding.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (activity is TrainingConfigActivity) {
                    pageBackCallback?.handleOnBackPressed()
                } else {
                    mSharedViewModel?.popupPadFragment(parentFragment?.parentFragmentManager, activity)
                    viewModel.clearSelect()
                    pageBackCallback?.remove()
                }
            }
        })
        val jumpGradeListener = object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                if (activity is TrainingConfigActivity) {
                    findNavController().navigate(R.id.nav_training_config_grade)
                } else {
                    mSharedViewModel?.jumpToTrainingGradeConfig(parentFragment?.parentFragmentManager)
                }
            }
        }
        // Pad layouts make the whole switcher container clickable, while other layouts use only
        // the grade text.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext())) {
            viewBinding.clSwitcher.setOnClickListener(jumpGradeListener)
        } else {
            viewBinding.tvGradeSwitch.setOnClickListener(jumpGradeListener)
        }
        initObserver()
        initKnowledgeAdapter()
    }

    private fun initObserver() {
        // Reset before observing, since LiveData replays its latest value; a leftover COMPLETE
        // from an earlier view would otherwise close the flow at once.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MainDataState.IDLE -> {
                    onHideAllStatusView()
                }

                MainDataState.LOADING -> {
                    onShowLoadingView()
                }

                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onHideMainData()
                    onShowEmptyView()
                }

                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onHideMainData()
                    onShowErrorView()
                }

                // COMPLETE leaves the whole config flow: in a pad page's config host every pad
                // fragment is popped, otherwise (TrainingConfigActivity) the activity is finished.
                MainDataState.COMPLETE -> {
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext()) && activity !is TrainingConfigActivity) {
                        mSharedViewModel?.popupAllPadFragment(parentFragment?.parentFragmentManager, activity)
                    } else {
                        activity?.finish()
                    }
                }

                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
                    // Set back to IDLE so a later view does not replay SUCCESS; IDLE only hides
                    // the status views.
                    viewModel.loadState.value = MainDataState.IDLE
                }

                else -> onHideAllStatusView()
            }
        }
        // Only the small loading indicator reacts here; any other value is ignored.
        viewModel.extLoadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MainExtDataState.SHOW_SMALL_LOADING -> {
                    onShowSmallLoadingView()
                }

                MainExtDataState.HIDE_SMALL_LOADING -> {
                    onHideSmallLoadingView()
                }

                else -> {}
            }
        }
        // Reads the current shared values once per view setup and does not observe them, so later
        // changes are not shown here.
        refreshGradeInfo()
    }

    private fun refreshGradeInfo() {
        val textBookInfo = mSharedViewModel?.textbookEntity?.value
        val semesterInfo = mSharedViewModel?.semesterEntity?.value
        // Both parts are needed; textbook "A" and semester "B" show "A· B", and if either is
        // missing the label is hidden.
        if(textBookInfo != null && semesterInfo != null){
            val text = "${textBookInfo.name}· ${semesterInfo.name}"
            viewBinding.tvGradeInfo.visibility = View.VISIBLE
            viewBinding.tvGradeInfo.text = text
        }else{
            viewBinding.tvGradeInfo.visibility = View.GONE
        }
    }

    private fun initKnowledgeAdapter() {
        // Starts from whatever list is cached now, copied into a mutable list; null is passed
        // through until the observer below fills it.
        val level1List = viewModel.knowledgeEntityList.value
        val knowledgeAdapter = KnowledgeAdapter(level1List?.toMutableList(), requireContext())
        viewBinding.rvKnowledge1.adapter = knowledgeAdapter
        val linearLayoutManager = LinearLayoutManager(context)
        viewBinding.rvKnowledge1.layoutManager = linearLayoutManager
        // Tapping a top-level item marks it both in the adapter and in the view model.
        knowledgeAdapter.setOnItemClickListener { adapter, view, position ->
            val level1Item = knowledgeAdapter.data[position]
            knowledgeAdapter.doSelectItem(level1Item)
            viewModel.selectParentKnowledge(level1Item)
        }
        knowledgeAdapter.setListener(object : KnowledgeAdapter.ChildKnowledgeClickListener {
            override fun onChildKnowledgeClick(knowledgeEntity: KnowledgeEntity) {
                // 没有题目的知识点不可选
                val hasQuestion = knowledgeEntity.hasQuestion
                // Only an explicit 0 blocks selection; a null hasQuestion is treated as
                // selectable.
                if (hasQuestion != null && hasQuestion == 0) {
                    return
                }
                viewModel.selectChildKnowledge(knowledgeEntity)
                // The tracking event uses chapterId, and gotoNext runs only while the fragment
                // still has a context.
                sensorSelectTreeNode(knowledgeEntity.chapterId)
                context?.let {
                    viewModel.gotoNext(it)
                }
            }
        })
        // The binding outlives the view, so the decoration of an earlier view is replaced.
        if (viewBinding.rvKnowledge1.itemDecorationCount > 0) {
            viewBinding.rvKnowledge1.removeItemDecorationAt(0)
        }
        viewBinding.rvKnowledge1.addItemDecoration(KnowledgeItemDecoration(knowledgeAdapter))
        // The emitted value is ignored and the current value is read instead; a null list leaves
        // the view unchanged.
        viewModel.knowledgeEntityList.observe(viewLifecycleOwner) { _ ->
            viewModel.knowledgeEntityList.value?.let { entityList ->
                viewBinding.clContent.visibility = View.VISIBLE
                knowledgeAdapter.setList(entityList)
                // Restores the top-level item held in the shared view model, marking it in the
                // adapter through doSelectItemBySilent.
                val level1Entity = mSharedViewModel?.level1KnowledgeEntity?.value
                if (level1Entity != null) {
                    knowledgeAdapter.doSelectItemBySilent(level1Entity)
                    // With no selected child, find gives null and indexOf returns -1; with no
                    // children the index is 0. So only a selected child after the first gives
                    // index > 0.
                    val index = level1Entity.children?.find {
                        it.isSelect
                    }.let {
                        level1Entity.children?.indexOf(it) ?: 0
                    }
                    if (index > 0) {
                        // For index 3 the offset is 3×83dp − 60dp = 189dp in pixels. The 100 ms
                        // post runs after this observer returns, including notifyDataSetChanged
                        // below.
                        AppMainHandler.postDelayed({
                            linearLayoutManager.scrollToPositionWithOffset(
                                entityList.indexOf(level1Entity),
                                index * XesDensityUtils.dp2px(83f) - XesDensityUtils.dp2px(60f)
                            )
                        }, 100)
                    } else {
                        AppMainHandler.postDelayed({
                            linearLayoutManager.scrollToPosition(entityList.indexOf(level1Entity))
                        }, 100)
                    }
                }
                // Refreshes every row after setList and the restored selection.
                knowledgeAdapter.notifyDataSetChanged()
            }
        }
    }

    fun initData() {
        viewModel.requestKnowledgeList()
    }

    /**
     * Retry repeats the same request as the first load.
     */
    override fun retryMainData() {
        viewModel.requestKnowledgeList()
    }

    /**
     * The base class status helpers act on this included status layout.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    override fun onShowMainData() {
        super.onShowMainData()
        viewBinding.clContent.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        // INVISIBLE keeps the content's space in the layout, unlike GONE.
        viewBinding.clContent.visibility = View.INVISIBLE
    }

    /**
     * 树形选择器的神策埋点
     */
    fun sensorSelectTreeNode(data: String?) {
        // A null id sends no event; if the put fails, the error is only printed and the event is
        // still sent.
        if (data != null) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("action_content", data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            SensorsDataUtils.trackByClick("step_tree_select", jsonObject)
        }
    }
}
