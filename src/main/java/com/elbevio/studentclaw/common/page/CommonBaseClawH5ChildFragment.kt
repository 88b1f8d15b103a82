/*
 * Shows a web page from pageUrl in a child page, with the same flow as the card page. The binding
 * lives from onCreateView to onDestroyView. initMainParams sets the back button's visibility from
 * the withClose URL parameter and starts a fragment-scoped ClawWebViewViewModel on the web view.
 * initMainView wires the back button to close(). Here the back button itself, not a separate top
 * view, is passed to setSystemWindowsFitView.
 */
package com.elbevio.studentclaw.common.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.elbevio.studentclaw.base.BaseClawSimpleInnerPage
import com.elbevio.studentclaw.common.web.ClawWebViewViewModel
import com.elbevio.ubiqask.modules.base.BaseContentFragment
import com.elbevio.ubiqask.modules.base.setOnUndoubleClickListener
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentClawCommonH5Binding
import com.evrirex.lib.log.Loger

class CommonBaseClawH5ChildFragment : BaseClawSimpleInnerPage() {

    private var _binding: FragmentClawCommonH5Binding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * The viewModels() delegate gives each fragment instance its own ClawWebViewViewModel.
     */
    private val webViewModel: ClawWebViewViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentClawCommonH5Binding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed views are not held; any binding access after this
        // throws.
        _binding = null
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        super.initMainParams(savedInstanceState)
        Loger.d(BaseContentFragment.TAG, "initMainParams: pageUrl = ${pageUrl}")
        val url = pageUrl
        // With a null pageUrl, nothing is set up and the back button keeps the visibility from its
        // layout.
        if (url != null) {
            if (ClawWebViewViewModel.getURLParameter(url, "withClose") == "true") {
                binding.ivBack.visibility = View.VISIBLE
            } else {
                binding.ivBack.visibility = View.GONE
            }

            webViewModel.init(binding.webview, lifecycle, url)
            webViewModel.setCallbackPage(this)
            Loger.d(BaseContentFragment.TAG, pageUrl)
        }
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        super.initMainView(savedInstanceState)
        binding.ivBack.setOnUndoubleClickListener {
            close()
        }

        setSystemWindowsFitView(binding.ivBack)
    }

    override fun getPageName(): String {
        return "通用H5子页面"
    }
}
