/*
 * Shows a list of feature introductions and plays the video of the one that is tapped. onCreate
 * inflates the binding. initView then sets up the title bar and builds the adapter, which observes
 * the view model's dataList, and initData asks the view model to load the app config. Each time
 * dataList changes, the observer keeps only the entries whose deviceType matches this device (2 on
 * pads, 1 otherwise) and replaces the adapter's data. Taps read the item from that filtered data
 * and open the video player with a flag that says whether the page runs in pad mode.
 */
package com.elbevio.ubiqask.modules.main.home.introduce

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityFunctionIntroduceBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.widget.CustomLoadMoreView
import com.evrirex.common.config.NewConfigEntity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity

class FunctionIntroduceActivity : BaseMainActivity() , OnItemClickListener{

    private lateinit var binding: ActivityFunctionIntroduceBinding


    // 列表加载适配器
    private var listAdapter: FunctionIntroduceListAdapter? = null
    private val viewModel: FunctionIntroduceViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFunctionIntroduceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        initViewModel()
        initData()
    }
    private fun initView() {
        // Pull-to-refresh is turned off, and the list fills from the view model request made in
        // initData.
        binding.swipeLayout.isEnabled = false
        binding.stbTitle.setLeftClickListener {
            finish()
        }
        binding.stbTitle.setCenterTitle("功能介绍")
        initGridAdapter()
    }

    private fun initData() {
        viewModel.requestNewAppConfig(mContext)
    }

    /**
     * Paints the status bar and the navigation bar with the page background color.
     */
    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        XesBarUtils.setStatusBarColor(
            this,
            resources.getColor(R.color.ubiq_color_background, null)
        )
        statusBarConfig.setEnableStatusBar(true)
        statusBarConfig.setStatusBarColor(R.color.ubiq_color_background)
        setNavigationColor(resources.getColor(R.color.ubiq_color_background, theme))
    }

    /**
     * 初始化列表加载适配器
     */

    // the adapter's data setter is internal to the adapter library
    @Suppress("INVISIBLE_SETTER")
    private fun initGridAdapter() {
        val layoutManager = LinearLayoutManager(mContext)
        binding.rv.layoutManager = layoutManager
        // Starts with whatever dataList holds now, which may be null before the request returns,
        // and the observer replaces it later.
        listAdapter = FunctionIntroduceListAdapter(viewModel.dataList.value?.toMutableList())

        viewModel.dataList.observe(this) {
            viewModel.dataList.value?.let { itemList ->
                // 根据是否为 Pad 设备进行筛选
                val deviceType = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(mContext)) 2 else 1
                val list = itemList.filter {
                    it.deviceType == deviceType
                }.toMutableList()
                // The adapter gets a filtered copy, so positions in onItemClick index into the
                // filtered list, not into dataList.
                listAdapter!!.setNewInstance(list)
                listAdapter!!.notifyDataSetChanged()
            }
        }
        binding.rv.adapter = listAdapter
        listAdapter?.apply {
            loadMoreModule.loadMoreView = CustomLoadMoreView()
            setOnItemClickListener(this@FunctionIntroduceActivity)
        }

    }
    override fun retryMainData() {

    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    /**
     * Reads the item from the adapter's filtered data, and the pad check sets the last flag passed
     * to the video player.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        var item = adapter.data[position] as NewConfigEntity.Introduction
        var deviceType = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this);
        if (deviceType){
            AppAloneVideoActivity.openAppAloneVideoActivity(this, item.videoUrl,item.name,true);
        }else{
            AppAloneVideoActivity.openAppAloneVideoActivity(this, item.videoUrl,item.name,false);
        }

    }



    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initViewModel(){
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }
}
