/*
 * Shows a full-screen dialog where the user picks a textbook version for math, Chinese and
 * English, backed by SelectTextbookViewModel. When the view is created, it first initialises the
 * view model with the grade and district arguments. It then wires the subject rows, observes the
 * three version values, the loaded version list and the save result, and finally calls
 * loadSubjectList. A loaded list opens a child SelectTextbookVersionDialog. Picking a version
 * there updates the view model, calls saveTextbook and reports the three version strings through
 * onVersionsChanged. onDismissed receives the same three strings whenever the dialog closes.
 */
package com.elbevio.studentclaw.mine.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.elbevio.studentclaw.mine.model.TextbookVersionBean
import com.elbevio.studentclaw.mine.viewmodel.SelectTextbookViewModel
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawFragmentSelectTextbookBinding
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils

class SelectTextbookFragment : DialogFragment() {

    private var _binding: ClawFragmentSelectTextbookBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because _binding is null.
     */
    private val binding get() = _binding!!

    private val viewModel: SelectTextbookViewModel by viewModels()

    /**
     * Both callbacks receive the math, Chinese and English version strings in that order, with an
     * empty string for any value that is null.
     */
    var onDismissed: ((String, String, String) -> Unit)? = null
    var onVersionsChanged: ((String, String, String) -> Unit)? = null

    companion object {
        private const val ARG_GRADE_ID = "gradeId"
        private const val ARG_DISTRICT_ID = "districtId"

        /**
         * The literal keys must stay equal to ARG_GRADE_ID and ARG_DISTRICT_ID, which
         * onViewCreated reads back; both ids default to 0.
         */
        fun newInstance(gradeId: Int = 0, districtId: Int = 0): SelectTextbookFragment {
            return SelectTextbookFragment().apply {
                arguments = Bundle().apply {
                    putInt("gradeId", gradeId)
                    putInt("districtId", districtId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.claw_select_school_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ClawFragmentSelectTextbookBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt yields 0 for a missing key, so the elvis only covers null arguments; init runs
        // before the observers and loadSubjectList so they act on an initialised view model.
        viewModel.init(requireContext(), arguments?.getInt(ARG_GRADE_ID) ?: 0, arguments?.getInt(ARG_DISTRICT_ID) ?: 0)
        setupClickListeners()
        observeVersions()
        observeTextbookList()
        observeSaveResult()
        viewModel.loadSubjectList()
    }

    private fun setupClickListeners() {
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        binding.llSubjectMath.setOnClickListener {
            viewModel.loadTextbookList(SubjectReference.MATH.intValue())
        }
        binding.llSubjectChinese.setOnClickListener {
            viewModel.loadTextbookList(SubjectReference.CHINESE.intValue())
        }
        binding.llSubjectEnglish.setOnClickListener {
            viewModel.loadTextbookList(SubjectReference.ENGLISH.intValue())
        }
    }

    private fun observeVersions() {
        // An empty version string shows the placeholder text instead of a blank label; the same
        // applies to the other two subjects.
        viewModel.mathVersion.observe(viewLifecycleOwner) { v ->
            binding.tvMathVersion.text = v.ifEmpty { getString(R.string.claw_textbook_version_empty) }
        }
        viewModel.chineseVersion.observe(viewLifecycleOwner) { v ->
            binding.tvChineseVersion.text = v.ifEmpty { getString(R.string.claw_textbook_version_empty) }
        }
        viewModel.englishVersion.observe(viewLifecycleOwner) { v ->
            binding.tvEnglishVersion.text = v.ifEmpty { getString(R.string.claw_textbook_version_empty) }
        }
    }

    private fun observeSaveResult() {
        viewModel.saveResultLD.observe(viewLifecycleOwner) { saved ->
            if (saved != null) {
                // Resetting to null consumes the result once; the observer fires again with null,
                // which the check above ignores, and only a false result shows a toast.
                viewModel.saveResultLD.value = null
                if (!saved) {
                    XesToastUtils.showToast(ResUtils.getString(R.string.claw_textbook_save_failed))
                }
            }
        }
    }

    private fun observeTextbookList() {
        viewModel.textbookVersionsLD.observe(viewLifecycleOwner) { versions ->
            if (versions == null) return@observe
            val (subjectId, list) = versions
            // An id outside the three subjects returns here before the value is cleared, so no
            // picker opens for it.
            val subjectName = subjectNameFor(subjectId) ?: return@observe
            val current = currentVersionFor(subjectId)
            // Cleared before showing the picker so a later re-delivery, such as after the view is
            // recreated, does not reopen it.
            viewModel.textbookVersionsLD.value = null
            showVersionPicker(subjectId, subjectName, list, current)
        }
    }

    private fun showVersionPicker(
        subjectType: Int,
        subjectName: String,
        versions: List<TextbookVersionBean>,
        currentVersion: String
    ) {
        val tag = "SelectTextbookVersion_$subjectType"
        // The tag includes the subject id, so repeated taps on one subject while its picker is
        // showing open no second copy, while another subject gets its own tag.
        if (childFragmentManager.findFragmentByTag(tag) != null) return

        val dialog = SelectTextbookVersionDialog.newInstance(subjectName)
        // Only the three known subject ids store a version name, but saveTextbook and
        // onVersionsChanged run for any id, with the current values read from the view model's
        // LiveData.
        dialog.onVersionSelected = { selected ->
            when (subjectType) {
                SubjectReference.MATH.intValue() -> viewModel.onMathVersionSelected(selected.versionName)
                SubjectReference.CHINESE.intValue() -> viewModel.onChineseVersionSelected(selected.versionName)
                SubjectReference.ENGLISH.intValue() -> viewModel.onEnglishVersionSelected(selected.versionName)
            }
            viewModel.saveTextbook(subjectType, selected.defaultGtpId)

            onVersionsChanged?.invoke(
                viewModel.mathVersion.value ?: "",
                viewModel.chineseVersion.value ?: "",
                viewModel.englishVersion.value ?: ""
            )
        }
        // The list and the current version name are handed over before show attaches the dialog to
        // the child fragment manager.
        dialog.submitVersions(versions, currentVersion)
        dialog.show(childFragmentManager, tag)
    }

    private fun subjectNameFor(subjectId: Int): String? = when (subjectId) {
        SubjectReference.MATH.intValue() -> getString(R.string.claw_textbook_subject_math)
        SubjectReference.CHINESE.intValue() -> getString(R.string.claw_textbook_subject_chinese)
        SubjectReference.ENGLISH.intValue() -> getString(R.string.claw_textbook_subject_english)
        else -> null
    }

    private fun currentVersionFor(subjectId: Int): String = when (subjectId) {
        SubjectReference.MATH.intValue() -> viewModel.mathVersion.value ?: ""
        SubjectReference.CHINESE.intValue() -> viewModel.chineseVersion.value ?: ""
        SubjectReference.ENGLISH.intValue() -> viewModel.englishVersion.value ?: ""
        else -> ""
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Fills the screen, removes the window background and turns off dimming, so only the
            // layout's own drawing is visible.
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawable(null)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = attributes
            params.dimAmount = 0f
            attributes = params
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal, including the close button, with whatever versions the view
        // model holds at that moment.
        onDismissed?.invoke(
            viewModel.mathVersion.value ?: "",
            viewModel.chineseVersion.value ?: "",
            viewModel.englishVersion.value ?: ""
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // instance lives on.
        _binding = null
    }
}
