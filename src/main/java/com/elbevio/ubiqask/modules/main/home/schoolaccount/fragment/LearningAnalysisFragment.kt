/*
 * Shows a class's learning analysis for a chosen day range: a student activity list, question
 * counts with a question list, and practice counts with a knowledge list. When the view is created
 * the fragment subscribes to EventBus, builds three non-scrolling lists and asks the view model
 * for data using classId and the day scope held by the activity's view model. The LiveData
 * observer fills each list or swaps in its empty-state text. Day-range changes arrive as
 * SelectTimeEvent, and the isShow and dayChange flags hold a reload back until onResume while the
 * fragment is not resumed.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.recyclerview.widget.LinearLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.LearnIndexLivenessAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.LearnIndexPracticeAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.LearnIndexQuestionAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SelectTimeEvent
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.ClassOverviewViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.LearningAnalysisViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentLearningAnalysisBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.business.UserBll
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LearningAnalysisFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that window throws
     * on the !! unwrap.
     */
    private var _binding: FragmentLearningAnalysisBinding? = null
    private val binding get() = _binding!!
    private val viewModel: LearningAnalysisViewModel by viewModels()
    /**
     * The adapters belong to the fragment, not the view, so they outlive view recreation and keep
     * their header and data.
     */
    private val livenessAdapter: LearnIndexLivenessAdapter by lazy { LearnIndexLivenessAdapter(arrayListOf()) }
    private val questionAdapter: LearnIndexQuestionAdapter by lazy { LearnIndexQuestionAdapter(arrayListOf()) }
    private val practiceAdapter: LearnIndexPracticeAdapter by lazy { LearnIndexPracticeAdapter(arrayListOf()) }
    /**
     * Both arguments are force-unwrapped later, classId in requestData and index in the click
     * handlers, so a fragment created without them throws there.
     */
    private val classId by lazy { arguments?.getString("classId") }
    private val index by lazy { arguments?.getInt("index") }

    /**
     * True only between onResume and onPause; onTimeChanged reads it to choose between reloading
     * now and later.
     */
    private var isShow = false
    /**
     * Obtained from the hosting activity's ViewModelProvider, so every fragment under that
     * activity reads the same dayScope.
     */
    private val activityViewModel: ClassOverviewViewModel by lazy { ViewModelProvider(requireActivity()).get() }
    /**
     * Starts from the activity's dayScope in initView, changes on each accepted SelectTimeEvent,
     * and is passed as the date scope by the three see-all buttons.
     */
    private var day: Int = 0
    /**
     * Marks a day change that arrived while the fragment was not resumed; onResume consumes it.
     */
    private var dayChange: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLearningAnalysisBinding.inflate(inflater, container, false)
        val window = requireActivity().window
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unregistered in onDestroyView, so a recreated view registers again without being
        // subscribed twice.
        EventBus.getDefault().register(this)
        initView()
        initObserver()
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState)
    }

    fun initView() {
        day = activityViewModel.dayScope
        // The list is given a layout manager that refuses vertical scrolling; the same is done for
        // the question and practice lists.
        binding.rvLiveness.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val headerView = LayoutInflater.from(context).inflate(R.layout.header_learn_liveness, null)
        // Reads the first subject, so the teacher's subject list must not be empty.
        val subjectCode = UserBll.getInstance()
            .myUserInfoEntity.schoolUserInfo.teacherDetail.subjectList[0].subjectCode
        // The practice section is hidden for teachers of these subjects
        val visibility = if (subjectCode == "chemistry" || subjectCode == "physics" || subjectCode == "chinese" || subjectCode == "english"){
            View.GONE
        }else{
            View.VISIBLE
        }
        _binding?.llPractice?.visibility = visibility
        headerView.findViewById<TextView>(R.id.tvPractice).visibility = visibility
        // The adapter outlives the view, so clearing first keeps a recreated view from stacking a
        // second header.
        livenessAdapter.removeAllHeaderView()
        livenessAdapter.addHeaderView(headerView)

        binding.rvLiveness.adapter = livenessAdapter
        binding.rvQuestion.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.rvQuestion.adapter = questionAdapter
        binding.rvPractice.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // The student button opens one route with type 1; the question and knowledge buttons share
        // a detail route and differ by type 2 and type 1.
        binding.tvSeeAllStudent.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            bundle.putInt("position", index!!)
            bundle.putInt("dateScope", day)
            EvriRexRouter.startModule("/gpthome/learninganalysis/xrsmodule", bundle)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvSeeAllQuestion.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            bundle.putInt("position", index!!)
            bundle.putInt("DateScope", day)
            EvriRexRouter.startModule("/gpthome/learninganalysisdetail/xrsmodule", bundle)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvSeeAllKnowledge.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            bundle.putInt("position", index!!)
            bundle.putInt("DateScope", day)
            EvriRexRouter.startModule("/gpthome/learninganalysisdetail/xrsmodule", bundle)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        binding.rvPractice.adapter = practiceAdapter
        // The request is sent before the buttons are made visible; when data arrives, the observer
        // hides the button of any empty section.
        requestData()
        binding.tvSeeAllStudent.visibility = View.VISIBLE
        binding.tvSeeAllQuestion.visibility = View.VISIBLE
        binding.tvSeeAllKnowledge.visibility = View.VISIBLE
    }

    fun requestData() {
        viewModel.learningAnalysis(
            classId!!, activityViewModel.dayScope
        )
    }

    fun initObserver() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and binding is
        // non-null whenever this runs.
        viewModel.learningAnalysisLiveData.observe(viewLifecycleOwner) {
            if (it.students.isNotEmpty()) {
                binding.tvStudentEmpty.visibility = View.GONE
                binding.rvLiveness.visibility = View.VISIBLE
                binding.vLine.visibility = View.VISIBLE
                binding.tvSeeAllStudent.visibility = View.VISIBLE
                // Replaces the adapter's list with the new students rather than appending to it.
                livenessAdapter.setNewInstance(it.students)
            } else {
                binding.rvLiveness.visibility = View.GONE
                binding.vLine.visibility = View.GONE
                binding.tvSeeAllStudent.visibility = View.GONE
                binding.tvStudentEmpty.visibility = View.VISIBLE
            }
            binding.tvQuestionNum.text = "${it.qaNum}"
            // toInt truncates the average toward zero, so 2.7 is shown as 2; the practice average
            // below is shown the same way.
            binding.tvQuestionNum1.text = "${it.avgQaNum.toInt()}"
            if (it.questions.isNotEmpty()) {
                binding.tvQuestionEmpty.visibility = View.GONE
                binding.rvQuestion.visibility = View.VISIBLE
                binding.tvSeeAllQuestion.visibility = View.VISIBLE
                questionAdapter.setNewInstance(it.questions)
            } else {
                binding.rvQuestion.visibility = View.GONE
                binding.tvSeeAllQuestion.visibility = View.GONE
                binding.tvQuestionEmpty.visibility = View.VISIBLE
            }
            binding.tvPracticeNum.text = "${it.practiceNum}"
            binding.tvPracticeNum1.text = "${it.avgPracticeNum.toInt()}"

            if (it.knowleges.isNotEmpty()) {
                binding.tvKnowledgeEmpty.visibility = View.GONE
                binding.rvPractice.visibility = View.VISIBLE
                binding.tvSeeAllKnowledge.visibility = View.VISIBLE
                practiceAdapter.setNewInstance(it.knowleges)
            } else {
                binding.rvPractice.visibility = View.GONE
                binding.tvSeeAllKnowledge.visibility = View.GONE
                binding.tvKnowledgeEmpty.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Delivered on the main thread because the handler may start a request whose result updates
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeChanged(event: SelectTimeEvent) {
        // Events with a positive type are ignored; only a type of zero or less can change the
        // range.
        if (event.type > 0) {
            return
        }
        // A repeated day triggers no reload. For example, when day is 7, an event with day 7
        // returns here.
        if (day == event.day) {
            return
        }
        dayChange = true
        day = event.day
        // While not shown, the reload is deferred to onResume
        if (!isShow) {
            return
        }
        requestData()
        dayChange = false
    }

    override fun onResume() {
        super.onResume()
        isShow = true
        // Performs the reload held back by onTimeChanged while the fragment was paused.
        if (dayChange){
            requestData()
            dayChange = false
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        // From here until onResume, day changes only set dayChange and no reload is started.
        isShow = false
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with register in onViewCreated, so events stop reaching a fragment that has no
        // view.
        EventBus.getDefault().unregister(this)
        // Dropped so the destroyed view hierarchy is not held; binding must not be read after
        // this.
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only forwards the hidden state to the analytics helper.
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only forwards the visibility hint to the analytics helper after the superclass records
        // it.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser)
    }

    companion object{
        private const val TAG = "LearningAnalysisFragment"
        /**
         * Returns the constant tag so callers can name this fragment without an instance.
         */
        fun getTAG(): String {
            return TAG
        }
    }
}
