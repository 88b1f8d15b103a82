/*
 * Lets the user pick a grade and then one or more of its classes at a school, then sends a student
 * bind, a class change or a teacher-class request, chosen by the fragment arguments. Grades arrive
 * through AddClassViewModel's gradeDetailListLivedata. Picking a grade in gradeAdapter swaps the
 * list shown by classAdapter, and each class click updates the grade row and re-checks whether the
 * bind button is enabled. bindType, subject and isEdit decide both the pre-selection applied when
 * data arrives and which request the button fires. Results return through bindResultLivedata,
 * which posts EventBus events and closes the page, while httpStatusLivedata hides the loading view
 * shown before each request.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrora.smart.kit_cropper.util.DpUtil
import com.elbevio.ubiqask.modules.base.CommonDialogFragment
import com.elbevio.ubiqask.modules.main.home.schoolaccount.ContainerActivity
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SureCancelDialog
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.ClassAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.GradeAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.GradeDetailBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SchoolInfoEvent
import com.elbevio.ubiqask.modules.main.home.schoolaccount.type.CloseGuidePageEvent
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.AddClassViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.BindSchoolViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.DialogActivityViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.widget.ConfirmCodeInfoDialog
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentAddClassBinding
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

class AddClassFragment : XesBaseFragment() {

    /**
     * Assigned in onCreateView; the binding getter throws if it is read before that.
     */
    private var _binding: FragmentAddClassBinding? = null
    private val viewModel: AddClassViewModel by viewModels()
    private val dialogViewModel: DialogActivityViewModel by activityViewModels()
    /**
     * Activity-scoped, so its isStart and closeOnly flags decide where a successful bind leads.
     */
    private val shareViewModel: BindSchoolViewModel by activityViewModels()

    internal val classAdapter: ClassAdapter by lazy {
        ClassAdapter(arrayListOf()).apply {
            // Because the adapter is lazy, bindType is read from the arguments on first use; with
            // bindType 2 only one class is selectable at a time.
            singleCheck = (bindType == 2)
            // The callback receives an Int position. It updates the grade row first, then
            // re-checks the button, which depends on the new selection.
            onItemClick = {
                notifyGradeData(it)
                setBindBtnStyle()
            }

        }
    }

    private val gradeAdapter: GradeAdapter by lazy {
        GradeAdapter(arrayListOf()).apply {
            // Switching grades replaces the class list, so the selection and disabled markers must
            // be applied again for the two modes that pre-select classes.
            onItemClick = {
                currentGradeDetail = it
                classAdapter.setData(currentGradeDetail!!.classInfoList)
                if (bindType != null && bindType == 3 && TextUtils.isEmpty(subject)) {
                    classAdapter.setSelectedClass();
                    // classInfoMap is only built in the gradeDetailListLivedata observer, so this
                    // relies on grade data having arrived.
                    classAdapter.setDisableClass(classInfoMap!!)
                }
                if (bindType != null && bindType == 2 && isEdit == true) {
                    classAdapter.setSelectedClass();
                }
            }
        }
    }

    private val gradeGroup: Int? by lazy {
        // getInt yields 0 when the key is absent, so this and bindType are null only when the
        // fragment has no arguments.
        arguments?.getInt("gradeGroup")
    }

    private val name: String? by lazy {
        arguments?.getString("name")
    }

    internal val subject: String? by lazy {
        arguments?.getString("subject")
    }

    internal val bindType: Int? by lazy {
        arguments?.getInt("bindType")
    }

    private val schoolId: String? by lazy {
        arguments?.getString("schoolId")
    }

    // entries are "grade|class"
    private val classIds: ArrayList<String>? by lazy {
        // Each entry is split on "|". In the bindType 3 path the first part is used directly as
        // the grade key, while in the bindType 2 edit path it is compared with gradeName.
        arguments?.getStringArrayList("classIds")
    }

    internal val isEdit: Boolean? by lazy {
        // Defaults to false when the key is missing.
        arguments?.getBoolean("isEdit", false)
    }

    private val binding
        get() = _binding!!

    private var currentGradeDetailList: ArrayList<GradeDetailBean>? = null

    /**
     * The grade whose classes classAdapter currently shows; its gradeId is the key used to look up
     * the selected class.
     */
    internal var currentGradeDetail: GradeDetailBean? = null

    /**
     * Classes bound before this page opened, keyed by grade. It is set only for bindType 3 with an
     * empty subject, or for bindType 2 in edit mode, and is otherwise null.
     */
    internal var classInfoMap: HashMap<String, ArrayList<String>>? = null

    /**
     * Keeps tvContext2's original text from the first confirm click, so later clicks rebuild the
     * dialog text from it instead of appending onto an already extended string.
     */
    private var schoolDialogStr: String? = null

    /**
     * In multi-select mode, num goes straight to gradeAdapter.notifyNum. In single-select mode
     * (bindType 2), num is an index into classAdapter.data: out-of-range values are ignored, and
     * the chosen bean is kept in the view model for studentNext.
     */
    internal fun notifyGradeData(num: Int) {
        val gradeId = currentGradeDetail!!.gradeId
        if (bindType == null || bindType != 2) {
            gradeAdapter.notifyNum(gradeId, num)
        } else {
            if (num < 0 || num >= classAdapter.data.size) {
                return
            }
            viewModel.oneSelectBean = classAdapter.data[num]
            gradeAdapter.notifyNum1(gradeId, num)
        }
    }

    /**
     * Totals the selected classes and the pre-bound classes across all grades. Example:
     * classInfoMap {g1:[c1,c2]} gives 2; selecting a third class gives 3, which enables the
     * button, and returning to 2 disables it. In single-select mode with equal totals, the button
     * is enabled only when the first selected class differs from the class part of classIds[0].
     */
    internal fun setBindBtnStyle() {
        var flag = false;
        var count = 0
        classAdapter.currentSelected?.entries?.forEach { set ->
            count += set.value.size
        }

        var selectCount = 0
        classInfoMap?.entries?.forEach { set ->
            selectCount += set.value.size
        }


        if (count != selectCount && count > 0) {
            flag = true
        }else{
            if (classAdapter.singleCheck) {
                flag = classIds!![0].split("|")[1] != classAdapter.currentSelected?.entries?.iterator()?.next()?.value?.get(0)
            }
        }


        binding.tvBind.isEnabled = flag
        // A disabled button is dimmed to 40% opacity.
        binding.tvBind.alpha = if (flag) 1f else 0.4f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddClassBinding.inflate(inflater, container, false)
        UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title and button text follow isEdit; bindType 3 with an empty subject overrides the
        // button text below.
        binding.stbTitle?.setCenterTitle(if (isEdit == true) "替换班级" else "加入班级")

        binding.tvBind.text = if (isEdit == true) "确定替换" else "完成绑定"
        if (bindType != null && bindType == 3 && TextUtils.isEmpty(subject)) {
            binding.tvBind.text = "加入班级"
        }
        // All classes are enabled only for bindType 3.
        classAdapter.allEnable = bindType == 3

        binding.ivClose?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                (requireActivity().supportFragmentManager.findFragmentByTag("CenterDialogFragment:${this@AddClassFragment::class.java.simpleName}") as? CommonDialogFragment)?.closeDialog()
            }
        })

        binding.stbTitle?.setLeftClickListener {
            // When hosted directly by ContainerActivity, back finishes the activity; otherwise it
            // pops the navigation stack.
            if (activity is ContainerActivity) {
                activity?.finish()
            } else {
                findNavController().popBackStack()
            }
        }
        // Classes are shown in a two-column grid with 16dp spacing.
        binding.rvClass.layoutManager = GridLayoutManager(context, 2)

        binding.rvClass.addItemDecoration(
            GridSpacingItemDecoration(2,
                DpUtil.dp2px(16), DpUtil.dp2px(16), true)
        )

        binding.rvClass.adapter = classAdapter
        binding.rvGrade.layoutManager = LinearLayoutManager(context)
        binding.rvGrade.adapter = gradeAdapter
        binding.tvBind.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // Any bindType other than 3 runs the student flow; bindType 3 runs the teacher
                // requests in the else branch.
                if (bindType == null || bindType != 3) {
                    val map = classAdapter.currentSelected as Map<String, ArrayList<String>>

                    // Only the first selected class of the grade currently shown is used.
                    var classId = map[currentGradeDetail?.gradeId]?.get(0)

                    if (isEdit == true) {
                        if (classId != null) {
                            val studentDetail = UserBll.getInstance().myUserInfoEntity.schoolUserInfo.studentDetail
                            // The confirmation names the previously bound grade and class from the
                            // user info. Only callback value 0 sends updateClass; other values do
                            // nothing.
                            SureCancelDialog(
                                this@AddClassFragment.context,
                                "确认替换班级",
                                "您原来绑定了${studentDetail.gradeName}${studentDetail.className}。确定替换班级吗？",
                                "确认替换",
                                "取消"
                            ) {
                                when (it) {
                                    0 -> {
                                        showLoadingView()
                                        viewModel.updateClass(
                                            studentDetail.id,
                                            studentDetail.studentId,
                                            classId!!
                                        )
                                    }
                                }
                            }.show()
                        }

                    } else {
                        // When tvContext1 is set, a confirmation dialog is shown first, with grade
                        // and class names appended to the school text. Its REQUEST_CONFIRM result
                        // runs studentNext. Without tvContext1, the bind is sent at once.
                        if (dialogViewModel.tvContext1.value != null) {
                            schoolDialogStr = schoolDialogStr ?: dialogViewModel.tvContext2.value
                            dialogViewModel.tvContext2.value =
                                "$schoolDialogStr${currentGradeDetail?.gradeName}${classAdapter.data.find { it.classId == classId }?.className ?: ""}"
                            ConfirmCodeInfoDialog.newInstance()
                                .show(this@AddClassFragment.childFragmentManager, "")
                        } else {
                            studentNext()
                        }

                    }


                } else {
                    // Merges the selections of every grade into one flat id list.
                    val list = arrayListOf<String>()

                    classAdapter.currentSelected?.entries?.forEach {
                        list.addAll(it.value)
                    }

                    showLoadingView()

                    // Inside this branch bindType is 3, so the test reduces to a non-empty
                    // subject. That case calls bindTeacher with the subject; otherwise
                    // teacherBindClass is called with the current user's teacherId.
                    if (bindType == null || bindType != 3 || !TextUtils.isEmpty(subject)) {
                        viewModel.bindTeacher(
                            name.toString(),
                            gradeGroup!!,
                            schoolId.toString(),
                            arrayListOf(subject.toString()),
                            list
                        )
                    } else {
                        viewModel.teacherBindClass(
                            UserBll.getInstance().myUserInfoEntity.schoolUserInfo.teacherDetail.teacherId,
                            list
                        )
                    }
                }
            }
        })
        initObserver()

        // The result reaches the observers registered just above. Missing arguments fall back to
        // default values.
        viewModel.getGradeClassList(schoolId ?: "", gradeGroup ?: -1)
    }

    fun initObserver() {
        // Tied to the view lifecycle, so the confirm result is only handled while the view exists.
        childFragmentManager.setFragmentResultListener(ConfirmCodeInfoDialog.REQUEST_CONFIRM, viewLifecycleOwner) { _, _ ->
            studentNext()
        }
        viewModel.gradeDetailListLivedata.observe(viewLifecycleOwner) {
            // An empty list shows the empty state and hides both lists; the previous fields are
            // left unchanged.
            if (it.isEmpty()) {
                binding.clBaseStatusPage.ctlDataEmpty.visibility = View.VISIBLE
                binding.clBaseStatusPage.tvEmpty.text = "暂无班级"
                binding.rvClass.visibility = View.INVISIBLE
                binding.rvGrade.visibility = View.INVISIBLE
                return@observe
            }
            binding.rvGrade.visibility = View.VISIBLE
            binding.rvClass.visibility = View.VISIBLE
            currentGradeDetailList = it
            // The first grade is pre-selected, and its classes fill the grid.
            currentGradeDetail = currentGradeDetailList!![0]
            currentGradeDetail?.selected = true
            classAdapter.setData(currentGradeDetail!!.classInfoList)
            gradeAdapter.setData(it)

            if (bindType != null && bindType == 3 && TextUtils.isEmpty(subject)) {

                classInfoMap = HashMap();
                // Groups entries by grade, e.g. "g1|c1", "g1|c2", "g2|c5" become {g1:[c1,c2],
                // g2:[c5]}.
                classIds!!.forEach {
                    val arr = it.split("|");
                    if (classInfoMap!![arr[0]] == null) {
                        classInfoMap!![arr[0]] = ArrayList<String>()
                    }
                    classInfoMap!![arr[0]]!!.add(arr[1])
                }

                gradeAdapter.setSelectedGrade(classInfoMap!!)
                classAdapter.setSelectedMap(classInfoMap!!);
                classAdapter.setSelectedClass();
                // Classes that are already bound are disabled, so only new classes change the
                // selection count.
                classAdapter.setDisableClass(classInfoMap!!)

                setBindBtnStyle();
            }

            if (bindType != null && bindType == 2 && isEdit == true) {
                classInfoMap = HashMap();
                // Only the first entry is used, and its grade part is matched against grade names
                // to find the gradeId key.
                var list = classIds!![0].split("|")
                var id = "";
                for (gradeDetail in gradeAdapter.data) {
                    if (gradeDetail.gradeName == list[0]) {
                        id = gradeDetail.gradeId
                        break;
                    }
                }
                if (classInfoMap!![id] == null) {
                    classInfoMap!![id] = ArrayList<String>()
                }
                classInfoMap!![id]!!.add(list[1])

                gradeAdapter.setSelectedGrade(classInfoMap!!)
                classAdapter.setSelectedMap(classInfoMap!!);
                classAdapter.setSelectedClass();

                setBindBtnStyle();
            }
        }

        viewModel.bindResultLivedata.observe(viewLifecycleOwner) {
            // Only a first value of 1 is handled; the second value is shown as the toast.
            if (it?.first == 1) {
                XesToastUtils.showToast(it.second)
                EventBus.getDefault().post(RefreshUserEvent())
                if (isEdit == true) {
                    // In edit mode, the new grade name and last selected class are broadcast
                    // before the page closes.
                    EventBus.getDefault().post(SchoolInfoEvent("class", HashMap<String, Any?>().apply {
                        put("grade", gradeAdapter.currentSelected!!.gradeName)
                        put("class", classAdapter.lastSelected!!)
                    }))
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                        binding.ivClose?.performClick()
                    } else {
                        findNavController().popBackStack()
                    }
                } else {
                    // Covers the student and bindTeacher requests; teacherBindClass is handled in
                    // the else branch.
                    if (bindType == null || bindType != 3 || !TextUtils.isEmpty(subject)) {
                        if (shareViewModel.isStart){
                            // When shareViewModel.isStart is set, closeOnly chooses between
                            // posting CloseGuidePageEvent and opening home; the activity finishes
                            // either way.
                            if (shareViewModel.closeOnly){
                                EventBus.getDefault().post(CloseGuidePageEvent())
                            }else{
                                MainEnter.openHome(requireActivity());
                            }
                            requireActivity().finish()
                        }else{
                            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                                binding.ivClose?.performClick()
                            }
                            requireActivity().finish()
                        }

                    } else {
                        // After teacherBindClass, the page closes the pad dialog or pops back
                        // instead of finishing the activity.
                        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
                            binding.ivClose?.performClick()
                        } else {
                            findNavController().popBackStack()
                        }
                    }


                }
            }
        }

        viewModel.httpStatusLivedata.observe(viewLifecycleOwner) {
            // Every status emission hides the loading view, so both success and failure end the
            // spinner.
            hideLoadingView()
        }
    }

    /**
     * Prefers the current grade's selection, and in bindType 2 falls back to the bean stored by
     * notifyGradeData. If neither gives an id, no request or loading view is started.
     */
    fun studentNext() {
        var classId =
            classAdapter.currentSelected?.get(currentGradeDetail?.gradeId)
                ?.get(0)
        if (classId == null && bindType != null && bindType == 2) {
            classId = viewModel.oneSelectBean?.classId
        }
        if (classId != null) {
            showLoadingView()
            viewModel.bindStudent(
                name.toString(),
                gradeGroup!!,
                schoolId.toString(),
                classId
            )
        }
    }


    companion object {

        /**
         * The class's simple name, usable as a tag.
         */
        val TAG = AddClassFragment::class.java.simpleName
    }
}
