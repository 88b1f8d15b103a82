/*
 * Lazily creates a single MutableLiveData of CorLable and hands that same instance to every
 * caller, so values posted through it reach all observers.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elbevio.ubiqask.modules.widget.lab.CorLable

/**
 * 标签联动，分发高亮变化的标签
 */
class LabLinkageViewModel : ViewModel() {

    private var lab: MutableLiveData<CorLable>? = null

    fun getHightlightChangedLab(): MutableLiveData<CorLable> {
        // Created on the first call only; later calls reuse it.
        if (lab == null) {
            lab = MutableLiveData()
        }
        return lab!!
    }

    override fun onCleared() {
        super.onCleared()
    }
}
