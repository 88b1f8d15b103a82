/*
 * Builds a notes page for one classroom session and saves it to the gallery as an image. It reads
 * a classroom JSON and an optional explanation bitmap when created, then renders the question, the
 * summary and the blackboard writing. A BlackBoardColler fed with the classroom data calls back
 * notifyItem to fill the blackboard text and notifyDraw to lay highlight rectangles over ranges of
 * the question text. Saving shows a loading dialog, captures the content layout on a worker
 * thread, writes and registers the file, then hides the dialog on the main thread.
 */
package com.elbevio.ubiqask.modules.newtopic.main.node

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskMessageProvider
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSaveNodeMainBinding
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.BlackBoardColler
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.BlackBoardNotifyListener
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.StateDraw
import com.elbevio.ubiqask.modules.newtopic.main.node.adapter.BitmapUtil
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.widget.labtext.CorLableByText
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.lib.frameutils.file.AndroidFileUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.imageloader.SingleConfig
import com.evrirex.lib.log.Loger
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.scilab.forge.jlatexmath.core.AjLatexMath

class NodeSaveTopicFragment : Fragment(), BlackBoardNotifyListener {

    /**
     * Holds the factory, the footer QR code image address, the text encoded into a locally
     * generated QR code when that image fails to load, and the log tag.
     */
    companion object {
        fun newInstance() = NodeSaveTopicFragment()
        const val MINIAPP_QRCODE_URL= "https://static.cdn.example/demo/app/config/miniapp.jpg"
        const val textToEncode_URL = "https://portal.example/app"
        val TAG: String = NodeSaveTopicFragment::class.java.simpleName
    }
    private val trackViewModel: TopicSensorTrackViewModel by activityViewModels()
    private val viewModel: SaveNodeConvViewModel by viewModels()
    private var binding: FragmentSaveNodeMainBinding? = null
    private var mClassroomInfo: ClassroomInfo? = null
    private var mFrom = 0
    private var convInfo: AskSimpleConvInfo? = null
    private var questionId: String? = null
    private var bitmap: Bitmap? = null
    private var mLoadingDialog: CommLoadingDialog? = null
    private var isAppDownloadQrCode = true
    private var miniAppDrawable: Drawable? = null
    /**
     * Lazy, so the controller is built, and this fragment set as its listener, only when
     * initData's coroutine first uses it.
     */
    private val blackBoardColler: BlackBoardColler by lazy {
        BlackBoardColler().apply {
            listener = this@NodeSaveTopicFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored fragment may find the LaTeX renderer without a paint, so it is initialised
        // with the application context before any formula text is set.
        if (savedInstanceState != null && AjLatexMath.getPaint() == null) {
            AjLatexMath.init(BaseApplication.getContext())
        }
        initParams()
    }

    private fun initParams() {
        val extras = requireActivity().intent.extras
        if (extras != null) {
            val classroomJson = extras.getString("classRoom")
            // The bitmap arrives through a static holder; clearing the holder after taking it
            // leaves this fragment as the only holder of that reference.
            bitmap = BitmapUtil.bitmap
            if (bitmap != null) {
                BitmapUtil.bitmap = null
            }
            // Gson gives null for a null string, so mClassroomInfo stays null when the "classRoom"
            // extra is missing; initData needs it non-null.
            mClassroomInfo = Gson().fromJson(classroomJson, ClassroomInfo::class.java)
            mFrom = extras.getInt("from")
            questionId = convInfo?.questionId
        }
    }


    /**
     * The question view is set up first, and initQuestion then runs initData, so the text views
     * are configured before the blackboard controller starts calling back.
     */
    private fun initView() {
        initQuestion()
        initQRCode()
        binding!!.tvSaveNode.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                saveImg()
                mClassroomInfo?.let { trackViewModel.trackSummarySaveLocalClick(mFrom, it) }
            }
        })
        // With no handed-over bitmap the whole explanation section is hidden rather than left
        // empty.
        if (bitmap == null) {
            binding?.explanation?.visibility = View.GONE
        } else {
            binding?.explanation?.visibility = View.VISIBLE
            binding?.ivExplanation?.setImageBitmap(bitmap)
        }
    }

    private fun initData() {
        binding?.tvSummaryContent?.let {
            it.typeface = it.resources.getFont(R.font.dongfadakai)
        }
        binding?.tvBlackBoardWritingContent?.let {
            it.typeface = it.resources.getFont(R.font.dongfadakai)
        }
        binding?.tvBlackBoardWritingContent?.let {
            it.typeface = it.resources.getFont(R.font.dongfadakai)
        }
        // The data is fed after a 100 ms delay inside lifecycleScope, so the work is cancelled if
        // the fragment is destroyed first; with a null explainList the index defaults to 100.
        lifecycleScope.launch {
            delay(100)
            blackBoardColler.setBackBoardData(mClassroomInfo!!)
            blackBoardColler.setIndex(mClassroomInfo?.explainList?.size ?: 100)
        }

        // The cast requires summarizeKnowledge to be a non-null String; formulas pass through the
        // LaTeX pre-handler.
        binding?.tvSummaryContent?.setText(mClassroomInfo?.summarizeKnowledge as String,false, LatexTextUtils.preLatexHandlerFunc)
        // Only the XIAO_SI classroom type gets the first header and QR cover pair; every other
        // type gets the second pair.
        if (mClassroomInfo?.classroomType == ClassroomType.XIAO_SI.intValue()) {
            binding?.ivLogoDesc?.setImageResource(R.drawable.icon_node_save_header)
            binding?.ivBottomQrcodeCover?.setImageResource(R.drawable.icon_share_qrcode_savenode)
        } else {
            binding?.ivLogoDesc?.setImageResource(R.drawable.icon_node_save_header_xiaozhi)
            binding?.ivBottomQrcodeCover?.setImageResource(R.drawable.icon_share_qrcode_savenode_xiaozhi)
        }

    }

    /**
     * The question view is fitted to the card width used by the ask message provider before its
     * text is set.
     */
    private fun initQuestion() {

        binding?.tvQuestion?.let {
            it.setFitWidthUpper(1.0f)
            it.setMaxContentWidth(BaseAskMessageProvider.MAX_CARD_WIDTH)
            it.setText(mClassroomInfo?.question, false)
        }
        initData()
    }


    /**
     * Gives the eight-digit year-month-day part of each saved file name.
     */
    var format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    private fun saveImg() {
        // The loading dialog is posted to the main thread, and the capture starts 300 ms later on
        // the weighted thread pool.
        AppMainHandler.post {
            // 显示 loading 视图
            showLoadingView()
        }

        AppMainHandler.postDelayed({
            val executorService = ThreadPoolExecutorUtil.getWeightThreadPoolExecutor()
            executorService.submit {
                try {
                    val bitmap = viewModel.getBitmapFromScrollView(binding!!.llContent)
                    try {
                        // The name is "MathX_", the day stamp, "_" and the current milliseconds,
                        // so two saves on one day get different names.
                        val file = viewModel.saveBitmapToFile(
                            bitmap,
                            "MathX_" + format.format(Date()) + "_" + System.currentTimeMillis()
                        )
                        val imagePath = file!!.absolutePath
                        saveImageResult(imagePath)
                        // The capture is recycled on both the success path and the IOException
                        // path once it is no longer needed.
                        bitmap.recycle()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        bitmap.recycle()
                        XesToastUtils.showToast("保存失败，请重试")
                    }
                } finally {
                    // Sits in finally, so the dialog is hidden on the main thread whether the save
                    // succeeded or threw.
                    AppMainHandler.post {
                        // 隐藏 loading 视图
                        hideLoadingView()
                    }
                }
            }
        }, 300)
    }

    /**
     * isAppDownloadQrCode stays true unless the remote image loads; a successful load is applied
     * only while the fragment is still added, and a failed load draws a locally generated 100 dp
     * QR code instead.
     */
    private fun initQRCode() {
        isAppDownloadQrCode = true
        ImageLoader.with(context)
            .load(MINIAPP_QRCODE_URL)
            .asCircle()
            .asBitmap(object : SingleConfig.BitmapListener {
                override fun onSuccess(drawable: Drawable) {
                    if (isAdded) {
                        miniAppDrawable = drawable
                        binding?.ivBottomQrcode?.setImageDrawable(drawable)
                        isAppDownloadQrCode = false
                    }
                }

                override fun onFail() {
                    binding?.ivBottomQrcode?.setImageBitmap(viewModel.createQRCode(textToEncode_URL,XesDensityUtils.dp2px(100.0f)))
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentSaveNodeMainBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initLoadingView() {
        // The dialog is created once and only while a context is attached; otherwise the show and
        // hide calls do nothing.
        if (mLoadingDialog == null && context != null) {
            mLoadingDialog = CommLoadingDialog(requireContext())
        }
    }

    fun showLoadingView() {
        initLoadingView()
        mLoadingDialog?.let {
            // Showing only when not already visible keeps repeated calls from stacking dialogs.
            if (!it.isShowing) {
                mLoadingDialog?.showLoading()
            }
        }
    }

    fun hideLoadingView() {
        mLoadingDialog?.let {
            if (it.isShowing) {
                mLoadingDialog!!.cancelLoading()
            }
        }
    }


    /**
     * An empty path gives the failure toast; otherwise the file is inserted into the media store
     * with its own name, and exceptions or out-of-memory errors there are printed and passed over.
     */
    private fun saveImageResult(imagePath: String) {
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                MediaStore.Images.Media.insertImage(
                    requireActivity().contentResolver,
                    imagePath, File(imagePath).name, ""
                )
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            // A media scanner broadcast for the file follows, and then the success toast.
            requireContext().sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    AndroidFileUtils.fromFile(imagePath)
                )
            )
            XesToastUtils.showToast("保存成功")
        } else {
            XesToastUtils.showToast("保存失败，请重试")
        }
    }

    /**
     * Each string from the controller becomes one line of the blackboard text, rendered with the
     * same LaTeX pre-handler as the summary.
     */
    override fun notifyItem(currentData: List<String>, state: Int) {
        val text = currentData?.joinToString("\n") { it }
        binding?.tvBlackBoardWritingContent?.setText(text, false, LatexTextUtils.preLatexHandlerFunc)
    }

    /**
     * Turns each draw's inclusive character range into on-screen rectangles of the question text,
     * with type 3 as the default type and 0 to 0 as the default range. For a draw with start 4 and
     * end 9, getContentArea receives 4 and 10, the end being exclusive. Rectangles 10 px wide or
     * less are dropped. Ids count up across all draws, so a first draw giving two rectangles and a
     * second giving one yield ids "0", "1" and "2".
     */
    override fun notifyDraw(draw: List<StateDraw>) {
        val list = mutableListOf<CorLableByText>()
        var index = 0
        draw?.forEachIndexed { position, stateDraw ->
            val type = stateDraw?.data?.type ?: 3
            val start = stateDraw?.data?.startIndex ?: 0
            val end = stateDraw?.data?.endIndex ?: 0
            // True when start is at most end; reversed ranges add no rectangles.
            if (start < end + 1) {
                var rects = binding?.tvQuestion?.getContentArea(start, end + 1)?.filter {
                    (it.right - it.left) > 10
                }!!
                // 跨多行的区域统一使用类型 3
                val cacheType = if (rects.size > 1) 3 else type

                rects.forEach {
                    // The draw's position is shared by every rectangle from that draw.
                    val corLableByText = CorLableByText(position, cacheType)
                    corLableByText.left = it.left
                    corLableByText.right = it.right
                    corLableByText.top = it.top
                    corLableByText.bottom = it.bottom
                    corLableByText.isPlayAnimation = stateDraw?.isPlayAnim ?: false
                    corLableByText.id = index.toString()
                    list.add(corLableByText)
                    index++
                }
            }
        }
        Loger.i("ssss->22-->${list.joinToString { "${it.left}|${it.right}|${it.top}" }}")
        // The label layer's list is replaced with the new set, and invalidate forces a redraw.
        binding?.labLevel?.setCorLables(list)
        binding?.labLevel?.invalidate()
    }

    /**
     * These lifecycle overrides keep the default behaviour and report hidden, pause, resume and
     * visibility changes to the tracking helper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
