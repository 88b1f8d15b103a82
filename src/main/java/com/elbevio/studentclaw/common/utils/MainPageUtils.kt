/*
 * Opens the app's overlay pages by adding fragments into the R.id.fl_popup container of one
 * FragmentManager, which init stores and release drops. Nearly every show method follows the same
 * path: resolve the weak reference, build a fragment with its arguments or callbacks, add it on
 * top of what is already there, push it to the back stack and commit allowing state loss. H5 pages
 * first go through getFullPath, and some also go through buildPageUrlWithParams, which adds the
 * withClose and bg parameters. Task pages are handed to the activity's onOpenTask, and the account
 * profile goes through an ARouter route, so these two do not need init.
 */
package com.elbevio.studentclaw.common.utils

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.elbevio.studentclaw.camera.AvatarPictureSelectorFragment
import com.elbevio.studentclaw.camera.CameraToPhotoFragment
import com.elbevio.studentclaw.camera.OnCameraToPhotoListener
import com.elbevio.studentclaw.common.InsufficientPointsDialog
import com.elbevio.studentclaw.common.WebConstants
import com.elbevio.studentclaw.common.page.BlackboardContentChildFragment
import com.elbevio.studentclaw.common.page.CommonBaseClawH5ChildFragment
import com.elbevio.studentclaw.main.StudentClawMainPageActivity
import com.elbevio.studentclaw.main.dialog.QuickFeedbackFragment
import com.elbevio.studentclaw.mine.view.AboutFragment
import com.elbevio.studentclaw.mine.view.AccountInfoFragment
import com.elbevio.studentclaw.mine.view.FeedbackFragment
import com.elbevio.studentclaw.mine.view.MineHomeFragment
import com.elbevio.studentclaw.photo.BitImagePreviewFragment
import com.elbevio.studentclaw.photo.ClawGalleryFragment
import com.elbevio.studentclaw.taskmanager.model.TaskItemBean
import com.elbevio.studentclaw.taskmanager.model.TaskPageType
import com.elbevio.ubiqask.modules.camera.avatar.AiAskAvatarCameraFragment
import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.aidia.WebDomainUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.common.video.VideoPlayerFragment
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import com.evrirex.ubiqask.widget.floatmenu.TAG
import java.lang.ref.WeakReference

object MainPageUtils {

    /**
     * Held weakly so this singleton does not keep the FragmentManager, and with it its host,
     * alive. While the field is null or its referent has been collected, every method that reads
     * it returns without showing anything.
     */
    private var fragmentManagerRef: WeakReference<FragmentManager>? = null


    /**
     * Must run before any show method. A later call replaces the earlier reference, so only the
     * most recent FragmentManager is used.
     */
    fun init(fragmentManager: FragmentManager) {
        this.fragmentManagerRef = WeakReference(fragmentManager)
    }

    /**
     * Clears the referent as well as the field. Any callback that later reaches a show method,
     * such as the recharge click in the points dialog, then does nothing.
     */
    fun release() {
        fragmentManagerRef?.clear()
        fragmentManagerRef = null

    }

    /**
     * 展示“个人中心”页面（MineHomeFragment）
     * - 如果当前 fragmentManagerRef 为空，直接返回；否则添加到 R.id.fl_popup 容器中
     */
    fun showMinePage() {
        fragmentManagerRef?.get()?.let { fm ->
            val fragment = MineHomeFragment()
            // add rather than replace keeps the page underneath in place, and addToBackStack(null)
            // lets the back key remove just this overlay. commitAllowingStateLoss lets the call
            // succeed even after the host has saved its state, at the cost of the transaction not
            // being restored.
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 展示“训练”(TrainingFragment）页面
     * - bundle 中需要包含 TrainingFragment 所需的参数（如 sessionId、pageType 等）
     */
    private fun showTrainingFragment(bundle: Bundle) {
        fragmentManagerRef?.get()?.let { fm ->
            val fragment = TrainingFragment()
            // The caller's bundle is used as is, so the keys set by the two public wrappers below
            // are the only arguments TrainingFragment receives from here.
            fragment.arguments = bundle
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null).commitAllowingStateLoss()
        }
    }

    /**
     * 从历史记录，展示训练页
     * 使用指定的 sessionId 进入“历史习题”回顾模式
     */
    fun showTrainingFragmentForHistory(sessionId: String) {
        val bundle = Bundle().apply {
            putString("sessionId", sessionId)
            // pageType = 7 表示“回顾历史”模式
            putInt("pageType", 7)
        }
        showTrainingFragment(bundle)
    }

    /**
     * Opens training for a session with pageType 0 and questionCount 1, using the same bundle keys
     * as the history variant.
     */
    fun showTrainingFragmentNew(sessionId: String) {
        val bundle = Bundle().apply {
            putString("sessionId", sessionId)
            putInt("pageType", 0)
            putInt("questionCount", 1)

        }
        showTrainingFragment(bundle)
    }

    /**
     * 展示图库页（ClawGalleryFragment）
     * @param list     已选中的图片列表
     * @param callback 选中结果回调，需在回调中自行继续处理
     */
    fun showGalleryPage(
        list: List<ClawCameraOnePageParam>,
        callback: (List<ClawCameraOnePageParam>) -> Unit
    ) {
        fragmentManagerRef?.get()?.let { fm ->
            val fragment = ClawGalleryFragment.newInstance(list, callback)
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    fun showVideoPlayerPage() {
        val url =
            "https://static0.cdn.example/math-demo/apk/lobster_test.mov"
        showVideoPlayerPage(url, title = "1V1 讲题", resourceId = "6e315721a66811f0a893fa20202e4ce9")
    }

    /**
     * 展示视频播放页（VideoPlayerFragment）
     * @param videoUrl   视频播放地址
     * @param title      视频标题
     * @param resourceId 视频资源 ID
     * @param startPositionFraction 起始播放位置（基于视频时长的比例），默认 0.0
     */
    fun showVideoPlayerPage(
        videoUrl: String?,
        title: String?,
        resourceId: String?,
        startPositionFraction: Float = 0f
    ) {
        // startPositionFraction is passed through untouched; no range check happens here.
        fragmentManagerRef?.get()?.let { fm ->
            val fragment = VideoPlayerFragment.newInstance(
                videoUrl,
                title,
                resourceId = resourceId,
                startPositionFraction = startPositionFraction
            )
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 展示拍照页（CameraToPhotoFragment），最多共 10 张
     * @param count    已有图片数量
     * @param livedata 拍照结果追加到该 LiveData 中
     */
    fun showCameraPage(
        count: Int,
        livedata: MutableLiveData<ArrayList<ClawCameraOnePageParam>>
    ) {
        // Ten is the total cap. With count 7 the camera opens for 10 - 7 = 3 more shots, and with
        // count 10 or more only a toast is shown.
        if (count >= 10) {
            XesToastUtils.showToast(ResUtils.getString(R.string.notice_take_most_n, 10))

            return
        }

        fragmentManagerRef?.get()?.let { fm ->
            val fragment = CameraToPhotoFragment.newInstance(10 - count, true)
            fragment.setImageCallBack(object : OnCameraToPhotoListener {
                override fun onCameraToPhoto(imageUrls: MutableList<ClawCameraOnePageParam>) {
                    // Results are appended in place to the LiveData's current list, and the same
                    // list is posted again; a null value starts a new list. postValue makes this
                    // callback usable from a background thread.
                    val value = livedata.value ?: ArrayList()
                    value.addAll(imageUrls.orEmpty())
                    livedata.postValue(value)

                }

            })
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 展示大图预览页（BitImagePreviewFragment）
     * @param url 要显示的单张图片 URL
     */
    fun showBigImagePreview(url: String) {
        fragmentManagerRef?.get()?.let { fm ->
            val fragment = BitImagePreviewFragment.newInstance(url, null, 0, false)
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 展示大图预览页（BitImagePreviewFragment）
     * @param imageList 多张图片 URL 列表
     * @param initialIndex 初始显示的图片在列表中的索引（0-based）
     */
    fun showBigImagePreview(imageList: List<String>, initialIndex: Int = 0) {
        fragmentManagerRef?.get()?.let { fm ->
            val fragment = BitImagePreviewFragment.newInstance(imageList, initialIndex)
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 展示“查看账户详情”页面（H5）
     * URL 参数：
     * - withClose=false
     * - bg=wood
     */
    fun showAccountDetails() {
        val base = WebConstants.H5_WALLET
        val url = buildPageUrlWithParams(base, withClose = false, bg = "wood")
        // The URL already carries withClose and bg, so showCommonH5Page only adds the host, and
        // only when the constant is not an absolute http or https URL.
        showCommonH5Page(url, false)
    }

    /**
     * 展示“充值权益”页面（H5）
     * URL 参数：
     * - withClose=false
     * - bg=hide
     */
    fun showRechargePage() {
        val base = WebConstants.H5_PAYMENT
        val url = buildPageUrlWithParams(base, withClose = false, bg = "hide")
        showCommonH5Page(url, false)
    }

    /**
     * 弹出“积分不足”弹窗
     * 点击“立即充值”时跳转到“充值权益”页面
     */
    fun showInsufficientPointsDialog() {
        // The dialog is built before the FragmentManager is checked. Its recharge click goes back
        // through showRechargePage, which resolves the weak reference again at click time.
        val dialog = InsufficientPointsDialog.newInstance()
        dialog.onRechargeClick = {
            showRechargePage()
        }
        fragmentManagerRef?.get()?.let { fm ->
            fm.beginTransaction()
                .add(R.id.fl_popup, dialog)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 展示“全部技能”页面（H5）
     * URL 参数：
     * - withClose=false
     * - bg=wood
     */
    fun showSkillPage() {
        val base = WebConstants.H5_SKILL
        val url = buildPageUrlWithParams(base, withClose = false, bg = "wood")
        showCommonH5Page(url, false)
    }

    /**
     * 展示“分析页面”
     *
     * @param activity [StudentClawMainPageActivity] 实例，作为任务跳转的 onOpenTask 回调入口
     * @param url      分析或批改页面的实际加载 URL
     * @param type     类型字符串："analysis"（卷面分析）或 "correction"（作业批改）
     * @param paperId  报告或作业唯一标识 ID
     * @param status   提交状态&批改状态，0 表示未提交/未批改，非 0 视为“已提交”
     */
    fun showAnaysisOrCorrectionPage(
        activity: StudentClawMainPageActivity,
        url: String,
        type: String,
        paperId: String,
        status: Int
    ) {
        // 将 status 转为 isSubmitted：0 -> false，非 0 -> true
        val isSubmitted = status != 0

        // 根据 type 构建不同的 TaskItemBean，先为 null，后续填充实际数据
        var taskItemBean: TaskItemBean? = null

        // Only these two exact strings are matched. Any other type leaves taskItemBean null, and
        // the method returns without opening anything. For example, type "analysis" with status 2
        // builds an analysis task marked as submitted.
        if (type == "correction") {
            // 作业批改任务
            taskItemBean = TaskItemBean(
                paperId,
                "作业批改任务",
                url,
                "HOMEWORK_REVIEW",
                TaskPageType.HOMEWORK_PAGE.value,
                isSubmitted
            )
        } else if (type == "analysis") {
            // 卷面分析任务
            taskItemBean = TaskItemBean(
                paperId,
                "卷面分析任务",
                url,
                "HOMEWORK_ANALYSIS",
                TaskPageType.ANALYSIS_PAGE.value,
                isSubmitted
            )
        }
        // 如果 taskItemBean != null，调用 activity.onOpenTask 进行后续处理
        taskItemBean?.let {
            activity.onOpenTask(it)
        }
    }

    /**
     * Absolute http or https URLs are returned unchanged; anything else is appended to the web
     * host. When the host ends with "/" and the path starts with "/", one slash is dropped, so
     * joining them leaves a single slash. In every other case the two strings are joined as they
     * are.
     */
    fun getFullPath(pathOrUrl: String): String = when {
        pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://") -> pathOrUrl
        else -> {
            if (WebDomainUtils.getWebHost()
                    .endsWith("/") && pathOrUrl.startsWith("/")
            ) WebDomainUtils.getWebHost()
                .dropLast(1) + pathOrUrl
            else WebDomainUtils.getWebHost() + pathOrUrl
        }
    }

    fun showCommonContentCardPage(pathOrUrl: String) {
        // Unlike showCommonH5Page, the content card always gets withClose and bg, forced to true
        // and hide unless the path already names them.
        val url = buildPageUrlWithParams(
            getFullPath(pathOrUrl),
            withClose = true,
            bg = "hide"
        )
        fragmentManagerRef?.get()?.let { fm ->
            val fragment = BlackboardContentChildFragment().apply {
                arguments = Bundle().apply {
                    // The final URL goes under key_page_url, the same key showCommonH5Page uses
                    // for its fragment.
                    putString("key_page_url", url)
                }
            }
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 展示“通用 H5 页面”（CommonBaseClawH5ChildFragment）
     * @param pathOrUrl 以 "/" 开头的相对路径
     *                  或以 http:// 、https:// 开头的完整 URL
     */
    fun showCommonH5Page(pathOrUrl: String, needReplace: Boolean = false) {
        // The path is only resolved to a full URL here and no withClose or bg parameters are
        // added, so callers that need them build the URL with buildPageUrlWithParams first.
        val url = getFullPath(pathOrUrl)
        Loger.d(TAG, "showCommonH5Page: $pathOrUrl $needReplace")
        fragmentManagerRef?.get()?.let { fm ->
            val fragment = CommonBaseClawH5ChildFragment().apply {
                arguments = Bundle().apply {
                    putString("key_page_url", url)
                }
            }
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 构建 H5 页面链接，自动拼接页面参数
     * - 当 `url` 未包含 `withClose` 或 `bg` 时，自动追加默认值
     * - 支持已有查询参数的追加（以 `&` 进行拼接），否则以 `?` 开始
     * - 当 `url` 为空时，仅返回参数串
     */
    fun buildPageUrlWithParams(
        url: String = "",
        withClose: Boolean = true,
        bg: String = "hide"
    ): String {
        val params = mutableListOf<String>()
        // These are plain substring tests on the whole URL, so a parameter already present keeps
        // its value. For "p?bg=wood" with withClose false, only withClose=false is added, giving
        // "p?bg=wood&withClose=false".
        if (!url.contains("withClose=")) params += "withClose=$withClose"
        if (!url.contains("bg=")) params += "bg=$bg"
        val paramStr = params.joinToString(separator = "&")
        return when {
            url.isEmpty() -> paramStr
            // An empty parameter string means both keys were already present, so the URL comes
            // back unchanged.
            paramStr.isEmpty() -> url
            url.contains("?") -> "$url&$paramStr"
            else -> "$url?$paramStr"
        }
    }

    fun showAccountItem() {
        fragmentManagerRef?.get()?.let { fm ->
            val fragment = AccountInfoFragment()
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    fun showFeedbackPage() {
        fragmentManagerRef?.get()?.let { fm ->
            val fragment = FeedbackFragment()
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    fun showQuickFeedbackPage() {
        fragmentManagerRef?.get()?.let { fm ->
            fm.beginTransaction()
                .add(R.id.fl_popup, QuickFeedbackFragment.newInstance(), "QuickFeedback")
                .addToBackStack("QuickFeedback")
                .commitAllowingStateLoss()
        }
    }

    fun showAboutPage() {
        fragmentManagerRef?.get()?.let { fm ->
            val fragment = AboutFragment()
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    fun showAvatarCameraPage() {
        fragmentManagerRef?.get()?.let { fm ->
            // 点击回调无需额外处理
            val fragment = AiAskAvatarCameraFragment.newInstance {

            }
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }

    }

    fun openAvatarGallery() {
        fragmentManagerRef?.get()?.let { fm ->
            val fragment = AvatarPictureSelectorFragment()
            val bundle = Bundle()
            // The scheme route, maxNum and SelectMode values are handed to the selector as
            // arguments; nothing in this object reads them back.
            bundle.putString("scheme", "/basechat/avatarcameraedit/xrsmodule")
            bundle.putInt("maxNum", 1)
            bundle.putInt("SelectMode", 1)
            fragment.setArguments(bundle)
            fm.beginTransaction()
                .add(R.id.fl_popup, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    fun showAccountInfo() {
        val accountInfoPath = "/studentclaw/profile/setup" // 个人信息页面路由
        // Navigates by the ARouter path instead of the stored FragmentManager, so this works
        // without init and does not use the fl_popup container.
        ARouter.getInstance()
            .build(accountInfoPath)
            .navigation()
    }
}
