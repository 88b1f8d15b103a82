/*
 * Publishes the starting state of the input menu panel: initPanel builds a new bean where the
 * caller decides whether the add-to-notebook option shows, the take-again option is hidden and no
 * notebook detail is attached, then replaces the LiveData value.
 */
package com.elbevio.ubiqask.modules.topic.ui.pageport

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.topic.ui.domain.UiInputMenuPanelViewBean

class InputMenuPanelViewModel : BaseViewModel() {
    companion object {
        val TAG: String = InputMenuPanelViewModel::class.java.simpleName
    }

    var inputMenuBeanLD = MutableLiveData<UiInputMenuPanelViewBean>()

    fun initPanel(addToNotebookVisible: Boolean) {
        val inputPanelBean = UiInputMenuPanelViewBean()
        inputPanelBean.addToNotebookVisible = addToNotebookVisible
        inputPanelBean.takePhoneAgainVisible = false
        inputPanelBean.errorNotebookDetailBean = null
        inputMenuBeanLD.value = inputPanelBean
    }
}
