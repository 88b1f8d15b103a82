/*
 * Shows a full-screen grade picker: the caller creates it with newInstance, gives it grades
 * through submitGrades and gets the confirmed GradeBean through onGradeSelected. Grades submitted
 * before the view exists are held in pendingGrades and applied at the end of onViewCreated. A
 * grade counts as selected when the user taps one in ClawGradeAdapter or when it matches the id
 * passed to newInstance. The confirm button is enabled only while a grade is selected. Lifecycle
 * and click events are also sent to the Sensors Data tracking helpers.
 */
package com.elbevio.studentclaw.profile.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.studentclaw.profile.adapter.ClawGradeAdapter
import com.elbevio.studentclaw.profile.model.GradeBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogSelectGradeBinding

class SelectGradeDialog : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var _binding: ClawDialogSelectGradeBinding? = null
    /**
     * Throws if used outside the view's lifetime; code that may run later uses _binding? instead.
     */
    private val binding get() = _binding!!

    private val adapter by lazy {
        // The tap callback stores the choice and enables confirm, and does nothing to the button
        // if the view has already been destroyed.
        ClawGradeAdapter { grade ->
            selectedGrade = grade
            _binding?.tvConfirm?.isEnabled = true
        }
    }

    private var selectedGrade: GradeBean? = null
    /**
     * -1 means no preselection, because ids below 0 are ignored when matching.
     */
    private var currentGradeId: Int = -1
    private var gradesLoaded = false
    /**
     * Only the latest early submission is kept, since each call while the view is missing
     * overwrites it.
     */
    private var pendingGrades: List<GradeBean>? = null

    /**
     * Set by the caller on this instance; it is not saved in the arguments.
     */
    var onGradeSelected: ((GradeBean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.claw_select_school_dialog_style)
        currentGradeId = arguments?.getInt(ARG_CURRENT_GRADE_ID, -1) ?: -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ClawDialogSelectGradeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupClickListeners()
        // Confirm starts disabled and is set before the pending grades are replayed, so the replay
        // can enable it again if a preselected grade is found.
        binding.tvConfirm.isEnabled = false

        pendingGrades?.let { submitGrades(it) }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 提交年级数据。
     * 如果 view 尚未创建，缓存数据，等 onViewCreated 后自动 apply。
     */
    fun submitGrades(grades: List<GradeBean>) {
        // With no view yet, the list is cached instead of being sent to the adapter.
        if (_binding == null) {
            pendingGrades = grades
            return
        }

        pendingGrades = null
        gradesLoaded = true

        adapter.submitGrades(requireContext(), grades, currentGradeId)

        // 同步 selectedGrade
        if (currentGradeId >= 0) {
            // If no grade has the given id, find returns null, which clears the selection and
            // disables confirm.
            selectedGrade = grades.find { it.gradeId == currentGradeId }
        }

        _binding?.tvConfirm?.isEnabled = selectedGrade != null
    }

    private fun setupRecyclerView() {
        binding.rvGrades.layoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Type 0 takes all 3 spans and other items take 1. For example, one type-0 item
                // followed by four grades gives rows of 1, 3 and 1.
                override fun getSpanSize(position: Int): Int {
                    // 视图类型 0 占满整行
                    return if (adapter.getItemViewType(position) == 0) 3 else 1
                }
            }
        }
        binding.rvGrades.adapter = adapter

        // 三列均匀分布间距
        val spacing = resources.getDimensionPixelSize(R.dimen.claw_grade_grid_spacing)
        binding.rvGrades.addItemDecoration(
            GradeGridSpacingDecoration(spanCount = 3, spacingPx = spacing)
        )

    }

    private fun setupClickListeners() {
        // A tap on the backdrop or the card is only tracked and closes nothing; only the close
        // icon dismisses.
        binding.viewBgDismiss.setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        binding.clCard.setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        binding.ivClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.tvConfirm.setOnClickListener {
            val grade = selectedGrade
            // With no selection, the tap is tracked and the dialog stays open.
            if (grade == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            onGradeSelected?.invoke(grade)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Makes the window fill the screen with no background and no dim, so the layout draws its
        // own backdrop.
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawable(null)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val attrs = window.attributes
            attrs.dimAmount = 0f
            window.attributes = attrs
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        private const val ARG_CURRENT_GRADE_ID = "current_grade_id"

        /**
         * The id is stored in the arguments so onCreate can read it back after the fragment is
         * recreated.
         */
        fun newInstance(currentGradeId: Int = -1): SelectGradeDialog {
            return SelectGradeDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CURRENT_GRADE_ID, currentGradeId)
                }
            }
        }
    }
}
