/*
 * Keeps the home screen's navigation graph and tab bar in step with the MainMode held in
 * homeViewModel.oldMode. Subclasses supply the nav host and graph ids and the tab bar handling.
 * navController is lateinit, so initNavGraph has to run before the oldMode observer handles a
 * value. configHome writes HomeWorkUtils' mode into oldMode only when it changes; the observer
 * then navigates, calls setNavigationBar and clears the one-shot LoginLocation ids. Other members
 * handle a homework intent, a leave-homework warning dialog, a one-time teacher-exit module and
 * the stored guest user id.
 */
package com.elbevio.ubiqask.modules.main

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.call.main.ui.home.HomeViewModel
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkUtils
import com.elbevio.ubiqask.modules.main.home.teacherexit.TeacherExitEvent
import com.elbevio.ubiqask.modules.main.utils.LoginLocation
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.ui.dialog.ConfirmAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页Activity
 */
abstract class BaseHomePageActivity : BaseActivity() {

    /**
     * Set only at the end of initNavGraph; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController

    val homeViewModel by viewModels<HomeViewModel>()
    val bannerViewModel by viewModels<BannerViewModel>()
    abstract fun getNavHostFragmentId(): Int
    abstract fun getNavigationId(): Int



    open fun initObserver() {
        homeViewModel.oldMode.observe(this) {
            Loger.i("homeViewModel.oldMode.value = $it")
            //根据当前mode跳转main fragment，并且切换TabBar，同时处理打开哪个tabBar
            var selectPosition: Int? = null
            // Example: in ChineseHomeWork on navigation_study_home with both LoginLocation ids
            // equal to 1, nothing navigates and position 2 goes to setNavigationBar. With other
            // ids it navigates to navigation_homework and passes a null position. From
            // navigation_live_training it moves to study home and selects position 2. Any other
            // destination is left alone.
            when (it) {
                MainMode.ChineseHomeWork -> {
                    //为中小学作业
                    if (navController.currentDestination?.id == R.id.navigation_study_home) {
                        if (LoginLocation.locationId == 1 && LoginLocation.loginSuccessId == 1) {
                            selectPosition = 2
                        } else {
                            navController.navigate(R.id.navigation_homework)
                        }
                    } else if (navController.currentDestination?.id == R.id.navigation_live_training) {
                        navController.navigate(R.id.navigation_study_home)
                        selectPosition = 2
                    }

                }
                MainMode.BindClass -> {
                    // Acts only on live_home or homework: from live_home it moves to homework, and
                    // on homework it stays put.
                    if (navController.currentDestination?.id == R.id.navigation_live_home || navController.currentDestination?.id == R.id.navigation_homework) {
                        if (navController.currentDestination?.id != R.id.navigation_homework) {
                            navController.navigate(R.id.navigation_homework)
                        }
                    }
                }
                else -> {
                    // Mirror of BindClass: from homework it returns to live_home, and other
                    // destinations are untouched.
                    if (navController.currentDestination?.id == R.id.navigation_live_home || navController.currentDestination?.id == R.id.navigation_homework) {
                        if (navController.currentDestination?.id != R.id.navigation_live_home) {
                            navController.navigate(R.id.navigation_live_home)
                        }
                    }
                }
            }
            setNavigationBar(it, selectPosition)
            // Cleared after every emission, so the login-location check only affects the next mode
            // change after the ids are set.
            LoginLocation.locationId = null
            LoginLocation.loginSuccessId = null
        }
    }

    abstract fun setNavigationBar(mode: MainMode, position: Int?)
    abstract fun homeWorkJump()


    fun initNavGraph() {
        val host: NavHostFragment = supportFragmentManager.findFragmentById(
            getNavHostFragmentId()
        ) as NavHostFragment
        // This local shadows the property. The property is assigned only after the graph is
        // attached.
        val navController = host.navController

        val navInflater = navController.navInflater
        val navGraph = navInflater.inflate(getNavigationId())

        // 当前模式
        val mode = homeViewModel.oldMode.value ?: MainMode.Default
        // A null oldMode falls back to Default, which starts on study home. ChineseHomeWork starts
        // on homework.
        navGraph.setStartDestination(getStartDestination(mode))
        host.navController.graph = navGraph
        this.navController = host.navController
    }

    fun configHome() {
        val value = getMainMode()
        // MutableLiveData notifies observers even when the same value is set again. This early
        // return keeps an unchanged mode from re-running the navigation logic.
        if (homeViewModel.oldMode.value == value) {
            return
        }
        homeViewModel.oldMode.value = value
    }

    /**
     * Only ChineseHomeWork maps to navigation_homework. BindClass and Default both start on
     * navigation_study_home.
     */
    private fun getStartDestination(mode: MainMode): Int {
        return when (mode) {
            MainMode.ChineseHomeWork -> {
                R.id.navigation_homework
            }
            else -> {
                R.id.navigation_study_home
            }

        }
    }

    fun getMainMode(): MainMode = HomeWorkUtils.getMainMode()


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val hwId = intent?.getStringExtra("HwId")
        val hwExpireTime = intent?.getStringExtra("HwExpireTime")
        // Falls back to 0 when the extra is absent, so such intents never trigger the jump.
        val iType = intent?.getIntExtra("NavigationEvent", 0)
        // Needs a non-empty HwId and NavigationEvent 10. HwExpireTime is stored even if it is
        // null.
        if (!TextUtils.isEmpty(hwId) && iType == 10) {
            homeViewModel.cameraTypeBean.mHwId = hwId
            homeViewModel.cameraTypeBean.mHwExpireTime = hwExpireTime
            homeWorkJump()
        }
    }

    /**
     * 未批改作业尝试离开弹框
     */
    fun showHoweWorkDialog(clickListener: OnUnDoubleClickListener) {
        val alertDialog = ConfirmAlertDialog(
            this,
            ContextManager.getApplication(),
            false,
            2
        )
        // The cancel button ("仍然离开") closes the dialog and then forwards the click to the caller's
        // listener. The verify button ("继续批改") only closes it.
        alertDialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(view: View) {
                alertDialog.cancelDialog()
                clickListener.onUnDoubleClick(view)
            }

        })
        alertDialog.setVerifyBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(view: View) {
                alertDialog.cancelDialog()
            }

        })

        val spannedString = SpannableString(getString(R.string.homework_leave_dialog_str))
        val str = getString(R.string.homework_leave_dialog_str_line)
        // Underlines the first occurrence of the line string inside the dialog text.
        val indexStartLine = spannedString.indexOf(str)
        val indexEndLine = indexStartLine + str.length
        spannedString.setSpan(
            UnderlineSpan(),
            indexStartLine,
            indexEndLine,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        alertDialog.setContentTextColor(getColor(R.color.COLOR_1A1A1A))
        alertDialog.initInfo("作业提醒", spannedString, 2)
        alertDialog.setCancelShowText("仍然离开").setVerifyShowText("继续批改").showDialog()


    }

    /**
     * EventBus delivers this on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowTeacherExit(event: TeacherExitEvent) {
        //只在第一次时展示
        if (mShareDataManager.getUser_sharedata().getInt("isShowTeacherExit") != 1) {
            // Writing the flag first means later events skip starting the module once the flag
            // reads 1.
            mShareDataManager.getUser_sharedata().putInt("isShowTeacherExit", 1)
            EvriRexRouter.startModule("/gpthome/teacherexit/xrsmodule")
        }

    }

    /**
     * 游客登录，保存游客数据
     */
    fun saveGuestData() {
        // A tourist login stores its user id under guest_userId. Any other login removes that key.
        if (AppBll.getInstance().isTouristLogin) {
            val myUserInfoEntity = UserBll.getInstance().myUserInfoEntity
            if (myUserInfoEntity != null) {
                val loginId = myUserInfoEntity.userId
                // A null id writes nothing and leaves any earlier guest_userId in place.
                if (loginId != null) {
                    mShareDataManager.put(
                        "guest_userId",
                        loginId,
                        2
                    )
                }
            }
        }else{
            mShareDataManager.remove(2, "guest_userId")
        }
    }

}
