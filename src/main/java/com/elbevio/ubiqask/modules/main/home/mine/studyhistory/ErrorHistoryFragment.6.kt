package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.navigation.fragment.findNavController
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.main.home.error.ErrBookPSDetailFragment
import com.elbevio.ubiqask.modules.main.home.error.ErrorViewModel
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistoryListAdapter
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectTypeAdapter
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListItem
import com.elbevio.ubiqask.modules.main.home.error.widget.EndlessScrollListener
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentErrorHistoryBinding
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.greenrobot.eventbus.EventBus

class ErrorHistoryFragment : BaseMainFragment(), OnItemClickListener,
    OnUpFetchListener, OnLoadMoreListener, OnPageShowListener {

    private lateinit var viewModel: ErrorViewModel

    // 错题历史列表adapter
    private var listAdapter: ErrorHistoryListAdapter? = null

    private var listErrorHistorySelectSubjectAdapter: ErrorHistorySelectTypeAdapter? = null

    private var listFilterAdapter: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterTwo: ErrorHistorySelectTypeAdapter? = null
    private var listFilterAdapterThird: ErrorHistorySelectTypeAdapter? = null

    private var _viewBinding: FragmentErrorHistoryBinding? = null

    private var scrollListener: EndlessScrollListener? = null

    private var needRefreshData = false

    /**
     * Each required filter value (wrong-question source, question source, grade, subject) must be
     * set, or no request is sent; textbook, progress and chapter may be null.
     */
    override fun onLoadMore() {
        if (viewModel.isSupportLoadMore) {
            Log.d(TAG, "onLoadMore  加载。。。")
            viewModel.requestMoreData(
                viewModel.wrongQuestionSource.value?:return,
                viewModel.questionSource.value?:return,
                viewModel.gradeId.value?:return,
                viewModel.textbookName.value,
                viewModel.progressName.value,
                viewModel.chapterId.value,
                viewModel.wrongQuestionSubject.value?:return
            )
        }
    }


    /**
     * Items waiting for selection toggle their check state. Otherwise a wrong-question source of 2
     * opens the practice detail, and any other source opens ErrBookPSDetailFragment through the
     * router.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as ErrorListItem
        if (item.needSelect) {
            handleSelection(position)
        } else if (item.wrongQuestionSource == 2) {
            findNavController().navigate(
                R.id.actionFragmentPracticeDetail,
                Bundle().apply {
                    putString("id", item.wrongId)
                })
        } else {
            EvriRexRouter.startModule(
                "/gpthome/container/xrsmodule",
                Bundle().apply {
                    // The router gets the target fragment by class name, and that fragment's own
                    // arguments go in a nested "args" bundle.
                    putString("class", ErrBookPSDetailFragment::class.java.canonicalName)
                    putBundle("args", Bundle().apply {
                        putString("id", item.wrongId)
                    })
                })

        }
    }

    fun handleSelection(position: Int) {
        // Returns when the adapter or its data is gone. An index outside the list still throws.
        val selected = listAdapter?.data?.get(position)?.isSelected ?: return
        listAdapter?.data?.get(position)?.isSelected = !selected
        listAdapter?.notifyItemChanged(position)
        viewModel.selectNumberItem
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so view-bound references are dropped here to avoid
        // keeping the old view alive.
        _viewBinding = null
        listAdapter = null
        listErrorHistorySelectSubjectAdapter = null
        listFilterAdapter = null
        scrollListener = null
        // Pairs with a register elsewhere in the lifecycle; without it EventBus would keep
        // delivering to a destroyed view.
        EventBus.getDefault().unregister(this)
    }

    override fun onShow() {
        // The flag is true only during this call, so requestData can tell a page-show refresh from
        // other calls.
        needRefreshData = true
        requestData(false)
        needRefreshData = false
    }

    private fun setSecondRecy(position: Int) {
        viewBinding.tvSecondTitle.visibility = View.VISIBLE
        viewBinding.rvErrorFilterSecond.visibility = View.VISIBLE

        // 筛选
        val data = viewModel.filterDats.value
        val filterList = data?.filterList
        val values = filterList?.values?.get(position)
        // Clears any earlier choice under this entry so that only one item ends up selected.
        values?.children?.values?.forEach {
            it.isSelect = false
        }
        val twoList = filterList?.values?.get(position)?.children
        var defSelectPosition = 0

        val records = twoList?.values
        // Restores the third-level choice saved in the view model and builds that level before
        // marking its index; with nothing saved, index 0 is selected.
        if (viewModel.defPosition.containsKey("setThirdRecy")) {
            viewModel.defPosition["setThirdRecy"].let {
                if (it != null) {
                    setThirdRecy(it)
                    defSelectPosition = it
                }
            }
        }
        records?.get(defSelectPosition)?.isSelect = true

        listFilterAdapterTwo = ErrorHistorySelectTypeAdapter(records)
        listFilterAdapterTwo?.let {
            viewBinding.rvErrorFilterSecond.initRecyclerFilter(
                it,
                4, 3
            )
        }
        viewBinding.tvSecondTitle.text = twoList?.name

        listFilterAdapterTwo
            ?.setChildViewClickListener(object :
                ErrorHistorySelectTypeAdapter.ChildViewClickListener {
                override fun onChildViewClick(position: Int) {
                    // Single choice: only the tapped index stays selected.
                    listFilterAdapterTwo?.data?.forEachIndexed { index, value ->
                        value.isSelect = index == position
                    }
                    listFilterAdapterTwo?.notifyDataSetChanged()
                    resetThirdAndBeHindRecy()

                    // 筛选
                    viewModel.questionSource.value =
                        listFilterAdapterTwo?.data?.get(position)?.paramValue?.toInt()

                    // The saved third-level index belongs to the previous choice, so it is dropped
                    // before a new one may be stored.
                    viewModel.defPosition.remove("setThirdRecy")
                    if (listFilterAdapterTwo?.data?.get(position)?.showNextLevel == true) {
                        setThirdRecy(position)
                        viewModel.defPosition["setThirdRecy"] = position
                        hideFourthAndBeHindRecy()
                    } else {
                        //隐藏三级
                        resetThirdAndBeHindRecyIndex()
                        hideThirdAndBeHindRecy()
                    }
                }
            })
    }

    private fun setThirdRecy(position: Int) {
        viewBinding.tvThirdTitle.visibility = View.VISIBLE
        viewBinding.rvErrorFilterThird.visibility = View.VISIBLE
        val value = listFilterAdapterTwo?.data?.get(position)
        val records = value?.children
        records?.values?.forEach { value ->
            value.isSelect = false
        }

        var defSelectPosition = 0
        // Restores the saved fourth-level choice, but builds the fourth level only if that child
        // has a next level.
        viewModel.defPosition["setFourthRecy"].let {
            if (it != null) {
                defSelectPosition = it
                val value = records?.values?.get(it)
                if (value?.showNextLevel == true) {
                    setFourthRecy(defSelectPosition)
                }
            }
        }
        val thirdChildren = records?.values
        val size = thirdChildren?.size ?: 0
        // With no children, the title and adapter are left as they were, even though the views are
        // already visible.
        if (size <= 0) {
            return
        }

        records?.values?.get(defSelectPosition)?.isSelect = true

        viewBinding.tvThirdTitle.text = records?.name
        listFilterAdapterThird = ErrorHistorySelectTypeAdapter(records?.values)

        listFilterAdapterThird?.let {
            viewBinding.rvErrorFilterThird.initRecyclerFilter(
                it,
                3, 2
            )
        }

        // Scrolls so the newly shown level is on screen.
        nestedScrollToBtm()

        listFilterAdapterThird
            ?.setChildViewClickListener(object :
                ErrorHistorySelectTypeAdapter.ChildViewClickListener {
                override fun onChildViewClick(position: Int) {
                    listFilterAdapterThird?.data?.forEachIndexed { index, value ->
                        value.isSelect = index == position
                    }
                    listFilterAdapterThird?.notifyDataSetChanged()
                    
                    resetFourthAndBeHindRecy()

                    // 筛选
                    viewModel.gradeId.value =
                        listFilterAdapterThird?.data?.get(position)?.paramValue?.toInt()

                    // The earlier fourth-level index is dropped and is saved again only when the
                    // tapped item has a next level.
                    viewModel.defPosition.remove("setFourthRecy")
                    if (listFilterAdapterThird?.data?.get(position)?.showNextLevel == true) {
                        viewModel.defPosition["setFourthRecy"] = position
                        setFourthRecy(position)
                        hideFifthAndBeHindRecy()
                    } else {
                        resetFourthAndBeHindRecyIndex()
                        hideFourthAndBeHindRecy()
                    }
                }
            })
    }
}
