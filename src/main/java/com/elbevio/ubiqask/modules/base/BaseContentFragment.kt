/*
 * Base for content fragments: onViewCreated runs the setup hooks in a fixed order (params, view,
 * observers, data) and then reports the view to the Sensors analytics tracker. Each later
 * lifecycle callback calls super first and then forwards the event to FragmentTrackHelper.
 * Subclasses override the empty hooks they need and use the shared helpers for permission checks,
 * a single loading dialog kept in mLoadingDialog, status bar margins and pad detection. mHandler
 * posts work to the main thread.
 */
package com.elbevio.ubiqask.modules.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.elbevio.ubiqask.modules.homework.utils.UbiqPermissionUtils
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.XesPermission

/**
 * Fragment的基类
 */
abstract class BaseContentFragment : Fragment() {
    /**
     * Only the most recent dialog is kept; dismissLoadingView acts on it and leaves the reference
     * in place.
     */
    private var mLoadingDialog: CommLoadingDialog? = null
    /**
     * Bound to the main looper, so anything subclasses post runs on the UI thread.
     */
    protected var mHandler = Handler(Looper.getMainLooper())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A clickable root consumes touches, so taps on empty areas do not fall through to views
        // behind this fragment.
        view.isClickable = true
        // The hooks run in this order so that views exist before observers attach and data loads
        // last; all of them are empty here.
        initMainParams(savedInstanceState)
        initMainView(savedInstanceState)
        initMainObserver(savedInstanceState)
        initMainData(savedInstanceState)

        // AOP Tracking for Fragment View Created
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    open fun initMainParams(savedInstanceState: Bundle?) {

    }

    open fun initMainView(savedInstanceState: Bundle?) {

    }

    open fun initMainObserver(savedInstanceState: Bundle?) {

    }

    open fun initMainData(savedInstanceState: Bundle?) {
    }

    /**
     * 设置此值true 表示为夜间模式;
     */
    open fun isNightContent(): Boolean {
        return false;
    }

    /**
     * 适配状态栏
     */
    fun setSystemWindowsFitView(view: View) {
        // Adds the status bar height on each call, so calling twice doubles the offset: a 16px
        // margin with a 72px bar becomes 88px, then 160px. Views whose params are not margin
        // params are left as they are, and requireActivity throws when the fragment is detached.
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            view.layoutParams = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin += XesBarUtils.getStatusBarHeight(requireActivity())
            }
        }
    }


    /**
     * Fragment 从 hide 到 show
     */
    open fun onShowMainData() {
        Loger.d(TAG, "onShowMainData")
    }

    /**
     * Fragment 从 show 到 hide
     */
    open fun onHideMainData() {
        Loger.d(TAG, "onHideMainData")
    }

    /**
     * 获取是否有相机权限
     */
    protected fun hasCameraPermission(): Boolean {
        // 201 为相机权限码
        val checkHaveCameraPermission =
            XesPermission.checkPermissionHave(context, 201)
        return checkHaveCameraPermission
    }

    /**
     * 获取是否有音频权限
     */
    fun hasAudioPermission(): Boolean {
        // Returns false instead of throwing when the fragment is not attached.
        val haveAudioPermission = context?.let {
            UbiqPermissionUtils.hasAudioPermission(it)
        } ?: false
        return haveAudioPermission
    }

    /**
     * 显示loadingView
     */
    fun showLoadingView() {
        // Does nothing when detached. Each call closes any previous dialog before creating a new
        // one, so a single dismiss closes what is on screen.
        context?.let {
            dismissLoadingView()
            val dialog = CommLoadingDialog(it)
            mLoadingDialog = dialog
            dialog.showLoading()
        }
    }

    /**
     * 隐藏loadingView
     */
    fun dismissLoadingView() {
        mLoadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * 当前是否为平板模式
     */
    fun isPadPage(): Boolean {
        // requireContext throws IllegalStateException if called while detached.
        return PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext())
    }

    open fun onPageToBackground(){
        Loger.d(TAG, "onPageToBackground: ")
    }

    open fun onPageToForeground(){
        Loger.d(TAG, "onPageToForeground: ")
    }

    /**
     * 主要用来响应状态逻辑
     */
    fun initMainObserver(liveData: MutableLiveData<MainDataState>) {

    }

    companion object {
        /**
         * Uses the base class name, so logs from every subclass share this one tag.
         */
        val TAG: String = BaseContentFragment::class.java.simpleName
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this);
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this);
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
