/*
 * Shows a shared conversation, made of a question and its chat messages read from the hosting
 * activity's intent, and embeds a share panel under it. onCreate reads the extras, onCreateView
 * inflates the binding, and onViewCreated builds the list, the question text, the bottom QR image
 * and the share panel in that order. The bottom image switches between a locally generated QR code
 * and a remotely loaded image, tracked by isAppDownloadQrCode, as the user picks share channels.
 * When the panel asks for an image, the fragment shows a loading dialog, captures the content view
 * on a worker thread, saves it to a file, stores its path in the share entity, then hides the
 * dialog and calls doNextShare on the main thread.
 */
package com.elbevio.ubiqask.modules.topic.ui.main

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.elbevio.ubiqask.basechat.chat.view.NonScrollableLayoutManager
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentPadShareMainBinding
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.adapter.AskShareChatAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.framework.config.AppSDkInfo
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.imageloader.SingleConfig
import com.evrirex.lib.log.Loger
import com.evrirex.lib.share.ResidentShareFragment
import com.evrirex.lib.share.entity.XesShareEntity
import com.evrirex.lib.share.listener.PreShareListener
import com.evrirex.lib.share.listener.XesShareClickListener
import com.evrirex.lib.share.listener.XesShareListener
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import org.scilab.forge.jlatexmath.core.AjLatexMath

/**
 * newInstance takes no arguments; all input comes from the activity intent extras, not from
 * fragment arguments.
 */
class PadShareTopic2Fragment : Fragment() {

    companion object {
        val TAG: String = PadShareTopic2Fragment::class.java.simpleName

        fun newInstance() = PadShareTopic2Fragment()
    }

    /**
     * Scoped to this fragment; it supplies QR generation, the share entity, the content screenshot
     * and the bitmap-to-file saving.
     */
    private val viewModel: ShareConvViewModel by viewModels()

    // 接收到的数据-信息
    private var convInfo: AskSimpleConvInfo? = null
    private var questionId: String? = null
    private var question: String? = null
    private var contentType: Int = 0
    private var askMessages: MutableList<AskMessage>? = null
    private var mAdapter: AskShareChatAdapter? = null

    /**
     * Set in onCreateView; initView and the capture task dereference it with !!, so they must run
     * only after inflation.
     */
    private var binding: FragmentPadShareMainBinding? = null
    private var mRv: RecyclerView? = null
    private var layoutManager: NonScrollableLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 这里需要重新初始化
        if (savedInstanceState != null && AjLatexMath.getPaint() == null) {
            // With saved state present and no LaTeX paint, the math renderer is set up again
            // before any message can draw formulas.
            AjLatexMath.init(BaseApplication.getContext())
        }
        // Runs before onCreateView, so the question fields are filled by the time initView reads
        // them.
        initParams()
    }

    // 初始化参数
    private fun initParams() {
        // With no extras, every field keeps its default: null, or 0 for contentType.
        val bundle = requireActivity().intent.extras ?: return

        // Unchecked cast: the "data" extra must hold a serializable list of AskMessage.
        askMessages = bundle.getSerializable("data") as MutableList<AskMessage>
        convInfo = bundle.getParcelable("conv")
        contentType = bundle.getInt("contentType")
        // Both stay null when the "conv" parcelable is absent.
        question = convInfo?.question
        questionId = convInfo?.questionId
    }

    // 初始化View
    private fun initView() {
        mRv = binding!!.list

        // 直接禁用RecyclerView的动画
        mRv!!.itemAnimator?.apply {
            // 禁用条目变化动画
            (this as SimpleItemAnimator).supportsChangeAnimations = false
        }

        layoutManager = NonScrollableLayoutManager(context)
        layoutManager!!.setScroll(true)
        // Items are laid out from the bottom edge, so a short conversation sits against the
        // bottom.
        layoutManager!!.stackFromEnd = true
        mRv!!.layoutManager = layoutManager


        // initAdapter needs mRv set above; the share panel is opened last.
        initQuestion()
        initAdapter(mRv!!)
        initQRCode()
        initShareView()
    }

    private fun initQuestion() {
        binding?.tvQuestion?.run {
            setFitWidthUpper(1f)
            setMaxContentWidth(BaseAskMessageProvider.MAX_CARD_WIDTH)
            setText(question?.trim()?.toString(), false)
        }
    }

    // 下载的默认二维码
    private var isAppDownloadQrCode = true
    private var miniAppDrawable: Drawable? = null

    private fun initQRCode() {
        binding?.ivBottomQrcode?.run {
            // The QR bitmap is 100dp converted to pixels and shows at once.
            setImageBitmap(viewModel.createQRCode("https://download.example/app", XesDensityUtils.dp2px(100f)))
        }
        isAppDownloadQrCode = true
        // The remote image replaces the generated code only on success; isAdded drops results that
        // arrive after the fragment is detached, and onFail leaves the generated code in place.
        ImageLoader.with(context)
            .load("https://images.example/config/miniapp_code.jpg")
            .asCircle()
            .asBitmap(object : SingleConfig.BitmapListener {
                override fun onSuccess(drawable: Drawable) {
                    if (isAdded) {
                        miniAppDrawable = drawable
                        binding?.ivBottomQrcode?.run {
                            setImageDrawable(drawable)
                        }
                        isAppDownloadQrCode = false
                    }
                }

                override fun onFail() {
                }
            })
    }

    // 选择渠道后，按渠道切换底部二维码
    private fun initQRCodeByCache(xesShareEntity: XesShareEntity) {
        try {
            // 渠道类型为 13 且当前为小程序码时，切回 app 下载二维码
            if (!isAppDownloadQrCode && xesShareEntity.type == 13) {
                binding?.ivBottomQrcode?.run {
                    setImageBitmap(viewModel.createQRCode("https://download.example/app", XesDensityUtils.dp2px(100f)))
                }

                isAppDownloadQrCode = true
            } else if (isAppDownloadQrCode && xesShareEntity.type != 13) { // 当前为 app 下载二维码时，切换为小程序码
                ImageLoader.with(context)
                    .load("https://images.example/config/miniapp_code.jpg")
                    .asCircle()
                    .asBitmap(object : SingleConfig.BitmapListener {
                        override fun onSuccess(drawable: Drawable) {
                            if (isAdded) {
                                miniAppDrawable = drawable
                                binding?.ivBottomQrcode?.run {
                                    setImageDrawable(drawable)
                                }
                                isAppDownloadQrCode = false
                            }
                        }

                        override fun onFail() {
                        }
                    })
            } else {
                Loger.d(TAG, "当前二维码无需改变, $isAppDownloadQrCode")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun initAdapter(recyclerView: RecyclerView) {
        mAdapter = AskShareChatAdapter()
        // Load-more stays off; the whole conversation is set in one call below.
        mAdapter!!.loadMoreModule.apply {
            // 本身不开启加载更多
            isEnableLoadMore = false
            isAutoLoadMore = false
            isEnableLoadMoreIfNotFullPage = false
            // 在加载结束后，若还想继续最后一项的点击监听，setEnableLoadMoreEndClick（true）
            enableLoadMoreEndClick = true
            preLoadNumber = 3
        }
        recyclerView.adapter = mAdapter

        mAdapter!!.setList(askMessages)
    }

    /**
     * Gives the eight-digit year-month-day stamp used in screenshot file names.
     */
    var format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())


    private var mShareFragment: ResidentShareFragment? = null
    private fun initShareView() {
        val shareEntity = viewModel.padShareEntity
        // The panel is added into the fl_share container; every later use is null-checked.
        mShareFragment = ResidentShareFragment.openXesShare(
            activity!!,
            R.id.fl_share,
            shareEntity,
            AppSDkInfo.getWxAppId(),
            AppSDkInfo.getQQAppId()
        )
        if (mShareFragment != null) {
            mShareFragment!!.setXesShareClickListener(shareClickListener)
        }
        if (mShareFragment != null) {
            mShareFragment!!.setCreateImageListener(object : PreShareListener {
                override fun handleUIClick() {
                    AppMainHandler.post {
                        // 显示 loading
                        showLoadingView()
                    }
                    // Capture starts 300 ms after the tap, behind the posted loading dialog.
                    AppMainHandler.postDelayed({
                        ThreadPoolExecutorUtil.getWeightThreadPoolExecutor()
                            .submit {
                                try {
                                    // 获取整个内容的截图，并返回文件
                                    val file = viewModel.getBitmapFromScrollView(binding!!.llContent)
                                        .run {
                                            val file = viewModel.saveBitmapToFile(
                                                this, "MathX_" + format.format(
                                                    Date()
                                                ) + "_" + System.currentTimeMillis()
                                            )
                                            this.recycle()
                                            file
                                        }
                                    // 返回地址
                                    if (file != null) {
                                        shareEntity.imageLocalPath = file.path
                                    }
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                } finally {
                                    // Runs even after an IOException, so the dialog is always
                                    // hidden and the panel always continues with doNextShare.
                                    AppMainHandler.post {
                                        // 关闭加载
                                        hideLoadingView()
                                        if (mShareFragment != null) {
                                            mShareFragment!!.doNextShare()
                                        }
                                    }
                                }
                            }
                    }, 300)
                }
            })
        }
        if (mShareFragment != null) {
            mShareFragment!!.setCallBack(object : XesShareListener {
                override fun onFailed(owner: Int) {
                }

                override fun onSuccess(owner: Int) {
                }

                // Removes the panel from the activity's fragment manager; commitAllowingStateLoss
                // lets this run even after state was saved.
                override fun onCancel(owner: Int) {
                    val activity = activity
                    if (activity != null && mShareFragment != null && mShareFragment!!.isAdded) {
                        activity.supportFragmentManager.beginTransaction()
                            .remove(mShareFragment!!)
                            .commitAllowingStateLoss()
                    }
                }

                override fun onUnInstall(owner: Int) {
                }
            })
        }
    }

    /**
     * 选择渠道监听
     */
    private val shareClickListener = object : XesShareClickListener {
        // Each channel pick first switches the bottom QR image, then records an analytics event.
        override fun onItemClick(position: Int, xesShareEntity: XesShareEntity) {
            Loger.d("ShareUtils", "xesShareEntity ${xesShareEntity.title}")
            initQRCodeByCache(xesShareEntity)
            // 埋点，统计渠道
            val result = JSONObject()
            try {
                result.put("csid", convInfo?.csId)
                result.put("contentType", contentType)
                result.put("questionId", questionId)
                // Channel types map to report codes, such as 4 to 3 and 13 to 5; any unlisted type
                // reports 0.
                result.put(
                    "channelType", when (xesShareEntity.type) {
                        1 -> 1
                        2 -> 2
                        4 -> 3
                        5 -> 4
                        6 -> 6
                        13 -> 5
                        else -> 0
                    }
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Sent even if a put failed, with whatever fields were set before the failure.
            SensorsDataUtils.trackByClick("click_topic_share_channel", result)
        }

        override fun onCancel() {
            // 不需要做任何处理
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPadShareMainBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // initView has already set this listener in initShareView; this sets the same object
        // again.
        if (mShareFragment != null) {
            mShareFragment!!.setXesShareClickListener(shareClickListener)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mShareFragment != null) {
            // Detaching the listener stops the panel from calling into this fragment once its view
            // is gone.
            mShareFragment!!.setXesShareClickListener(null)
        }
    }

    private var mLoadingDialog: CommLoadingDialog? = null
    private fun initLoadingView() {
        // Created once and reused; it needs an attached context, so calls while detached leave it
        // null.
        if (mLoadingDialog == null && context != null) {
            mLoadingDialog = CommLoadingDialog(requireContext())
        }
    }

    fun showLoadingView() {
        initLoadingView()
        // Shows only when not already visible, so repeated requests don't stack dialogs.
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
            if (mLoadingDialog != null) {
                mLoadingDialog!!.showLoading()
            }
        }
    }

    fun hideLoadingView() {
        // Cancels only a dialog that is showing; with no dialog created this does nothing.
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            if (mLoadingDialog != null) {
                mLoadingDialog!!.cancelLoading()
            }
        }
    }
}
