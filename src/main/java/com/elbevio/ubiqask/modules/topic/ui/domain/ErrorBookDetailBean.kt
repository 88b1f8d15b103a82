/*
 * Mutable holder of a notebook-added flag and two counters, starting false and zero, with a debug
 * string.
 */
package com.elbevio.ubiqask.modules.topic.ui.domain

class ErrorBookDetailBean {

    var isNotebookAdded = false
    var addedCount = 0
    var deleteCount = 0

    override fun toString(): String {
        return "UiInputMenuPanelViewBean(isNotebookAdded=$isNotebookAdded, " +
                "addedCount=$addedCount, deleteCount=$deleteCount)"
    }
}
