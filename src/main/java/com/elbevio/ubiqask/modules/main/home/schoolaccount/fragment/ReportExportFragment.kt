/*
 * Shows a class learning-report summary that the view model loads, and exports the scrolled report
 * as an image into the device gallery. onViewCreated observes the view model's LiveData, fills the
 * text views from each emitted report, then requests the report using the classId and dateScope
 * arguments. startExport, which is public, shows a loading dialog on the main thread. It then
 * captures the scroll view to a bitmap on a worker pool, saves it through the view model,
 * registers the file with the gallery, and hides the dialog. The lifecycle overrides forward
 * events to the analytics tracking helper.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.ReportExportViewModel
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentReportExportBinding
import com.evrirex.common.business.UserBll
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.lib.frameutils.file.AndroidFileUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ReportExportFragment : Fragment() {


    companion object {
        val TAG = ReportExportFragment::class.java.simpleName
    }

    private var _binding: FragmentReportExportBinding? = null
    /**
     * Throws when _binding is null, so it is only usable after onCreateView has assigned it.
     */
    private val binding get() = _binding!!

    private val viewModel: ReportExportViewModel by viewModels()
    /**
     * Arguments are read once, on first access; dateScope falls back to 0 when the key is missing.
     */
    private val classId by lazy { arguments?.getString("classId") }
    private val dateScope by lazy { arguments?.getInt("dateScope", 0) }
    private var mLoadingDialog: CommLoadingDialog? = null  // loading对话框
    private var format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    /**
     * Application context captured in startExport so that saveImageResult, running on a worker
     * thread, does not need the fragment to still be attached.
     */
    private var exportContext: Context? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentReportExportBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the teacher's first subject decides the layout.
        val subjectEntity = UserBll.getInstance().myUserInfoEntity.schoolUserInfo.teacherDetail.subjectList[0]
        // The practice group is hidden for these four subject codes and shown for every other
        // code.
        _binding?.groupPractice?.visibility = if (subjectEntity.subjectCode == "chemistry" || subjectEntity.subjectCode == "physics" || subjectEntity.subjectCode == "chinese" || subjectEntity.subjectCode == "english") View.GONE else View.VISIBLE
        viewModel.learnReportLivedata.observe(viewLifecycleOwner) {
            binding.tvSchool.text = it.schoolName
            // Wraps all but the last character of the class name in brackets, e.g. gradeName "G7"
            // and className "C12" give "G7(C1)2".
            binding.tvClass.text = it.gradeName + "(" + it.className.substring(0, it.className.length -1) +")" + it.className.last()
            binding.tvDate.text = it.dateScope
            binding.tvActivityStuNum.text = it.activeNum.toString()
            // Averages are truncated toward zero by toInt, so 12.9 is shown as "12".
            binding.tvAvgDurationNum.text = it.avgTime.toInt().toString()
            binding.tvQuestionNum.text = it.qaNum.toString()
            binding.tvAvgQuestionNum.text = it.avgQaNum.toInt().toString()
            binding.tvPracticeNum.text = it.practiceNum.toString()
            binding.tvAvgPracticeNum.text = it.avgPracticeNum.toInt().toString()
        }
        // The observer is registered before the request is made, so the result of this call
        // reaches the views.
        viewModel.reportExport(classId!!, dateScope!!)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun startExport() {
        // fails early when the view has already been destroyed
        val scrollView = binding.nsvMain
        exportContext = requireContext().applicationContext
        // The show task is queued before the delayed capture, so the dialog appears before the
        // heavy work starts.
        AppMainHandler.post {
            showLoadingView()
        }
        AppMainHandler.postDelayed({
            // Capture and save run off the main thread; the result is not awaited here.
            ThreadPoolExecutorUtil.getWeightThreadPoolExecutor().submit {
                try {
                    val bitmap = viewModel.getBitmapFromScrollView(scrollView)
                    try {
                        // The name is "report_export", then the eight-digit day, then "_" and the
                        // epoch milliseconds, so two exports on the same day get different names.
                        val file = viewModel.saveBitmapToFile(bitmap, "report_export" + format.format(
                            Date()) + "_" + System.currentTimeMillis())
                        val path: String = file!!.absolutePath
                        saveImageResult(path)
                        // The bitmap is recycled on both the success path and the IOException path
                        // once it has been written.
                        bitmap.recycle()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        bitmap.recycle()
                        XesToastUtils.showToast("保存失败，请重试")
                    }
                } finally {
                    AppMainHandler.post {
                        hideLoadingView()
                    }
                }
            }
        }, 300)
    }

    private fun saveImageResult(path: String) {
        if (!TextUtils.isEmpty(path)) {
            val file = File(path)
            try {
                // Failures of the gallery insert, including OutOfMemoryError, are only logged; the
                // scan broadcast and the success toast still follow.
                MediaStore.Images.Media.insertImage((exportContext ?: requireContext()).contentResolver, path, file.name, "")
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            // Runs on the worker thread and uses the application context captured when the export
            // started.
            (exportContext ?: requireContext()).sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, AndroidFileUtils.fromFile(path)))
            XesToastUtils.showToast("保存成功")
        } else {
            XesToastUtils.showToast("保存失败，请重试")
        }
    }

    /**
     * 初始化loading
     */
    private fun initLoadingView() {
        // The dialog is created lazily and only once, and only while the fragment has a context.
        if (mLoadingDialog == null && context != null) {
            mLoadingDialog = CommLoadingDialog(requireContext())
        }
    }

    /**
     * 展示loading
     */
    private fun showLoadingView() {
        initLoadingView()
        // The isShowing check keeps repeated exports from showing the dialog twice.
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
            mLoadingDialog?.showLoading()
        }
    }

    /**
     * 隐藏loading
     */
    private fun hideLoadingView() {
        // Cancels only a dialog that is currently visible, so calling this when no dialog was
        // shown does nothing.
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.cancelLoading()
        }
    }

    /**
     * This override and the three after it call super first and then report the change to the
     * analytics helper.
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
