/*
 * Hosts two camera-mode pickers in one inflated layout: a portrait wheel (cameraTypeRootView) with
 * a second-level SegmentTabLayout, and a landscape wheel (landCameraTypeRootView). Whichever wheel
 * the layout holds decides the branch taken. Every selection reduces to one level type in
 * mLevelType (0 to 4). Portrait picks save it through CameraPageParamsPresenter only when made
 * from the tabs, while landscape picks always save it. Each pick is then tracked as a click and
 * pushed to the change listener. Set the listener and intercept before calling setInitPosition,
 * because only that call attaches the wheel listeners and the intercept.
 */
package com.elbevio.ubiqask.modules.basechat.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.elbevio.ubiqask.modules.camera.domain.CameraTypeItem
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraPageParamsPresenter
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.sensor.SensorsDataUtils

/**
 * 相机类型选择控件，分层级，竖屏和横屏各用一套布局
 */

class CameraTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Level-2 items now shown in the tabs; a tab position indexes into this array, so it must be
     * replaced whenever setTabData changes the tabs.
     */
    private var cameraTypeItems = emptyArray<CameraTypeItem>()
    private var typeSimilarGalleryIntercept: SimilarGalleryChangeIntercept? = null
    /**
     * Current level type; starts at 0 and is overwritten by setInitPosition and by every
     * selection.
     */
    private var mLevelType: Int = 0
    private var onItemChangeListener: ((Int) -> Unit)? = null

    companion object {
        val TAG: String = CameraTypeView::class.java.simpleName
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_camera_type_view, this, true)
        setupRecyclerView()
        // Clears the items that initPortLevel2View loaded; setupLevel2View loads them again.
        cameraTypeItems = emptyArray()
    }



    private fun initPortLevel2View() {
        // Runs during construction, so mLevelType is still 0 here.
        cameraTypeItems = TypeViewDataHelper.getPortLevel2Types(mLevelType)
        val dataArray = TypeViewDataHelper.parseCameraTypeItem2StringArray(cameraTypeItems)

        findViewById<SegmentTabLayout>(R.id.errorTypeTabLayout)?.apply {
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    Log.d(TAG, "onTabSelect: $position")
                    // The tapped item's levelType becomes the new mode, e.g. tab 0 of the list
                    // built for level 4 yields that item's levelType.
                    val selectTypeItem = cameraTypeItems[position]
                    mLevelType = selectTypeItem.levelType
                    CameraPageParamsPresenter.saveExplainType(mLevelType, this@CameraTypeView.context)
                    trackCameraMenu()
                    noticeItemChange()
                }

                override fun onTabReselect(position: Int) {

                }

            })

            // Called during construction, before any listener can be set, so this reports nothing.
            noticeItemChange()
        }
    }

    /**
     * 添加轮子滑动监听做的数据变换
     */
    private fun addGalleryItemSelectListener() {
        val layoutRootView = findViewById<View>(R.id.cameraTypeRootView)

        // 判断当前的是直，还是横，走不同的分支
        if (layoutRootView is SimilarGalleryView) {
            // 添加滑动拦截
            typeSimilarGalleryIntercept?.let {
                layoutRootView.setChangeIntercept(it)
            }

            // The portrait wheel gets its listener here; the landscape listener is attached in
            // initLandView and again in the landscape branch below.
            layoutRootView.setOnItemSelectListener { levelPosition ->
              // levelPosition  用这个来判断和原型的对应关系
               onGalleryItemSelected(levelPosition)
                // Tracked after onGalleryItemSelected so the event matches the level type just
                // derived.
                trackCameraMenu()
            }
        } else{
            val layoutLandRootView = findViewById<View>(R.id.landCameraTypeRootView)
            if(layoutLandRootView is SimilarGalleryLandView){
                // 添加滑动拦截
                typeSimilarGalleryIntercept?.let {
                    layoutLandRootView.setChangeIntercept(it)
                }
                layoutLandRootView.setOnItemSelectListener { levelType ->
                    if (levelType != mLevelType) {
                        mLevelType = levelType
                        noticeItemChange()
                        trackCameraMenu()
                        CameraPageParamsPresenter.saveExplainType(mLevelType, this@CameraTypeView.context)
                    }
                }
            }
        }
    }

    private fun trackCameraMenu() {
        // Each level type 0 to 4 has its own click event; any other value tracks nothing.
        if (mLevelType == 2) {
            //mc拍题
            SensorsDataUtils.trackByClick("jz_mc_toggle_click", null)
        } else if (mLevelType == 1) {
            //mc整页拍整页
            SensorsDataUtils.trackByClick("jz_mc_papererase_toggle_click")
        } else if (mLevelType == 3) {
            //横向，hc拍题
            SensorsDataUtils.trackByClick("jz_hc_toggle_click")
        } else if (mLevelType == 0) {
            //直向
            SensorsDataUtils.trackByClick("jz_aqsingle_toggle_click")
        } else if (mLevelType == 4) {
            //直向
            SensorsDataUtils.trackByClick("jz_aqfullpage_toggle_click")
        }
    }

    /**
     * 轮子滑动item的回调处理；
     * @param levelPosition  滑动轮item选中的位置，跟 levelType有差别
     */
    private fun onGalleryItemSelected(levelPosition: Int) {
        val layoutLevel2View = findViewById<SegmentTabLayout>(R.id.errorTypeTabLayout)
        // Position 0 maps to level 3, which has no second level, so the tabs are hidden.
        if (levelPosition == 0) {
            layoutLevel2View.visibility = View.GONE
        } else {
            layoutLevel2View.visibility = View.VISIBLE
        }

        // 根据切换，走到不同的分支
        val levelType = when (levelPosition) {
            0 -> {
                // hc 拍题
                3
            }

            1 -> {
                // 按照当前的level2页面的选中项切换
                if (layoutLevel2View.currentTab == 0) {
                    4
                } else {
                    0
                }
            }

            else -> {
                // 按照当前的level2页面的选中项切换
                if (layoutLevel2View.currentTab == 0) {
                    1
                } else {
                    2
                }
            }
        }
        mLevelType = levelType
        if (levelPosition != 0) {
            // Rebuilds the tabs for the new level; setupLevel2View selects tab 0 for 1 or 4 and
            // tab 1 otherwise, matching the tab read above.
            setupLevel2View(levelType)
        }
        noticeItemChange()
    }



    private fun initLandView() {
        findViewById<SimilarGalleryLandView>(R.id.landCameraTypeRootView)?.apply {

            // The landscape wheel reports level types directly, so no position mapping is needed.
            setOnItemSelectListener { levelType ->
                if (levelType != mLevelType) {
                    mLevelType = levelType
                    noticeItemChange()
                    trackCameraMenu()
                    CameraPageParamsPresenter.saveExplainType(mLevelType, this@CameraTypeView.context)
                }
            }

            noticeItemChange()

        }
    }

    /**
     * View 中的的 level 2  展示
     */
    private fun setupLevel2View(levelIndex: Int){
        val layoutLevel2View = findViewById<SegmentTabLayout>(R.id.errorTypeTabLayout)
        if (levelIndex == 3){
            layoutLevel2View.visibility = View.GONE
        } else{

            layoutLevel2View.visibility = View.VISIBLE
            // 默认无动画
            layoutLevel2View.setIndicatorAnimDuration(0)
            findViewById<SegmentTabLayout>(R.id.errorTypeTabLayout).apply {
                // 重新赋值给控件
                cameraTypeItems = TypeViewDataHelper.getPortLevel2Types(levelIndex)
                val dataArray = TypeViewDataHelper.parseCameraTypeItem2StringArray(cameraTypeItems)
                setTabData(dataArray)
                // Levels 1 and 4 are the first tab of their list and levels 0 and 2 the second,
                // the inverse of the mapping in onGalleryItemSelected.
                if (levelIndex == 1
                    || levelIndex == 4
                ) {
                    currentTab = 0
                } else {
                    currentTab = 1
                }
                // 恢复加载动画
                postDelayed({
                    setIndicatorAnimDuration(250)
                }, 250)
            }

        }
    }

    // 初始化选中，根据外部传入的 levelType 进行判断
    fun setInitPosition(levelIndex: Int) {
        mLevelType = levelIndex
        val layoutLevel2View = findViewById<SegmentTabLayout>(R.id.errorTypeTabLayout)
        // The tab layout exists only in the portrait layout, so its presence picks the portrait
        // branch.
        if (layoutLevel2View != null) {
            findViewById<SimilarGalleryView>(R.id.cameraTypeRootView).apply {
                // The listener is removed before positioning and added again by
                // addGalleryItemSelectListener afterwards.
                clearOnItemSelectListener()
                // 判断当前的level 界面到底应该选那个，注意顺序，一层层的来判断
                val initPosition = if (levelIndex == 1
                    || levelIndex == 2
                ) {
                    2
                } else if (levelIndex == 0
                    || levelIndex == 4
                ) {
                    1
                } else {
                    0
                }
                setInitPosition(initPosition)
                // 走到不同的分支
                setupLevel2View(mLevelType)
                addGalleryItemSelectListener()
            }
        } else {
            // 横向
            findViewById<SimilarGalleryLandView>(R.id.landCameraTypeRootView).apply {
                clearOnItemSelectListener()
                // Unlike the portrait wheel, the landscape wheel is positioned by the level type
                // itself.
                setInitPosition(levelIndex)
                addGalleryItemSelectListener()
            }
        }
    }

    // 初始化竖屏和横屏的选择控件
    private fun setupRecyclerView() {
        initPortLevel2View()
        initLandView()
    }

    private fun noticeItemChange(){
        // Sends the current level type; does nothing until setOnItemChangeListener is called.
        onItemChangeListener?.invoke(mLevelType)
    }

    // 添加监听
    fun setOnItemChangeListener(listener: (Int) -> Unit){
        onItemChangeListener = listener
    }

    fun setSimilarGalleryIntercept(similarGalleryChangeIntercept: SimilarGalleryChangeIntercept?) {
        // Only takes effect when addGalleryItemSelectListener runs in setInitPosition, so set it
        // before that call.
        typeSimilarGalleryIntercept = similarGalleryChangeIntercept
    }

}
