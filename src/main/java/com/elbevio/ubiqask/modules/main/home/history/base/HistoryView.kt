package com.elbevio.ubiqask.modules.main.home.history.base

/**
 * <pre>
 *     desc   : 管理界面
 * </pre>
 */
interface HistoryView {

    /**
     * Switches the list into selection mode for the given action.
     */
    fun editMode(model: EditModel)

    fun managerIconState()





}
