/*
 * Shows a full-screen textbook picker that follows the same flow as the grade dialog: build it
 * with newInstance, feed it through submitList and read the confirmed book from
 * onTextbookSelected. A list submitted before the view exists is kept in pendingList and applied
 * once onViewCreated has attached the adapter. An empty list swaps the RecyclerView for an
 * empty-state layout. The confirm button is never disabled here, so tapping it without a selection
 * only records the click.
 */
package com.elbevio.studentclaw.profile.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.studentclaw.profile.adapter.ClawTextbookAdapter
import com.elbevio.studentclaw.profile.model.TextbookBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogSelectTextbookBinding

class SelectTextbookDialog : DialogFragment() {

    private var _binding: ClawDialogSelectTextbookBinding? = null
    private val binding get() = _binding!!

    private val adapter by lazy {
        // Unlike the grade dialog, a tap here only stores the book and changes no button state.
        ClawTextbookAdapter { textbook -> selectedTextbook = textbook }
    }

    private var selectedTextbook: TextbookBean? = null
    /**
     * -1 means no preselected textbook.
     */
    private var currentId: Int = -1
    /**
     * Holds only the most recent list submitted while the view was missing.
     */
    private var pendingList: List<TextbookBean>? = null

    var onTextbookSelected: ((TextbookBean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.claw_select_school_dialog_style)
        currentId = arguments?.getInt(ARG_CURRENT_ID, -1) ?: -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ClawDialogSelectTextbookBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvTextbooks.layoutManager = LinearLayoutManager(requireContext())
        binding.rvTextbooks.adapter = adapter

        // Listeners on the backdrop and the card only report the tap; neither one closes the
        // dialog.
        binding.viewBgDismiss.setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        binding.clCard.setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        binding.ivClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvConfirm.setOnClickListener {
            val book = selectedTextbook
            // With no book selected, confirm only tracks the tap and keeps the dialog open.
            if (book == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            onTextbookSelected?.invoke(book)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The adapter and listeners are set up before this replay, so the cached list reaches an
        // attached adapter.
        pendingList?.let { submitList(it) }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun submitList(list: List<TextbookBean>) {
        if (_binding == null) {
            pendingList = list
            return
        }
        pendingList = null
        // For an empty list, the adapter's contents and selectedTextbook are left as they were;
        // only visibility changes.
        if (list.isEmpty()) {
            binding.rvTextbooks.visibility = View.GONE
            binding.llEmptyState.visibility = View.VISIBLE
        } else {
            binding.rvTextbooks.visibility = View.VISIBLE
            binding.llEmptyState.visibility = View.GONE
            adapter.submitList(list, currentId)
            // 同步 selectedTextbook
            if (currentId >= 0) {
                // For example, with currentId 5 and ids [3, 5], the book with id 5 becomes the
                // selection. With an id that is not in the list, the selection becomes null.
                selectedTextbook = list.find { it.id == currentId }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Full-screen window with no background drawable and a dim amount of 0.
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
        private const val ARG_CURRENT_ID = "current_id"

        /**
         * The default of -1 opens the dialog with nothing preselected.
         */
        fun newInstance(currentId: Int = -1): SelectTextbookDialog {
            return SelectTextbookDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CURRENT_ID, currentId)
                }
            }
        }
    }
}
