/*
 * Base fragment that runs a fixed setup sequence once its view exists and shows or hides the
 * overlays of a page-status layout that subclasses supply: empty, error with retry, need-login,
 * full-screen loading and small loading. A LiveData of MainDataState can drive the empty and error
 * overlays. Visibility and pause/resume callbacks are passed to FragmentTrackHelper. Small helpers
 * cover permission checks, a loading dialog, status-bar margin and pad detection.
 */
package com.elbevio.ubiqask.modules.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.elbevio.ubiqask.modules.homework.utils.UbiqPermissionUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.evrirex.common.config.AppConfig
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.XesPermission

abstract class BaseMainFragment:Fragment() {

    companion object {
        /**
         * This is the simple name of BaseMainFragment itself, not of the subclass, so every
         * subclass logs under the same tag.
         */
        val TAG: String = BaseMainFragment::class.java.simpleName
    }

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    protected var mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Every status method below does nothing when this returns null, so a page without the status
     * layout can return null.
     */
    abstract fun getBasePageStatusViewBinding(): BasePageStatusBinding?

    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A clickable root consumes touches on its empty areas, so they do not pass to views
        // underneath this fragment.
        view.isClickable = true
        // The hooks run in this order, so data loading starts only after views exist and observers
        // are attached.
        initMainParams(savedInstanceState)
        initMainView(savedInstanceState)
        initMainObserver(savedInstanceState)
        initMainData(savedInstanceState)
    }

    fun setSystemWindowsFitView(view: View){
        val lp = view.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            // The status bar height is added to the existing margin, so repeated calls add up: a
            // 16px margin with a 72px bar becomes 88px, then 160px on a second call.
            // requireActivity throws if the fragment is not attached.
            lp.topMargin += XesBarUtils.getStatusBarHeight(requireActivity())
            view.layoutParams = lp
        }
    }
    /**
     * 初始参数
     */
    open fun initMainParams(savedInstanceState: Bundle?) {}

    /**
     * onViewCreated does not call this overload; a subclass must call it after the view exists,
     * such as from initMainObserver(Bundle), because viewLifecycleOwner throws before that.
     * Observation stops when the view is destroyed.
     */
    fun initMainObserver(liveData: MutableLiveData<MainDataState>) {
        liveData.observe(viewLifecycleOwner) {
            // SUCCESS hides both overlays, ERROR and EMPTY each show one and hide the other, and
            // any other state leaves them as they are. The loading and login overlays are never
            // touched here.
            when(it){
                MainDataState.SUCCESS  -> {
                    onHideEmptyView()
                    onHideErrorView()
                }
                MainDataState.ERROR-> {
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
     * 初始化VM变量的监听
     */
    open fun initMainObserver(savedInstanceState: Bundle?) {

    }

    /**
     * 初始化view
     */
    open fun initMainView(savedInstanceState: Bundle?) {

    }

    /**
     * 初始化数据
     */
    open fun initMainData(savedInstanceState: Bundle?) {}

    /**
     * 重试
     */
    abstract fun retryMainData()

    /**
     * 是否需要夜间模式
     */
    open fun isNightContent(): Boolean{
        return false
    }

    open fun onShowMainData(){
        Loger.d(TAG, "onShowMainData")

    }

    open fun onHideMainData(){
        Loger.d(TAG, "onHideMainData")
    }

    /**
     * 展示空数据view
     */
    open fun onShowEmptyView(){
        getBasePageStatusViewBinding()?.let {
            it.ctlDataEmpty.visibility = View.VISIBLE

            // Reading resources throws when the fragment is detached, so the text color is set
            // only while a context exists: white for night content, the secondary text color
            // otherwise.
            if (context != null){
                if (isNightContent()){
                    it.tvEmpty.setTextColor(resources.getColor(R.color.white))
                }else{
                    it.tvEmpty.setTextColor(resources.getColor(R.color.ubiq_color_text_secondary))
                }
            }
        }
    }

    /**
     * 内部函数用来测试界面
     */
    private fun initTestStatusView(){
        // Only in debug builds, this shows buttons that switch the status overlays by hand.
        if (AppConfig.DEBUG){
            getBasePageStatusViewBinding()?.let {
                it.llStatus.visibility = View.VISIBLE
                it.btnStatusEmpty.setOnClickListener {
                    onShowEmptyView()
                }
                it.btnStatusLogin.setOnClickListener{
                    onShowNeedLoginView()
                }
                it.btnStatusError.setOnClickListener{
                    onShowErrorView()
                }
                it.btnHideAll.setOnClickListener {
                    onHideAllStatusView()
                    // In this class onHideMainData only logs.
                    onHideMainData()
                }
            }
        }
    }
    /**
     * 隐藏空数据view
     */
    open fun onHideEmptyView(){
        getBasePageStatusViewBinding()?.let {
            it.ctlDataEmpty.visibility = View.GONE

            // Hiding applies the same color as showing, so the text keeps matching isNightContent
            // while it is hidden.
            if (context != null){
                if (isNightContent()){
                    it.tvEmpty.setTextColor(resources.getColor(R.color.white))
                }else{
                    it.tvEmpty.setTextColor(resources.getColor(R.color.ubiq_color_text_secondary))
                }
            }
        }
    }

    /**
     * 展示错误view
     */
    open fun onShowErrorView(){
        getBasePageStatusViewBinding()?.let {
            // The retry tap calls the subclass's retryMainData. Each show installs a new listener
            // that replaces the previous one.
            it.tvLoadRetry.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    retryMainData()
                }
            })
            it.layoutPageErrorRetry.visibility = View.VISIBLE

            if (context != null){
                if (isNightContent()){
                    it.tvLoadFail.setTextColor(resources.getColor(R.color.white))
                }else{
                    it.tvLoadFail.setTextColor(resources.getColor(R.color.ubiq_color_text_secondary))
                }
            }
        }

    }


    open fun onHideErrorView(){
        getBasePageStatusViewBinding()?.let {
            // Only the visibility changes; the retry listener stays set.
            it.layoutPageErrorRetry.visibility = View.GONE
        }
    }

    /**
     * 展示全屏空数据不可操作界面
     */
    open fun onShowLoadingView(){
        getBasePageStatusViewBinding()?.let {
            // This full-screen overlay and the small loading overlay are switched independently,
            // so both can be visible at once.
            it.layoutLoadingDialog.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏全屏空数据不可操作界面
     */
    open fun onHideLoadingView(){
        getBasePageStatusViewBinding()?.let {
            it.layoutLoadingDialog.visibility = View.GONE
        }
    }

    /**
     * 展示小菊花的view
     */
    open fun onShowSmallLoadingView() {
        getBasePageStatusViewBinding()?.let {
            it.layoutPageLoading.visibility = View.VISIBLE
        }
    }
    /**
     * 隐藏小菊花的view
     */
    open fun onHideSmallLoadingView() {
        getBasePageStatusViewBinding()?.let {
            it.layoutPageLoading.visibility = View.GONE
        }
    }

    /**
     * 显示需要登录view
     */
    open fun onShowNeedLoginView(){
        getBasePageStatusViewBinding()?.let {
            it.ctlLogin.visibility = View.VISIBLE
            // requireContext is read when the tap happens, so a tap after the fragment detaches
            // throws.
            it.tvLogin.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    LoginEnter.openLoginByTourist(requireContext(), true, "确定要退出登录吗？")
                }
            })
        }
    }
    /**
     * 隐藏需要登录view
     */
    open fun onHideNeedLoginView(){
        getBasePageStatusViewBinding()?.let {
            it.ctlLogin.visibility = View.GONE
            it.tvLogin.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    LoginEnter.openLoginByTourist(requireContext(), true, "确定要退出登录吗？")
                }
            })

            // The same color rule as the empty view, applied to the need-login text.
            if (context != null){
                if (isNightContent()){
                    it.tvNeedLogin.setTextColor(resources.getColor(R.color.white))
                }else{
                    it.tvNeedLogin.setTextColor(resources.getColor(R.color.ubiq_color_text_secondary))
                }
            }
        }
    }

    /**
     * All the hide methods are open, so any subclass overrides of them run here too.
     */
    open fun onHideAllStatusView(){
        onHideEmptyView()
        onHideErrorView()
        onHideLoadingView()
        onHideSmallLoadingView()
        onHideNeedLoginView()
    }


    /**
     * 基类管理，判断是否有相机权限
     */
    protected fun hasCameraPermission(): Boolean{
        // Passes a context that is null when the fragment is detached, together with the fixed
        // code 201.
        return XesPermission.checkPermissionHave(context, 201)
    }

    /**
     * 基类管理，判断是否有音频权限
     */
    fun hasAudioPermission(): Boolean{

        // The result is false when the fragment is detached, instead of letting requireContext
        // throw.
        context?.let {
            return UbiqPermissionUtils.hasAudioPermission(requireContext())
        }
        return false
    }

    /**
     * Each showLoadingView call creates a new dialog and overwrites this field, so
     * dismissLoadingView reaches only the most recent one. Nothing happens while the fragment is
     * detached.
     */
    private var mLoadingDialog: CommLoadingDialog? = null
    fun showLoadingView() {
        context?.let {
            mLoadingDialog = CommLoadingDialog(it)
            mLoadingDialog?.showLoading()
        }
    }

    fun dismissLoadingView() {
        mLoadingDialog?.let {
            // This does nothing when no dialog was created or it is already hidden.
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    fun isPadPage(): Boolean {
        // requireContext throws when the fragment is detached.
        return PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext())
    }

    /**
     * 当Fragment可见性变化时调用
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The tracker is called after super, so it sees the updated hint state.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * 当Fragment隐藏或显示时调用
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The tracker is told about both hiding and showing.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * 当Fragment变为暂停状态时调用
     */
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    /**
     * 当Fragment变为恢复状态时调用
     */
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }
}
