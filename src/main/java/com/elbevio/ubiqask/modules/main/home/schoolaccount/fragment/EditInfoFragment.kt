/*
 * Edits one field of the signed-in school user's profile: the name, the stage or the subject,
 * chosen by the integer "type" argument 1, 2 or 3. onViewCreated shows only the input for that
 * type, and every input change calls setSureStyle, which enables the confirm button only while the
 * input is valid. Confirming shows a loading view and calls the matching EditInfoViewModel update.
 * initObserver hides the loader on each HTTP status, and on a result code of 1 it toasts, finishes
 * the activity and posts EventBus events. For type 3 the subject list is fetched first and the
 * user's current subject is preselected.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.smart.kit_cropper.util.DpUtil
import com.elbevio.ubiqask.modules.main.home.schoolaccount.ContainerActivity
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.SubjectAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SchoolInfoEvent
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.EditInfoViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSchoolEditInfoBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.XesBaseFragment
import com.evrirex.common.business.UserBll
import com.evrirex.common.event.RefreshConfigEvent
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.ui.widget.GridSpacingItemDecoration
import org.greenrobot.eventbus.EventBus

/**
 * desc: 修改姓名、学段、学科
 */
class EditInfoFragment : XesBaseFragment() {

    private val viewModel: EditInfoViewModel by viewModels()
    private var _binding: FragmentSchoolEditInfoBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!
    /**
     * Stage picked in type 2: 1, 2 or 3 from the three radio buttons, 0 for none; setSureStyle
     * requires it to be above 0.
     */
    private var gradeGroup: Int = 0
    /**
     * Makes setup run once per fragment instance; because the binding is reused, repeating it
     * would stack listeners and add a second grid item decoration.
     */
    private var isNavigationViewInit = false
    private val subjectAdapter by lazy {
        SubjectAdapter(arrayListOf()).apply {
            // A subject tap re-checks whether confirm may be enabled.
            onItemClick = {
                setSureStyle()
            }
        }
    }
    private val type by lazy {
        // Null when the fragment has no arguments; then no branch below matches, the title stays
        // empty and confirm stays disabled.
        arguments?.getInt("type", 0)
    }
    private val schoolInfo by lazy {//所有场景都是对个人信息修改，可以提前获取。
        // Read once on first use, so profile changes made later are not seen by this fragment
        // instance.
        UserBll.getInstance().getMyUserInfoEntity().schoolUserInfo
    }

    companion object {
        val TAG: String = EditInfoFragment::class.java.simpleName
    }


    //系统BackPress
    val callback = object : OnBackPressedCallback(true) {
        // Pops one navigation destination; if there is nothing to pop, or no NavController is
        // found (IllegalStateException), the host activity is finished.
        override fun handleOnBackPressed() {
            try {
                if (!findNavController().popBackStack()) {
                    requireActivity().finish()
                }
            } catch (e: IllegalStateException) {
                requireActivity().finish()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates only once and keeps the same view, and any text entered, if the view is
        // recreated; this is why onViewCreated returns early on later calls.
        if (_binding == null) {
            _binding = FragmentSchoolEditInfoBinding.inflate(inflater, container, false)
            UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isNavigationViewInit) {
            return
        }
        //第一次正常初始化，后续不再做调整
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        isNavigationViewInit = true
        var title = ""
        // For a name edit, schoolRoleType 1 selects the teacher wording and name, any other value
        // the student ones; a missing name prefills an empty field.
        if (type == 1) {
            binding.tvHint.text = buildString {
                append("请输入真实姓名，方便")
                append(
                    if (UserBll.getInstance().getMyUserInfoEntity().schoolRoleType == 1) "老师" else "学生"
                )
                append("找到您")
            }
            binding.etName.setText(
                if (UserBll.getInstance().getMyUserInfoEntity().schoolRoleType == 1) (schoolInfo?.teacherDetail?.teacherName
                    ?: "") else (schoolInfo?.studentDetail?.studentName ?: "")
            )
            binding.etName.addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                // Only the final text matters: each edit re-checks whether the trimmed name is
                // non-empty.
                override fun afterTextChanged(s: Editable?) {
                    setSureStyle()
                }
            })
            title = "编辑姓名"
        } else if (type == 2) {
            binding.tvHint.text = "*只能选择一个学段"
            binding.etName.visibility = View.GONE
            binding.rgGradeGroup.visibility = View.VISIBLE
            // Maps the checked button to gradeGroup and bolds only that button; an unknown id
            // resets gradeGroup to 0, which disables confirm.
            binding.rgGradeGroup.setOnCheckedChangeListener { view, checkedId ->
                if (checkedId == R.id.rb_primary) {
                    gradeGroup = 1
                    binding.rbPrimary.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    binding.rbSecondary.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                    binding.rbHigh.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                } else if (checkedId == R.id.rb_secondary) {
                    gradeGroup = 2
                    binding.rbPrimary.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                    binding.rbSecondary.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    binding.rbHigh.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                } else if (checkedId == R.id.rb_high) {
                    gradeGroup = 3
                    binding.rbPrimary.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                    binding.rbSecondary.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                    binding.rbHigh.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                } else {
                    gradeGroup = 0
                }
                setSureStyle()
                // Reports the radio selection to the analytics auto-track helper.
                SensorsDataAutoTrackHelper.trackRadioGroup(view, checkedId)
            }
            title = "编辑学段"
        } else if (type == 3) {
            binding.tvHint.text = "*只能选择一个学科"
            binding.etName.visibility = View.GONE
            binding.rvSubject.visibility = View.VISIBLE
            // Three subjects per row with 12dp gaps, matching the span count given to the
            // decoration.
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
            title = "编辑学科"
        }
        binding.stbTitle.setCenterTitle(title)
        binding.stbTitle.setLeftClickListener {
            // Inside ContainerActivity the left button closes the whole activity; elsewhere it
            // pops one navigation destination.
            if(activity is ContainerActivity){
                activity?.finish()
            }else{
                findNavController().popBackStack()
            }
        }

        binding.tvSure.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Hidden again by the httpStatusLivedata observer in initObserver.
                showLoadingView()
                when (type) {
                    1 -> {
                        // A teacher name change resends the current stage with the new name; the
                        // student path sends only the name.
                        if (UserBll.getInstance().getMyUserInfoEntity().schoolRoleType == 1) {
                            viewModel.updateTeacher(
                                schoolInfo.teacherDetail.id,
                                schoolInfo.teacherDetail.teacherId,
                                binding.etName.text.toString().trim(),
                                schoolInfo.teacherDetail.gradeGroup
                            )
                        } else {
                            viewModel.updateStudent(
                                schoolInfo.studentDetail.id,
                                schoolInfo.studentDetail.studentId,
                                binding.etName.text.toString().trim()
                            )
                        }
                    }

                    2 -> {
                        // A stage change passes a null name, so only gradeGroup is new; it always
                        // uses the teacher details.
                        viewModel.updateTeacher(
                            schoolInfo.teacherDetail.id,
                            schoolInfo.teacherDetail.teacherId,
                            null,
                            gradeGroup
                        )
                    }

                    3 -> {
                        viewModel.updateSubject(
                            schoolInfo.teacherDetail.teacherId,
                            subjectAdapter.currentSelected!!.subjectId
                        )
                    }
                }
            }
        })
        initObserver()
        // Loads subjects for the teacher's current stage; the list arrives in subjectListLivedata.
        if (type == 3) {
            //同步用户的现在所在的学科和可选学科
            viewModel.getSubjectList(schoolInfo.teacherDetail.gradeGroup)
        }
    }

    fun initObserver() {
        // Clears the selection, then marks the first subject whose subjectType equals that of the
        // user's first current subject; if the user has none, or none matches, nothing is
        // selected. Example: current type 2 and list types 1, 2, 3 select the second item.
        viewModel.subjectListLivedata.observe(viewLifecycleOwner) {
            subjectAdapter.currentSelected = null
            if (schoolInfo.teacherDetail.subjectList.isNotEmpty()) {
                val currentSubject = schoolInfo.teacherDetail.subjectList[0].subjectType
                for (subject in it) {
                    if (subject.subjectType == currentSubject) {
                        subject.selected = true
                        subjectAdapter.currentSelected = subject
                        break
                    }
                }
            }
            subjectAdapter.setData(it)
        }

        viewModel.updateResultLivedata.observe(viewLifecycleOwner) {
            // Only a first value of 1 is handled here; any other result does nothing in this
            // observer.
            if (it.first == 1) {
                // Each type shows its own text.
                XesToastUtils.showToast("${if (type == 1) "姓名" else if (type == 2) "学段" else "学科"}更改成功")
                requireActivity().finish()
                // A stage change posts no SchoolInfoEvent, only the RefreshConfigEvent below.
                if (type == 1) {
                    EventBus.getDefault()
                        .post(SchoolInfoEvent("name", binding.etName.text.toString().trim()))
                } else if (type == 3) {
                    EventBus.getDefault()
                        .post(SchoolInfoEvent("subject", subjectAdapter.currentSelected!!))
                }
                EventBus.getDefault().post(RefreshConfigEvent())
            }
        }
        // Every HTTP status, success or failure, hides the loading view.
        viewModel.httpStatusLivedata.observe(viewLifecycleOwner) {
            hideLoadingView()
        }
    }

    fun setSureStyle() {
        // Called from the name watcher, the stage radio listener and subject taps. Example: type 2
        // with gradeGroup 0 gives false, so confirm is disabled at 0.4 alpha.
        val enable = when (type) {
            1 -> {
                binding.etName.text.toString().trim().isNotEmpty()
            }

            2 -> {
                gradeGroup > 0
            }

            3 -> {
                subjectAdapter.currentSelected != null
            }

            else -> {
                // Unknown or missing type always keeps confirm disabled.
                false
            }
        }
        binding.tvSure.alpha = if (enable) 1f else 0.4f
        binding.tvSure.isEnabled = enable
    }
}
