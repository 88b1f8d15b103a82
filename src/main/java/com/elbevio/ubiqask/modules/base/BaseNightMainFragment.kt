/*
 * Base fragment that gives subclasses a fixed startup sequence and a set of page status overlays
 * (empty, error, loading, small loading, need-login) held in a binding the subclass returns.
 * onViewCreated runs the four init hooks in order. A subclass can pass its MainDataState LiveData
 * to initMainObserver, which then switches the empty and error overlays by itself. Every show/hide
 * method acts only through that binding, and isNightContent picks white rather than secondary text
 * for the empty, error and login labels.
 */
package com.elbevio.ubiqask.modules.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusNightBinding
import com.evrirex.common.util.LoginEnter
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.log.Loger

abstract class BaseNightMainFragment : Fragment() {

  companion object {
    val TAG: String = BaseNightMainFragment::class.java.simpleName
  }

  /**
   * Bound to the main looper, so runnables posted through it run on the UI thread.
   */
  protected var mHandler = Handler(Looper.getMainLooper())

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A clickable root consumes taps, so they do not fall through to views stacked beneath this
    // fragment.
    view.isClickable = true
    // Params are read before views are built, views exist before observers touch them, and
    // observers are attached before data loading can emit a state.
    initMainParams(savedInstanceState)
    initMainView(savedInstanceState)
    initMainObserver(savedInstanceState)
    initMainData(savedInstanceState)
  }

  /**
   * Returning null turns every show/hide method below into a no-op.
   */
  abstract fun getBasePageStatusViewBinding(): BasePageStatusNightBinding?

  open fun onShowMainData() {
    Loger.d(TAG, "onShowMainData")
  }

  open fun onHideMainData() {
    Loger.d(TAG, "onHideMainData")
  }

  /**
   * Invoked by the error overlay's retry button.
   */
  abstract fun retryMainData()

  open fun onShowEmptyView() {
    getBasePageStatusViewBinding()?.apply {
      ctlDataEmpty.visibility = View.VISIBLE
    }
  }

  open fun onHideEmptyView() {
    getBasePageStatusViewBinding()?.apply {
      ctlDataEmpty.visibility = View.GONE
      context?.let {
        // The label colour is set on hide, so it is already in place the next time the overlay
        // appears.
        if (isNightContent()){
          tvEmpty.setTextColor(it.resources.getColor(R.color.white))
        }else{
          tvEmpty.setTextColor(it.resources.getColor(R.color.ubiq_color_text_secondary))
        }
      }
    }
  }

  open fun onShowErrorView() {
    getBasePageStatusViewBinding()?.apply {
      // setOnClickListener replaces any earlier listener, so repeated error states leave a single
      // retry handler.
      tvLoadRetry.setOnClickListener(object : OnUnDoubleClickListener() {
        override fun onUnDoubleClick(v: View) {
          retryMainData()
        }
      })
      layoutPageErrorRetry.visibility = View.VISIBLE
      context?.let {
        if (isNightContent()){
          tvLoadFail.setTextColor(it.resources.getColor(R.color.white))
        }else{
          tvLoadFail.setTextColor(it.resources.getColor(R.color.ubiq_color_text_secondary))
        }
      }
    }
  }

  open fun onHideErrorView() {
    getBasePageStatusViewBinding()?.apply {
      layoutPageErrorRetry.visibility = View.GONE
    }
  }

  open fun onShowLoadingView() {
    getBasePageStatusViewBinding()?.apply {
      layoutLoadingDialog.visibility = View.VISIBLE
    }
  }

  open fun onHideLoadingView() {
    getBasePageStatusViewBinding()?.apply {
      layoutLoadingDialog.visibility = View.GONE
    }
  }

  open fun onShowSmallLoadingView() {
    getBasePageStatusViewBinding()?.apply {
      layoutPageLoading.visibility = View.VISIBLE
    }
  }

  open fun onHideSmallLoadingView() {
    getBasePageStatusViewBinding()?.apply {
      layoutPageLoading.visibility = View.GONE
    }
  }

  open fun onShowNeedLoginView() {
    getBasePageStatusViewBinding()?.apply {
      ctlLogin.visibility = View.VISIBLE
      tvLogin.setOnClickListener(object : OnUnDoubleClickListener() {
        override fun onUnDoubleClick(v: View) {
          // requireContext throws if the fragment is detached when the button is tapped.
          LoginEnter.openLoginByTourist(requireContext(), true, "确定要退出登录吗？")
        }
      })
    }
  }

  open fun onHideNeedLoginView() {
    getBasePageStatusViewBinding()?.apply {
      ctlLogin.visibility = View.GONE
      tvLogin.setOnClickListener(object : OnUnDoubleClickListener() {
        override fun onUnDoubleClick(v: View) {
          LoginEnter.openLoginByTourist(requireContext(), true, "确定要退出登录吗？")
        }
      })
      context?.let {
        if (isNightContent()){
          tvNeedLogin.setTextColor(it.resources.getColor(R.color.white))
        }else{
          tvNeedLogin.setTextColor(it.resources.getColor(R.color.ubiq_color_text_secondary))
        }
      }
    }
  }

  /**
   * Also resets the loading overlays, which the LiveData observer never changes.
   */
  open fun onHideAllStatusView(){
    onHideEmptyView()
    onHideErrorView()
    onHideLoadingView()
    onHideSmallLoadingView()
    onHideNeedLoginView()
  }

  open fun initMainParams(savedInstanceState: Bundle?) {

  }

  open fun initMainView(savedInstanceState: Bundle?) {

  }

  open fun initMainObserver(savedInstanceState: Bundle?) {
  }

  /**
   * This is an overload, not the hook above, and is meant to be called from it. viewLifecycleOwner
   * ends the subscription at onDestroyView, so call this only while a view exists.
   */
  fun initMainObserver(
    liveData: MutableLiveData<MainDataState>
  ) {
    liveData.observe(viewLifecycleOwner) { state ->
      when (state) {
        MainDataState.ERROR -> {
          onShowErrorView()
          onHideEmptyView()
        }
        MainDataState.EMPTY -> {
          onShowEmptyView()
          onHideErrorView()
        }
        MainDataState.SUCCESS -> {
          onHideEmptyView()
          onHideErrorView()
        }
        else -> {}
      }
    }
  }

  open fun initMainData(savedInstanceState: Bundle?) {

  }

  /**
   * Read only when colouring the status labels.
   */
  open fun isNightContent() = false

}
