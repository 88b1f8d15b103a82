/*
 * Lists school search results. It colours the searched key inside each school name and joins the
 * school's province, city and area into one location line. Row taps are passed to onItemClick
 * along with the bound SchoolBean.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SchoolBean
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.framework.are.ContextManager

class BindSchoolAdapter(data: MutableList<SchoolBean>) :
    BaseQuickAdapter<SchoolBean, BaseViewHolder>(R.layout.layout_school_name_item, data) {

    /**
     * Set by the owner; while it is null, tapping a row does nothing.
     */
    var onItemClick: ((SchoolBean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: SchoolBean) {
        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
        }
        val spannableString = SpannableString(item.schoolName)
        val startIndex = item.schoolName.indexOf(item.key)
        val endIndex = startIndex + item.key.length
        // Only the first match is coloured. For the name "First Middle School" and the key
        // "Middle", start is 6 and end is 12. A missing key gives -1 and an empty key gives the
        // range 0..0, and this check rejects both.
        if (startIndex in 0..<endIndex) {
            spannableString.setSpan(
                ForegroundColorSpan(ContextManager.getContext().getColor(R.color.COLOR_615DFF)),
                startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        holder.getView<TextView>(R.id.tvSchoolName).text = spannableString
        // Empty parts are skipped, and a separator is placed only between parts that are present,
        // for example "Haidian" or "CityA·Haidian".
        val location = StringBuilder()
        if (!TextUtils.isEmpty(item.provinceName)) {
            location.append(item.provinceName)
        }
        if (!TextUtils.isEmpty(item.cityName)) {
            location.append(if (location.isEmpty()) item.cityName else "·" + item.cityName)
        }
        if (!TextUtils.isEmpty(item.areaName)) {
            location.append(if (location.isEmpty()) item.areaName else "·" + item.areaName)
        }
        holder.setText(R.id.tvSchoolLocation, location.toString())
    }
}
