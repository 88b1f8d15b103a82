/*
 * Shows a full-screen dialog listing a subject's textbook versions in a three-column grid. The
 * user picks one and confirms, and the pick is handed to onVersionSelected. Versions may arrive
 * before the view exists, so submitVersions parks them in the pending fields and onViewCreated
 * replays them once the grid is set up. The adapter's click callback writes selectedTextbook,
 * which the confirm button reads. The binding is valid only between onCreateView and
 * onDestroyView, and the lifecycle overrides forward each event to the analytics helper.
 */
package com.elbevio.studentclaw.mine.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.studentclaw.mine.adapter.ClawTextbookVersionAdapter
import com.elbevio.studentclaw.mine.adapter.TextbookVersionGridSpacingDecoration
import com.elbevio.studentclaw.mine.model.TextbookVersionBean
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogSelectTextbookVersionBinding

class SelectTextbookVersionDialog : DialogFragment() {

    companion object {
        private const val ARG_SUBJECT = "subject"

        /**
         * The subject goes into the arguments bundle, which the framework restores with the
         * fragment, and onViewCreated reads it back as the dialog title.
         */
        fun newInstance(subject: String): SelectTextbookVersionDialog {
            return SelectTextbookVersionDialog().apply {
                arguments = Bundle().apply { putString(ARG_SUBJECT, subject) }
            }
        }
    }

    private var _binding: ClawDialogSelectTextbookVersionBinding? = null
    /**
     * Throws if the view has not been created yet or has been destroyed, which is why
     * submitVersions checks _binding itself before using this getter.
     */
    private val binding get() = _binding!!

    var onVersionSelected: ((TextbookVersionBean) -> Unit)? = null
    private var selectedTextbook: TextbookVersionBean? = null
    /**
     * The adapter is lazy, so the same instance survives view recreation, and each item click
     * replaces selectedTextbook with the tapped version.
     */
    private val adapter by lazy { ClawTextbookVersionAdapter { selectedTextbook = it } }
    private var pendingVersions: List<TextbookVersionBean>? = null
    private var pendingCurrent: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            com.elbevio.ubiqask.modules.metahome.R.style.claw_select_school_dialog_style
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ClawDialogSelectTextbookVersionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 拦截背景层触摸
        binding.viewBgDismiss.setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }

        binding.tvTitle.text = arguments?.getString(ARG_SUBJECT).orEmpty()
        // Giving the card its own click listener makes it consume taps on it, while ivClose is the
        // only view shown here that dismisses.
        binding.clCard.setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }

        binding.ivClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // With nothing selected, a tap only records the click and the dialog stays open. With a
        // selection, the callback runs before dismiss.
        binding.tvConfirm.setOnClickListener {
            val selected = selectedTextbook
            if (selected != null) {
                onVersionSelected?.invoke(selected)
                dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        setupRecyclerView()
        // The replay comes after setupRecyclerView, so a list parked before the view existed goes
        // to an adapter already attached to the grid.
        pendingVersions?.let { submitVersions(it, pendingCurrent) }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Can be called before or after the view exists. Without a binding it stores both arguments
     * for onViewCreated to replay, and with a binding it applies them at once.
     */
    fun submitVersions(versions: List<TextbookVersionBean>, currentVersionName: String) {
        if (_binding == null) {
            pendingVersions = versions
            pendingCurrent = currentVersionName
            return
        }
        // Clearing the parked list stops a later onViewCreated from replaying an older list over
        // this one.
        pendingVersions = null

        when {
            versions.isEmpty() -> {
                binding.rvVersions.visibility = View.GONE
                binding.llEmptyState.visibility = View.VISIBLE
                binding.tvConfirm.visibility = View.GONE
            }
            else -> {
                binding.rvVersions.visibility = View.VISIBLE
                binding.llEmptyState.visibility = View.GONE
                binding.tvConfirm.visibility = View.VISIBLE
                // For versions A and B with currentVersionName "B", B becomes the selection and
                // its defaultGtpId is passed on. With no match, the selection is null and an empty
                // id is passed, so confirm does nothing until the user taps an item.
                val matched = versions.firstOrNull { it.versionName == currentVersionName }
                selectedTextbook = matched
                adapter.submitList(versions, matched?.defaultGtpId.orEmpty())
            }
        }
    }

    private fun setupRecyclerView() {
        // The column count 3 is also passed to the spacing decoration, so change both together.
        binding.rvVersions.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvVersions.adapter = adapter
        binding.rvVersions.addItemDecoration(
            TextbookVersionGridSpacingDecoration(
                3,
                resources.getDimensionPixelSize(com.elbevio.ubiqask.modules.metahome.R.dimen.claw_textbook_version_grid_spacing)
            )
        )
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog starts, so it is made full-screen, transparent
        // and undimmed here.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(null)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply { dimAmount = 0f }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be collected, and it makes submitVersions park data
        // until a new view is created.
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
}
