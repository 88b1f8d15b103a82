/*
 * Runs a three-tab history screen with a ViewPager2 whose child pages share an activity-scoped
 * HistoryViewModel. onCreateView inflates the binding and sets up insets and bar transparency.
 * onViewCreated then fetches the ViewModel and wires the pager, click handlers and observers, in
 * that order. Switching pages ends selection mode on the hidden tabs, reports analytics and posts
 * a StatusBarEventMessage. canSelect, allSelect and allUnSelect act only on whichever tab the page
 * indicator reports, and onDestroyView puts the shared ViewModel state back to its defaults.
 */
package com.elbevio.ubiqask.modules.main.home.history

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.main.home.history.entity.HistoryEntity
import com.elbevio.ubiqask.modules.main.home.history.revisions.RevisionsFragment
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.PadSimpleStudyHistoryFragment
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.StatusBarEventMessage
import com.elbevio.ubiqask.modules.main.home.mine.trainingRecords.PadSimpleTrainingRecordsFragment
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord
import com.elbevio.ubiqask.modules.main.widget.ViewPagerTab
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentAskHistoryBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.business.UserBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import org.scilab.forge.jlatexmath.core.AjLatexMath

class AskHistoryFragment : BaseMainFragment() {

    /**
     * Backing field for binding; it is set in onCreateView and nulled in onDestroyView so the
     * fragment does not hold a view hierarchy that has been torn down.
     */
    private var _viewBinding: FragmentAskHistoryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _viewBinding!!

    /**
     * Returns null, so this fragment hands no page-status binding to the base class.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    /**
     * Assigned in onViewCreated from the activity's provider, so it outlives this fragment's view;
     * onDestroyView reads it and therefore relies on onViewCreated having run first.
     */
    private lateinit var viewModel: HistoryViewModel

    /**
     * Created in initRecordsViews and cleared on teardown; every child-fragment lookup goes
     * through it with safe calls, so those lookups do nothing once it is null.
     */
    var mAdapter: PadPracticeRecordAdapter? = null
    /**
     * Lets the first onPageSelected call skip the onShow notification. It lives on the fragment,
     * not the view, so it keeps its false value if the view is recreated.
     */
    var isFirstSelect = true

    /**
     * Kept so onDestroyView can unregister exactly the instance that was registered.
     */
    var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    companion object {

        fun newInstance(): AskHistoryFragment {
            return AskHistoryFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("onCreateAskHistoryFragment", "onCreateAskHistoryFragment" + this)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _viewBinding = FragmentAskHistoryBinding.inflate(inflater, container, false)

        // Pads clContent by the system-bar insets on the left, top and right only; bottom stays 0,
        // so content reaches the bottom edge. The insets are returned unchanged so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.clContent) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right, bottom = 0)
            insets
        }
        UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, false)
        // The navigation bar is made transparent only when the pad rules report that this page
        // supports pad layout.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            UbiqStatusBarUtils.setTransparentNavigationBar(requireActivity().window, true)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to requireActivity() shares one model with everything else using the same
        // activity, which is why onDestroyView must reset its fields by hand.
        viewModel = ViewModelProvider(requireActivity()).get(HistoryViewModel::class.java)
        // initView must run before initViewModel because it creates mAdapter and the pager that
        // the observers and callbacks read through binding.
        initView()
        initViewModel()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(PadSimpleTrainingRecordsFragment.TAG, "onStoponStoponStoponStop: ")
        // Resets selection mode, lists, counts, load state and flags because the activity-scoped
        // model survives this view; without this, a recreated view could open in selection mode or
        // show stale counts.
        viewModel.isSelectIng.value = false
        viewModel.simpleTrainingSimpleTraining = TrainingRecord.ANSWER_DEFAULT
        viewModel.dataListStudyHistory.value = null
        viewModel.dataListSimpleTraining.value = null
        viewModel.selectNumberStudyHistory.value = 0
        viewModel.selectNumberSimpleTraining.value = 0
        viewModel.isAllSelectedStudyHistory.value = false
        viewModel.isAllSelectedimpleTraining.value = false
        viewModel.loadState.value = MainDataState.SUCCESS
        viewModel.showBackground.value = false
        viewModel.studyHistoryAddErrorList.value = false
        viewModel.simpleTrainingAddErrorList.value = false
        // Must come before _viewBinding is nulled, because it reaches the pager through binding.
        pageChangeCallback?.let { binding.vpContainer.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        _viewBinding = null
        mAdapter = null
    }

    /**
     * The binding is cleared in onDestroyView and again here.
     */
    override fun onDestroy() {
        super.onDestroy()
        _viewBinding = null
        mAdapter = null
    }

    override fun retryMainData() {

    }

    private fun initView() {
        initRecordsViews()
        // The back button finishes the whole host activity rather than popping this fragment.
        binding.ivBack.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                activity?.finish()
            }
        })
        // A tap on the dim background asks both list tabs to close their filter popups; each
        // lookup is type-checked, so a missing or different fragment is simply skipped.
        binding.flDialogBg.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                var fragment = mAdapter?.getFragmentByPosition(0)
                if (fragment is PadSimpleStudyHistoryFragment) {
                    fragment.closeFilterPop()
                }
                fragment = mAdapter?.getFragmentByPosition(1)
                if (fragment is PadSimpleTrainingRecordsFragment) {
                    fragment.closeFilterPop()
                }
            }
        })
    }

    fun initData() {
        val myUserInfoEntity = UserBll.getInstance().myUserInfoEntity
        myUserInfoEntity.userConfig
    }

    private fun initViewModel() {
        // Starts the account lookup; its result comes back through talUserPhoneLiveData and is
        // stored in userPhone.
        viewModel.getTalAccUser()
        viewModel.needLogin.observe(viewLifecycleOwner) { aBoolean: Boolean ->
            if (aBoolean == true) {
                PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
            }
        }

        viewModel.talUserPhoneLiveData.observe(viewLifecycleOwner) {
            userPhone = it
        }

        // Because the inner check needs currentSelect == 0, the outer condition reduces to
        // !isEmpty. Example: tab 0, isEmpty false and isSelectIng false runs showDeleteView, while
        // isSelectIng null compares unequal to false and does nothing.
        viewModel.studyHistoryIsEmpty.observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty != null) {
                val currentSelect = binding.pageIndicatorView.getSelect()
                if (!isEmpty || currentSelect != 0)
                // 当前不是编辑状态且选中的tab不为空
                    if (viewModel.isSelectIng.value == false && currentSelect == 0) {
                        showDeleteView()
                    }
            }
        }

        // Same as the study-history observer, but for tab 1: it requires a non-empty list, tab 1
        // selected and isSelectIng exactly false.
        viewModel.simpleTrainingIsEmpty.observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty != null) {
                val currentSelect = binding.pageIndicatorView.getSelect()
                if (!isEmpty || currentSelect != 1)
                // 当前不是编辑状态且选中的tab不为空
                    if (viewModel.isSelectIng.value == false && currentSelect == 1) {
                        showDeleteView()
                    }

            }
        }

        viewModel.showBackground.observe(viewLifecycleOwner) { isShow ->
            if (isShow) {
                binding.flDialogBg.visibility = View.VISIBLE
            } else {
                binding.flDialogBg.visibility = View.GONE
            }
        }

        // Swiping between pages is disabled while a filter popup is showing, so the page that owns
        // the popup cannot be swiped away.
        viewModel.isSelectFilterShowing.observe(viewLifecycleOwner) {
            if (it) {
                binding.vpContainer.setUserInputEnabled(false)
            } else {
                binding.vpContainer.setUserInputEnabled(true)
            }
        }
    }

    private fun initRecordsViews() {
        mAdapter = PadPracticeRecordAdapter(requireActivity())
        binding.vpContainer.adapter = mAdapter
        // Keeps one page on each side of the current page alive.
        binding.vpContainer.offscreenPageLimit = 1

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The cast is unchecked, so any non-null fragment the adapter returns for a page
                // must implement OnPageShowListener or a ClassCastException is thrown.
                if (!isFirstSelect) {
                    mAdapter?.let {
                        val fragment = it.getFragmentByPosition(position)
                        fragment?.let {
                            (fragment as OnPageShowListener).onShow()
                        }
                    }
                }

                // Only position 0 reports the presentation action; positions 1 and 2 both report
                // the practice action.
                sensorSwitchList(position == 0)
                isFirstSelect = false
                Log.d(TAG, "onPageSelectedonPageSelected$position")
                // Each branch ends selection mode on the tabs that are not shown. Tabs 0 and 1
                // also get a direct onResume call and stopRefresh when shown, but the revisions
                // tab gets neither.
                when (position) {
                    0 -> {
                        val fragment01 = mAdapter?.getFragmentByPosition(0)
                        var fragment = fragment01 as? PadSimpleStudyHistoryFragment
                        fragment?.onResume()
                        fragment?.stopRefresh()
                        var fragment1 = mAdapter?.getFragmentByPosition(1)
                        if (fragment1 is PadSimpleTrainingRecordsFragment) {
                            fragment1.stopSelectState()
                        }
                        fragment1 = mAdapter?.getFragmentByPosition(2)
                        if (fragment1 is RevisionsFragment) {
                            fragment1.stopSelectState()
                        }

                    }

                    1 -> {
                        var fragment = mAdapter?.getFragmentByPosition(1)
                        if (fragment is com.elbevio.ubiqask.modules.main.home.mine.trainingRecords.PadSimpleTrainingRecordsFragment) {
                            fragment.onResume()
                            fragment.stopRefresh()
                        }
                        var fragment1 = mAdapter?.getFragmentByPosition(0)
                        if (fragment1 is PadSimpleStudyHistoryFragment) {
                            fragment1.stopSelectState()
                        }
                        fragment1 = mAdapter?.getFragmentByPosition(2)
                        if (fragment1 is RevisionsFragment) {
                            fragment1.stopSelectState()
                        }
                    }

                    else -> {
                        var fragment = mAdapter?.getFragmentByPosition(0)
                        if (fragment is PadSimpleStudyHistoryFragment) {
                            fragment.stopSelectState()
                        }

                        fragment = mAdapter?.getFragmentByPosition(1)
                        if (fragment is PadSimpleTrainingRecordsFragment) {
                            fragment.stopSelectState()
                        }
                    }
                }
                // 讲解记录页：切到其他tab(true)或切回(false)时复位
                EventBus.getDefault().post(StatusBarEventMessage(PadSimpleStudyHistoryFragment::class.java.name, position != 0))
            }
        }
        binding.vpContainer.registerOnPageChangeCallback(pageChangeCallback!!)

        // LaTeX rendering is set up at most once per process, only while no paint exists yet;
        // later views reuse the existing paint and color.
        if (AjLatexMath.getPaint() == null) {
            AjLatexMath.init(BaseApplication.getContext())
            AjLatexMath.setColor(-15066598)
        }
        // The rest of the class treats index 0 as the study-history tab, 1 as training records and
        // 2 as revisions, so this order must match the adapter's pages.
        val tabList = arrayListOf(
            ViewPagerTab("讲解记录", true),
            ViewPagerTab("练习记录"),
            ViewPagerTab("批改记录")
        )
        binding.pageIndicatorView.setInit(binding.vpContainer, tabList)
    }

    fun showDeleteView() {
    }

    fun sensorSwitchList(isStudyRecordList: Boolean) {
        // The event is still sent if put fails; it then carries an empty JSON object.
        val jsonObject = JSONObject()
        try {
            jsonObject.put(
                "action_type",
                if (isStudyRecordList) "shift_presentation_rec" else "shift_practice_rec"
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        SensorsDataUtils.trackByClick("mine_navi", jsonObject)
    }

    /**
     * Example: on tab 0, the study-history list becomes selectable, refresh is disabled and
     * canDeleteStudyHistory is set. On tab 2, neither branch matches, yet isSelectIng is still set
     * to true.
     */
    fun canSelect() {
        val currentSelect = binding.pageIndicatorView.getSelect()
        val filterEntity = HistoryEntity()
        when (currentSelect) {
            0 -> {
                filterEntity.selected = 0
                var fragment = mAdapter?.getFragmentByPosition(0)
                if (fragment is PadSimpleStudyHistoryFragment) {
                    fragment.setListCanSelect(true)
                    fragment.enableRefresh(false)
                }
                viewModel.canDeleteStudyHistory.value = true
            }

            1 -> {
                filterEntity.selected = 1
                var fragment = mAdapter?.getFragmentByPosition(1)
                if (fragment is PadSimpleTrainingRecordsFragment) {
                    fragment.setListCanSelect(true)
                    fragment.enableRefresh(false)
                }
                viewModel.canDeleteSimpleTraining.value = true
            }
        }
        viewModel.isSelectIng.value = true
    }

    /**
     * Selects every item on the current list tab; on tab 2 or any other index nothing happens.
     */
    fun allSelect() {
        val currentSelect = binding.pageIndicatorView.getSelect()
        when (currentSelect) {
            0 -> {
                var fragment = mAdapter?.getFragmentByPosition(0)
                if (fragment is PadSimpleStudyHistoryFragment) {
                    fragment.setListAllSelect(true)
                }
            }

            1 -> {
                var fragment = mAdapter?.getFragmentByPosition(1)
                if (fragment is PadSimpleTrainingRecordsFragment) {
                    fragment.setListAllSelect(true)
                }
            }
        }
    }

    /**
     * Mirror of allSelect, clearing every selection on tab 0 or 1 and ignoring other tabs.
     */
    fun allUnSelect() {
        val currentSelect = binding.pageIndicatorView.getSelect()
        when (currentSelect) {
            0 -> {
                var fragment = mAdapter?.getFragmentByPosition(0)
                if (fragment is PadSimpleStudyHistoryFragment) {
                    fragment.setListAllSelect(false)
                }
            }

            1 -> {
                var fragment = mAdapter?.getFragmentByPosition(1)
                if (fragment is PadSimpleTrainingRecordsFragment) {
                    fragment.setListAllSelect(false)
                }
            }
        }
    }

    /**
     * Filled by the talUserPhoneLiveData observer; it stays empty until the account lookup
     * reports.
     */
    private var userPhone = ""

    /**
     * True only when the current tab's empty flag is exactly true. A null flag, or any tab other
     * than 0 or 1, gives false.
     */
    fun isValueEmpty(): Boolean {
        return when (binding.pageIndicatorView.selected) {
            0 -> {
                viewModel.studyHistoryIsEmpty.value == true
            }

            1 -> {
                viewModel.simpleTrainingIsEmpty.value == true
            }

            else -> {
                false
            }
        }
    }

}
