/*
 * Provider for view type -1 that inflates item_board_location and binds nothing to it.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.viewprovider

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R

class LocationProvider : BoardBaseItemProvider<Any>() {
    override val itemViewType: Int = -1
    override val layoutId: Int = R.layout.item_board_location

    override fun convert(helper: BaseViewHolder, item: Any) {
    }
}
