/*
 * Shows a homework session's photos in a swipeable pager with a thumbnail strip, and lets the user
 * delete pages, reorder them on a sorting screen, go back to retake, and submit them. On creation,
 * the homework id and type come from the intent, and the session's page list is turned into
 * file-URI photo beans that feed both adapters. The sorting screen gets the list through
 * PaperEraseMainActivity.urls, and onResume takes the result back from that same field and then
 * clears it. Submitting runs confirm dialog, compression, upload and the submit request in that
 * order, then opens the result page and posts EventCloseHomeworkCamera.
 */
package com.elbevio.ubiqask.modules.homework.imageselect

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam
import com.elbevio.ubiqask.modules.errorcollect.PaperEraseMainActivity
import com.elbevio.ubiqask.modules.errorcollect.adapter.PaperAdapter
import com.elbevio.ubiqask.modules.errorcollect.adapter.PaperSelectAdapter
import com.elbevio.ubiqask.modules.errorcollect.domain.PaperPhotoBean
import com.elbevio.ubiqask.modules.errorcollect.domain.clearBitmap
import com.elbevio.ubiqask.modules.homework.HomeworkConstants
import com.elbevio.ubiqask.modules.homework.domain.EventCloseHomeworkCamera
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTask
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTaskRequestBean
import com.elbevio.ubiqask.modules.homework.model.HomeworkDetailHttpManager
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils
import com.elbevio.ubiqask.modules.homework.utils.HomeworkNoticeUtils
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkState
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityHomeworkImageSelectorBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.utils.MultiFileCompress
import com.elbevio.ubiqask.modules.utils.MultiFileUploader
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.ui.dialog.ConfirmAlertDialog
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.URI

class HomeworkImageSelectActivity : BaseMainActivity() {

    /**
     * Homework id from the intent; it is the session lookup key and is passed on to the result
     * page.
     */
    private var mHwIdParam: String? = null
    /**
     * Homework type from the intent, -1 when the extra is absent; only the composition type allows
     * retaking, and the submit success path unwraps it with !!.
     */
    private var mTypeParam: Int? = null
    /**
     * Stays null when no id was passed or the manager has no session; then no photos load and
     * submitting shows the retry toast.
     */
    private var mSessionData:HomeworkSessionDomain?=null

    private var lastClickEvent: String? = null
    private lateinit var binding: ActivityHomeworkImageSelectorBinding
    /**
     * Feeds the full-size pager. The thumbnail adapter below feeds the strip, and both must be
     * reset together whenever the photo list changes.
     */
    private val paperAdapter by lazy { PaperAdapter(ArrayList()) }
    private val paperSelectAdapter by lazy { PaperSelectAdapter(ArrayList()) }
    /**
     * Photos in display order, each with a file URI string; this is the order uploaded on submit
     * and is replaced wholesale after sorting.
     */
    private var mImageBeanList: MutableList<PaperPhotoBean>? = mutableListOf()
    /**
     * The session's page list; it is used to build the beans and its size is checked against the
     * retake limit.
     */
    private var mImageList: ArrayList<CameraOnePageParam>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        } else {
            setOnlyStatusBarColor(Color.WHITE)
        }
        binding = ActivityHomeworkImageSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // Parameters must load before initData, which reads mImageList; initView must run first so
        // the adapters are attached when data arrives.
        initParams()
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // A non-null value means the sorting screen returned a list, possibly reordered; it is
        // cleared afterwards so later resumes do not apply it again.
        if (null != PaperEraseMainActivity.urls) {
            mImageBeanList = PaperEraseMainActivity.urls as MutableList<PaperPhotoBean>
            // The selected bean is read from the old thumbnail data before replacement so the
            // selection can follow that photo to its new place. For example, if the selected photo
            // moved from index 0 to 2, thumbnail 2 is selected, the pager jumps to 2 and the label
            // reads "3/n"; if no bean matches, the selection is left as is.
            val bean = paperSelectAdapter.data.getOrNull(paperSelectAdapter.selectedIndex)
            paperAdapter.setNewInstance(mImageBeanList)
            paperSelectAdapter.setNewInstance(mImageBeanList!!.toMutableList())
            for (i in 0 until mImageBeanList!!.size) {
                if (mImageBeanList!![i] == bean) {
                    paperSelectAdapter.setSelected(i)
                    binding.vpPhoto.setCurrentItem(i, false)
                    binding.tvIndex?.text =
                        "${paperSelectAdapter.selectedIndex + 1}/${paperSelectAdapter.data.size}"
                    break
                }
            }
            PaperEraseMainActivity.urls = null
        }

    }

    private fun initParams() {


        // A missing extra yields -1, which never equals the composition type.
        mTypeParam = intent.getIntExtra(HomeworkConstants.PARAM_HOMEWORK_TYPE, -1)
        mHwIdParam = intent.getStringExtra(HomeworkConstants.PARAM_HOMEWORK_ID)
        if(mHwIdParam!=null){
            mSessionData =  HomeworkSessionManager.getSession(mHwIdParam!!)
        }
        mImageList = mSessionData?.mImageList
        // The returned list is not stored; the images come from the session instead.
        intent.getStringArrayListExtra(HomeworkConstants.PARAM_HOMEWORK_IMAGES)


    }



    private fun initView() {
        binding.stbTitle?.setLeftClickListener { finish() }
        binding.stbTitle.setCenterTitle("我的作答")
        // Keeps two pages on each side of the current one alive.
        binding.vpPhoto.offscreenPageLimit = 2
        (binding.vpPhoto.getChildAt(0) as RecyclerView).itemAnimator = null
        binding.vpPhoto.adapter = paperAdapter
        binding.vpPhoto.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Keeps the "position/total" label and the thumbnail highlight in step with swipes;
            // any exception from these updates is swallowed.
            override fun onPageSelected(position: Int) {
                try {
                    super.onPageSelected(position)
                    binding.tvIndex?.text = "${position + 1}/${paperAdapter.data.size}"
                    paperSelectAdapter.setSelected(position)
                } catch (e: Exception) {

                }

            }
        })
        binding.rvList.overScrollMode = View.OVER_SCROLL_NEVER
        // Pads lay thumbnails out in a vertical column, phones in a horizontal row.
        binding.rvList.layoutManager = LinearLayoutManager(
            this,
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL,
            false
        )
        binding.rvList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Spacing follows the list direction: 6dp below each thumbnail on pads, 5dp to the
                // right on phones.
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this@HomeworkImageSelectActivity)) {
                    outRect.bottom = XesDensityUtils.dp2px(6f)
                } else {
                    outRect.right = XesDensityUtils.dp2px(5f)
                }
            }
        })
        binding.rvList.itemAnimator = null
        binding.rvList.adapter = paperSelectAdapter
        // A click on a child view of a thumbnail starts the delete confirmation for that position.
        paperSelectAdapter.setOnItemChildClickListener { adapter, v, position ->
            handleDelPicClick(position)
        }
        // Jumping without animation still triggers onPageSelected, which updates the label and
        // highlight.
        paperSelectAdapter.setOnItemClickListener { adapter, view, position ->
            binding.vpPhoto.setCurrentItem(position, false)
        }


        binding.tvExport.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
               handleHomeworkSubmit()
            }

        })
        binding.llSort.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // A copy of the pager's current order is handed to the sorting screen through this
                // shared field; onResume reads it back.
                PaperEraseMainActivity.urls = paperAdapter.data.toMutableList()

                //跳转纸卷整理
                EvriRexRouter.startModule(this@HomeworkImageSelectActivity, "/gpthome/papersort/xrsmodule")


            }
        })
        binding.llTakePicAgain.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Only the composition type may go back to retake, and only while fewer than three
                // pages exist; finish() returns to the previous screen.
                if (mTypeParam != HomeworkConstants.HOMEWORK_INT_TYPE_COMPOSITION) {
                    XesToastUtils.showToast("该作业类型不支持重新拍照")
                } else {
                    val maxCount = 3;
                    // A null list counts as zero pages, so retaking is allowed.
                    val size = mImageList?.size ?: 0
                    if (size >= maxCount) {
                        XesToastUtils.showToast(ResUtils.getString(R.string.notice_take_most_n, maxCount))
                    } else {
                        finish()
                    }

                }
            }
        })
        binding.vpPhoto.post(Runnable {
            val height = binding.vpPhoto.height
        })
    }

    /**
     * Submission starts only after the user confirms the dialog.
     */
    private fun handleHomeworkSubmit() {
        HomeworkNoticeUtils.showComfirmHomeworkDialog(this, null,
            {
                commitHomeworkComposition()

            })

    }

    /**
     * Shows loading, compresses every photo, uploads the compressed files, then submits their
     * URLs. Each failure branch dismisses the loading view and shows the failure toast.
     */
    private fun updateAllFiles(task: HomeworkTask) {
        showLoadingView()
        var compress = MultiFileCompress()
        compress.clear()

        for (bean: PaperPhotoBean in mImageBeanList!!) {

            // originalUrl was built with Uri.fromFile in initData, so it converts back to a file
            // path here.
            val file = File(URI(bean.originalUrl))
            compress.addFile(file.absolutePath)
        }

        // A null path list means compression failed.
        compress.setFilesCompressListener { filePaths ->
            if (null != filePaths) {
                val uploader = MultiFileUploader()
                uploader.addAllFileToUpload(filePaths)
                // Upload paths are rooted at each image's parent directory.
                uploader.useImageParentPathAsDefaultRoot()
                uploader.setFilesUploadedListener(object :
                    MultiFileUploader.OnFilesUploadedListener {
                    override fun onFilesUploadSuccess(resultUrls: List<String?>) {
                        if (null == resultUrls) {
                            XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail))
                            dismissLoadingView()
                            return
                        }

                        // Null entries among the returned URLs are skipped when the request is
                        // built.
                        commitHomeworkCompositionInner(task,  resultUrls);
                    }

                    override fun onFilesUploadStart() {
                        Loger.d(TAG, "上传开始：：：：")
                    }

                    override fun onFilesUploadFail(errorMsg: String) {
                        dismissLoadingView()
                        XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail))
                        Loger.d(TAG, "上传失败：：：：$errorMsg")
                    }
                })
                uploader.startUpload()
            } else {
                dismissLoadingView()
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail))
            }
        }
        compress.startCompress()
    }

    private fun commitHomeworkComposition() {
        // Only the first task of the session's homework is submitted; a missing session, homework
        // or task list shows the retry toast.
        val task = mSessionData?.curHomeWorkBean?.taskList?.get(0)
        if (task == null) {
            XesToastUtils.showToast("提交失败，请重试")
            return
        }

        updateAllFiles(task)
    }

    /**
     * Builds a single request entry from the task id and the uploaded URLs with nulls removed; for
     * example, ["a", null, "b"] becomes images [a, b].
     */
    fun commitHomeworkCompositionInner(task: HomeworkTask, resultUrls: List<String?>) {
        val homeworkDetailHttpManager = HomeworkDetailHttpManager(this)
        val requestBean = mutableListOf<HomeworkTaskRequestBean>()
        val taskRequestBean = HomeworkTaskRequestBean()
        taskRequestBean.taskId = task.taskId
        taskRequestBean.images = arrayListOf()
        for(s in resultUrls){
            if(s==null){
                continue
            }
            taskRequestBean.images?.add(s)
        }

        requestBean.add(taskRequestBean)
        homeworkDetailHttpManager.submitHomework(task.hwId, requestBean, object : HttpCallBack() {

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                dismissLoadingView()
                try {
                    // On a true status the task is marked complete, the result page opens and the
                    // camera-close event is posted before finishing. A false status or a thrown
                    // exception falls through to handleError with its default, which shows the
                    // empty-content dialog.
                    if (responseEntity?.isStatus == true) {
                        task.status = HomeWorkState.COMPLETE.id
                        HomeworkJumpUtils.jumpToHomeworkResult(this@HomeworkImageSelectActivity,
                            mTypeParam!!, mHwIdParam)
                        EventBus.getDefault().post(EventCloseHomeworkCamera())
                        finish()
                        return
                    }
                }catch (e:Exception){
                    e.printStackTrace();
                }
                handleError()
            }

            // Dismisses loading, then shows the empty-content dialog when requested and the retry
            // toast otherwise.
            private fun handleError(needShowNoticeEmpty:Boolean=true) {
                dismissLoadingView()
                if (needShowNoticeEmpty) {
                    HomeworkNoticeUtils.showSubmitEmptyContentDialog(this@HomeworkImageSelectActivity)
                } else {
                    XesToastUtils.showToast("提交失败，请重试")
                }

            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                // Only business code 10001 leads to the empty-content dialog; any other error
                // shows the retry toast.
                handleError(responseEntity?.businessCode == 10001)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                // Request failures always show the retry toast.
                handleError(false)
            }
        })

    }


    /**
     * 删除某个图片
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun handleDelPicClick( index: Int) {
        val cancelDialog = ConfirmAlertDialog(
            this,
            ContextManager.getApplication(),
            false,
            2
        )
        cancelDialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                cancelDialog.cancelDialog()
            }
        })
        // Deletion and the reselection below run only when the user confirms.
        cancelDialog.setVerifyBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // The selection is read before removal so a deleted current photo can be replaced
                // by the one now at its index, or the last one when the tail was deleted; a
                // selection after the deleted photo moves down by one.
                var selectedIndex = paperSelectAdapter.selectedIndex
               val removedBean = mImageBeanList?.removeAt(index)
                // The mImageList entry with the removed photo's file URI is removed (the index is
                // only a fallback), since sorting may have reordered mImageBeanList; the retake
                // limit then counts the remaining pages.
                val listIndex = mImageList?.indexOfFirst {
                    Uri.fromFile(File(it.selectImg)).toString() == removedBean?.originalUrl
                } ?: -1
                // The chosen mImageList entry is removed without any further check against
                // mImageList's size.
                mImageList?.removeAt(if (listIndex >= 0) listIndex else index)
                // Both adapters now share the same list instance, unlike initData and onResume,
                // which give the thumbnails a copy.
                paperSelectAdapter.setNewInstance(mImageBeanList)
                paperAdapter.setNewInstance(mImageBeanList)
                cancelDialog.cancelDialog()
                // With four photos and photo 3 selected, deleting 3 leaves size 3, so the
                // selection moves to 2. With 2 selected, deleting 0 moves it to 1. A selection
                // before the deleted index stays put.
                if (selectedIndex == index) {
                    if (selectedIndex >= mImageBeanList!!.size) {
                        selectedIndex = mImageBeanList!!.size - 1
                    }
                    paperSelectAdapter.setSelected(selectedIndex)
                    binding.vpPhoto.setCurrentItem(selectedIndex)

                } else if (selectedIndex > index) {
                    selectedIndex--
                    paperSelectAdapter.setSelected(selectedIndex)
                    binding.vpPhoto.setCurrentItem(selectedIndex, false)
                }
                // Full refreshes redraw thumbnail highlights after the selection changes.
                paperAdapter.notifyDataSetChanged()
                paperSelectAdapter.notifyDataSetChanged()
                // The label is rebuilt from the thumbnail adapter's selection and count after
                // deletion.
                binding.tvIndex?.text = "${paperSelectAdapter.selectedIndex+1}/${paperSelectAdapter.data.size}"
            }

        })
        cancelDialog.setContentTextColor(resources.getColor(R.color.COLOR_1A1A1A))
        cancelDialog.initInfo(
            "确认删除此图片吗？",
            "删除后图片无法恢复，确定删除吗？",
            6
        )
        cancelDialog.setCancelShowText("取消").setVerifyShowText("确定").showDialog()
    }

    /**
     * Each session page becomes a bean whose two URL arguments are the same file URI; the first
     * boolean is true only for index 0. The label starts at "1/n". When mImageList is null,
     * nothing is loaded and the label keeps its layout text.
     */
    private fun initData() {
        mImageList?.let {
            for(index in 0 until  it.size){
                val  imgBean = it[index];
                val imgPath = imgBean.selectImg

                val uri = Uri.fromFile(File(imgPath))
                val paperPhotoBean = PaperPhotoBean(
                    index==0,
                    uri.toString(),
                    uri.toString(), null, null, null, null
                )
                mImageBeanList?.add(paperPhotoBean)
            }
            binding.tvIndex?.text = "1/${mImageBeanList?.size}"
            paperAdapter.setNewInstance(mImageBeanList)
            // The thumbnail adapter gets a copy, so the pager holds mImageBeanList itself.
            paperSelectAdapter.setNewInstance(mImageBeanList?.toMutableList())
        }
    }

    /**
     * No page status view is provided, and retryMainData below does nothing.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData() {

    }

    /**
     * Unregisters from EventBus and resets this class's own companion state;
     * PaperEraseMainActivity.urls is not touched here.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        cropIndex = 0
        urls.clearBitmap()
        urls?.clear()
        urls = null
    }

    companion object {
        /**
         * Shared across instances of this activity; in this class it is only reset, in onDestroy.
         */
        var urls: MutableList<PaperPhotoBean>? = null
        var cropIndex = 0
    }
}
