/*
 * Collects a real name and, depending on bindType, a grade group and subject to bind a student or
 * teacher school account. Arguments are read lazily, and onViewCreated shapes the form for teacher
 * (3), passive student (2) or other bind types. Every input change calls setNextBtnStyle to enable
 * or disable tvNext. A tap on tvNext either binds a student through AddInfoViewModel, possibly
 * after ConfirmCodeInfoDialog returns a result, or passes a Bundle on to AddClassFragment. The
 * observers in initObserver end the flow: on success they show a toast, post a close event or open
 * home, refresh the user and finish the activity.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.smart.kit_cropper.util.DpUtil
import com.elbevio.ubiqask.modules.base.CommonDialogFragment
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.SubjectAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.type.CloseGuidePageEvent
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.AddInfoViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.BindSchoolViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.DialogActivityViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.widget.ConfirmCodeInfoDialog
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentAddInfoBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.XesBaseFragment
import com.evrirex.common.business.UserBll
import com.evrirex.common.event.RefreshUserEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.MainEnter
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.ui.widget.GridSpacingItemDecoration

import org.greenrobot.eventbus.EventBus

class AddInfoFragment : XesBaseFragment() {

    companion object {
        val TAG: String = AddInfoFragment::class.java.simpleName
    }

    private var _binding: FragmentAddInfoBinding? = null
    /**
     * Throws if read before onCreateView has set _binding; nothing here sets it back to null, so
     * later calls reuse the same view.
     */
    private val binding get() = _binding!!

    /**
     * 0 means no grade chosen; the radio group maps primary, secondary and high to 1, 2 and 3, and
     * setNextBtnStyle treats 0 as incomplete for bind types 2 and 3.
     */
    private var gradeGroup = 0
    private var isNavigationViewInit = false
    private val viewModel by viewModels<AddInfoViewModel>()

    /**
     * Activity-scoped; a non-null tvContext1 makes bind type 1 show the confirm dialog before
     * binding.
     */
    private val dialogViewModel: DialogActivityViewModel by activityViewModels()

    /**
     * Remembered so that when the subject list reloads for another grade, the observer can
     * reselect the same subject type.
     */
    private var selectedSubjectType = 0
    private val subjectAdapter: SubjectAdapter by lazy {
        SubjectAdapter(arrayListOf()).apply {
            onItemClick = setOnItemClick@{
                // Clicks change nothing for bind type 1; otherwise currentSelected is expected to
                // be set by the adapter before this callback, and the !! throws if it is not.
                if (bindType == 1) {
                    return@setOnItemClick
                }
                selectedSubjectType = currentSelected!!.subjectType
                setNextBtnStyle()
            }
        }
    }

    private val bindType: Int? by lazy {
        // getInt returns 0 when the key is missing; the value is null only when there is no
        // arguments bundle, and every == check then fails.
        arguments?.getInt("bindType", 0)
    }
    private val schoolId: String? by lazy {
        arguments?.getString("schoolId")
    }
    private val classId: String? by lazy {
        arguments?.getString("classId")
    }

    /**
     * Activity-scoped state whose isStart and closeOnly decide where a successful bind leads.
     */
    private val shareViewModel: BindSchoolViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates only on the first call, so the status bar is set up once per fragment instance.
        if (_binding == null) {
            _binding = FragmentAddInfoBinding.inflate(inflater, container, false)
            UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window,false)
        }
        return binding.root
    }

    /**
     * The isNavigationViewInit guard runs setup once per fragment instance; with Navigation the
     * view is reused (onCreateView keeps _binding), so re-running would stack a second item
     * decoration and duplicate listeners. Observers are registered again for each new view
     * lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isNavigationViewInit) {
            initObserver()
            return
        }
        isNavigationViewInit = true
        // Teacher setup: the name is prefilled only for schoolRoleType 1 with a teacherDetail, and
        // subjects appear in a 3-column grid with 12dp spacing.
        if (bindType == 3) {
            if (isStartDestination(findNavController())) {
                binding.tvBindHint.text = "将教师账号和晨光伴读个人账号绑定后，可以在应用内查看和管理班级学员数据"
            }
            binding.etName.hint = "请输入真实姓名，方便学生找到您"
            if (UserBll.getInstance().myUserInfoEntity.schoolRoleType == 1 && UserBll.getInstance().myUserInfoEntity.schoolUserInfo.teacherDetail != null) {
                binding.etName.setText(UserBll.getInstance().myUserInfoEntity.schoolUserInfo.teacherDetail.teacherName)
            }
            binding.tvNext.text = "下一步"
            binding.groupSemesterTerm.visibility = View.VISIBLE
            binding.groupSubject.visibility = View.VISIBLE
            binding.stbTitle.setCenterTitle("教师账号设置")
            binding.rvSubject.layoutManager = GridLayoutManager(context, 3)
            binding.rvSubject.addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    DpUtil.dp2px(12),
                    DpUtil.dp2px(12),
                    false
                )
            )
            binding.rvSubject.adapter = subjectAdapter
        } else {
            // Non-teacher types take their grade group from the arguments; requireArguments throws
            // if there are none.
            gradeGroup = requireArguments().getInt("gradeGroup", 0)
            binding.stbTitle.setCenterTitle("学生账号设置")
            binding.etName.hint = "请输入真实姓名，方便老师找到您"
            if (bindType == 2) {
                //学生被动绑定学校
                binding.groupSemesterTerm.visibility = View.VISIBLE
                binding.tvNext.text = "下一步"
            }
        }
        // Back leaves the activity when this is the graph's first screen; otherwise it pops one
        // destination.
        binding.stbTitle.setLeftClickListener {
            if (isStartDestination(findNavController())) {
                requireActivity().finish()
            } else {
                findNavController().popBackStack()
            }
        }
        if (bindType != 1) {
            // Not registered for bind type 1, whose grade group stays as passed in the arguments.
            binding.rgSemesterTerm.setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == R.id.rb_primary) {
                    gradeGroup = 1;
                    binding.rbPrimary.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    binding.rbSecondary.typeface =
                        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    binding.rbHigh.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                } else if (checkedId == R.id.rb_secondary) {
                    gradeGroup = 2;
                    binding.rbPrimary.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    binding.rbSecondary.typeface =
                        Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    binding.rbHigh.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                } else if (checkedId == R.id.rb_high) {
                    gradeGroup = 3;
                    binding.rbPrimary.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    binding.rbSecondary.typeface =
                        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    binding.rbHigh.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                } else {
                    gradeGroup = 0
                }
                // A new grade reloads the teacher's subject list; the observer then restores
                // selectedSubjectType if it is still present.
                if (bindType == 3) {
                    viewModel.getSubjectList(gradeGroup);
                }
                setNextBtnStyle()
                // Reports the checked change to Sensors Analytics auto-tracking, since this
                // listener replaces the default one.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
            }
        }

        // Each edit re-checks the button, so clearing the name disables it again.
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setNextBtnStyle();
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // OnUnDoubleClickListener filters rapid repeat taps, so a bind or navigation is not
        // triggered twice.
        binding.tvNext.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                if (bindType == 1) {
                    if (dialogViewModel.tvContext1.value != null) {
                        ConfirmCodeInfoDialog.newInstance()
                            .show(childFragmentManager, "")
                    } else {
                        studentNext()
                    }
                    return
                }
                // The name is trimmed, and the subject id is null when no subject is chosen, which
                // is allowed for bind type 2 but blocked for type 3 by setNextBtnStyle.
                val bundle = Bundle().apply {
                    putInt("bindType", bindType!!)
                    putInt("gradeGroup", gradeGroup)
                    putString("name", binding.etName.text.trim().toString())
                    putString("subject", subjectAdapter.currentSelected?.subjectId)
                    putString("schoolId", schoolId)
                }
                // On pads that support this page, AddClassFragment opens as a dialog with the same
                // bundle instead of going through navigation.
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                    val addClassFragment = AddClassFragment()
                    addClassFragment.arguments = bundle
                    CommonDialogFragment.showDialog(activity!!, addClassFragment)
                } else {
                    findNavController().navigate(R.id.nav_addClass, bundle)
                }
            }
        })
        initObserver()
        // The first load uses grade group 2 while gradeGroup is still 0, so the list is shown but
        // the button stays disabled until a grade is picked.
        if (bindType == 3) {
            viewModel.getSubjectList(2)
        }
    }

    private fun studentNext() {
        // The loading view is hidden by the httpStatusLivedata observer in initObserver.
        showLoadingView()
        viewModel.bindStudent(
            binding.etName.text.trim().toString(),
            gradeGroup,
            schoolId.toString(),
            classId.toString()
        )
    }

    /**
     * Example for bind type 2: name "  Li " trims to "Li" but gradeGroup 0 gives disabled at alpha
     * 0.4; checking rb_secondary sets 2 and the button turns enabled at alpha 1. Type 3 also needs
     * a selected subject, and other types need only the name.
     */
    private fun setNextBtnStyle() {
        if (bindType == 3) {
            if (binding.etName.text.trim().isEmpty() || gradeGroup == 0 || subjectAdapter.currentSelected == null) {
                binding.tvNext.isEnabled = false
                binding.tvNext.alpha = 0.4f
            } else {
                binding.tvNext.isEnabled = true
                binding.tvNext.alpha = 1f
            }
        } else if (bindType == 2) {
            // 真实姓名和年段都输入了，按钮才可以点击
            if (binding.etName.text.trim().isEmpty() || gradeGroup == 0) {
                binding.tvNext.isEnabled = false
                binding.tvNext.alpha = 0.4f
            } else {
                binding.tvNext.isEnabled = true
                binding.tvNext.alpha = 1f
            }
        } else {
            // 确认绑定需要
            // 真实姓名输入了，按钮才可以点击
            if (binding.etName.text.trim().isEmpty()) {
                binding.tvNext.isEnabled = false
                binding.tvNext.alpha = 0.4f
            } else {
                binding.tvNext.isEnabled = true
                binding.tvNext.alpha = 1f
            }
        }
    }

    /**
     * Called from every onViewCreated and bound to viewLifecycleOwner, so registrations end with
     * each view and are made again for the next one.
     */
    fun initObserver() {
        // The confirm dialog reports through the child fragment manager; any result under
        // REQUEST_CONFIRM starts the student bind.
        childFragmentManager.setFragmentResultListener(ConfirmCodeInfoDialog.REQUEST_CONFIRM, viewLifecycleOwner) { _, _ ->
            studentNext()
        }
        // Replaces the adapter data, then reselects by subject type, because a new grade brings
        // new item objects.
        viewModel.subjectListLivedata.observe(viewLifecycleOwner) { data ->
            subjectAdapter.setData(data)
            subjectAdapter.setSelectedData(selectedSubjectType)
            setNextBtnStyle()
        }
        viewModel.bindResultLivedata.observe(viewLifecycleOwner) {
            // Only first == 1 counts as success and shows second as the toast; other results only
            // stop the loading view through the status observer.
            if (it.first == 1) {
                XesToastUtils.showToast(it.second)
                // When the flow started from the guide, closeOnly picks between closing the guide
                // page and opening home; in every success case the user is refreshed and this
                // activity finishes.
                if (shareViewModel.isStart) {
                    if (shareViewModel.closeOnly) {
                        EventBus.getDefault().post(CloseGuidePageEvent())
                    } else {
                        MainEnter.openHome(requireActivity())

                    }
                }
                // 刷新个人信息
                EventBus.getDefault().post(RefreshUserEvent())
                requireActivity().finish()
            }
        }

        // Any HTTP status, success or failure, ends the loading view shown by studentNext.
        viewModel.httpStatusLivedata.observe(viewLifecycleOwner) {
            hideLoadingView()
        }
    }

    /**
     * 判断当前 Fragment 是否为 NavController 的起始目标
     */
    private fun isStartDestination(navController: NavController): Boolean {
        // With no current destination the id is null and the result is false.
        val currentDestinationId = navController.currentDestination?.id
        val startDestinationId = navController.graph.startDestinationId
        return currentDestinationId != null && currentDestinationId == startDestinationId
    }
}
