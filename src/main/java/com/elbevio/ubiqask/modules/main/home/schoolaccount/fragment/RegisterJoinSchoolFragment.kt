/*
 * Shows a screen that offers to join a school or put it off, and sends the user on from there.
 * onCreateView styles the window bars and inflates the binding. onViewCreated wires the buttons,
 * back handling and an EventBus subscription, and onDestroyView removes that subscription. The
 * "closeOnly" argument read there decides whether cancelling opens home, and it is passed on to
 * the join module. Back, the title's left button and a CloseGuidePageEvent each finish the host
 * activity.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.elbevio.ubiqask.base.BaseFragment
import com.elbevio.ubiqask.modules.main.home.schoolaccount.type.CloseGuidePageEvent
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentJoinSchoolRegisterBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.MainEnter
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterJoinSchoolFragment : BaseFragment() {
    private lateinit var viewBinding: FragmentJoinSchoolRegisterBinding

    /**
     * Called on an existing instance, it returns a new fragment with an empty Bundle, so
     * "closeOnly" later reads as false.
     */
    fun newInstance() = RegisterJoinSchoolFragment().apply {
        arguments = Bundle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, false)
        //判断是否为平板
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            // Only pages that the pad rules accept get a transparent navigation bar, so other
            // devices keep their default navigation bar.
            UbiqStatusBarUtils.setTransparentNavigationBar(requireActivity().window, true)
        }
        viewBinding = FragmentJoinSchoolRegisterBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when no arguments were set. The join click turns null into false, while the
        // cancel click treats only true as its special case.
        val checkOut = arguments?.getBoolean("closeOnly")
        // The underline covers characters 0 to 4, so this literal must stay at least four
        // characters long or setSpan throws.
        val españolString =
            SpannableString("\u4ee5\u540e\u518d\u8bf4")
        // 应用UnderlineSpan样式
        españolString.setSpan(UnderlineSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Registered on every view creation and unregistered in onDestroyView, so this instance
        // receives CloseGuidePageEvent only while its view exists.
        EventBus.getDefault().register(this)
        viewBinding.tvCancel.text = españolString
        viewBinding.stbTitle.setCenterTitle("\u52a0\u5165\u5b66\u6821")
        viewBinding.stbTitle.setLeftClickListener {
            backPress()
        }
        //返回按钮
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callback
        )
        // Finishes the host activity first. Home is then opened only when closeOnly is not true,
        // using the same activity as context.
        viewBinding.tvCancel.setOnClickListener {
            requireActivity().finish()
            if (checkOut == true) {
                requireActivity()
            } else {
                MainEnter.openHome(requireActivity())
            }
        }
        // Starts the join module by route with edit false and isStart true, and passes on
        // closeOnly so the next screen gets the same flag.
        viewBinding.tvJoin.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("edit", false)
            bundle.putBoolean("isStart", true)
            bundle.putBoolean("closeOnly", checkOut ?: false)
            EvriRexRouter.startModule("/gpthome/schoolaccountmain/xrsmodule", bundle)
        }
    }

    /**
     * Pairs with the register call in onViewCreated, so a recreated view registers again without a
     * duplicate subscription.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Shared by the title's left button and the system back callback: it finishes this activity
     * and then opens home.
     */
    fun backPress() {
        requireActivity().finish()
        MainEnter.openHome(requireActivity())
    }

    /**
     * Created enabled along with the fragment and added against viewLifecycleOwner, so it stops
     * catching back presses when the view is destroyed and is added again with the next view.
     */
    val callback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPress()
            }
        }

    /**
     * Runs on the main thread because it touches the activity. It is only delivered while
     * registered, that is between onViewCreated and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeActivity(closeEvent: CloseGuidePageEvent) {
        requireActivity().finish()
    }
}
