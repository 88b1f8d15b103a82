/*
 * Hosts a ReportExportFragment in the fl_content container and adds save and close buttons around
 * it. onViewCreated either reuses a child already in fl_content or adds a new one built from the
 * lazily read classId and dateScope arguments. Save tells that child to start the export, and
 * close removes this fragment from its parent manager.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.DialogReportExportBinding
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class ReportExportDialog : Fragment() {

    companion object {
        val TAG: String = ReportExportDialog::class.java.simpleName
    }

    private var _binding: DialogReportExportBinding? = null

    /**
     * Throws if it is read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    private val classId: String? by lazy {
        arguments?.getString("classId")
    }

    private val className: String? by lazy {
        arguments?.getString("className")
    }

    /**
     * Null only when no arguments Bundle exists. A missing key gives 0.
     */
    private val dateScope: Int? by lazy {
        arguments?.getInt("dateScope", 0)
    }

    private val school: String? by lazy {
        arguments?.getString("School")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogReportExportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction().apply {
            // Reusing a child already in fl_content, for example one restored after recreation,
            // keeps its original arguments and stops a second export fragment being stacked.
            val fragment = childFragmentManager.findFragmentById(R.id.fl_content) as? ReportExportFragment
                ?: ReportExportFragment()
            if (!fragment.isAdded) {
                fragment.arguments = Bundle().apply {
                    putString("classId", classId)
                    // This needs arguments to be set on this fragment, otherwise dateScope is null
                    // and the !! throws.
                    putInt("dateScope", dateScope!!)
                }
                add(R.id.fl_content, fragment)
            }
            // Commits even after state is saved. When the child was reused, the transaction holds
            // no operations.
            commitAllowingStateLoss()
            binding.tvSave.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    // Calls whichever child was chosen above, new or reused.
                    fragment.startExport()
                }
            })
        }
        binding.ivClose.setOnClickListener {
            // Removing this fragment also takes its child fragments away with it.
            parentFragmentManager.beginTransaction().remove(this)
                .commitAllowingStateLoss()
        }
    }
}
