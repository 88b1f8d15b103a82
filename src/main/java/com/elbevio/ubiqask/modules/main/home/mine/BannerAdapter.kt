/*
 * Binds advertisement banners into a RecyclerView that scrolls as an endless loop and picks the
 * pad or mobile image for the device. A click opens the banner's jump URL in BannerActivity. The
 * huge item count and the modulo in onBindViewHolder work together so the list wraps around the
 * same beans. Each click also reports the banner's cmpName as a click event.
 */
package com.elbevio.ubiqask.modules.main.home.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.entity.AdvertisementBean
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

import org.json.JSONObject

/**
 * 首页我的页面   Banner 轮播适配器类
 */
class BannerAdapter(private val imageRes : List<AdvertisementBean>) :
    RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    class BannerViewHolder(view : View) : RecyclerView.ViewHolder(view) {
        val imageView : ImageView = view.findViewById(R.id.imageView)
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : BannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder : BannerViewHolder, position : Int) {
        val isPad =
            PadAdapterUtils.getPadAdapterRules().isPageSupportPad(holder.imageView.context)
        // Positions wrap over the list: with 3 beans, position 7 shows index 1. getItemCount
        // returns 0 for an empty list, so this line never divides by zero.
        val bean = imageRes[position % imageRes.size]
        val url = if (isPad) bean.padBannerUrl else bean.mobileBannerUrl
        Glide.with(holder.imageView).load(url).into(holder.imageView)

        // The listener is replaced on every bind, so it refers to the bean that this holder
        // currently shows.
        holder.itemView.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v : View) {

                val bundle = Bundle()
                bundle.putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(holder.imageView.context))
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(holder.imageView.context)) {
                    // maxWidth is added only on pads, while hideShareButton is set to true for
                    // every click.
                    bundle.putInt("maxWidth",
                        holder.imageView.context.resources.getDimension(R.dimen.ubiq_default_max_width)
                            .toInt())
                }
                bundle.putBoolean("hideShareButton", true)
                BannerActivity.open(holder.imageView.context, bean.jumpUrl, bundle)
                val cmpName = bean.cmpName
                sensorBannerClick(cmpName)
            }
        })
    }
    /**
     * 广告位点击埋点
     */
    private fun sensorBannerClick(cmpName : String) {
        val obj = JSONObject()
        obj.put("cmp_name", cmpName)
        SensorsDataUtils.trackByClick("jz_mine_bannerad_click", obj)
    }

    override fun getItemCount() : Int {
        return if (imageRes.isEmpty()) 0 else Int.MAX_VALUE
    }
}
