/*
 * Shows a web page from pageUrl inside a card-style inner page. The view binding is inflated in
 * onCreateView and cleared in onDestroyView. initMainParams sets the back button from the URL's
 * withClose parameter and hands the web view, the lifecycle and the URL to a fragment-scoped
 * ClawWebViewViewModel. Every binding access asserts non-null, so initMainParams, initMainView and
 * onViewCreated must run while the view exists.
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
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentClawCardInnerPageBinding
import com.evrirex.lib.log.Loger

class BlackboardContentChildFragment : BaseClawSimpleInnerPage() {

    /**
     * Holds the inflated layout only while the view exists and is set back to null in
     * onDestroyView, so the fragment does not keep references to destroyed views.
     */
    private var _binding: FragmentClawCardInnerPageBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * The viewModels() delegate scopes the view model to this fragment, so each instance gets its
     * own one, kept across configuration changes.
     */
    private val webViewModel: ClawWebViewViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentClawCardInnerPageBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val topView = binding.topView
        setSystemWindowsFitView(topView)
    }

    private fun updateTopViewHeight(statusBarHeight: Int) {
        val topView = binding.topView
        val layoutParams = topView.layoutParams
        // Reassigning layoutParams requests a new layout, so the reassignment is skipped when the
        // height already matches.
        if (layoutParams.height != statusBarHeight) {
            layoutParams.height = statusBarHeight
            topView.layoutParams = layoutParams
        }
    }

    /**
     * Looks up the platform status_bar_height dimension; if the identifier is not found (0), the
     * result stays 0.
     */
    private fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        super.initMainParams(savedInstanceState)
        Loger.d(BaseContentFragment.TAG, "initMainParams: pageUrl = ${pageUrl}")
        // If pageUrl is null, neither the back button nor the web view is set up, and the button
        // keeps the visibility from the layout.
        val url = pageUrl
        if (url != null) {
            // Only the exact string "true" shows the back button; a URL without withClose, or with
            // any other value, hides it.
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
    }

    override fun getPageName(): String {
        return "内容区域中间卡片"
    }
}
