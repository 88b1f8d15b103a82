/*
 * Hosts a print-preview screen that shows the pages listed in PaperExportFragment.urls in a
 * vertical list and offers three actions: print, share to WeChat and save. Each action turns the
 * adapter's items into a PDF at outputPath through PaperExportFragment.saveToPdf, then hands that
 * file on or reports the result, and finally records a tracking event. The three click listeners
 * all read the adapter set up in onCreate, so onCreate must run before any click.
 */
package com.elbevio.ubiqask.modules.errorcollect

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrora.smart.lib.utils.FileUtil
import com.elbevio.ubiqask.modules.errorcollect.adapter.PaperPrintPreviewAdapter
import com.elbevio.ubiqask.modules.errorcollect.ui.PaperExportFragment
import com.elbevio.ubiqask.modules.errorcollect.utils.PaperTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityPaperPrintPreviewBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import java.io.File

class PaperPrintPreviewActivity : XesBaseActivity() {
    /**
     * Lazy, so it is built on the first click that reads it. It creates saveParentDir if missing,
     * then joins saveParentDir, FileUtil.getFileName(this) and ".pdf" by plain string
     * concatenation.
     */
    private val outputPath: String by lazy {
        if (!File(PaperExportFragment.saveParentDir).exists()) {
            File(PaperExportFragment.saveParentDir).mkdirs()
        }
        PaperExportFragment.saveParentDir + FileUtil.getFileName(this) + ".pdf"
    }
    /**
     * Built like outputPath but under FileUtil.getAbleCacheDir. The print and WeChat listeners
     * only test whether a file exists at this path and never write to it.
     */
    private val cacheOutputPath: String by lazy {
            if (!FileUtil.getAbleCacheDir(this).exists()) {
                FileUtil.getAbleCacheDir(this).mkdirs()
            }
            FileUtil.getAbleCacheDir(this).absolutePath + FileUtil.getFileName(this) + ".pdf"
    }
    private lateinit var binding: ActivityPaperPrintPreviewBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        binding = ActivityPaperPrintPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.stbTitle.setCenterTitle("打印预览")
        binding.rvPreview.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER)
        binding.rvPreview.layoutManager = LinearLayoutManager(this)
        binding.rvPreview.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Gap above every item is 30dp on pages that support pad layout and 12dp
                // otherwise.
                outRect.top = XesDensityUtils.dp2px(
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this@PaperPrintPreviewActivity)) 30f else 12f)
                outRect.left = resources.getDimension(R.dimen.ubiq_spacing_inter).toInt()
                outRect.right = outRect.left
                // the last item also gets spacing below it
                val itemCount = parent.adapter?.itemCount
                val isLast = itemCount != null && parent.getChildAdapterPosition(view) == itemCount - 1
                if (isLast) {
                    // Example: on a phone with three pages, only position 2 gets 12dp below, equal
                    // to the 12dp above it.
                    outRect.bottom = outRect.top
                }
            }
        })
        // PaperExportFragment.urls must be set before this screen opens, because the !! throws
        // NullPointerException if it is null.
        val urls = PaperExportFragment.urls!!
        val adapter = PaperPrintPreviewAdapter(urls)
        binding.rvPreview.adapter = adapter

        // The icon and its label share one listener, so tapping either runs the same action.
        binding.ivPrint.setOnClickListener(printListener)
        binding.tvPrint.setOnClickListener(printListener)

        binding.ivWechat.setOnClickListener(wechatListener)
        binding.tvWechat.setOnClickListener(wechatListener)

        binding.ivSave.setOnClickListener(albumListener)
        binding.tvSave.setOnClickListener(albumListener)

    }
    private val printListener = object : OnUnDoubleClickListener() {
        override fun onUnDoubleClick(v: View) {
            val adapter = binding.rvPreview.adapter as PaperPrintPreviewAdapter
            // The PDF is generated only when no file exists at cacheOutputPath. Each page pairs an
            // item's bitmap with its rotation, in adapter order.
            if (!File(cacheOutputPath).exists()) {
                val list = adapter.data.map { it.photoBtiMap to it.rotation }
                try {
                    PaperExportFragment.saveToPdf(
                        this@PaperPrintPreviewActivity, outputPath, list)
                } catch (e: Exception) {
                    // If generation fails, the listener returns without a message, and neither
                    // printing nor tracking happens.
                    return
                }
            }
            // Printing always reads outputPath, whether the PDF was just generated or already
            // existed.
            PaperExportFragment.printExistingPdf(this@PaperPrintPreviewActivity,File(outputPath))
            PaperTrackHelper.trackPaperExport("print")
        }
    }

    private val wechatListener = object : OnUnDoubleClickListener() {
        override fun onUnDoubleClick(v: View) {
            val adapter = binding.rvPreview.adapter as PaperPrintPreviewAdapter
            // This uses the same cacheOutputPath check as print, so the two listeners decide in
            // the same way whether to regenerate.
            if (!File(cacheOutputPath).exists()) {
                val list = adapter.data.map { it.photoBtiMap to it.rotation }
                try {
                    PaperExportFragment.saveToPdf(
                        this@PaperPrintPreviewActivity, outputPath, list)
                } catch (e: Exception) {
                    return
                }
            }
            // The file is shared with the PDF MIME type, and tracking is reached only after a
            // successful generation or when generation is skipped.
            PaperExportFragment.shareFileToWeChat(
                this@PaperPrintPreviewActivity, outputPath, "application/pdf")
            PaperTrackHelper.trackPaperExport("wechat")
        }
    }

    private val albumListener = object : OnUnDoubleClickListener() {
        override fun onUnDoubleClick(v: View) {
            val adapter = binding.rvPreview.adapter as PaperPrintPreviewAdapter
            // Unlike print and share, this tests outputPath itself. If that file already exists,
            // nothing is regenerated and success is shown at once.
            if (!File(outputPath).exists()) {
                val list = adapter.data.map { it.photoBtiMap to it.rotation }
                try {
                    PaperExportFragment.saveToPdf(
                        this@PaperPrintPreviewActivity, outputPath, list)
                } catch (e: Exception) {
                    // Shows a "save failed" toast and returns, so no tracking event is sent.
                    XesToastUtils.showToast("保存失败")
                    return
                }
            }
            XesToastUtils.showToast("保存成功")
            PaperTrackHelper.trackPaperExport("album")
        }
    }
}
