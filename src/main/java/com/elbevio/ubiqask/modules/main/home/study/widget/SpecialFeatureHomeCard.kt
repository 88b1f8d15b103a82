/*
 * A card that shows the first topic of a subject bean and opens a full topic list when its "more"
 * link is tapped. setData stores the bean and passes the first topic to rvSpecialFeature. The
 * click handler forwards that stored bean, so a tap before setData sends a null bean. When the
 * bean has no topics, the card's visibility is left as it was.
 */
package com.elbevio.ubiqask.modules.main.home.study.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.main.home.study.bean.SpecialFeatureBean
import com.elbevio.ubiqask.modules.main.home.study.bean.SpecialFeatureSubjectBean2
import com.elbevio.ubiqask.modules.metahome.databinding.LayoutSpecialFeatureHomeCardBinding
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.json.JSONObject

class SpecialFeatureHomeCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val viewBinding =
        LayoutSpecialFeatureHomeCardBinding.inflate(LayoutInflater.from(context), this, true)

    private var data: SpecialFeatureSubjectBean2? = null

    init {
        // The listener is set once in init and reads the data field only when tapped, so it always
        // sends the bean from the latest setData call.
        viewBinding?.tvMore?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("subject", "数学")
                bundle.putParcelable("data", data)
                EvriRexRouter.startModule("/gpthome/speciallist/xrsmodule", bundle)
            }
        })
    }

    fun setData(data: SpecialFeatureSubjectBean2?) {
        this.data = data
        data?.currentTopicList?.getOrNull(0)?.let { topicItemBean ->

            viewBinding?.rvSpecialFeature?.setData(1, 0, null, topicItemBean)

            // A null items list counts as zero, so the whole card is hidden. tvMore is only ever
            // made visible; the else branch relies on hiding the parent card instead.
            if ((topicItemBean.items?.size ?: 0) > 0) {
                visibility = View.VISIBLE
                viewBinding?.tvMore?.visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }

        }
    }


    /**
     * Reports a topic click with the subject fixed to math and the bean's English topic name.
     */
    private fun sensorsClick(bean: SpecialFeatureBean) {
        val json = JSONObject()
        json.put("subject", "math")
        json.put("topic_name", bean.topicEnName)
        SensorsDataUtils.trackByClick("jz_home_topic_learn_click", json)
    }
}
