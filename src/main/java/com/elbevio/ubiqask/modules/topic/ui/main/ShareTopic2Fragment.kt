/*
 * Shows a shared question and its conversation messages, read from the host activity's intent
 * extras, above a QR code, and on a button click opens a share panel that can post an image of
 * that content. onCreate reads the extras, onCreateView inflates the binding, and onViewCreated
 * builds the list, question text, QR code and share button. When the panel asks for an image, the
 * content view is drawn to a bitmap on a worker thread and saved to a file. The file path goes
 * into the share entity, and then the panel resumes on the main thread. The QR code switches
 * between a locally generated bitmap and a remotely loaded image depending on the chosen channel,
 * and isAppDownloadQrCode records which one is showing.
 */
package com.elbevio.ubiqask.modules.topic.ui.main

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.elbevio.ubiqask.basechat.chat.view.NonScrollableLayoutManager
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentShareMainBinding
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.adapter.AskShareChatAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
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

class ShareTopic2Fragment : Fragment() {
    //view
    private var binding: FragmentShareMainBinding? = null
    /**
     * Both lateinit fields are assigned only in initView, so reading them before onViewCreated
     * throws.
     */
    private lateinit var layoutManager: NonScrollableLayoutManager
    private lateinit var mRv: RecyclerView

    //service
    private var mShareFragment: ResidentShareFragment? = null

    /**
     * Created lazily by initLoadingView and reused for every later show and hide.
     */
    private var mLoadingDialog: CommLoadingDialog? = null

    /**
     * Scoped to this fragment; supplies the QR bitmap, the share entity and the bitmap capture and
     * saving helpers.
     */
    private val viewModel: ShareConvViewModel by viewModels()

    //data
    private var question: String?= null
    /**
     * These fields are filled only by initParams and stay null or 0 when the intent has no extras.
     */
    private var questionId: String? = null
    private var contentType: Int = 0
    private var mAdapter: AskShareChatAdapter? = null
    private var convInfo: AskSimpleConvInfo? = null
    private var askMessages: List<AskMessage>? = null

    //qrCode
    private var isAppDownloadQrCode = true
    private var miniAppDrawable: Drawable? = null

    /**
     * Gives an eight-digit year-month-day part of the saved image file name.
     */
    var format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AjLatexMath is initialised with the application context only when the fragment is
        // restored from saved state and the library has no paint; a fresh start skips this.
        if (savedInstanceState != null && AjLatexMath.getPaint() == null) {
            AjLatexMath.init(BaseApplication.getContext())
        }
        initParams()
    }

    private fun initParams() {
        // Reads the activity's intent rather than fragment arguments, so newInstance needs no
        // parameters.
        val bundle = requireActivity().intent.extras
        bundle?.let {
            askMessages =
                bundle.getSerializable("data") as MutableList<AskMessage>
            convInfo = bundle.getParcelable("conv")
            contentType = bundle.getInt("contentType")
            // Both values come from the parcelled conversation, so they stay null when "conv" is
            // absent.
            question = convInfo?.question
            questionId = convInfo?.questionId
        }
    }

    private fun initView() {
        mRv = binding!!.list
        //解决闪屏
        if (mRv.itemAnimator != null) {
            (mRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        layoutManager =
            NonScrollableLayoutManager(context)
        layoutManager.setScroll(true)
        // Anchors the laid-out items to the bottom edge when there are too few to fill the list.
        layoutManager.stackFromEnd = true
        mRv.layoutManager = layoutManager
        initQuestion()
        initAdapter(mRv)
        initQRCode()

        // Each click builds a new share panel and then sends an analytics event; org.json drops a
        // key whose value is null, so a missing conversation leaves csid out.
        binding!!.tvShare.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                initShareView()
                //神策
                val params = JSONObject()
                try {
                    params.put("csid", convInfo?.csId)
                    params.put("contentType", contentType)
                    params.put("questionId", questionId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                SensorsDataUtils.trackByClick("click_topic_share_button", params)
            }

        })
    }

    private fun initQuestion() {
        binding?.tvQuestion?.run {
            // The question text width is capped at the same MAX_CARD_WIDTH constant that
            // BaseAskMessageProvider exposes.
            val maxWidth = BaseAskMessageProvider.MAX_CARD_WIDTH
            setFitWidthUpper(1f)
            setMaxContentWidth(maxWidth)
            setText(question?.trim(), false)
        }
    }

    private fun initQRCode() {
        // First shows a generated 100dp QR bitmap and sets the flag; if the remote image later
        // loads while the fragment is still added, it replaces the bitmap and clears the flag. A
        // failed load leaves the generated code in place.
        binding?.ivBottomQrcode?.setImageBitmap(viewModel.createQRCode(textToEncode_URL, XesDensityUtils.dp2px(100f)))
        isAppDownloadQrCode = true
        ImageLoader.with(context)
            .load(MINIAPP_QRCODE_URL)
            .asCircle()
            .asBitmap(object: SingleConfig.BitmapListener{
                override fun onSuccess(drawable: Drawable?) {
                    if (isAdded) {
                        miniAppDrawable = drawable
                        binding?.ivBottomQrcode?.setImageDrawable(drawable)
                        isAppDownloadQrCode = false
                    }
                }

                override fun onFail() {
                }

            })
    }

    /**
     * Runs on every channel click. Type 13 while the remote image is showing brings back the
     * generated code; any other type while the generated code is showing loads the remote image
     * again. For example, if the first load failed and type 1 is chosen, the flag is still true,
     * so the load is retried.
     */
    private fun initQRCodeByCache(xesShareEntity: XesShareEntity) {
        try {
            if (!isAppDownloadQrCode && xesShareEntity.type == 13) {
                //切换为intent二维码
                binding?.ivBottomQrcode?.setImageBitmap(viewModel.createQRCode(textToEncode_URL, XesDensityUtils.dp2px(100f)))
                isAppDownloadQrCode = true
            } else if (isAppDownloadQrCode && xesShareEntity.type != 13){
                //切换为miniapp二维码
                ImageLoader.with(context)
                    .load(MINIAPP_QRCODE_URL)
                    .asCircle()
                    .asBitmap(object: SingleConfig.BitmapListener{
                        override fun onSuccess(drawable: Drawable?) {
                            if (isAdded) {
                                miniAppDrawable = drawable
                                binding?.ivBottomQrcode?.setImageDrawable(drawable)
                                isAppDownloadQrCode = false
                            }
                        }

                        override fun onFail() {
                        }

                    })
            } else {
                //不用切换，正常调起分享弹窗即可
                Loger.d(TAG,"当前二维码无需改变, "+isAppDownloadQrCode)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        val TAG = ShareTopic2Fragment::class.java.simpleName
        const val MINIAPP_QRCODE_URL = "https://static.example/app/config/miniapp_qrcode.jpg"
        const val textToEncode_URL = "https://app.example/app"
        /**
         * Takes no arguments because initParams reads its data from the activity's intent.
         */
        fun newInstance(): ShareTopic2Fragment {
            return ShareTopic2Fragment()
        }
    }

    private fun initAdapter(recyclerView: RecyclerView) {
        // Load more is switched off, so the adapter shows only the messages given once through
        // setList.
        mAdapter = AskShareChatAdapter()
        val loadMoreModule = mAdapter!!.loadMoreModule
        loadMoreModule.isEnableLoadMore = false
        loadMoreModule.isAutoLoadMore = false
        loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        loadMoreModule.enableLoadMoreEndClick = true
        loadMoreModule.preLoadNumber = 3
        recyclerView.adapter = mAdapter
        mAdapter!!.setList(askMessages)
    }

    private fun initShareView() {
        //设置分享详细信息
        val shareEntity = viewModel.shareEntity
        mShareFragment = ResidentShareFragment.openXesShare(
            activity!!,
            R.id.fl_share,
            shareEntity,
            AppSDkInfo.getWxAppId(),
            AppSDkInfo.getQQAppId()
        )

        mShareFragment?.setXesShareClickListener(shareClickListener)

        mShareFragment?.setCreateImageListener(object : PreShareListener {
            // Posts the loading dialog first and then, 300 ms later, runs the capture on the
            // weighted thread pool so it stays off the main thread.
            override fun handleUIClick() {
                AppMainHandler.post {
                    showLoadingView()
                }

                AppMainHandler.postDelayed({
                        ThreadPoolExecutorUtil.getWeightThreadPoolExecutor().submit {
                            try {
                                // Captures the whole llContent view, which requires the binding to
                                // still exist when the task runs.
                                val bitmap = viewModel.getBitmapFromScrollView(binding!!.llContent)
                                try {
                                    // Produces a name such as "MathX_<date>_<millis>"; if saving
                                    // throws IOException, imageLocalPath keeps whatever value it
                                    // had before.
                                    val file = viewModel.saveBitmapToFile(bitmap, "MathX_${format.format(Date())}_${System.currentTimeMillis()}")
                                    bitmap.recycle()
                                    if (file != null) {
                                        shareEntity.imageLocalPath = file.path
                                    }
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            } finally {
                                // The finally block always hides the loading dialog and lets the
                                // panel continue on the main thread, even when capture or saving
                                // failed.
                                AppMainHandler.post {
                                    hideLoadingView()
                                    mShareFragment?.doNextShare()
                                }
                            }
                        }
                    }, 300)
            }
        })

        // Only a cancel acts here: it removes the panel fragment, using commitAllowingStateLoss so
        // removal does not throw after the activity has saved its state.
        mShareFragment?.setCallBack(object : XesShareListener {
            override fun onSuccess(type: Int) {
            }

            override fun onFailed(type: Int) {

            }

            override fun onCancel(type: Int) {
                activity?.let {
                    if (mShareFragment != null && mShareFragment!!.isAdded) {
                        val fm: FragmentManager = it.supportFragmentManager
                        val transaction = fm.beginTransaction()
                        transaction.remove(mShareFragment!!)
                        transaction.commitAllowingStateLoss()
                    }
                }
            }

            override fun onUnInstall(type: Int) {
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentShareMainBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Reattaches the listener that onDestroyView cleared if a panel already exists when the
        // view is created again.
        mShareFragment?.setXesShareClickListener(shareClickListener)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The click listener is cleared so the share panel does not keep a reference to this
        // fragment after its view is gone.
        mShareFragment?.setXesShareClickListener(null)
    }

    private val shareClickListener = object : XesShareClickListener {
        override fun onCancel() {

        }

        // Updates the QR code for the chosen channel before it is shared, then logs the click with
        // a channel code.
        override fun onItemClick(position: Int, xesShareEntity: XesShareEntity) {
            Loger.d("ShareUtils", "xesShareEntity " + xesShareEntity.title)
            initQRCodeByCache(xesShareEntity)
            //神策
            val params = JSONObject()
            try {
                params.put("csid", convInfo?.csId)
                params.put("contentType", contentType)
                params.put("questionId", questionId)
                // Maps panel types to analytics codes, for example type 5 gives 4, type 4 gives 3
                // and type 13 gives 5, and any unlisted type gives 0.
                val channelType = when(xesShareEntity.type) {
                    1 -> 1
                    2 -> 2
                    5 -> 4
                    6 -> 6
                    4 -> 3
                    13 -> 5
                    else -> 0
                }
                params.put("channelType", channelType)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            SensorsDataUtils.trackByClick("click_topic_share_channel", params)
        }

    }


    private fun initLoadingView() {
        // The dialog is built only once and only while a context is available; otherwise later
        // show calls do nothing.
        if (mLoadingDialog == null && context != null) {
            mLoadingDialog = CommLoadingDialog(requireContext())
        }
    }

    /**
     * 显示加载动画
     */
    fun showLoadingView() {
        initLoadingView()
        // Skips an already showing dialog, so repeated requests do not stack; hideLoadingView
        // likewise acts only on a showing dialog.
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
            mLoadingDialog?.showLoading()
        }
    }

    /**
     * 隐藏加载动画
     */
    fun hideLoadingView() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.cancelLoading()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This lifecycle override and the ones below forward hidden, pause, resume and visibility
        // changes to FragmentTrackHelper for automatic page tracking.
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
