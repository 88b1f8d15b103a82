/*
 * Shows a bottom text input sheet, pre-filled from the "text" argument and showing the "quoteText"
 * argument as a reference line. A message sent from the input panel is handed to the parent
 * fragment manager as the "request_input" fragment result, carrying "text" and "audioOssInfo". The
 * cancel button, or a tap on the outer container while no keyboard is up, removes the fragment. On
 * phone pages the edit text is focused and the soft keyboard shown; below Android 11 a keyboard
 * listener also lifts the main layout, and onDestroyView removes it.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.base.BaseFragment
import com.elbevio.ubiqask.basechat.chat.presenter.ask.KeyboardInputPresenter
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentBottomInputBinding
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.completepanel.listenKeyboardState
import com.elbevio.ubiqask.modules.newtopic.main.completepanel.removeKeyboardListener
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelView
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelViewConfig
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import java.io.Serializable

class BottomInputFragment: BaseFragment() {
    /**
     * Scoped to the activity, so other fragments of that activity get the same instance; the panel
     * receives it in init, and sendEnable is switched on below.
     */
    private val mSharedViewModel: NewTopicSharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NewTopicSharedViewModel::class.java)
    }
    /**
     * Read once on first use; null when the argument is absent.
     */
    private val quoteText: String? by lazy {
        arguments?.getString("quoteText")
    }

    private val text: String? by lazy {
        arguments?.getString("text")
    }

    private val mHomePresenter: KeyboardInputPresenter by lazy {
        KeyboardInputPresenter()
    }

    /**
     * Set in onCreateView; binding throws if read before that.
     */
    private var _binding: FragmentBottomInputBinding ?= null
    private val binding get() = _binding!!

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentBottomInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = ClassroomTextInputPanelViewConfig(false, true).also {
            it.formType = 1
            it.quoteText = quoteText
            // Pad pages get the floating input type; the same check decides below whether the
            // keyboard is shown.
            it.isFloatInputType = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
            it.pagePaddingBottom = XesDensityUtils.dp2px(20F)
            it.isPartInput = true
            it.withRoundBg = false
        }
        binding.ivCancel.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where commit would throw.
                parentFragmentManager.beginTransaction().remove(this@BottomInputFragment)
                    .commitAllowingStateLoss()
            }

        })
        binding.widgetInputPanel.init(
            requireActivity(),
            this,
            mSharedViewModel,
            mHomePresenter,
            config
        )
        // Of these callbacks, only onSendMessage does anything.
        binding.widgetInputPanel.setInputListener(object : ClassroomTextInputPanelView.InputListener {
            override fun onBackToExplain() {

            }

            override fun onRefreshInputMenu() {

            }

            override fun onAddErrorBook(isAdd: Boolean) {

            }

            override fun onSetFooterPlaceHolder(height: Int, isUp: Boolean) {

            }

            override fun onMenuClick(menuType: Int) {

            }

            override fun onSendMessage(content: String?, audioData: AudioOssInfo?) {
                try {
                    val bundle = Bundle()
                    bundle.putString("text", content)
                    // If audioData is not Serializable, the cast throws; the catch below only logs
                    // it, and no result is delivered.
                    bundle.putSerializable("audioOssInfo", audioData as Serializable?)
                    setFragmentResult("request_input", bundle)
                } catch (e: Throwable) {
                    Log.e("BottomInputFragment", "onSendMessage error", e)
                }
            }

        })
        mSharedViewModel.sendEnable.value = true
        binding.tvReference.setEllipsize(TextUtils.TruncateAt.END)
        binding.tvReference.setText(quoteText, false)
        binding.flContainer.setOnClickListener {
            // A tap outside first closes an open keyboard; only a tap with no keyboard up closes
            // the sheet.
            if (binding.flContainer.isKeyboardPushingUp()) {
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
            } else {
                parentFragmentManager.beginTransaction().remove(this)
                    .commitAllowingStateLoss()
            }
            // Reports the click to the Sensors Data auto-track SDK after either branch.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Posted so it runs after the panel is laid out. The edit text is made unfocusable while
        // its text is set. On phones it is then refocused and the keyboard requested; on pads it
        // is clicked unless the panel's inputType is 1.
        binding.widgetInputPanel.post {
            binding.widgetInputPanel.visibility = View.VISIBLE
            val editText = binding.widgetInputPanel.findViewById<AppCompatEditText>(R.id.chatContent)
            editText.isFocusable = false
            editText.isFocusableInTouchMode = false
            editText.setText(text)
            if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.requestFocus()
                val inputManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            } else {
                if (binding.widgetInputPanel.inputType != 1) {
                    editText.performClick()
                }
            }
        }
        // Only phones below Android 11 (API 30) get this listener; elsewhere listener stays null.
        if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            listener = activity?.let { it.listenKeyboardState { opened, dis ->
                if (opened) {
                    val loc = IntArray(2)
                    binding.widgetInputPanel.getLocationOnScreen(loc)
                    val touchDownY = loc[1]
                    // Lifts llMain by the reported distance only when the panel's top lies within
                    // 300 px of the display height; for example, height 2340 and panel y 2100
                    // leave 240, so the margin is set.
                    if (getScreenHeight(requireActivity()) - touchDownY < 300) {
                        val lp = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                        lp.bottomMargin = dis
                        binding.llMain.layoutParams = lp
                    }
                } else {
                    // On close the margin returns to 0, whether or not it was set.
                    val lp = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    lp.bottomMargin = 0
                    binding.llMain.layoutParams = lp
                }
            } }
        }
    }
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the keyboard listener so it stops running once the view is destroyed.
        listener?.let { activity?.removeKeyboardListener(it) }
    }

    /**
     * Keyboard height is the root view height minus the bottom of the visible frame: root 2400
     * with a visible bottom of 1500 gives 900, which is above the default 200, so the result is
     * true.
     */
    private fun View.isKeyboardPushingUp(heightDiff: Int = 200): Boolean {
        val rect = Rect()
        this.getWindowVisibleDisplayFrame(rect)
        val screenHeight = rootView.height
        val keyboardHeight = screenHeight - rect.bottom
        return keyboardHeight > heightDiff
    }

    /**
     * Compared against the screen y position from getLocationOnScreen in the keyboard listener.
     */
    private fun getScreenHeight(activity: Activity): Int {
        var usableScreenHeight = 0
        val dm = activity.resources.displayMetrics
        usableScreenHeight = dm.heightPixels
        return usableScreenHeight
    }
}
