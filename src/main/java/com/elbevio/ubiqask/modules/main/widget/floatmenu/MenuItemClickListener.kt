/*
 * Callback for float menu taps: a sub-item index, or the main button's open state.
 */
package com.elbevio.ubiqask.modules.main.widget.floatmenu

interface MenuItemClickListener {
    fun onItemClick(index:Int)

    fun onMainClick(isOpen: Boolean)

}
