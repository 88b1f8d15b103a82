/*
 * Binds area rows that show a name and an index letter, printing the letter only on the first row
 * of each run of rows with the same first letter.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.AreaBean
import com.elbevio.ubiqask.modules.metahome.R

class AreaAdapter(data: MutableList<AreaBean>) :
    BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.layout_address_item, data) {
    override fun convert(holder: BaseViewHolder, item: AreaBean) {
        holder.setText(R.id.tvName, item.name)
        var key: String? = item.firstLetter
        val position: Int = getItemPosition(item)
        // With firstLetter values "A", "A", "B" the rows show "A", blank, "B", so grouping relies
        // on the data being ordered by first letter.
        if (position != 0 && position < data.size) {
            val lastKey: String? = data[position - 1].firstLetter
            if (lastKey == item.firstLetter) {
                key = "  "
            }
        }
        holder.setText(R.id.tvKey, key)
    }
}
