/*
 * Runs the homework photo screen: it hosts a MultiCameraAndEditView, configures it once the view
 * is laid out, and handles its callbacks in one of two ways. For most homework types it returns
 * RESULT_OK to the caller. For poetry and dictation homework it confirms, compresses, uploads and
 * submits the cropped photo itself. The homework id from the launching intent selects a session
 * object from HomeworkSessionManager, which is read for the selected task and written with
 * captured images and a completed status. Accelerometer readings drive a tilt hint and the view's
 * portrait or landscape layout; they arrive only between onResume and onPause, and only after the
 * camera view reports isViewFinish.
 */
package com.elbevio.ubiqask.modules.homework.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.alibaba.android.arouter.utils.TextUtils
import com.bumptech.glide.Glide
import com.elbevio.ubiqask.modules.homework.HomeworkConstants
import com.luck.lib.camerax.CustomCameraConfig
import com.luck.lib.camerax.listener.ClickListener
import com.luck.lib.camerax.listener.IObtainCameraView
import com.luck.lib.camerax.listener.ImageCallbackListener
import com.luck.picture.lib.entity.LocalMedia
import com.elbevio.ubiqask.modules.camera.SimpleCameraListener
import com.elbevio.ubiqask.modules.homework.domain.EventCloseHomeworkCamera
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTaskRequestBean
import com.elbevio.ubiqask.modules.homework.model.HomeworkDetailHttpManager
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils
import com.elbevio.ubiqask.modules.homework.utils.HomeworkNoticeUtils
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager
import com.elbevio.ubiqask.modules.homework.widgets.HomeworkSelectView
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkState
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.utils.MultiFileCompress
import com.elbevio.ubiqask.modules.utils.MultiFileUploader
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.ResUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import com.evrirex.ui.dialog.ConfirmAlertDialog
import com.evrirex.ui.dialog.VerifyCancelAlertDialog

import java.io.File
import java.util.Objects

import kotlin.math.atan2
import kotlin.math.sqrt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the camera view provider for the camera library through getCustomCameraView and as its
 * own accelerometer listener.
 */
class HomeworkCameraActivity : XesBaseActivity(), IObtainCameraView, SensorEventListener {

    companion object {
        const val REQUEST_CODE_TAKE = 3001

        val TAG: String = HomeworkCameraActivity::class.java.simpleName


        /**
         * Tilt bands in degrees for onAngleChanged: an absolute angle up to 30, or from 70 to 90,
         * is accepted; anything between 30 and 70 shows the camera tip.
         */
        private const val ANGLE_THRESHOLD = 30f
        private const val ANGLE_MIN_THRESHOLD = 70f
        private const val ANGLE_MAX_THRESHOLD = 90f
    }

    internal var mCameraView: MultiCameraAndEditView? = null
    /**
     * Last rotation in [0,360) from onRotateChanged, or -1 while the phone lies flat; it starts at
     * 0, so a first portrait reading of 0 does not reach onOrientationChanged.
     */
    private var mRotateDegree = 0
    /**
     * 0 means no orientation applied yet, 1 portrait, 2 landscape; paired with mRotationAngle,
     * which is 0 for portrait and 270 or 90 for the two landscape sides.
     */
    private var mOrientation = 0
    private var mRotationAngle = 0f
    internal var mHwIdParam: String? = null
    /**
     * Assigned from getIntExtra, so after initParams it is never null; a missing extra yields -1,
     * which matches no homework type.
     */
    internal var mTypeParam: Int? = null

    /**
     * Held as Any and checked against HomeworkSessionDomain at each use; stays null when no
     * homework id was passed.
     */
    private var mSessionData: Any? = null
    private var sensorManager: SensorManager? = null
    private var accelerometerSensor: Sensor? = null

    private var mLoadingDialog: CommLoadingDialog? = null

    private var isHorizontal = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hideNavigationBar and initParams run before initView because initView and the selector
        // read mTypeParam and mSessionData.
        setContentView(R.layout.activity_homework_multi_camera)
        hideNavigationBar()
        initParams()
        initView()
        // Paired with the unregister in onDestroy; while registered, onRevFinishPageEvent can
        // close this screen.
        EventBus.getDefault().register(this)
    }

    private fun initParams() {
        mHwIdParam = intent.getStringExtra(HomeworkConstants.PARAM_HOMEWORK_ID)
        mTypeParam = intent.getIntExtra(HomeworkConstants.PARAM_HOMEWORK_TYPE,-1)
        mHwIdParam?.let {
            mSessionData = HomeworkSessionManager.getSession(it)
        }
    }

    public override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        statusBarConfig.setStatusBarColor(R.color.COLOR_F9F9F9)
        statusBarConfig.setEnableStatusBar(true)
    }

    private fun initView() {
        // Fullscreen plus translucent status and navigation bars let the preview draw behind both
        // bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )

        // 适配挖孔
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            // Short-edges mode lets the preview extend into the display cutout on Android P and
            // later.
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mCameraView = findViewById(R.id.cameraView)

        // Only looks the sensor up here; listening starts in onResume.
        initSensorManager()

        // Posted so the configuration is applied after the view is attached and laid out; the
        // listeners below are set immediately, before this block runs.
        mCameraView!!.post {
            val intent = Intent()
            //是否显示摄像头参数示例
            intent.putExtra("com.luck.lib.camerax.ViewSample", false)
            //是否拍摄完进入裁剪页面
            intent.putExtra("com.luck.lib.camerax.isGallery", true)
            //是否显示顶部tips和滤镜效果
            intent.putExtra("com.luck.lib.camerax.ViewTipsLevel", false)
            //是否显示裁剪页提示语
            intent.putExtra("com.luck.lib.camerax.ViewTipsText", false)
            //是否显示裁剪页的矩形框
            intent.putExtra("com.luck.lib.camerax.ViewRectFrame", false)
            //是否开启多选模式
            intent.putExtra("com.luck.lib.camerax.MultiType", false)
            //是否开启画网格
            intent.putExtra("com.luck.lib.camerax.ViewGridLine", false)
            //设置裁剪tips
            intent.putExtra("com.luck.lib.camerax.CropTips", "拖动框选作答区域")
            //设置NEXT按钮
            if (mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_COMPOSITION) {
                // Composition homework allows up to three shots and shows a NEXT button; other
                // types hide NEXT and set no limit.
                intent.putExtra("com.luck.lib.camerax.MaxNum", 3)
                intent.putExtra("com.luck.lib.camerax.NEXT", true)
            } else {
                intent.putExtra("com.luck.lib.camerax.NEXT", false)
            }
            mCameraView!!.setCameraConfig(intent)
        }
        mCameraView!!.setImageCallbackListener(object : ImageCallbackListener {
            override fun onLoadImage(url: String?, imageView: ImageView) {
                // Without an image engine in CustomCameraConfig, thumbnails are simply not loaded.
                if (CustomCameraConfig.imageEngine != null) {
                    CustomCameraConfig.imageEngine
                        .loadImage(imageView.context, url, imageView)
                }
            }
        })
        mCameraView!!.setCameraListener(object : SimpleCameraListener {

            override fun onStatusChanged(status: Int) {
                // Status 0 re-evaluates whether the poetry selector may show; any other status
                // hides it.
                if (status == 0) {
                    refreshHomeworkSelectorVisible()
                }else{
                    homeworkSelectView?.visibility = View.GONE
                }
            }

            override fun onNextClick() {
                // 保存当前已拍摄的图片列表
                if (mSessionData != null) {
                    // Stores the captured image list on the session object kept by
                    // HomeworkSessionManager under this homework id before navigating away.
                    if (mSessionData is HomeworkSessionDomain) {
                        (mSessionData as HomeworkSessionDomain).mImageList =
                            mCameraView!!.images
                    }
                }

                // The mTypeParam!! cannot throw here because initParams always assigns it.
                HomeworkJumpUtils.jumpToHomeworkCompositionSelect(
                        this@HomeworkCameraActivity,
                        mTypeParam!!, mHwIdParam
                )
            }

            // Pictures and recordings both end in handleCameraSuccess.
            override fun onPictureSuccess(url: String) {
                handleCameraSuccess()
            }

            override fun onRecordSuccess(url: String) {
                handleCameraSuccess()
            }

            override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
                XesToastUtils.showToast(message)
            }

        })
        mCameraView!!.setOnCancelClickListener(object:ClickListener{
            override fun onClick() {
                // Sets RESULT_CANCELED and then goes through onBackPressed, so the exit dialogs
                // can still keep the screen open.
                handleCameraCancel()
            }

        })
        // 自定义作业选择器
        initHomeworkSelector()
    }

    private fun refreshHomeworkSelectorVisible() {
        // Visible only for poetry homework that has a session; if homeworkSelectView is null, the
        // elvis return skips the assignment.
        if (mSessionData != null && mTypeParam != null && mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_POETRY) {
            (homeworkSelectView?: return).visibility = View.VISIBLE
        }else{
            homeworkSelectView?.visibility = View.GONE
        }
    }

    private var homeworkSelectView: HomeworkSelectView? = null
    private fun initHomeworkSelector() {
        homeworkSelectView = findViewById(R.id.homeworkSelectView)

        // Non-poetry types hide the selector and return before any session or listener is bound.
        if (mTypeParam != null && mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_POETRY) {
            homeworkSelectView?.visibility = View.VISIBLE
        }else{
            homeworkSelectView?.visibility = View.GONE
            return
        }

        // 可选：设置初始数据
        mSessionData?.let {
            // Binds only a HomeworkSessionDomain; for poetry without a session the view stays
            // visible but unbound until a status-0 refresh hides it.
            if (it is HomeworkSessionDomain) {
                // 设置数据源
                homeworkSelectView?.setHomeworkSession(it)

                // 设置回调
                homeworkSelectView?.setOnHomeworkSelectedListener { homework ->
                    println("选中了作业: ${homework.index}")
                }

                // 可选：控制展开状态
                homeworkSelectView?.setExpanded(false)
            }
        }
    }

    private fun handleCameraSuccess() {
        // Poetry and dictation upload and submit from this screen; every other type returns
        // RESULT_OK with the launching intent, including its EXTRA_OUTPUT uri if present, and
        // closes.
        if (mTypeParam != null && (mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_POETRY || mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_DICTATION)) {
            handleHomework()
        } else {
            val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
            val intent = Intent().putExtra(MediaStore.EXTRA_OUTPUT, output)
            setResult(RESULT_OK, getIntent())
            finish()
        }
    }

    /** 退出拍照对话框 */
    private fun showBackDialog() {
        // Used for poetry when thumbnails exist; confirming closes the dialog and finishes,
        // cancelling only closes the dialog.
        val dialog = ConfirmAlertDialog(
                this, ContextManager.getApplication(), false, 2)
        dialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                dialog.cancelDialog()
            }
        })
        dialog.setVerifyBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                dialog.cancelDialog()
                finish()
            }
        })
        dialog.setContentTextColor(resources.getColor(R.color.COLOR_1A1A1A))
        dialog.initInfo("是否退出拍摄？", "退出后将丢失刚拍摄的图片，确定退出吗？", 6)
        dialog.setCancelShowText("取消").setVerifyShowText("确定")
                .showDialog()
    }

    private fun handleHomework() {
        // The first callback resets the crop panel buttons and the trailing one starts uploadImg.
        HomeworkNoticeUtils.showComfirmHomeworkDialog(
                this,
                { mCameraView?.resetCropPanelLayoutButtons() }
        ) { uploadImg() }
    }

    internal fun showLoading() {
        // Each call creates a new dialog and replaces the reference, so dismissLoading can reach
        // only the latest one.
        mLoadingDialog = CommLoadingDialog(this)
        mLoadingDialog!!.showLoading()
    }

    internal fun dismissLoading() {
        // Does nothing when no dialog was created or the current one is already hidden.
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
            }
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImg() {
        // Requires the launching intent to carry an EXTRA_OUTPUT uri; its path names the photo
        // that is compressed and uploaded.
        val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        val file = File(Objects.requireNonNull(output!!.path))

        val multiFileCompress = MultiFileCompress()
        // Clearing first leaves exactly one path queued, which is why only files[0] is read in the
        // callback.
        multiFileCompress.clear()
        multiFileCompress.addFile(file.absolutePath)
        multiFileCompress.setFilesCompressListener { files ->
            if (files != null) {
                val compressPath = File(files[0])
                val multiFileUploader = MultiFileUploader()
                multiFileUploader.useImageParentPathAsDefaultRoot()
                multiFileUploader.addFileToUpload(compressPath.absolutePath)
                multiFileUploader.setFilesUploadedListener(object : MultiFileUploader.OnFilesUploadedListener {
                    override fun onFilesUploadSuccess(resultUrls: List<String>?) {
                        val url = resultUrls?.get(0)
                        if (url != null) {
                            Glide.with(this@HomeworkCameraActivity).load(url).preload()
                        }
                        Loger.d(TAG, "上传完成：：：：$url")
                        // An empty url goes through onFilesUploadFail, which dismisses loading and
                        // resets the buttons; otherwise the loading dialog stays up while
                        // submitRecord sends the request.
                        if (TextUtils.isEmpty(url)) {
                            onFilesUploadFail("文件上传失败，url 为空")
                            mCameraView?.resetCropPanelLayoutButtons()
                        } else {
                            submitRecord(url!!)
                        }
                    }

                    override fun onFilesUploadStart() {
                        // The dialog shown here stays up through the submit request and is
                        // dismissed by the submit callbacks or the failure path.
                        showLoading()
                        Loger.d(TAG, "上传开始：：：：")
                    }

                    override fun onFilesUploadFail(errorMsg: String?) {
                        dismissLoading()
                        mCameraView?.resetCropPanelLayoutButtons()
                        XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail))
                        Loger.d(TAG, "上传失败：：：：$errorMsg")
                    }
                })
                multiFileUploader.startUpload()

            } else {
                mCameraView?.resetCropPanelLayoutButtons()
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail))
            }
        }
        // Compression starts only after the listener is set, so the result cannot be missed.
        multiFileCompress.startCompress()
    }

    internal fun submitRecord(url: String) {
        val httpManager = HomeworkDetailHttpManager(this)

        // The task is the session's current selection; without a session domain or a selection, no
        // request is sent and the UI is only reset.
        val task = if (mSessionData is HomeworkSessionDomain) {
            (mSessionData as HomeworkSessionDomain?)?.getSelectedHomework()
        } else {
            null
        }
        if (task != null) {
            // Builds a single request bean that carries the uploaded image url under the selected
            // task's id.
            val beans = ArrayList<HomeworkTaskRequestBean>()
            val bean = HomeworkTaskRequestBean()
            bean.taskId = task.taskId
            bean.images = ArrayList()
            bean.images!!.add(url)
            beans.add(bean)
            httpManager.submitHomework(task.hwId, beans, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    try {
                        // Only a response with isStatus true marks the task COMPLETE on the
                        // in-memory session, opens the result screen for poetry or dictation and
                        // finishes. A false status or any exception falls through to
                        // handleError(false), which resets the UI without the empty-content
                        // dialog.
                        if (responseEntity != null && responseEntity.isStatus) {
                            task.status = HomeWorkState.COMPLETE.id
                            when {
                                mTypeParam != null && mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_POETRY -> {
                                    HomeworkJumpUtils.jumpToHomeworkResult(this@HomeworkCameraActivity,
                                        mTypeParam!!, mHwIdParam)
                                }
                                mTypeParam != null && mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_DICTATION -> {
                                    HomeworkJumpUtils.jumpToHomeworkResult(this@HomeworkCameraActivity,
                                        mTypeParam!!, mHwIdParam)
                                }
                            }

                            dismissLoading()
                            finish()
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    handleError(false)
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    // Business code 10001 is the only error response that shows the empty-content
                    // dialog; other error responses only reset the UI.
                    val showNoticeEmpty = (responseEntity != null && responseEntity.businessCode
                            == 10001)
                    handleError(showNoticeEmpty)
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)

                    // Network failures use the default true, so the empty-content dialog is shown.
                    handleError()
                }

                private fun handleError(needShowNoticeEmpty: Boolean = true) {
                    dismissLoading()
                    mCameraView?.resetCropPanelLayoutButtons()
                    if (needShowNoticeEmpty) {
                        HomeworkNoticeUtils.showSubmitEmptyContentDialog(
                                this@HomeworkCameraActivity)
                    }
                }
            })
        } else {
            dismissLoading()
            mCameraView?.resetCropPanelLayoutButtons()
        }
    }

    private fun handleCameraCancel() {
        setResult(Activity.RESULT_CANCELED)
        onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mCameraView!!.onConfigurationChanged(newConfig)
    }

    /**
     * Hands the hosted view to the camera library through IObtainCameraView; returns null before
     * initView runs.
     */
    override fun getCustomCameraView(): ViewGroup? {
        return mCameraView
    }

    private fun initSensorManager() {
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager

        accelerometerSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    private fun registerSensor() {
        // 注册传感器监听器
        sensorManager!!.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    private fun unRegisterSensor() {
        sensorManager!!.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Readings are ignored until the camera view reports isViewFinish; after that, every event
        // feeds both the tilt hint and the rotation logic.
        if (mCameraView != null && mCameraView!!.isViewFinish) {
            onAngleChanged(event)
            onRotateChanged(event)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onResume() {
        super.onResume()
        registerSensor()
        mCameraView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        unRegisterSensor()
        mCameraView?.onPause()
    }

    override fun onBackPressed() {
        // 作业模式下已有拍摄缩略图时，先确认是否退出
        if (mCameraView != null && mTypeParam != null && mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_POETRY &&
                (mCameraView!!.mCapturePanelView?.getThumbnailSize() ?: 0) > 0
        ) {
            showBackDialog()
        } else if (mCameraView != null && mCameraView!!.mCapturePanelView != null
                && mCameraView != null && mCameraView!!.images != null
                && mCameraView!!.images!!.isNotEmpty()) {
            // Reached when the poetry check fails but the view still holds captured images; the
            // user confirms the exit through showExitDialog.
            showExitDialog()
        } else {
            // With nothing captured, the shared camera configuration is torn down before the
            // screen closes.
            CustomCameraConfig.destroy()
            // android Q 上使用 finishAfterTransition() 退出
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                finishAfterTransition()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // onCancelMedia runs before the default back-key handling.
            mCameraView!!.onCancelMedia()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The camera view is released before super.onDestroy, and EventBus is unregistered to
        // match the registration in onCreate.
        mCameraView!!.onDestroy()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                // Request code 0 carries the picture selector's list under "pictureselector",
                // which is passed on to the camera view.
                0 -> {
                    val selectList =
                            data.getSerializableExtra("pictureselector") as ArrayList<LocalMedia>
                    // onResult Callback 或是onSelectedChange 选择器的选中数据回传
                    mCameraView?.onPictureSelected(selectList)
                }
            }
        }
    }

    private fun hideNavigationBar() {
        val decorView = window.decorView
        // Immersive sticky mode hides the navigation bar and lets it reappear only briefly after a
        // swipe.
        val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * 退出拍照页面提示框
     *
     */
    fun showExitDialog() {
        // Confirming finishes the activity; the cancel listener is empty, so cancelling leaves the
        // screen as it is.
        val dialog = VerifyCancelAlertDialog(mContext,
                BaseApplication.getInstance(), false)
        dialog.setVerifyBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                finish()
            }
        })
        dialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
            }
        })
        dialog.initInfo(ResUtils.getString(R.string.camera_exit_tips), 100).showDialog()
    }

    private fun onAngleChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return

        // The y axis is measured against the x–z plane, giving a result in [-90,90]. Flat
        // (0,0,9.8) gives 0° and upright (0,9.8,0) gives 90°, both accepted. Held at 45° with y =
        // z = 6.93, the result is 45°, which falls between the bands and shows the tip.
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        // 计算手机与地面的夹角
        val horizontalAngle = Math.toDegrees(
            atan2(y.toDouble(), sqrt((x * x + z * z).toDouble()))
        ).toFloat()

        if (Math.abs(horizontalAngle) <= ANGLE_THRESHOLD) {
            isHorizontal = true
        } else if (Math.abs(horizontalAngle) >= ANGLE_MIN_THRESHOLD && Math.abs(horizontalAngle) <= ANGLE_MAX_THRESHOLD) {
            isHorizontal = true
        } else {
            isHorizontal = false
        }

        // 夹角处于两个阈值区间之外时显示提示
        mCameraView?.showCameraTipsView(!isHorizontal)
    }



    private fun onRotateChanged(event: SensorEvent) {
        var currentDegree = -1 // 手机当前旋转角度[0,360)
        val axisX = 0
        val axisY = 1
        val axisZ = 2

        // Negating the accelerometer values turns the measured reaction into the direction gravity
        // pulls; the indices follow the x, y, z order of SensorEvent.values.
        val x = -event.values[axisX]
        val y = -event.values[axisY]
        val z = -event.values[axisZ]

        // z 轴分量占主导（设备接近平放）时角度记为 -1
        if ((x * x + y * y) * 4 >= z * z) {
            // 计算角度
            currentDegree = 90 - Math.round(atan2(-y.toDouble(), x.toDouble()).toFloat() * 57.2957795f)
            // 规范角度到 [0,360) 之间
            while (currentDegree >= 360) {
                currentDegree -= 360
            }
            while (currentDegree < 0) {
                currentDegree += 360
            }
        }
        // Only a changed degree reaches onOrientationChanged, so repeated equal readings stop
        // here.
        if (currentDegree != mRotateDegree) {
            mRotateDegree = currentDegree
            onOrientationChanged(mRotateDegree)
        }
    }

    private fun onOrientationChanged(orientation: Int) {

        // Stays 0 when the degree falls in a gap such as 30–60 or 120–150, or is -1; the previous
        // orientation is then kept, so the layout does not flicker near the boundaries. For
        // example, 45 changes nothing, 90 gives landscape with 270, and 270 gives landscape with
        // 90.
        var currentOrientation = 0
        var currentRotationAngle = 0.0f
        // 0-30, 330-360 and 150-210 all count as portrait; a -1 reading from a flat phone matches
        // no range.
        if (orientation >= 0 && orientation < 30 ||
                orientation > 330 && orientation < 360 ||
                orientation > 150 && orientation < 210) {
            currentOrientation = 1// 竖屏
        } else if (orientation > 60 && orientation < 120) {
            currentOrientation = 2
            currentRotationAngle = 270.0f
        } else if (orientation > 240 && orientation < 300) {
            currentOrientation = 2
            currentRotationAngle = 90.0f
        }
        // 允许旋转方向处理
        if (currentOrientation != 0 && (currentOrientation != mOrientation ||
                        currentRotationAngle != mRotationAngle)) {
            mOrientation = currentOrientation
            mRotationAngle = currentRotationAngle
            mCameraView?.setCameraOrientation(mOrientation, mRotationAngle)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRevFinishPageEvent(eventCloseHomeworkCamera: EventCloseHomeworkCamera) {
        finish()
    }

}
