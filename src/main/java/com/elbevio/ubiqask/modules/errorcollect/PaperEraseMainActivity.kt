/*
 * Shows the erased paper photos passed in the "images" extra as a swipeable pager with a thumbnail
 * strip, and lets the user compare with originals, rotate, delete, crop, reorder and export them.
 * The pager adapter owns the page list, and the thumbnail adapter holds a separate list over the
 * same PaperPhotoBean objects, so each change must be reported to both. Crop, sort and export get
 * their data through the companion's static fields. Other screens report changes back through
 * EventBus events, which reload or refresh both adapters. onDestroy unregisters from EventBus and
 * empties the shared fields.
 */
package com.elbevio.ubiqask.modules.errorcollect

import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elbevio.ubiqask.modules.base.CommonDialogFragment
import com.elbevio.ubiqask.modules.camera.domain.EraseResultBean
import com.elbevio.ubiqask.modules.errorcollect.adapter.PaperAdapter
import com.elbevio.ubiqask.modules.errorcollect.adapter.PaperSelectAdapter
import com.elbevio.ubiqask.modules.errorcollect.domain.PaperPhotoBean
import com.elbevio.ubiqask.modules.errorcollect.domain.RefreshAllPaperEvent
import com.elbevio.ubiqask.modules.errorcollect.domain.RefreshPaperEvent
import com.elbevio.ubiqask.modules.errorcollect.domain.clearBitmap
import com.elbevio.ubiqask.modules.errorcollect.ui.PaperExportFragment
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityPaperEraseMainBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.business.AppBll
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.ui.dialog.ConfirmAlertDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 试卷擦除主页面
 */
class PaperEraseMainActivity : XesBaseActivity() {
    /**
     * Static state shared with the crop, sort and export screens: urls holds a snapshot of the
     * pages taken just before each of those screens is opened, and refreshAllItem reloads both
     * adapters from it. cropIndex is the pager position when crop was opened. Both are reset in
     * onDestroy.
     */
    companion object {
        var urls: MutableList<PaperPhotoBean>? = null
        var cropIndex: Int = 0
    }

    /**
     * Set to "export" when a tourist taps export, so onLoginEvent can repeat the tap after login.
     */
    private var lastClickEvent: String? = null

    /**
     * Both adapters start empty and are filled in initData; paperSelectAdapter gets a copy of the
     * list holding the same item objects.
     */
    private val paperAdapter by lazy { PaperAdapter(mutableListOf()) }
    private val paperSelectAdapter by lazy { PaperSelectAdapter(mutableListOf()) }
    lateinit var binding: ActivityPaperEraseMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        binding = ActivityPaperEraseMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered before any view setup and paired with the unregister in onDestroy, so the
        // @Subscribe handlers get events only while this activity exists.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    private var animator: ValueAnimator? = null

    /**
     * Animates an integer from `from` to `to` over 1000 ms and passes each value to action; the
     * animator is kept in a field.
     */
    private fun animateIntValue(from: Int, to: Int, action: (Int) -> Unit) {
        animator = ValueAnimator.ofInt(from, to).apply {
            duration = 1000
            addUpdateListener { animation ->
                action(animation.animatedValue as Int)
            }
            start()
        }
    }

    private fun initView() {
        //返回
        binding.stbTitle?.setLeftClickListener {
            backHint()
        }
        binding.ivBack?.setOnClickListener {
            backHint()
        }

        //图片列表
        binding.vpPhoto.offscreenPageLimit = 2
        (binding.vpPhoto.getChildAt(0) as RecyclerView).itemAnimator = null
        binding.vpPhoto.adapter = paperAdapter
        binding.vpPhoto.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // Keeps the thumbnail selection, the counter and the original/erased label in step
                // with the page, e.g. position 2 of 5 items shows "3/5". Any exception thrown here
                // is swallowed.
                override fun onPageSelected(position: Int) {
                    try {
                        super.onPageSelected(position)
                        paperSelectAdapter.setSelected(position)
                        binding.stbTitle?.setCenterTitle("${position + 1}/${paperAdapter.data.size}")
                        binding.tvIndex?.text = "${position + 1}/${paperAdapter.data.size}"
                        binding.tvSeeOriginal.text = if (paperAdapter.getItem(position).showOriginal) "关闭原图" else "查看原图"
                    } catch (e: Exception) {
                    }
                }
            }
        )

        //图片缩略图列表
        binding.rvList.overScrollMode = View.OVER_SCROLL_NEVER
        // Thumbnails stack vertically on pages that support the pad layout, and run horizontally
        // otherwise.
        binding.rvList.layoutManager = LinearLayoutManager(
            this,
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.rvList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // The spacing follows the orientation chosen above: a 6dp gap below each item when
            // vertical, a 5dp gap to the right when horizontal.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this@PaperEraseMainActivity)) {
                    outRect.bottom = XesDensityUtils.dp2px(6f)
                } else {
                    outRect.right = XesDensityUtils.dp2px(5f)
                }

            }
        })

        binding.rvList.itemAnimator = null
        binding.rvList.adapter = paperSelectAdapter
        // After confirmation, the same position is removed from both adapters because their lists
        // are kept index-aligned; the counter is then rebuilt from the thumbnail adapter's
        // selectedIndex and its new size.
        paperSelectAdapter.setOnItemChildClickListener { adapter, view, position ->
            val confirmAlertDialog = ConfirmAlertDialog(this, this.application, false, 1)
            confirmAlertDialog.initInfo("确认删除此图片吗？")
            confirmAlertDialog.setVerifyBtnListener {
                paperSelectAdapter.removeItem(position)
                paperAdapter.removeItem(position)
                binding.stbTitle?.setCenterTitle("${paperSelectAdapter.selectedIndex + 1}/${paperSelectAdapter.data.size}")
                binding.tvIndex?.text = "${paperSelectAdapter.selectedIndex + 1}/${paperSelectAdapter.data.size}"
            }
            confirmAlertDialog.showDialog()

        }
        paperSelectAdapter.setOnItemClickListener { adapter, view, position ->
            binding.vpPhoto.setCurrentItem(position, false)
        }

        // The label is derived from item 0's showOriginal before switchMode runs: if it was false
        // the text becomes "关闭原图". Thumbnails are fully redrawn because they show the same item
        // objects. Nothing happens on an empty list.
        val seeOriginalListener = object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                if (paperAdapter.data.size > 0) {
                    val data = paperAdapter.getItem(0)
                    binding.tvSeeOriginal.text = if (!data.showOriginal) "关闭原图" else "查看原图"
                    paperAdapter.switchMode()
                    paperSelectAdapter.notifyDataSetChanged()
                }
            }
        }
        binding.llSeeOriginal?.setOnClickListener(seeOriginalListener)
        binding.tvSeeOriginal.setOnClickListener(seeOriginalListener)
        binding.llCrop.setOnClickListener(
            object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    // A copy of the list and the current page are published to the companion
                    // fields before the crop route starts.
                    urls = paperAdapter.data.toMutableList()
                    cropIndex = binding.vpPhoto.currentItem
                    EvriRexRouter.startModule(this@PaperEraseMainActivity, "/gpthome/papercrop/xrsmodule")
                }
            }
        )
        binding.llRotate.setOnClickListener {
            // Only the current page is rotated, and the thumbnail at the same index is redrawn to
            // match.
            paperAdapter.rotate(binding.vpPhoto.currentItem)
            paperSelectAdapter.notifyItemChanged(binding.vpPhoto.currentItem)
        }
        binding.llSort.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // The sort screen gets a copy of the current order; cropIndex is left unchanged.
                urls = paperAdapter.data.toMutableList()
                EvriRexRouter.startModule(this@PaperEraseMainActivity, "/gpthome/papersort/xrsmodule")
            }
        })

        binding.tvExport.setOnClickListener(
            object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View?) {
                    SensorsDataUtils.trackByClick("jz_mc_paperedit_export_click") //点击导出

                    //登录态判断
                    if (AppBll.getInstance().isTouristLogin) {
                        LoginEnter.openLoginByTourist(this@PaperEraseMainActivity, false, "游客登录不退出")
                        lastClickEvent = "export"
                        return
                    }

                    // Each page becomes a new bean that reuses its URLs, bitmaps and rotation,
                    // with the first flag set to true and the last set to false. This way the
                    // exported list never shares bean objects with the adapters.
                    val copyData = paperAdapter.data.map {
                        PaperPhotoBean(
                            true,
                            it.originalUrl,
                            it.eraseUrl,
                            it.originalBitmap,
                            it.originalCropBitmap,
                            it.eraseBitmap,
                            it.eraseCropBitmap,
                            it.rotation,
                            false
                        )
                    }
                    urls = copyData as MutableList<PaperPhotoBean>
                    val paperExportFragment = PaperExportFragment()
                    CommonDialogFragment.showDialog(this@PaperEraseMainActivity, paperExportFragment)
                }
            }
        )
        // Posted so that vpPhoto and vAnimMask are measured first. The mask's top margin sweeps
        // from minus half its height down to the pager height: with a 200px mask and a 1000px
        // pager it runs from -100 to 1000, and the mask is hidden once the value reaches 1000.
        binding.vpPhoto.post {
            binding.vAnimMask.visibility = View.VISIBLE
            val maxMarginTopHeight = binding.vpPhoto.height
            animateIntValue(-binding.vAnimMask.height / 2, maxMarginTopHeight) {
                val layoutParams = binding.vAnimMask.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = it
                binding.vAnimMask.layoutParams = layoutParams
                if (it == maxMarginTopHeight) {
                    binding.vAnimMask.visibility = View.GONE
                }
            }
        }

    }

    private fun initData() {
        // Each EraseResultBean becomes a PaperPhotoBean with its dewarped and erased URLs and no
        // bitmaps yet. Only the first item gets a true first flag, matching the pager's start at
        // page 1.
        val list = intent.getSerializableExtra("images") as ArrayList<EraseResultBean>
        paperAdapter.setNewInstance(
            list.mapIndexed { index, item ->
                PaperPhotoBean(index == 0, item.dewarpImgUrl, item.eraseImgUrl, null, null, null, null)
            }.toMutableList())
        binding.stbTitle?.setCenterTitle("${1}/${paperAdapter.data.size}")
        binding.tvIndex?.text = "${1}/${paperAdapter.data.size}"

        // A separate list over the same items, so removals must still be applied to both adapters.
        paperSelectAdapter.setNewInstance(paperAdapter.data.toMutableList())

        SensorsDataUtils.trackByClick("jz_mc_paperedit_pageloading")
    }

    //返回提示
    private fun backHint() {
        // A false "backHint" extra closes the screen at once; when the extra is absent or true, a
        // retake confirmation is shown first.
        val backHint = intent.getBooleanExtra("backHint", true)
        if (!backHint) {
            finish()
            return
        }
        ConfirmAlertDialog(this, this.application, false, 1).run {
            initInfo("是否重新拍摄？")
            setVerifyBtnListener {
                finish()
            }
            showDialog()
        }
    }

    override fun onBackPressed() {
        backHint()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshItem(it: RefreshPaperEvent) {
        // Sent after an item at `index` was changed elsewhere; both adapters redraw that position,
        // since they share the item object.
        paperAdapter.notifyItemChanged(it.index)
        paperSelectAdapter.notifyItemChanged(it.index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAllItem(it: RefreshAllPaperEvent) {
        // Both adapters get their own copies of the shared urls list, and the pager jumps back to
        // the first page without animation.
        paperSelectAdapter.setNewInstance(urls?.toMutableList())
        paperAdapter.setNewInstance(urls?.toMutableList())
        binding.vpPhoto.setCurrentItem(0, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The shared state is reset so a later screen does not see stale pages; bitmaps are
        // cleared before the list is emptied and dropped.
        cropIndex = 0
        urls.clearBitmap()
        urls?.clear()
        urls = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginActionEvent: LoginActionEvent?) {
        // Runs only for a completed login while an export is pending. The marker is cleared first
        // so the export runs once, then the export click is repeated after 300 ms.
        if ((loginActionEvent != null) && loginActionEvent.isAlreadyLogin && lastClickEvent == "export") {
            lastClickEvent = null
            binding.tvExport.postDelayed({ binding.tvExport.performClick() }, 300)
        }
    }
}
