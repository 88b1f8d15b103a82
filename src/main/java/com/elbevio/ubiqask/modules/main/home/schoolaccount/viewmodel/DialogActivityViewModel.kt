/*
 * Holds three observable strings, two text contents and a title, for a view to set and observe.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel

class DialogActivityViewModel : BaseViewModel() {
    val tvContext1 = MutableLiveData<String>()
    val tvContext2 = MutableLiveData<String>()
    val titleStr = MutableLiveData<String>()
}
