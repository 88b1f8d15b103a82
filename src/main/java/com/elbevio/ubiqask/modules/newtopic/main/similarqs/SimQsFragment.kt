/*
 * Shows the similar questions handed over in the hosting activity's intent extras, with a
 * horizontal row of numbered tabs for switching between them and a button that starts practice.
 * initData passes the question list to SimQsViewModel. The fragment observes the view model's data
 * and adapterList LiveData to fill the content text and the tab adapter. Tab clicks go to
 * clickItem, and the practice button goes to toPractice, which calls back to open training. While
 * the view exists, the fragment is registered with EventBus and forwards answer record ids to the
 * view model.
 */
package com.elbevio.ubiqask.modules.newtopic.main.similarqs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.base.BaseFragment
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.AnswerProvideEvent
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSimilarQuestionBinding
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.similarqs.adapter.QuestionNumAdapter
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SimQsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws because it is lateinit.
     */
    lateinit var binding: FragmentSimilarQuestionBinding
    private var mClassroomInfo: ClassroomInfo? = null
    /**
     * getInt returns 0 for a missing key, so once initData has seen a bundle this is never null;
     * it stays null only when the activity has no extras.
     */
    private var mFrom: Int? = null
    private val viewModel by viewModels<SimQsViewModel>()
    private val trackViewModel by activityViewModels<TopicSensorTrackViewModel>()
    private val quesionNumberAdapter: QuestionNumAdapter by lazy {
        QuestionNumAdapter()
    }

    companion object {
        fun newInstance(): SimQsFragment {
            val args = Bundle()
            val fragment = SimQsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSimilarQuestionBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * EventBus registration here is paired with unregistration in onDestroyView, so a recreated
     * view registers once again rather than twice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObserver()
        initData()
        //注册答案事件接收
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        binding.rvTags.run {
            adapter = quesionNumberAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        binding.rlToQuestion.setOnClickListener {
            if (mFrom != null && mClassroomInfo != null) {
                trackViewModel.trackClickStartSimilarQuestion(
                    mFrom!!,
                    mClassroomInfo!!,
                    viewModel.mPosition + 1
                )
            } else {
                Loger.e("SimQsFragment", "initData: mFrom or mClassroomInfo is null")
            }
            // Falls back to an empty session id when there is no classroom info, so practice can
            // still start.
            val sessionId: String = mClassroomInfo?.sessionId ?: ""
            // The view model decides whether and with which id, questionId and extra to invoke
            // this callback; the jump uses the hosting activity.
            viewModel.toPractice(sessionId) { id, questionId, extra ->
                TrainingJumpUtil.jumpToTrainingFromSimilarQuestion(
                    requireActivity(),
                    id,
                    questionId,
                    extra
                )
            }
        }

        // Passes the tapped tab item to the view model, which updates the observed LiveData.
        quesionNumberAdapter.onItemClick = {
            viewModel.clickItem(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun initObserver() {
        viewModel.data.observe(viewLifecycleOwner) {
            // Renders the question text through the LaTeX preprocessing function.
            binding.tvContent.setText(it, false, LatexTextUtils.preLatexHandlerFunc)
        }
        viewModel.adapterList.observe(viewLifecycleOwner) {
            // Replaces the adapter's whole list with the newly emitted one.
            quesionNumberAdapter.setNewInstance(it)
        }
    }

    private fun initData() {
        // Reads the activity's intent, not this fragment's arguments, which newInstance leaves
        // empty.
        val bundle = requireActivity().intent.extras
        if (bundle != null) {
            // The "list" extra must be an ArrayList of QuestionBase; any other collection type
            // makes the cast below throw.
            val list = bundle.getSerializable("list")
            mClassroomInfo = bundle.getSerializable("classroomInfo") as ClassroomInfo?
            mFrom = bundle.getInt("from")
            if (list != null) {
                @Suppress("UNCHECKED_CAST")
                val mList = list as ArrayList<QuestionBase>
                viewModel.initData(mList)
            }
            if (mFrom != null && mClassroomInfo != null) {
                trackViewModel.trackShowSimilarQuestions(
                    mFrom!!,
                    mClassroomInfo!!
                )
            } else {
                Loger.e("SimQsFragment", "initData: mFrom or mClassroomInfo is null")
            }
        }
    }


    /**
     * 响应答案提供事件的方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnswerEvent(answerProvideEvent: AnswerProvideEvent?) {
        // Null events are ignored.
        if (answerProvideEvent == null) {
            return
        }
        // Hands the answer's record id to the view model for the current practice.
        viewModel.setRecordId(answerProvideEvent.answer.recordId)
    }
}
