/*
 * View model base holding a main load state and an extended load state as lazily created LiveData.
 * Overridable properties expose them, so a fragment can observe them, for example by passing
 * loadState to BaseNightMainFragment.initMainObserver.
 */
package com.elbevio.ubiqask.modules.base

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evrirex.lib.log.Loger

open class BaseViewModel : ViewModel() {
  companion object {
    val TAG: String = BaseViewModel::class.java.simpleName
  }

  /**
   * Protected, so subclasses post states to it directly.
   */
  protected val mStateEnum: MutableLiveData<MainDataState> by lazy {
    MutableLiveData<MainDataState>()
  }
  private val mExtStateEnum: MutableLiveData<MainExtDataState> by lazy {
    MutableLiveData<MainExtDataState>()
  }

  open val loadState: MutableLiveData<MainDataState>
    get() = mStateEnum

  open val extLoadState: MutableLiveData<MainExtDataState>
    get() = mExtStateEnum

  open fun initMainParams(arguments: Bundle?) {
  }

  override fun onCleared() {
    super.onCleared()
    Loger.d(TAG, "onCleared ${this::class.java.canonicalName} ${this.hashCode()}")
  }
}
