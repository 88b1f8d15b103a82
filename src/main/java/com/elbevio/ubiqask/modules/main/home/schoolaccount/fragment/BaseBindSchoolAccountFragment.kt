/*
 * Provides the shared frame for the school-account binding steps: a base layout with a title bar,
 * a content area and a bottom button, into which each subclass places its own view. onCreateView
 * inflates that frame and registers the back callback. onViewCreated then adds the view from
 * onContentFragment, sets the title, runs init every time and runs initOne only on the first view
 * of this instance. All steps share one BindSchoolViewModel scoped to the activity, so a choice
 * made in one step is still there in the next. Back, from either the title bar or the system, pops
 * the navigation stack or closes the activity, and then calls onClearData.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.elbevio.ubiqask.base.BaseFragment
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.BindSchoolViewModel
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentBindSchoolAccountBaseBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.padland.PadAdapterUtils

/**
 * 绑定校园账号相关页面
 */
abstract class BaseBindSchoolAccountFragment : BaseFragment() {
    /**
     * Assigned in every onCreateView. onContentFragment is called from onViewCreated, after this
     * assignment, so subclasses may use it there.
     */
    lateinit var baseBinding: FragmentBindSchoolAccountBaseBinding

    /**
     * changeSelectedView keeps at most one view selected through this field.
     */
    var selectedView: View? = null

    /**
     * Scoped to the activity, so every step fragment in the same activity receives the same
     * instance.
     */
    val mActivityViewModel: BindSchoolViewModel by activityViewModels()

    /**
     * Enabled from the start, so system back goes through backPress while the view it is
     * registered with is active.
     */
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            backPress()
        }
    }

    /**
     * Stored on the fragment instance rather than on its view, so it stays false when the view is
     * recreated, for example on return from the back stack, and initOne does not run again.
     */
    var isInit = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        baseBinding = FragmentBindSchoolAccountBaseBinding.inflate(inflater, container, false)
        ViewCompat.setOnApplyWindowInsetsListener(baseBinding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the left and right system-bar insets become padding. Top and bottom stay 0, so
            // the content extends behind the transparent bars.
            v.setPadding(systemBars.left, 0, systemBars.right, 0)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        requireActivity().window.let {
            UbiqStatusBarUtils.setTransparentStatusBar(it, false)
        }

        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) { // 适配pad 需要进行以下代码
            requireActivity().window.let {
                UbiqStatusBarUtils.setTransparentNavigationBar(it, true)
            }
        }
        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed and added again with the next view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        return baseBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The base layout is inflated anew with every view, so its content is added every time,
        // on restore too.
        baseBinding.contentBaseFragment.addView(onContentFragment())
        // A null title is shown as an empty string.
        baseBinding.stbTitle.setCenterTitle(getTitle() ?: "")
        baseBinding.stbTitle.setLeftClickListener {
            backPress()
        }
        // init runs before initOne, so initOne can rely on anything init has set up.
        init()
        if (isInit) {
            isInit = false
            initOne()
        }
        // Touching any listed view hides the keyboard. Returning false leaves the touch to the
        // view's own handling, so focus and typing still work.
        managerInput()?.forEach { inputView ->
            inputView.setOnTouchListener { v, event ->
                hideKeyboard()
                false
            }
        }
    }

    fun backPress() {
        // popBackStack returns false when there is nothing to pop, meaning this is the start
        // destination, and in that case the activity is closed instead.
        if (!findNavController().popBackStack()) {
            requireActivity().finish()
        }
        // Called in both branches, after the navigation.
        onClearData()
    }

    open fun onClearData() {}

    open fun initOne() {}

    abstract fun onContentFragment(): View

    abstract fun getTitle(): String?

    open fun init() {}

    /**
     * Passing true dims the button to 40% opacity and disables it. Passing false restores full
     * opacity and enables it.
     */
    fun setUnNext(isClick: Boolean) {
        if (isClick) {
            baseBinding.tvButton.alpha = 0.4f
            baseBinding.tvButton.isEnabled = false
        } else {
            baseBinding.tvButton.alpha = 1f
            baseBinding.tvButton.isEnabled = true
        }
    }

    fun changeSelectedView(view: View) {
        selectedView?.isSelected = false
        view.isSelected = true
        selectedView = view
    }

    open fun managerInput(): List<View>? = null

    /**
     * Does nothing when no view in the activity has focus.
     */
    fun hideKeyboard() {
        requireActivity().currentFocus?.let { view ->
            val inputMethodManager =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
