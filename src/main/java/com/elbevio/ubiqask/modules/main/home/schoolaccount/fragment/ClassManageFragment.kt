/*
 * Shows a class's teachers and students, lets the user pick students in a manage mode and remove
 * them after a confirmation dialog, and opens class settings. Class details arrive as navigation
 * arguments, onViewCreated wires the views once and starts the first load, and the view model's
 * live data then drives list refreshes, the follow-up after a removal, and hiding the loading
 * view. The student adapter reports its selection count through a callback that keeps the remove
 * button and select-all control in step with it. Pad layouts swap title-bar buttons, while other
 * layouts toggle a single group.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SureCancelDialog
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.ClassMangeStudentAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.ClassMangeTeacherAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassTeacherStudentResp
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.ClassMangeViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentClassMangeBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.XesBaseFragment
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils

class ClassManageFragment : XesBaseFragment() {
    private var _binding: FragmentClassMangeBinding? = null
    /**
     * Throws if read while _binding is null; nothing here ever sets it back to null, so the same
     * binding is reused each time the view is recreated.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<ClassMangeViewModel>()
    /**
     * Lives on the fragment instance rather than the view, so it stays true when the fragment
     * returns from the back stack.
     */
    private var isNavigationViewInit = false

    /**
     * Each argument is read once, on first access, and is null when the caller did not supply it.
     */
    private val classId by lazy {
        arguments?.getString("classId")
    }
    private val className by lazy {
        arguments?.getString("className")
    }
    private val classCode by lazy {
        arguments?.getString("classCode")
    }
    private val school by lazy {
        arguments?.getString("school")
    }

    companion object {
        val TAG: String = ClassManageFragment::class.java.simpleName
    }

    private val stuAdapter: ClassMangeStudentAdapter by lazy {
        ClassMangeStudentAdapter(arrayListOf()).apply {
            // Receives the selected count. For example, with 3 of 3 students selected, remove is
            // enabled and labelled with 3, and select-all shows its selected state; with 0
            // selected, remove is dimmed to 0.4 and disabled. The it > 0 check keeps an empty list
            // (0 == 0) from showing as all selected.
            selectedNumListener = {
                if (it > 0) {
                    binding.tvRemove.alpha = 1f
                    binding.tvRemove.isEnabled = true
                } else {
                    binding.tvRemove.alpha = 0.4f
                    binding.tvRemove.isEnabled = false
                }
                binding.tvRemove.text = "移除班级(${it})"

                if (it > 0 && it == this.data.size) {
                    // Pad layouts show select-all state as text; other layouts show it as a left
                    // drawable.
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context))
                        binding.tvAllSelect.text = "取消全选"
                    else
                        binding.tvAllSelect.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.icon_history_select,
                            0,
                            0,
                            0
                        )
                } else {
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context))
                        binding.tvAllSelect.text = "全选"
                    else
                        binding.tvAllSelect.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.icon_history_unselect,
                            0,
                            0,
                            0
                        )
                }
            }
        }
    }

    private val teaAdapter: ClassMangeTeacherAdapter by lazy {
        // Display only; no selection callback is attached to teachers.
        ClassMangeTeacherAdapter(arrayListOf())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates only on the first call, so a fragment coming back from the back stack returns
        // the same root with its adapters and state intact; the status bar is also set only then.
        if (_binding == null) {
            _binding = FragmentClassMangeBinding.inflate(inflater, container, false)
            UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, false)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the same binding and views survive, listeners, adapters and the initial load are
        // set up once; re-running would refetch on every return. Observers are tied to the view
        // lifecycle, so they are registered again for each new view.
        if (isNavigationViewInit) {
            initObserver()
            return
        }
        isNavigationViewInit = true

        binding.stbTitle.setCenterTitle("班级管理")
        binding.tvClassName.text = className
        binding.tvClassCode.text = "班级码：${classCode}"

        binding.stbTitle.setLeftClickListener {
            findNavController().popBackStack()
        }

        // Both lists report that they cannot scroll vertically, so rows never scroll inside the
        // RecyclerView itself.
        binding.rvTeacher.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                //禁止滚动
                return false
            }
        }
        binding.rvTeacher.adapter = teaAdapter

        binding.rvStudent.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                //禁止滚动
                return false
            }
        }
        binding.rvStudent.adapter = stuAdapter

        // Enters manage mode. On pad this hides settings and back and shows cancel, select-all and
        // remove; elsewhere it shows the group. setMode(true) puts the adapter into selection
        // mode.
        binding.tvManage.setOnClickListener {
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                binding.tvClassSet.visibility = View.GONE
                binding.tvCancel.visibility = View.VISIBLE
                binding.tvAllSelect.visibility = View.VISIBLE
                binding.tvRemove.visibility = View.VISIBLE
                binding.stbTitle.hideBackBtn()
            } else {
                binding.groupAllSelect?.visibility = View.VISIBLE
            }

            binding.tvManage.visibility = View.GONE
            stuAdapter.setMode(true)
        }

        // Reverses manage mode and clears the selection before turning selection mode off, so no
        // stale selection remains.
        binding.tvCancel.setOnClickListener {
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                binding.tvClassSet.visibility = View.VISIBLE
                binding.tvCancel.visibility = View.GONE
                binding.tvAllSelect.visibility = View.GONE
                binding.tvRemove.visibility = View.GONE
                binding.stbTitle.showBackBtn()
            } else {
                binding.groupAllSelect?.visibility = View.GONE
            }

            binding.tvManage.visibility = View.VISIBLE
            stuAdapter.allUnSelected()
            stuAdapter.setMode(false)
        }

        binding.tvAllSelect.setOnClickListener {
            // Acts as a toggle: when every student is selected, it clears the selection; otherwise
            // it selects all. The label is updated here and also through the adapter's count
            // callback.
            if (stuAdapter.getSelectedCount() == stuAdapter.data.size) {
                stuAdapter.allUnSelected()
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context))
                    binding.tvAllSelect.text = "全选"
                else
                    binding.tvAllSelect.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_history_unselect,
                        0,
                        0,
                        0
                    )
            } else {
                stuAdapter.allSelected()
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context))
                    binding.tvAllSelect.text = "取消全选"
                else
                    binding.tvAllSelect.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_history_select,
                        0,
                        0,
                        0
                    )
            }
        }

        // Only choice 0 of the dialog starts the removal; any other value closes it with nothing
        // done. The loading view shown here stays up until httpStatusLivedata emits.
        binding.tvRemove.setOnClickListener {
            SureCancelDialog(
                context,
                "确认移出学生",
                "确认将这${stuAdapter.getSelectedCount()}个学生移出？",
                "移出班级",
                "取消"
            ) { which ->
                if (which == 0) {
                    showLoadingView()
                    viewModel.removeStudents(
                        "$classId",
                        stuAdapter.selectedList.map {
                            it.studentId
                        } as ArrayList<String>)
                }
            }.show()
        }

        // Leaves manage mode first through the cancel button, so the selection is cleared before
        // navigating; the same four arguments are passed on to settings.
        binding.tvClassSet.setOnClickListener {
            if (binding.tvCancel.visibility == View.VISIBLE) {
                binding.tvCancel.performClick()
            }

            Bundle().apply {
                putString("classId", classId)
                putString("classCode", classCode)
                putString("className", className)
                putString("school", school)
            }.run { findNavController().navigate(R.id.nav_classset, this) }
        }

        initObserver()

        // The first load runs only during the one-time setup; later refreshes come from a
        // successful removal.
        viewModel.getClassMangeList("$classId")
    }

    /**
     * Bound to viewLifecycleOwner, so the observers end with each view and must be registered
     * again for every new view.
     */
    fun initObserver() {
        viewModel.manageListLivedata.observe(viewLifecycleOwner) {
            val teaList = it.teacherList
            val stuList = it.studentList
            // A null or empty student list hides the student section and disables manage; the
            // adapter is not cleared in this branch, so it keeps its previous entries while
            // hidden.
            if (stuList.isNullOrEmpty()) {
                binding.clStudentList.visibility = View.GONE

                binding.tvManage.alpha = 0.4f
                binding.tvManage.isEnabled = false
            } else {
                binding.clStudentList.visibility = View.VISIBLE

                binding.tvStudentNum.text = "学生${stuList.size}人"

                // Clears the old students before handing over the new list.
                stuAdapter.clear()
                stuAdapter.setNewInstance(stuList)

                binding.tvManage.alpha = 1f
                binding.tvManage.isEnabled = true
            }

            binding.tvTeacherNum.text = "老师${teaList.size}人"
            teaAdapter.setNewInstance(teaList)
        }

        viewModel.removeResultLivedata.observe(viewLifecycleOwner) {
            // Only a first value of 1 is handled: it leaves manage mode, toasts the second value,
            // and refetches so the counts and lists reflect the removal. Any other value does
            // nothing here.
            if (it.first == 1) {
                binding.tvCancel.performClick()
                XesToastUtils.showToast(it.second)

                viewModel.getClassMangeList("$classId")
            }
        }

        // Any emission, whatever its value, hides the loading view.
        viewModel.httpStatusLivedata.observe(viewLifecycleOwner) {
            hideLoadingView()
        }
    }
}
