/*
 * Runs the exercise main tab screen. It inflates the view binding, sets up the status and
 * navigation bars, and shows or hides status views from the view model's load state. It fills the
 * user header and up to five subject entries from the main data, and opens a grade picker whose
 * choice triggers a reload. onViewCreated sets up observers, starts the first load and registers
 * for EventBus. onResume and login events reload afterwards. onDestroyView drops the binding and
 * unregisters.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.maintab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.TextUtils
import com.bumptech.glide.Glide
import com.elbevio.ubiqask.modules.base.BaseNightMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigChangeEvent
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.domain.ExerciseMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.widget.ExerciseSubjectEnterView
import com.elbevio.ubiqask.modules.grade.AskGradeDialogFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.AskhomeFragmentExerciseMainBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusNightBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.dialog.grade.OnGradeSelectedListener
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 练习精讲-首页-fragment-ui
 */
class ExerciseMainFragment : BaseNightMainFragment() {

    companion object {
        val TAG: String = ExerciseMainFragment::class.java.simpleName
    }

    /**
     * Holds the binding only between onCreateView and onDestroyView; binding throws a
     * NullPointerException if read outside that window.
     */
    private var _binding: AskhomeFragmentExerciseMainBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment, so the view model and its LiveData outlive view recreation and
     * replay their last values to a new view.
     */
    private val viewModel by viewModels<ExerciseMainIndexViewModel>()

    /**
     * The first onResume comes after initData has already requested data, so this flag skips one
     * duplicate request.
     */
    private var isFirstOpenPage = true // 是否首次打开首页

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Returns 0 when the context is null or the platform has no status_bar_height dimension;
     * otherwise it returns that dimension in pixels.
     */
    private fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AskhomeFragmentExerciseMainBinding.inflate(inflater, container, false)

        // Pad-capable pages get a different status bar setting plus the navigation bar call; other
        // pages only get the status bar call.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            UbiqStatusBarUtils.setTransparentStatusBar(
                requireActivity().window,
                false
            )
            UbiqStatusBarUtils.setTransparentNavigationBar(
                requireActivity().window,
                true
            )
        } else {
            UbiqStatusBarUtils.setTransparentStatusBar(
                requireActivity().window,
                true
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView resets loadState and attaches observers before initData starts the request, so
        // the reset cannot overwrite a state the request has already posted.
        viewModel.trackShow()
        initView()
        initData()
        // Registered only after the view exists and unregistered in onDestroyView, so subscribers
        // run only while binding is usable.
        EventBus.getDefault().register(this)
    }

    private fun initData() {
        // Only this first load passes isFullRefresh = true; resume and grade-change reloads pass
        // false.
        viewModel.requestData(requireActivity(), childFragmentManager, isFullRefresh = true)
    }

    override fun onShowMainData() {
        super.onShowMainData()
    }

    override fun onHideMainData() {
        super.onHideMainData()
    }

    /**
     * Overridden with an empty body, so the LOADING state shows no loading view on this page.
     */
    override fun onShowLoadingView() {
    }

    private fun initView() {
        // Becomes null when there are no arguments and 0 when "From" is absent. Only 1 switches to
        // the back-arrow header, where the back arrow finishes the host activity.
        viewModel.from = arguments?.getInt("From", 0)
        if (viewModel.from == 1) {
            // Safe calls are used because these views are nullable in the binding, which means
            // they exist only in some layout variants.
            binding.ivBack?.visibility = View.VISIBLE
            binding.tvTitle?.visibility = View.VISIBLE
            binding.ivSchoolLogo.visibility = View.GONE
            binding.tvSchoolName.visibility = View.GONE
            binding.ivBack?.setOnClickListener {
                requireActivity().finish()
            }
        }
        // Clears any state kept by the longer-lived view model, so a new view does not replay an
        // old ERROR or LOADING.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.loadState.observe(viewLifecycleOwner) { status ->
            when (status) {
                MainDataState.IDLE, MainDataState.EMPTY -> {
                    onHideAllStatusView()
                }

                MainDataState.LOADING -> {
                    onShowLoadingView()
                }

                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onShowErrorView()
                }

                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
                    // Resets to IDLE after handling success so a recreated view does not replay
                    // SUCCESS; the observer then runs again with IDLE and only hides status views.
                    viewModel.loadState.value = MainDataState.IDLE
                }

                else -> {
                    onHideAllStatusView()
                }
            }
        }

        // Null data or an empty subject list leaves the content hidden.
        viewModel.mainDataLiveData.observe(viewLifecycleOwner, {
            if (it == null || it.subjectConfig.isNullOrEmpty()) {
                return@observe
            }
            binding.llContent.visibility = View.VISIBLE
            refreshUserInfo()
            refreshSubjectList()
        })
        // LiveData delivers only once the view lifecycle is started, so this GONE is applied
        // before any observer callback and cannot hide content that was just shown.
        binding.llContent.visibility = View.GONE
        binding.tvUserGrade.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(view: View?) {
                gotoUserInfoDialog("/gpthome/askgrade/xesmodule")
            }

        })
    }

    /**
     * Builds the grade picker through the router and preselects the current gradeId when data
     * exists. Where it is attached depends on the pad rule.
     */
    private fun gotoUserInfoDialog(path: String) {
        val fragment =
            ARouter.getInstance().build(path).navigation() as AskGradeDialogFragment
        val dataBean: ExerciseMainBean? = viewModel.mainDataLiveData.value

        if (dataBean != null) { //年级初始值 set进去
            fragment.setSelectedGrade(dataBean.gradeId)
        }
        val bundle = Bundle()
        bundle.putInt("fromType", 1)
        fragment.arguments = bundle
        fragment.setGradeSelectedListener(object : OnGradeSelectedListener {
            override fun onGradeSelected(gradeId: Int, grade: String?) {
                //年级切换
                binding.flMainDialog.visibility = View.GONE
                val bizBean = viewModel.mainDataLiveData.value ?: return
                // An empty grade name is ignored, so the stored data and the server request stay
                // unchanged.
                if (TextUtils.isEmpty(grade)) {
                    return
                }
                // Changes the shared bean in place before reloading. For example, choosing gradeId
                // 3 stores 3 and calls requestData with isFullRefresh false.
                bizBean.gradeId = gradeId
                bizBean.gradeName = grade!!
                viewModel.requestData(requireActivity(), childFragmentManager, false)
            }

            override fun onGradeCancel() {
                binding.flMainDialog.visibility = View.GONE
            }
        })
        // On pads the picker is embedded in flMainDialog, which must be made visible. Otherwise it
        // is added with no container view and only the tag.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            binding.flMainDialog.visibility = View.VISIBLE
            childFragmentManager.beginTransaction()
                .add(R.id.fl_main_dialog, fragment, "AskGradeDialogFragment")
                .commitAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction().add(fragment, "AskGradeDialogFragment")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Tourist logins hide both header rows. INVISIBLE keeps the full row's space, while GONE
     * collapses the short row.
     */
    private fun refreshUserInfo() {
        if (
            AppBll.getInstance().isTouristLogin
        ) {
            binding.llUserFullinfo.visibility = View.INVISIBLE
            binding.llUserInfo.visibility = View.GONE
            return
        }

        val dataBean = viewModel.mainDataLiveData.value ?: return
        // Without a school name, only the grade is shown, falling back to the user profile's grade
        // when the data has none. With a school name, the full row shows grade and class joined
        // with no separator, and an empty string replaces a null className.
        if (TextUtils.isEmpty(dataBean.schoolName)) {
            binding.llUserFullinfo.visibility = View.GONE
            binding.llUserInfo.visibility = View.VISIBLE
            val gradeTxt =
                if (TextUtils.isEmpty(dataBean.gradeName)) UserBll.getInstance().myUserInfoEntity.gradeName else dataBean.gradeName
            binding.tvUserGrade.text = gradeTxt
        } else {
            binding.llUserFullinfo.visibility = View.VISIBLE
            binding.llUserInfo.visibility = View.GONE
            binding.tvTrainingGradeClass.text = "${dataBean.gradeName}${dataBean.className ?: ""}"
            // School name and logo stay untouched when From is 1, because initView hid those
            // views.
            if (viewModel.from != 1) {
                binding.tvSchoolName.text = dataBean.schoolName
                binding.ivSchoolLogo.visibility =
                    if (TextUtils.isEmpty(dataBean.logoUrl)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                // Glide is still called when logoUrl is empty; the logo view is already GONE in
                // that case.
                Glide.with(requireActivity()).load(dataBean.logoUrl).into(binding.ivSchoolLogo)
            }
        }
    }

    private fun refreshSubjectList() {
        val dataBean = viewModel.mainDataLiveData.value
        if (dataBean != null) {
            val bizBean = dataBean
            val serverSubjectList = bizBean.subjectConfig

            val viewList = ArrayList<ExerciseSubjectEnterView>(5)
            viewList.add(binding.viewSubject1)
            viewList.add(binding.viewSubject2)
            viewList.add(binding.viewSubject3)
            viewList.add(binding.viewSubject4)
            viewList.add(binding.viewSubject5)

            // At most five subject views exist; subjectConfig entries past the fifth are not
            // shown. Slots past the list size are hidden.
            for (i in 0 until viewList.size) {
                // getOrNull returns null for slots beyond the list, which sends them to the hide
                // branch instead of throwing.
                val subjectServerModel = serverSubjectList.getOrNull(i)
                val subjectView = viewList[i]
                if (subjectServerModel != null) {
                    subjectView.visibility = View.VISIBLE
                    // The flag is true for every subject whose id differs from MATH's int value,
                    // including a null id.
                    subjectView.setSubjectInfo(
                        subjectServerModel,
                        subjectServerModel.subjectId != SubjectReference.MATH.intValue()
                    )
                    // Each refresh replaces the slot's previous listener. The click logs the
                    // subject, using MATH's value when subjectId is null, then opens training for
                    // that entry.
                    subjectView.setOnClickListener {
                        viewModel.trackSubjectClick(
                            subjectServerModel.subjectId ?: SubjectReference.MATH.intValue()
                        )
                        // 跳转进入目标界面
                        viewModel.jumpToTraining(requireActivity(), childFragmentManager, subjectServerModel)
                    }
                } else {
                    viewList[i].visibility = View.GONE
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On later resumes, such as returning from training, data is reloaded with isFullRefresh
        // false.
        if (!isFirstOpenPage) {
            viewModel.requestData(requireActivity(), childFragmentManager, false)
        }
        isFirstOpenPage = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Uses requestData's default isFullRefresh.
     */
    override fun retryMainData() {
        // 这里异常状态是否需要首次loading，还是静默刷新
        viewModel.requestData(requireActivity(), childFragmentManager)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConfigChanged(event: TrainingConfigChangeEvent?) {
    }

    // 监听登陆成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        // Reloads only for a non-null event that reports an existing login and whose user profile
        // has isRegister other than 1.
        if (event != null && event.isAlreadyLogin && UserBll.getInstance().myUserInfoEntity.isRegister != 1) {
            // 需要考虑下交卷后未切回视图前是否能接受到该事件，onResume时机是否刷新
            viewModel.requestData(requireActivity(), childFragmentManager)
        }
    }

    /**
     * Supplies the base class with the status page embedded in this layout.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusNightBinding {
        return binding.clBaseStatusPage
    }

    override fun isNightContent(): Boolean {
        return true
    }
}
