/*
 * Mutable view state for an input menu panel: two visibility flags that default to hidden, and an
 * optional nested error-book detail that stays null until assigned.
 */
package com.elbevio.ubiqask.modules.topic.ui.domain

class UiInputMenuPanelViewBean {

    var addToNotebookVisible = false
    var takePhoneAgainVisible = false
    var errorNotebookDetailBean: ErrorBookDetailBean? = null

    /**
     * The nested bean appears through its own toString, or as null.
     */
    override fun toString(): String {
        return "UiInputMenuPanelViewBean(addToNotebookVisible=$addToNotebookVisible, " +
                "takePhoneAgainVisible=$takePhoneAgainVisible, " +
                "errorNotebookDetailBean=$errorNotebookDetailBean)"
    }

}
