/*
 * Shows a read-only preview of a conversation, with the question text above a list of messages,
 * and can save that preview as an image in the device gallery. Callers must call setData before
 * the view is created, because onViewCreated reads data and convInfo only once. saveImg posts a
 * loading dialog, captures the scroll view into a bitmap on a pool thread after a 300 ms delay,
 * writes it to a file through the view model and registers it with MediaStore. Hiding the dialog
 * and running the callback are always posted back to the main thread. The lifecycle overrides
 * forward each event to FragmentTrackHelper.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolai

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.elbevio.ubiqask.basechat.chat.view.NonScrollableLayoutManager
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentMainXiaolaiSharePreviewBinding
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.adapter.QuestionStepXiaolaiShareAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.ui.main.ShareConvViewModel
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.lib.frameutils.file.AndroidFileUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TopicXiaolaiSharePreviewFragment : Fragment() {
    private lateinit var binding: FragmentMainXiaolaiSharePreviewBinding
    /**
     * Assigned only by setData and handed to the adapter once in initAdapter, so a later setData
     * call does not refresh a list that is already shown.
     */
    private var data:List<AskMessage>? = null
    private var convInfo: AskSimpleConvInfo? = null
    private var mRv: RecyclerView? = null
    private var layoutManager: NonScrollableLayoutManager? = null
    private var mAdapter: QuestionStepXiaolaiShareAdapter? = null
    private var mLoadingDialog: CommLoadingDialog? = null
    private val viewModel : ShareConvViewModel by viewModels()

    /**
     * Formats the date part of saved file names as eight digits: year, month, day.
     */
    var format: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainXiaolaiSharePreviewBinding.inflate(inflater, container, false)
        // A clickable root consumes taps on empty areas, so they do not reach views that lie under
        // this fragment.
        binding.root.isClickable = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initViews() {
        mRv = binding.list
        // Turning off change animations stops a rebound item from cross-fading.
        if (mRv!!.itemAnimator != null) {
            (mRv!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        layoutManager = NonScrollableLayoutManager(context)
        layoutManager!!.setScroll(true)
        layoutManager!!.reverseLayout = false
        // With reverseLayout false and stackFromEnd true, a short list sits against the bottom of
        // the RecyclerView instead of the top.
        layoutManager!!.stackFromEnd = true
        mRv!!.layoutManager = layoutManager

        initQuestion()
        initAdapter(mRv!!)
    }

    private fun initQuestion() {
        val question = convInfo?.question
        binding.tvStemCollapseContent.fitWidthUpper = 1f
        // Caps the question text at half the screen width, for example 540 px on a screen 1080 px
        // wide.
        binding.tvStemCollapseContent.maxContentWidth = XesScreenUtils.getScreenWidth()/2
        binding.tvStemCollapseContent.setText(question?.trim(),false)
    }

    private fun initAdapter(recyclerView: RecyclerView) {
        mAdapter = QuestionStepXiaolaiShareAdapter(null)
        // Load-more is switched off, so the list shows only the messages passed to setData.
        mAdapter!!.loadMoreModule.isEnableLoadMore = false
        mAdapter!!.loadMoreModule.isAutoLoadMore = false
        mAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        mAdapter!!.loadMoreModule.enableLoadMoreEndClick = true
        mAdapter!!.loadMoreModule.preLoadNumber = 3
        recyclerView.adapter = mAdapter
        mAdapter!!.setList(data)
    }

    fun setData(convInfo: AskSimpleConvInfo?, data: List<AskMessage>?) {
        this.data = data
        this.convInfo = convInfo
    }

    private fun saveImageResult(path: String) {
        // An empty path shows the failure toast and does not touch the gallery.
        if (!TextUtils.isEmpty(path)) {
            try {
                // Adds the file to MediaStore with its file name as the title. An exception or
                // OutOfMemoryError is only logged, so the success toast below still appears.
                MediaStore.Images.Media.insertImage(
                    requireActivity().contentResolver,
                    path,
                    File(path).name,
                    ""
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            // Asks the media scanner to index the file where it already is.
            val intent =
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, AndroidFileUtils.fromFile(path))
            requireContext().sendBroadcast(intent)
            XesToastUtils.showToast("保存成功")
        } else {
            XesToastUtils.showToast("保存失败，请重试")
        }
    }

    /**
     * Renders the scroll view into a bitmap on a worker thread and saves it to the gallery.
     */
    fun saveImg(callback:SaveCallback? = null) {
        AppMainHandler.post{
            showLoadingView()
        }
        // The capture starts 300 ms after the dialog is posted and runs on the weighted pool, so
        // bitmap rendering stays off the main thread.
        AppMainHandler.postDelayed({
            ThreadPoolExecutorUtil.getWeightThreadPoolExecutor().submit {
                try {
                    val getBitmap = viewModel.getBitmapFromScrollView(binding.scrollView)
                    try {
                        val title =
                            "MathX_" + format.format(Date()) + "_" + System.currentTimeMillis()
                        val fileName: File? = viewModel.saveBitmapToFile(getBitmap, title)
                        fileName.let {
                            val path = it!!.absolutePath
                            saveImageResult(path)
                            // The bitmap is recycled only after the file has been written and
                            // handed to the gallery.
                            getBitmap.recycle()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        XesToastUtils.showToast("保存失败，请重试")
                    }
                } finally {
                    AppMainHandler.post{
                        hideLoadingView()
                        callback?.onSaveFinished()
                    }
                }
            }
        },300)
    }

    private fun initLoadingView() {
        // While the fragment is detached, context is null, so no dialog is created and the show
        // and hide calls do nothing.
        if (mLoadingDialog == null && context != null) {
            mLoadingDialog = CommLoadingDialog(requireContext())
        }
    }

    private fun showLoadingView() {
        initLoadingView()
        // Skips showing the dialog when it is already visible, so repeated saves do not stack
        // dialogs.
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing()) {
            if (mLoadingDialog != null) {
                mLoadingDialog!!.showLoading()
            }
        }
    }

    private fun hideLoadingView() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.cancelLoading()
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda to saveImg.
     */
    fun interface SaveCallback{
        fun onSaveFinished()
    }

    /**
     * This override and the three below forward their lifecycle and visibility events to
     * FragmentTrackHelper for analytics tracking.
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
