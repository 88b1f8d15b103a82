/*
 * Lets the user choose a grade, then a textbook edition, then a semester, before going on to
 * knowledge-point or test-point setup. The lists come from the fragment's own view model as
 * LiveData, while selections go through it to the activity-scoped TrainingConfigActivityViewModel,
 * whose entities are observed back to highlight adapter items. Each choice clears the highlights
 * of the choices below it, and the semester list moves between two containers depending on a
 * computed style. The start button checks all three entities, then navigates through the nav graph
 * inside TrainingConfigActivity, or through the shared view model's pad-fragment helpers
 * elsewhere.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.infoconfig

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.config.Semester
import com.elbevio.ubiqask.modules.exerciseprecision.config.Textbook
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivity
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigFrom
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingGradeInfo
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTrainingGradeSettingsBinding
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import org.json.JSONObject

class GradeAndTextbookConfigFragment : BaseMainFragment() {

    /**
     * Scoped to this fragment; the activity-scoped shared view model is fetched separately in
     * onViewCreated.
     */
    private val viewModel: GradeAndTextbookConfigViewModel by viewModels()
    /**
     * Null until onViewCreated assigns it, which happens before initParams and initObserver, both
     * of which read it.
     */
    private var mSharedViewModel: TrainingConfigActivityViewModel? = null

    /**
     * Inflated lazily once per fragment instance without a parent, so onCreateView hands back the
     * same root view on every call.
     */
    private val viewBinding: FragmentTrainingGradeSettingsBinding by lazy {
        FragmentTrainingGradeSettingsBinding.inflate(layoutInflater)
    }

    private var mGradeAdapter: TrainingGradeAndMoreAdapter? = null
    private var mBookVersionAdapter: TrainingTextbooksAdapter? = null
    private var mTermAdapter: TrainingTermsAdapter? = null
    /**
     * Read from the arguments in initParams; chooses between popping one pad fragment and popping
     * all of them when the back button is used outside TrainingConfigActivity.
     */
    private var enableBack: Boolean? =false
    //是否是按知识点或者按测点练习
    private var practiceModeParam: String? =
        PracticeModeReference.STANDARD.stringValue()
    //只在智适应练习模块才有的测点 科目
    private var subjectIdParam: Int? = SubjectReference.MATH.intValue()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity scope gives every config fragment in this activity the same instance, so grade,
        // textbook and semester picks made here are seen by the next step.
        mSharedViewModel = ViewModelProvider(requireActivity())[TrainingConfigActivityViewModel::class.java]
        initParams()
        initView()
        initData()
    }

    private fun initParams() {
        //判断是否可以返回
        enableBack = arguments?.getBoolean("enableBack",false)
        viewModel.setShareViewModel(mSharedViewModel)

    }

    /**
     * Only styles 0 and 3 are produced here. Example: gradeGroup 3 gives 3; gradeGroup 1 with
     * three semesters gives 3; gradeGroup 1 with two semesters gives 0; a null semester list
     * counts as size 0.
     */
    private fun getGradeStyle():Int{
        //0-正常样式  1-横向放不下一排，要换行 2-竖向放不下一列，要换列 3-横向放不下多行显示，一列两个
        return if(mSharedViewModel?.gradeEntity?.value?.gradeGroup == 3 ||
                (viewModel.semesterList.value?.size ?: 0) > 2){
            3
        }else{
            0
        }
    }

    private fun initRv(){
        // The grade list may still be null here; later values reach the adapter through the
        // gradeList observer's setList.
        mGradeAdapter= TrainingGradeAndMoreAdapter(viewModel.gradeList.value?.toMutableList())
        viewBinding.rvGrade.layoutManager= LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        viewBinding.rvGrade.adapter=mGradeAdapter
        mGradeAdapter?.setOnItemClickListener { adapter, view, position ->
            val gradeInfo = adapter.getItem(position) as TrainingGradeInfo
            // Textbook and semester choices depend on the grade, so their highlights are cleared
            // before the new grade is passed on.
            mBookVersionAdapter?.doSelectItem(null)
            mTermAdapter?.doSelectItem(null)
            viewModel.selectGrade(gradeInfo)
            // Recomputed right after the grade changes; the semesterList observer recomputes it
            // again whenever the semester list itself changes.
            val gradeStyle= getGradeStyle()
            changeTermLayout(gradeStyle)
            //埋点
            sensorClickGrade(gradeInfo.grade)
        }

        // Starts empty with its title hidden; the textbookList observer fills it and shows the
        // title.
        mBookVersionAdapter= TrainingTextbooksAdapter(null)
        viewBinding.tvTextbooksTitle.visibility= View.GONE
        viewBinding.rvTextbooks.adapter=mBookVersionAdapter
        viewBinding.rvTextbooks.layoutManager= LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        mBookVersionAdapter?.setOnItemClickListener { adapter, view, position ->
            mTermAdapter?.doSelectItem(null)
            val textbook= adapter.getItem(position) as Textbook
            viewModel.selectTextBook(textbook)
            //埋点
            sensorClickTextbookEdition(textbook.name)

        }

        // No layout manager is set here; the semesterList observer assigns a one- or two-column
        // GridLayoutManager once data arrives.
        mTermAdapter= TrainingTermsAdapter(null)
        viewBinding.rvTerms.adapter=mTermAdapter
        mTermAdapter?.setOnItemClickListener { adapter, view, position ->
            val semester = adapter.getItem(position) as Semester
            viewModel.selectProgress(semester)
            //埋点
            sensorClickSemester(semester.name)
        }

    }

    private fun initView(){

       viewBinding.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener(){
           // Back behaviour: finish the activity when hosted in TrainingConfigActivity; otherwise
           // pop one pad fragment if enableBack is true, else clear page data and pop all pad
           // fragments through the parent fragment's parent manager.
           override fun onUnDoubleClick(v: View) {
               //仅限进入按知识点或测点练习流程用
               if(activity  is TrainingConfigActivity){
                   activity?.finish()
               }else{
                   //直接进入按知识点或测点练习流程用到的返回按钮
                   if(enableBack == true){
                       mSharedViewModel?.popupPadFragment(parentFragment?.parentFragmentManager,activity)
                   }else{
                       viewModel.clearPageData()
                       mSharedViewModel?.popupAllPadFragmentInner(parentFragment?.parentFragmentManager,activity,false)
                   }
               }
           }
       })

        viewBinding.tvTrainingStart.setOnClickListener(object : OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                // With no shared view model the click does nothing.
                mSharedViewModel?.let {
                    // Checked in order grade, textbook, semester; the first missing one shows its
                    // toast and stops the click, and the semester message differs when gradeGroup
                    // is 3.
                    if(it.gradeEntity.value==null){
                        XesToastUtils.showToast(context?.resources?.getString(R.string.notice_training_config_no_grade))
                        return
                    }
                    if(it.textbookEntity.value==null){
                        XesToastUtils.showToast(context?.resources?.getString(R.string.notice_training_config_no_session))
                        return
                    }
                    if(it.semesterEntity.value==null){
                        if(it.gradeEntity.value?.gradeGroup==3){
                            XesToastUtils.showToast(context?.resources?.getString(R.string.notice_training_config_no_semester))
                        }else{
                            XesToastUtils.showToast(context?.resources?.getString(R.string.notice_training_no_answer2))
                        }
                        return
                    }
                    // Tracked only after all three selections have passed the checks.
                    sensorClickNext()
                    // Either host goes to test-point setup when the page came from
                    // FROM_MODIFY_TESTPOINT or the shared mode is not standard, and to
                    // knowledge-point setup otherwise.
                    if(activity is TrainingConfigActivity){
                         //如果是从某一个知识点过来改科目的时候必走测点
                        if(mSharedViewModel?.mPageFrom == TrainingConfigFrom.FROM_MODIFY_TESTPOINT.ordinal
                                || mSharedViewModel?.isStandardMode() == false){
                            //进入 测点配置
                            val navOptions = NavOptions.Builder().setPopUpTo(
                                R.id.navTrainingTestPointsSettingsFragment, true
                            ).build()
                            // popUpTo the same destination with inclusive true removes any copy of
                            // it already on the back stack, so only one instance remains after
                            // navigating.
                            findNavController().navigate(
                                R.id.navTrainingTestPointsSettingsFragment,
                                null,
                                navOptions
                            )

                        }else{
                            //进入 知识点配置
                            val navOptions = NavOptions.Builder().setPopUpTo(
                                R.id.navTrainingKnowledgeSettingsFragment, true
                            ).build()
                            findNavController().navigate(
                                R.id.navTrainingKnowledgeSettingsFragment,
                                null,
                                navOptions
                            )
                        }

                    }else{
                        if(mSharedViewModel?.mPageFrom == TrainingConfigFrom.FROM_MODIFY_TESTPOINT.ordinal
                                || mSharedViewModel?.isStandardMode() == false){
                            // Outside TrainingConfigActivity the shared view model performs the
                            // fragment transaction with the parent fragment's parent manager.
                            mSharedViewModel?.navigateToTestPointsPadFragment(parentFragment?.parentFragmentManager,activity)
                        }else{
                            mSharedViewModel?.navigateToKnowledgePadFragment(parentFragment?.parentFragmentManager,activity)
                        }
                    }
                }
            }
        })

        initRv ()
        initObserver()
    }


    /**
     * Whether llTopTerm has children tells where rvTerms currently sits. Any style but 3 moves it
     * into llTopTerm if that is empty; style 3 moves it back into llBookAndTerms. The guards make
     * repeat calls no-ops: a second style-0 call sees one child and moves nothing. removeView must
     * come before addView, since a view with a parent cannot be added elsewhere.
     */
    fun changeTermLayout(style:Int){
        mTermAdapter?.gradeStyle=style
        val parentViewCount=viewBinding.llTopTerm?.childCount?:0

        if(style!=3){
            if(parentViewCount==0){
                viewBinding.llTopTerm?.visibility=View.VISIBLE
                viewBinding.llBookAndTerms?.removeView(viewBinding.rvTerms)
                viewBinding.llTopTerm?.addView(viewBinding.rvTerms)
                viewBinding.tvTermsTitle.visibility= View.GONE
                viewBinding.rvTerms.setBackgroundResource(R.drawable.bg_top_term_normal)
            }
        }else{
            if(parentViewCount>0){
                viewBinding.llTopTerm?.visibility=View.GONE
                viewBinding.llTopTerm?.removeView(viewBinding.rvTerms)
                viewBinding.llBookAndTerms?.addView(viewBinding.rvTerms)
                // Fully transparent colour, replacing the drawable set for the top-row position.
                viewBinding.rvTerms.setBackgroundColor(Color.parseColor("#00FFFFFF"))
                viewBinding.tvTermsTitle.visibility= View.VISIBLE
            }
        }

        // gradeStyle on the adapter changed, so items are rebound even when the view was not
        // moved.
        viewBinding.rvTerms?.adapter?.notifyDataSetChanged()
    }

    private fun initObserver(){
        // A null list is ignored; each non-null list hides both titles until textbooks or
        // semesters are loaded again.
        viewModel.gradeList.observe(viewLifecycleOwner){
            viewModel.gradeList.value?.also {
                viewBinding.tvTermsTitle.visibility = View.GONE
                viewBinding.tvTextbooksTitle.visibility = View.GONE
                mGradeAdapter?.setList(it)
                mGradeAdapter?.notifyDataSetChanged()
            }
        }


        // A null list empties the adapter. Otherwise style 3 shows the title with two columns, and
        // style 0 uses one column for a single semester and two for more. Example: gradeGroup 1
        // with one semester gives one column; with two, two columns; with three the style becomes
        // 3.
        viewModel.semesterList.observe(viewLifecycleOwner){
            if(viewModel.semesterList.value==null){
                viewBinding.tvTermsTitle.visibility=View.GONE
                mTermAdapter?.setList(mutableListOf())
            }else{
                val gradeStyle = getGradeStyle()
                changeTermLayout(gradeStyle)
                if( mTermAdapter?.gradeStyle==3){
                    viewBinding.tvTermsTitle.visibility=View.VISIBLE
                    viewBinding.rvTerms.layoutManager = GridLayoutManager(context, 2)
                }else{
                    if (viewModel.semesterList.value?.size == 1){
                        viewBinding.rvTerms.layoutManager = GridLayoutManager(context, 1)
                    }else{
                        viewBinding.rvTerms.layoutManager = GridLayoutManager(context, 2)
                    }
                }
                // The non-null assertion relies on the null check at the top of this observer.
                mTermAdapter?.setList(viewModel.semesterList.value!!)
            }
            mTermAdapter?.notifyDataSetChanged()
        }

        viewModel.textbookList.observe(viewLifecycleOwner){
            if( viewModel.textbookList.value==null){
                viewBinding.tvTextbooksTitle.visibility=View.GONE
                // Clears the adapter's list in place; the notify below refreshes the view.
                mBookVersionAdapter?.data?.clear()
            }else{
                viewBinding.tvTextbooksTitle.visibility=View.VISIBLE
                mBookVersionAdapter?.setList(viewModel.textbookList.value!!)

            }
            mBookVersionAdapter?.notifyDataSetChanged()
        }


        // Null entities are skipped, so clearing a highlight is done only by the explicit
        // doSelectItem(null) calls in the click handlers.
        mSharedViewModel?.gradeEntity?.observe(viewLifecycleOwner){
            if(it!=null){
                mGradeAdapter?.doSelectItem(it)
            }
        }

        mSharedViewModel?.semesterEntity?.observe(viewLifecycleOwner){
            if(it!=null){
                mTermAdapter?.doSelectItem(it)
            }

        }

        mSharedViewModel?.textbookEntity?.observe(viewLifecycleOwner){
            if(it!=null){
                mBookVersionAdapter?.doSelectItem(it)
            }

        }

        //加载接口前置条件 先初始化状态为 初始状态
        viewModel.loadState.value= MainDataState.IDLE
        // SUCCESS resets the state to IDLE, which re-triggers this observer into the else branch
        // and lets a later SUCCESS register as a change; EMPTY leaves the main content as it was.
        viewModel.loadState.observe(viewLifecycleOwner){
            when(it){
                MainDataState.LOADING->{
                    onShowLoadingView()
                }
                MainDataState.SUCCESS ->{
                    onHideAllStatusView()
                    onShowMainData()
                    viewModel.loadState.value= MainDataState.IDLE
                }
                MainDataState.EMPTY->{
                    onHideAllStatusView()
                    onShowEmptyView()
                }
                MainDataState.ERROR->{
                    onHideAllStatusView()
                    onHideMainData()
                    onShowErrorView()
                }
                else->{
                    onHideAllStatusView()
                }
            }
        }
    }



    //埋点
    fun sensorClickGrade(gradeName:String?){
        // Null names are not tracked; otherwise the name is sent as action_content.
        if(gradeName!= null){
            val properties = JSONObject()
            try {
                properties.put("action_content", gradeName)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            SensorsDataUtils.trackByClick("grade_select",properties)
        }
    }

    fun sensorClickSemester(semesterName:String?){
        if(semesterName!= null){
            val properties = JSONObject()
            try {
                properties.put("action_content", semesterName)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            SensorsDataUtils.trackByClick("semester_select",properties)
        }
    }

    fun sensorClickTextbookEdition(textbookEditionName:String?){
        if(textbookEditionName!= null){
            val properties = JSONObject()
            try {
                properties.put("action_content", textbookEditionName)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            SensorsDataUtils.trackByClick("textbook_edition_select",properties)
        }
    }

    fun sensorClickNext(){
        SensorsDataUtils.trackByClick("next_click",JSONObject())
    }

    private fun initData(){
        // Observers are registered in initView before this request, so the first results reach the
        // adapters.
        viewModel.requestData()
    }



    /**
     * Gives the base class the status page used by the loading, empty and error views.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    /**
     * Retry repeats the same request, and the loadState observer drives the status views again.
     */
    override fun retryMainData() {
        viewModel.requestData()
    }

    override fun onShowMainData() {
        super.onShowMainData()
        viewBinding.clContent.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        // INVISIBLE keeps the content's layout space while the error view is shown.
        viewBinding.clContent.visibility = View.INVISIBLE
    }

    companion object {
        val TAG: String = GradeAndTextbookConfigFragment::class.java.simpleName
        /**
         * Creates the fragment with no arguments, so enableBack reads as false.
         */
        fun newInstance(): GradeAndTextbookConfigFragment {
            return GradeAndTextbookConfigFragment()
        }
    }


}
