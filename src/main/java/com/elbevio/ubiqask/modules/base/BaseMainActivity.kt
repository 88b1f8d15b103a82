/*
 * Base activity that drives a shared status overlay (empty, error, full and small loading, login
 * prompt) through a binding each subclass supplies, and hosts one fragment in a container. A
 * subclass returns its BasePageStatusBinding and implements retryMainData. initMainObserver maps
 * each MainDataState posted to a LiveData onto show and hide calls, and the error view's retry
 * button calls retryMainData back. Every show and hide method does nothing when the binding is
 * null. Intent extras are copied into saved state and put back into the intent on restore.
 */
package com.elbevio.ubiqask.modules.base

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.config.AppConfig
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.PermissionCallback
import com.evrirex.lib.xespermission.XesPermission

abstract class BaseMainActivity : XesBaseActivity() {

    /**
     * Main-thread handler for subclasses; onDestroy removes all of its pending callbacks and
     * messages, so posted work does not run after the activity is destroyed.
     */
    protected var pageHandler = AppMainHandler.createMainHandler()

    /**
     * Holds the dialog most recently created by showLoadingView; each show replaces it with a new
     * instance.
     */
    private var mLoadingDialog: CommLoadingDialog? = null

    /***
     * 子类返回对应的页面状态view binding
     */
    abstract fun getBasePageStatusViewBinding() : BasePageStatusBinding?

    /***
     * 子类加载对应页面的数据
     */
    abstract fun retryMainData()

    /**
     * Hook called on SUCCESS after the empty and error views are hidden; the base only logs, so a
     * subclass overrides it to reveal its content.
     */
    open fun onShowMainData() {
        Loger.d(TAG, "onShowMainData")
    }

    open fun onHideMainData() {
        Loger.d(TAG, "onHideMainData")
    }

    open fun onShowEmptyView() {
        Loger.d(TAG, "onShowEmptyView")
        //显示数据为空页面
        getBasePageStatusViewBinding()?.let {
            it.ctlDataEmpty.visibility = View.VISIBLE
        }
    }

    open fun onHideEmptyView() {
        Loger.d(TAG, "onHideEmptyView")
        //隐藏数据为空页面
        getBasePageStatusViewBinding()?.let {
            it.ctlDataEmpty.visibility = View.GONE
        }
    }

    open fun onShowErrorView() {
        Loger.d(TAG, "onShowErrorView")
        //显示错误页面
        getBasePageStatusViewBinding()?.let {
            // The listener is set again each time the error view is shown, replacing any earlier
            // one; clicks arrive through onUnDoubleClick and reload via the subclass's
            // retryMainData.
            it.tvLoadRetry.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    retryMainData()
                }
            })
            it.layoutPageErrorRetry.visibility = View.VISIBLE
        }

    }

    open fun onHideErrorView() {
        Loger.d(TAG, "onHideErrorView")
        //隐藏错误页面
        getBasePageStatusViewBinding()?.let {
            it.layoutPageErrorRetry.visibility = View.GONE
        }
    }

    open fun onShowLoadingView() {
        Loger.d(TAG, "onShowLoadingView")
        //全屏loading
        getBasePageStatusViewBinding()?.let {
            it.layoutLoadingDialog.visibility = View.VISIBLE
        }
    }

    open fun onHideLoadingView() {
        Loger.d(TAG, "onHideLoadingView")
        //隐藏全屏loading
        getBasePageStatusViewBinding()?.let {
            it.layoutLoadingDialog.visibility = View.GONE
        }
    }

    open fun onShowSmallLoadingView() {
        Loger.d(TAG, "onShowSmallLoadingView")
        //小loading
        getBasePageStatusViewBinding()?.let {
            it.layoutPageLoading.visibility = View.VISIBLE
        }
    }

    open fun onHideSmallLoadingView() {
        Loger.d(TAG, "onHideSmallLoadingView")
        //小loading
        getBasePageStatusViewBinding()?.let {
            it.layoutPageLoading.visibility = View.GONE
        }
    }

    open fun onShowNeedLoginView() {
        Loger.d(TAG, "onHideSmallLoadingView")
        //显示需要登录
        getBasePageStatusViewBinding()?.let {
            // A click opens login through LoginEnter.openLoginByTourist with this activity, true
            // and a fixed confirmation text.
            it.tvLogin.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    LoginEnter.openLoginByTourist(this@BaseMainActivity, true, "确定要退出登录吗？")
                }
            })
            it.ctlLogin.visibility = View.VISIBLE
        }
    }

    open fun onHideNeedLoginView() {
        Loger.d(TAG, "onHideSmallLoadingView")
        //隐藏需要登录
        getBasePageStatusViewBinding()?.let {
            it.ctlLogin.visibility = View.GONE
            it.tvLogin.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    LoginEnter.openLoginByTourist(this@BaseMainActivity, true, "确定要退出登录吗？")
                }
            })
        }
    }

    /**
     * Hides all five overlays but not the main data; the debug Hide-all button also calls
     * onHideMainData when content should go too.
     */
    open fun onHideAllStatusView() {
        onHideEmptyView()
        onHideErrorView()
        onHideLoadingView()
        onHideSmallLoadingView()
        onHideNeedLoginView()
    }

    /***
     * 初始化主页面数据观察者
     */
    fun initMainObserver(liveData: MutableLiveData<MainDataState>) {
        // This activity is the lifecycle owner, so updates arrive only while it is at least
        // started, and the observer is removed on destroy.
        liveData.observe(this) {
            when (it) {
                // No branch touches the loading views, so the caller must hide those itself.
                // Example: ERROR then EMPTY leaves only the empty view, since the EMPTY branch
                // hides the error view.
                MainDataState.SUCCESS -> {
                    onHideEmptyView()
                    onHideErrorView()
                    onShowMainData()
                }

                MainDataState.ERROR -> {
                    onShowErrorView()
                    onHideEmptyView()
                }

                MainDataState.EMPTY -> {
                    onShowEmptyView()
                    onHideErrorView()
                }

                else -> {

                }
            }
        }
    }

    /**
     * Only in debug builds, shows a row of buttons on the status binding that trigger each overlay
     * by hand.
     */
    private fun initTestStatusView() {
        if (AppConfig.DEBUG) {
            getBasePageStatusViewBinding()?.let {
                it.llStatus.visibility = View.VISIBLE
                it.btnStatusEmpty.setOnClickListener { v ->
                    onShowEmptyView()
                }
                it.btnStatusLogin.setOnClickListener { v ->
                    onShowNeedLoginView()
                }
                it.btnStatusError.setOnClickListener { v ->
                    onShowErrorView()
                }
                it.btnHideAll.setOnClickListener { v ->
                    onHideAllStatusView()
                    onHideMainData()
                }
            }
        }
    }

    fun setFullMainFragmentView(
        fragmentClass: Class<out BaseMainFragment>,
    ) {
        setFullMainFragmentViewInner(fragmentClass)
    }

    fun setNightFullMainFragmentView(
        fragmentClass: Class<out BaseNightMainFragment>,
    ) {
        setFullMainFragmentViewInner(fragmentClass)
    }

    /**
     * Edge-to-edge is enabled before setContentView. The container keeps the left, right and
     * bottom system-bar insets as padding but none at the top, so content draws under the status
     * bar.
     */
    private fun setFullMainFragmentViewInner(
        fragmentClass: Class<out Fragment>
    ) {
        enableEdgeToEdge()
        setContentView(R.layout.activity_base_fragment_page)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fl_container)) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(insets.left, 0, insets.right, insets.bottom)
            windowInsets
        }

        // A new fragment is created on each call with the intent extras as arguments. It is added
        // only when the container holds no fragment; if the fragment manager has already restored
        // one there, for example after recreation, the new instance is dropped.
        fragmentClass.newInstance().apply {
            arguments = intent.extras
        }.takeIf { supportFragmentManager.findFragmentById(R.id.fl_container) == null }?.also {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, it)
                .commit()
        }

    }


    /**
     * newInstance needs a public no-argument constructor, and the reflective exceptions it can
     * throw are declared here. Unlike the full variant, this one sets no insets and adds the
     * fragment without checking the container.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun setSimpleMainFragmentView(fragmentClass: Class<out BaseMainFragment>) {
        setContentView(R.layout.activity_base_fragment_page)
        fragmentClass.newInstance().apply {
            arguments = intent.extras
        }.also {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, it)
                .commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The extras are put after super, so on a key clash an extra overwrites the value already
        // saved.
        intent?.extras?.also {
            outState.putAll(it)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Puts the whole saved bundle back into the intent, so later reads of intent.extras see
        // the extras saved above.
        intent?.putExtras(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        pageHandler.removeCallbacksAndMessages(null)
        clearHiEventLastContext()
    }

    /**
     * Uses reflection to set the static field lastContext of a class looked up by name to null. If
     * the class or field is missing, or access fails, the exception is caught and only printed, so
     * onDestroy still completes.
     */
    private fun clearHiEventLastContext() {
        try {
            val hiEventClass = Class.forName("com.huawei.hiview.HiEvent")
            val lastContextField = hiEventClass.getDeclaredField("lastContext")
            lastContextField.isAccessible = true
            lastContextField.set(null, null)
            println("Successfully cleared com.huawei.hiview.HiEvent.lastContext")
        } catch (e: ClassNotFoundException) {
            println("HiEvent class not found: ${e.message}")
        } catch (e: NoSuchFieldException) {
            println("Field lastContext not found: ${e.message}")
        } catch (e: IllegalAccessException) {
            println("Failed to access lastContext field: ${e.message}")
        }
    }

    /**
     * 检查摄像头权限是否已授予
     * @return true表示已授予，false表示未授予
     */
    protected fun hasCameraPermission(): Boolean {
        // Checks through XesPermission by the custom code 201, the same code both
        // requestCameraPermission overloads use.
        return XesPermission.checkPermissionHave(
            this,
            201
        )
    }

    /**
     * 快速请求摄像头权限（使用默认回调）
     */
    protected fun requestCameraPermission() {
        // A request is made only when the permission is not already held. With a null callback the
        // caller gets no result, so it must call hasCameraPermission again later.
        if (!XesPermission.checkPermissionHave(
                this,
                201
            )
        ) {
            XesPermission.checkCustomPermission(
                this,
                null,  // reminder
                null,  // callback = null
                201
            )
        }
    }

    /**
     * 快速请求摄像头权限（使用自定义回调）
     * @param callback 权限回调
     */
    protected fun requestCameraPermission(callback: PermissionCallback) {
        if (!XesPermission.checkPermissionHave(
                this,
                201
            )
        ) {
            XesPermission.checkCustomPermission(
                this,
                null,  // reminder
                callback,  // callback
                201
            )
        }
    }

    /**
     * 检查麦克风权限是否已授予
     * @return true表示已授予，false表示未授予
     */
    fun hasAudioPermission(): Boolean {
        // Unlike the other checks, this one asks for the platform RECORD_AUDIO permission by name
        // rather than by a custom code, while requestAudioPermissionWithVoice requests through
        // code 202.
        return XesPermission.hasSelfPermission(
            this,
            android.Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * 快速请求麦克风权限（带语音提示）
     */
    protected fun requestAudioPermissionWithVoice() {
        if (!XesPermission.checkPermissionHave(
                this,
                202
            )
        ) {
            // Passes the permission_audio string as the reminder, where the camera requests pass
            // null.
            XesPermission.checkCustomPermission(
                this,
                getString(R.string.permission_audio),  // reminder
                null,                                  // callback = null
                202
            )
        }
    }

    fun showLoadingView() {
        // Dismisses any dialog still showing before creating a new one, so at most one dialog held
        // by this field is on screen.
        dismissLoadingView()
        mLoadingDialog = CommLoadingDialog(this).also {
            it.showLoading()
        }
    }

    fun dismissLoadingView() {
        // Does nothing when no dialog exists or it is already hidden; the reference is kept after
        // dismissing.
        mLoadingDialog?.takeIf {
            it.isShowing
        }?.also {
            it.dismiss()
        }
    }

    /**
     * 判断是否为平板页面
     * @return true表示是平板，false表示不是平板
     */
    fun isPadPage() : Boolean {
        // Delegates to the pad adaptation rules, which decide for this activity.
        return PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)
    }

    companion object {
        val TAG: String = BaseMainFragment::class.java.simpleName
    }


}
