/*
 * Builds a fragment that lets the user pick cropped page images and turn them into a PDF to print,
 * share or save. The image list comes from PaperEraseMainActivity.urls through a lazily built
 * ExportPreviewAdapter, and each item's selected flag decides what goes into the output. The tab
 * state currentIndex chooses between each item's erased bitmap (0) and its original bitmap (1).
 * The print, share and save buttons all collect the chosen bitmaps with their rotations and pass
 * them to saveToPdf. The written file is then handed to the print service or a share intent, or
 * left in the public documents folder.
 */
package com.elbevio.ubiqask.modules.errorcollect.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrora.smart.lib.utils.FileUtil
import com.elbevio.ubiqask.base.BaseFragment
import com.elbevio.ubiqask.modules.base.CommonDialogFragment
import com.elbevio.ubiqask.modules.errorcollect.PaperEraseMainActivity
import com.elbevio.ubiqask.modules.errorcollect.adapter.ExportPreviewAdapter
import com.elbevio.ubiqask.modules.errorcollect.domain.PaperPreviewBean
import com.elbevio.ubiqask.modules.errorcollect.utils.PaperTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentPaperExportBinding
import com.elbevio.ubiqask.modules.widget.photoview.LabPhotoView
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.config.AppBaseInfo
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class PaperExportFragment : BaseFragment() {

    private var _binding: FragmentPaperExportBinding? = null
    /**
     * Throws if read before onCreateView has filled _binding, so it is only used from view
     * callbacks.
     */
    private val binding get() = _binding!!

    companion object {
        val TAG: String = PaperExportFragment::class.java.simpleName
        /**
         * Public Documents folder plus an app-name subfolder, ending in a slash so a file name can
         * be appended directly.
         */
        val saveParentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath + "/" + AppBaseInfo.getAppName(
        ) + "/"

        // 打印预览页使用的图片数据
        var urls: MutableList<PaperPreviewBean>? = null

        /**
         * 将图片逐页渲染后保存为 PDF
         * @param outputPath the output path
         */
        fun saveToPdf(context: Context, outputPath: String, images: List<Pair<Bitmap, Float>>) {
            // Every page is drawn into this one in-memory document, which the finally block closes
            // whether the write succeeds or fails.
            val pdfDocument = PdfDocument()
            try {

                val imageSize = images.size
                // Pages keep a 1:1.414 ratio; at a density of 2 the width is 750 px and the height
                // is (750 * 1.414).toInt() = 1060 px.
                val a4Width = XesDensityUtils.dp2px(375f) // PDF 页面宽度（像素）
                // a4 的比例是 1:1.414
                val a4Height = (a4Width * 1.414).toInt() // PDF 页面高度（像素）
                val size = imageSize
                for (i in 0 until size) {
                    // 创建视图并加载图片
                    val pair = images[i]

                    // Each page inflates a fresh preview item and lays it out by hand at page
                    // size, because it is never attached to a window and would otherwise have no
                    // size to draw.
                    val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_paper_print_preview, null)
                    itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(a4Width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(a4Height, View.MeasureSpec.EXACTLY)
                    )
                    itemView.layout(0, 0, a4Width, a4Height)

                    // The photo view is disabled so it only shows the bitmap with its base
                    // rotation and takes no touch input while offscreen.
                    val photoView = itemView.findViewById<LabPhotoView>(R.id.iv_photo)
                    photoView.setEnabled(false) // 禁用
                    val pageNumView = itemView.findViewById<TextView>(R.id.tv_page_num)

                    // The page layout is 375 dp wide and the item layout assumes 350 dp, so the
                    // page number text grows by about 375/350 ≈ 1.07, for example 14 px to about
                    // 15 px.
                    val scaleRatio = a4Width * 1f / XesDensityUtils.dp2px(350f)
                    pageNumView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        pageNumView.textSize * scaleRatio
                    )
                    // Page numbers are 1-based against the total, so the third of five images
                    // reads "3/5".
                    pageNumView.text = "${i + 1}/${images.size}"

                    photoView.setBaseRotation(pair.second)
                    photoView.setImageBitmap(pair.first) // 设置图片

                    // 创建 PDF 页面
                    val pageInfo = PdfDocument.PageInfo.Builder(a4Width, a4Height, i + 1).create()
                    val page = pdfDocument.startPage(pageInfo)

                    // 视图渲染到 PDF 页面
                    itemView.draw(page.canvas)

                    // 结束页面
                    pdfDocument.finishPage(page)
                }

                // 保存 PDF 文件
                val pdfFile = File(outputPath)
                // The file is written only after every page is finished. An exception in any page
                // skips the write, and the catch logs it and passes it on to the caller.
                FileOutputStream(pdfFile).use { pdfDocument.writeTo(it) }
            } catch (e: Exception) {
                // The exception is logged and rethrown, so callers see the failure and the media
                // scan below does not run.
                Log.e(TAG, e.localizedMessage)
                throw e
            } finally {
                // 关闭 PDF 文档
                pdfDocument.close()
            }

            // 刷新媒体库
            MediaScannerConnection.scanFile(
                context,
                arrayOf(outputPath),
                arrayOf("application/pdf")
            ) { path, uri ->
                Log.d("MediaScanner", "Scanned $path -> $uri")
            }
        }

        /**
         * 调起系统打印界面
         * @param pdfFile the pdf file
         */
        fun printExistingPdf(context: Context, pdfFile: File) {
            // The PDF must already exist on disk, because the adapter copies it only when the
            // print framework asks for output.
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            val jobName = "Existing_PDF_Job"
            // 将已有的 PDF 文件原样写入打印输出
            val printAdapter = object : PrintDocumentAdapter() {

                override fun onLayout(
                    oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?,
                    cancellationSignal: CancellationSignal?, callback: PrintDocumentAdapter.LayoutResultCallback?,
                    extras: Bundle
                ) {
                    // The layout step reports only the document name and marks the layout as
                    // changed; no page count is given.
                    val info = PrintDocumentInfo.Builder(pdfFile.name).build()
                    callback?.onLayoutFinished(info, true)
                }

                override fun onWrite(
                    pages: Array<out PageRange>?, destination: ParcelFileDescriptor?,
                    cancellationSignal: CancellationSignal?, callback: PrintDocumentAdapter.WriteResultCallback?
                ) {
                    // The whole file is copied byte for byte whatever page ranges are requested,
                    // which is why completion is reported as ALL_PAGES.
                    FileOutputStream(destination?.fileDescriptor).use { output ->
                        FileInputStream(pdfFile).use { input ->
                            input.copyTo(output)
                        }
                    }
                    callback?.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                }
            }

            // Null attributes leave the paper size and other settings to the system print dialog.
            printManager.print(jobName, printAdapter, null)
        }

        /**
         * 分享文件到微信
         * @param filePath 目标文件的绝对路径
         * @param mimeType 文件MIME类型（例如"image/jpeg"）
         */
        fun shareFileToWeChat(context: Context, filePath: String, mimeType: String) {
            val file = File(filePath)
            // The authority must match a provider declared in the manifest, and FileProvider
            // throws if the file is outside its configured paths; that exception reaches the
            // caller's catch.
            val contentUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider", // 需要与Manifest配置一致
                file
            )

            // 构建分享Intent
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(Intent.EXTRA_STREAM, contentUri)
                // Fixing the package sends the intent only to that app instead of opening a
                // chooser.
                setPackage("com.tencent.mm") // 指定微信包名
                // The read grant lets the receiving app open the content URI without storage
                // permission.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 添加读权限
            }

            // 检查微信是否安装
            if (shareIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(shareIntent)
            } else {
                XesToastUtils.showToast("请安装微信后尝试")
            }
        }

    }

    /**
     * Opening the adapter also sets selectedCount to the full list size, so the count assumes
     * every item starts out selected. Because the delegate is lazy, this runs after the field
     * initializers and the value is not reset to 0 by them.
     */
    private val mAdapter by lazy {
        val list = PaperEraseMainActivity.urls ?: mutableListOf()
        selectedCount = list.size
        ExportPreviewAdapter(list)
    }
    private var selectedCount = 0
    /**
     * Holds 0 for erased bitmaps and 1 for original bitmaps; setSelectBtn keeps it in step with
     * the tab highlight.
     */
    private var currentIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An existing binding is reused, so the same view tree comes back if the view is created
        // again.
        if (_binding == null) {
            _binding = FragmentPaperExportBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext())) {
            binding.ivClose.setImageResource(R.drawable.ic_erase_top_close_pad)
        }

        // Assumes this fragment is hosted inside a CommonDialogFragment; the cast fails under any
        // other parent.
        binding.ivClose.setOnClickListener {
            (parentFragment as CommonDialogFragment).dismiss()
        }

        binding.tvPreview.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // 选择了多少
                if (selectedCount == 0) {
                    XesToastUtils.showToast("请至少选择一张图片")
                    return
                }
                val selectedUrls =
                    mAdapter.data.filter { it.selected }.map { PaperPreviewBean((if (currentIndex == 0) it.eraseCropBitmap else it.originalCropBitmap)!!,it.rotation) }
                // The selection goes into the shared companion field instead of the route call, so
                // it has to be set before the preview module starts.
                urls = selectedUrls as MutableList<PaperPreviewBean>
                // 跳转预览
                EvriRexRouter.startModule(requireContext(), "/gpthome/paperprintpreview/xrsmodule")
            }
        })

        binding.tvErase.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // The tab highlight is switched before the adapter's display, so currentIndex
                // already matches what the list shows.
                setSelectBtn(0)
                mAdapter.showErase()
            }
        })
        binding.tvOrigin.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                setSelectBtn(1)
                mAdapter.showOrigin()
            }
        })

        binding.rvList.setOverScrollMode(View.OVER_SCROLL_NEVER)
        binding.rvList.setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false))
        val startEndSpacing = resources.getDimensionPixelSize(R.dimen.ubiq_spacing_common)
        val middleSpacing = resources.getDimensionPixelSize(R.dimen.ubiq_spacing_inter)
        binding.rvList.addItemDecoration(CustomItemDecoration(startEndSpacing, middleSpacing))
        // This first read of mAdapter runs its lazy block, which sets selectedCount before the
        // title is written below.
        binding.rvList.setAdapter(mAdapter)

        mAdapter.setOnItemClickListener { adapter, view, i ->
            // 切换选中
            val currentItem = mAdapter.getItem(i)  // 直接使用被点击项，而非遍历
            // The item's own flag is toggled, so the selection also decides what the export
            // buttons filter on later.
            currentItem.selected = !currentItem.selected  // 切换选中状态

            // 更新选中数量
            if (currentItem.selected) selectedCount++ else selectedCount--
            binding.tvTitle.text = "共${selectedCount}页"

            // 只刷新被点击项
            mAdapter.notifyItemChanged(i)
        }

        binding.tvTitle.text = "共${selectedCount}页"


        // 打印
        val printClickListener = object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // 选择了多少
                if (selectedCount == 0) {
                    XesToastUtils.showToast("请至少选择一张图片")
                    return
                }
                try {
                    val selectedItems = mAdapter.data.filter { it.selected }

                    val list =
                        if (currentIndex == 0) {
                            selectedItems.map { it.eraseCropBitmap!! to it.rotation }
                        } else {  selectedItems.map { it.originalCropBitmap!! to it.rotation }}
                    // The cache directory is created on demand so FileOutputStream in saveToPdf
                    // can open its target.
                    if (!FileUtil.getAbleCacheDir(requireContext()).exists()) FileUtil.getAbleCacheDir(requireContext())
                        .mkdirs()
                    val path =
                        FileUtil.getAbleCacheDir(requireContext()).absolutePath + "/" + FileUtil.getFileName(
                            requireContext()
                        )
                    // The PDF is fully written before printing starts, because printExistingPdf
                    // reads the file from disk when the print job writes.
                    saveToPdf(requireContext(), path, list)

                    printExistingPdf(requireContext(), File(path))

                    // Tracking runs only when both save and print calls return without throwing.
                    PaperTrackHelper.trackPaperExport("print")
                } catch (e: Exception) {
                    // Failures here only print a stack trace; no message is shown to the user.
                    e.printStackTrace()
                }
            }

        }
        // The icon and the label share one listener, so both start the same print flow.
        binding.ivPrint.setOnClickListener(printClickListener)
        binding.tvPrint.setOnClickListener(printClickListener)

        // 导出微信
        val exportClickListener = object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // The empty-selection check sits inside the try, so its early return leaves no
                // shared state half-done.
                try {
                    // 选择了多少
                    if (selectedCount == 0) {
                        XesToastUtils.showToast("请至少选择一张图片")
                        return
                    }

                    val selectedItems = mAdapter.data.filter { it.selected }
                    val list =
                        if (currentIndex == 0) {
                            selectedItems.map { it.eraseCropBitmap!! to it.rotation }
                        } else { selectedItems.map { it.originalCropBitmap!! to it.rotation } }

                    if (!FileUtil.getAbleCacheDir(requireContext()).exists()) FileUtil.getAbleCacheDir(requireContext())
                        .mkdirs()
                    val path =
                        FileUtil.getAbleCacheDir(requireContext()).absolutePath + "/" + FileUtil.getFileName(
                            requireContext()
                        ) + ".pdf"

                    saveToPdf(requireContext(), path, list)
                    // The share runs after the file is complete, so the receiving app never reads
                    // a partial PDF.
                    shareFileToWeChat(requireContext(), path, "application/pdf")

                    PaperTrackHelper.trackPaperExport("wechat")
                } catch (e: Exception) {
                    // A missing provider path, a write failure or a null bitmap all end up here
                    // and are only logged.
                    Loger.e(TAG, "微信分享异常", e)
                }

            }
        }
        binding.ivWechat.setOnClickListener(exportClickListener)
        binding.tvWechat.setOnClickListener(exportClickListener)

        // 保存到本地文档目录
        val saveClickListener = object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (selectedCount == 0) {
                    XesToastUtils.showToast("请至少选择一张图片")
                    return
                }
                val selectedItems = mAdapter.data.filter { it.selected }
                val list =
                    if (currentIndex == 0) {
                        selectedItems.map { it.eraseCropBitmap!! to it.rotation }
                    } else {  selectedItems.map { it.originalCropBitmap!! to it.rotation }}

                // The save goes to a public documents folder under the app name. The success toast
                // shows only when saveToPdf completes.
                if (!File(saveParentDir).exists()) File(saveParentDir).mkdirs()
                try {
                    saveToPdf(
                        requireContext(),
                        saveParentDir + FileUtil.getFileName(requireContext()) + ".pdf",
                        list,
                    )
                    // Reaching this line means saveToPdf finished, since it rethrows any write
                    // error to the catch below.
                    XesToastUtils.showToast("保存成功")

                    PaperTrackHelper.trackPaperExport("album")
                } catch (e: Exception) {
                    Loger.e(TAG, "保存失败", e)
                    // The failure toast shows for any exception from saveToPdf, including write
                    // errors it rethrows.
                    XesToastUtils.showToast("保存失败")
                }
            }
        }

        binding.ivSave.setOnClickListener(saveClickListener)
        binding.tvSave.setOnClickListener(saveClickListener)
    }

    /**
     * Index 0 selects the erased tab and 1 the original tab; any value other than 0 takes the
     * original branch. The chosen tab gets the larger main text size, the important text colour
     * and a visible underline, and the other tab gets the smaller subtitle size and the auxiliary
     * colour.
     */
    private fun setSelectBtn(index: Int) {
        if (index == 0) {
            currentIndex = 0
            binding.tvErase.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.ubiq_size_text_main)
            )
            binding.tvErase.setTextColor(
                resources.getColor(
                    R.color.ubiq_color_text_important,
                    null
                )
            )

            binding.tvOrigin.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.ubiq_size_title_sub)
            )
            binding.tvOrigin.setTextColor(
                resources.getColor(
                    R.color.ubiq_color_text_auxiliary,
                    null
                )
            )

            binding.vLineErase.visibility = View.VISIBLE
            binding.vLineOrigin.visibility = View.INVISIBLE
        } else {
            currentIndex = 1
            binding.tvOrigin.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.ubiq_size_text_main)
            )
            binding.tvOrigin.setTextColor(
                resources.getColor(
                    R.color.ubiq_color_text_important,
                    null
                )
            )

            binding.tvErase.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.ubiq_size_title_sub)
            )
            binding.tvErase.setTextColor(
                resources.getColor(
                    R.color.ubiq_color_text_auxiliary,
                    null
                )
            )

            binding.vLineErase.visibility = View.INVISIBLE
            binding.vLineOrigin.visibility = View.VISIBLE
        }
    }

    /**
     * Spaces items in a horizontal list: the outer edges get startEndSpacing and each gap between
     * items gets middleSpacing.
     */
    class CustomItemDecoration(
        private val startEndSpacing: Int,
        private val middleSpacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Uses the adapter position instead of the child index, so the edge checks match data
            // positions even while views are recycled.
            val position = parent.getChildAdapterPosition(view)

            // 第一个项目设置左侧边距，最后一个项目设置右侧边距
            if (position == 0) {
                outRect.left = startEndSpacing
            }
            // With three items, position 0 gets left = start, positions 1 and 2 get left = middle,
            // and position 2 also gets right = start. A single item gets start spacing on both
            // sides.
            if (position == state.itemCount - 1) {
                outRect.right = startEndSpacing
            }
            // 非首个项目左侧使用中间间距
            if (position > 0) {
                outRect.left = middleSpacing
            }
        }
    }
}
