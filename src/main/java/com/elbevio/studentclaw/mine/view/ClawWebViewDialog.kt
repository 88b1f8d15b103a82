/*
 * Dialog that loads a URL into an embedded WebView through ClawWebViewViewModel. newInstance
 * stores the title and URL in the arguments bundle, and onViewCreated reads them back. It passes
 * the WebView, the view lifecycle and the URL to the view model's init, but only when the URL is
 * non-empty. The close icon dismisses the dialog.
 */
package com.elbevio.studentclaw.mine.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.elbevio.studentclaw.common.web.ClawWebViewViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogWebviewBinding

// region WebView 对话框

/** WebView 内容展示对话框 */
class ClawWebViewDialog : DialogFragment() {
    private var _binding: ClawDialogWebviewBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment by viewModels(), so it outlives configuration changes but not the
     * fragment itself.
     */
    private val webViewViewModel: ClawWebViewViewModel by viewModels()

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_URL = "arg_url"

        /** 创建 WebView 对话框实例 */
        fun newInstance(title: String, url: String): ClawWebViewDialog {
            return ClawWebViewDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_URL, url)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.claw_select_school_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ClawDialogWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing URL becomes an empty string, which skips loading and leaves the WebView blank.
        val url = arguments?.getString(ARG_URL) ?: ""
        val title = arguments?.getString(ARG_TITLE)
        // 关闭按钮点击
        binding.ivClose.setOnClickListener { dismiss() }
        // The view lifecycle is passed rather than the fragment lifecycle because the WebView
        // belongs to the view, which is replaced whenever the view is recreated.
        if (url.isNotEmpty()) {
            // 加载 URL
            webViewViewModel.init(binding.webView, viewLifecycleOwner.lifecycle, url)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the binding, and the WebView it holds, are not kept past the view's
        // destruction.
        _binding = null
    }
}
