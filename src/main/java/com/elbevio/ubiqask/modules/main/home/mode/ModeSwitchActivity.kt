/*
 * Shows two selectable cards for the user's identity: the left card stands for identity 1 and the
 * right card for any other value. The initial selection comes from the cached user config.
 * Choosing the left card asks for confirmation and then calls the view model with mode 1. Choosing
 * the right card pushes a fragment onto the back stack, using a pad container with a background
 * overlay or a regular container. modeLiveData emissions write identity 1 or 2 back into the
 * cached config and refresh the selection. A ModeSwitchEvent hides the pad overlay. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.elbevio.ubiqask.modules.main.home.mode

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.elbevio.ubiqask.modules.dialog.ConfirmAlertDialog2
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityModeSwitchBinding
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.business.UserBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModeSwitchActivity : XesBaseActivity() {

    /**
     * Assigned in onCreate and read later with !!, so it must not be used before onCreate.
     */
    private var binding: ActivityModeSwitchBinding? = null
    private var viewModel: ModeSwtichViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModeSwitchBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // Enables delivery to onHistoryChanged until onDestroy unregisters this activity.
        EventBus.getDefault().register(this);
        viewModel = ViewModelProvider(this).get(ModeSwtichViewModel::class.java)
        initView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initView() {
        // Reflects the cached identity before the view model has emitted anything.
        refreshSelected(UserBll.getInstance().getMyUserInfoEntity().userConfig.identity == 1)
        // A value other than 1 or 2 leaves the cached identity unchanged but still shows the right
        // card as selected. For example, 3 gives refreshSelected(false).
        viewModel?.modeLiveData?.observe(this) {
            if (it == 1) {
                UserBll.getInstance().getMyUserInfoEntity().userConfig.identity = 1
            } else if (it == 2) {
                UserBll.getInstance().getMyUserInfoEntity().userConfig.identity = 2
            }
            refreshSelected(it == 1)
        }

        // Pops one back-stack entry if a switch fragment is showing; otherwise it closes the
        // activity.
        binding?.toolbarMenu?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }
            }

        })
    }

    /**
     * Re-binds both click listeners on every call. The listeners decide using the identity at
     * click time, not isLeftSelect.
     */
    private fun refreshSelected(isLeftSelect: Boolean) {
        binding!!.clLeft.isSelected = isLeftSelect
        binding!!.clRight.isSelected = !isLeftSelect

        binding!!.ivStudentsChecked.isVisible = isLeftSelect
        binding!!.ivParentsChecked.isVisible = !isLeftSelect

        binding!!.clLeft.setOnClickListener {
            // Does nothing when identity is already 1.
            if (UserBll.getInstance().getMyUserInfoEntity().userConfig.identity == 1) {
                return@setOnClickListener
            }
            val confirmAlertDialog = ConfirmAlertDialog2(this, application, false, 2);
            confirmAlertDialog.setVerifyBtnListener {
                // The toast appears right after the call is made. The card selection changes only
                // when modeLiveData emits.
                viewModel?.setOnlineModeSwitch(it.context, 1)
                XesToastUtils.showToast(ResUtils.getString(R.string.notice_switch_to_student_mode_success))
            }
            confirmAlertDialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {

                }

            })
            confirmAlertDialog.initInfo(
                getString(R.string.title_switch_to_student),
                getString(R.string.desc_switch_to_student),
                2
            ).showDialog();


        }
        binding?.clRight?.setOnClickListener {
            // The right card acts only when the current identity is 1.
            if (UserBll.getInstance().getMyUserInfoEntity().userConfig.identity != 1) {
                return@setOnClickListener
            }
            // The pad branch also shows flSwitchPadBg, which onHistoryChanged hides again.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(mContext)) {
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.fl_container_pad,
                        PadModeSwitchDialogFragment.newInstance()
                    )
                    .addToBackStack(null)
                    .commit()
                binding?.flSwitchPadBg?.isVisible = true
            } else {
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.fl_container,
                        ModeSwitchFragment.newInstance()
                    )
                    .addToBackStack(null)
                    .commit()
            }

        }
    }

    /**
     * Paints the status bar and navigation bar with the background colour.
     */
    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        XesBarUtils.setStatusBarColor(
            this@ModeSwitchActivity,
            resources.getColor(com.evrirex.parentsmeeting.base.R.color.ubiq_color_background, null)
        )
        statusBarConfig.isEnableStatusBar = true
        statusBarConfig.statusBarColor = R.color.ubiq_color_background
        setNavigationColor(resources.getColor(R.color.ubiq_color_background, theme))
    }

    /**
     * Builds the route with ARouter and casts the result to DialogFragment, which throws if the
     * route yields another type. The dialog is added under the tag "mineDialog", and
     * commitAllowingStateLoss lets the commit go through even after state is saved.
     */
    private fun gotoUserInfoDialog(path: String) {
        val dialogFragment =
            ARouter.getInstance().build(path)
                .navigation() as DialogFragment
        val fragmentManager: FragmentManager? = supportFragmentManager
        fragmentManager?.beginTransaction()?.add(dialogFragment, "mineDialog")
            ?.commitAllowingStateLoss()
    }

    /**
     * Delivered on the main thread, so the view can be changed directly. The event's content is
     * ignored, even when it is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHistoryChanged(event: ModeSwitchEvent?) {
        binding?.flSwitchPadBg?.isGone = true
    }


}
