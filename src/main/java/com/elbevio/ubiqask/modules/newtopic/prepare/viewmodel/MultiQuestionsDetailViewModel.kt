/*
 * Shows a photographed or sample sheet of questions and fills in per-question results, either
 * streamed from the server or loaded from a stored record. init sets the pad flag and the source
 * type, and requestData then picks a flow. Camera images are compressed and uploaded first, sample
 * and remote images go straight to the streaming request, and history loads one finished record by
 * imageId. The streaming callback fills one shared MultiQuestionsBean stage by stage and moves
 * loadingStep through the STEP_ constants, while loadState reports errors and empty results. Saved
 * state keeps only the imageId of a completed stream, so a restored camera page is reloaded as a
 * history record.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraPresenter
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.main.events.CameraModeEvent
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkUtils
import com.elbevio.ubiqask.modules.newtopic.domain.SessionDetail
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.AllQuestionsDetailBean
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.MultiQuestionsBean
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionImageBean
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.newtopic.prepare.utils.ClassroomTrackHelper
import com.elbevio.ubiqask.modules.newtopic.prepare.utils.LabDataParser
import com.elbevio.ubiqask.modules.topic.AskLogConstants
import com.elbevio.ubiqask.modules.utils.FileUploadHelp
import com.elbevio.ubiqask.modules.utils.MultiFileCompress
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.MainEnter
import com.evrirex.lib.log.Loger

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Request callbacks and UI calls write most LiveData here with setValue, so those callbacks must
 * run on the main thread; error and empty states in loadState are written with postValue.
 */
class MultiQuestionsDetailViewModel : BaseViewModel() {

    /**
     * Holds one bean for the whole page. Most stages change it in place and then assign the same
     * object again, and that reassignment is what notifies observers.
     */
    val multiQuestionsBeanLiveData = MutableLiveData<MultiQuestionsBean>()
    //加载阶段进度
    val loadingStep = MutableLiveData<Int>()
    //选择index
    val currentSelectIndexLD = MutableLiveData<Int>()
    val userSelectIndex = MutableLiveData<Long>()
    //控制内容区的显示
    val padContentVisibleLD = MutableLiveData<Boolean>()
    //底部弹框的展开状态
    val bottomSheetCurState = MutableLiveData<Int>()
    //底部弹框状态
    val bottomSheetLetState = MutableLiveData<Int>()

    //当前正在展示的解析
    var currentSolution:SolutionTypeBean? = null

    //数据解析者
    private var mLabDataParser: LabDataParser? = null

    /**
     * Built from the application context rather than from any Activity.
     */
    private val askHttpManager = AskHttpManager(BaseApplication.getContext())
    /**
     * Set by init. On pad layouts the first result is selected automatically and
     * currentSelectIndexLD is driven from here.
     */
    private var isPadPage = false

    //页面来源类型
    var mPageFrom: MultiAskPageReference = MultiAskPageReference.UNKNOWN

    //作业id
    var mHwId: String? = null
    //作业过期时间
    var mHwExpireTime: String? = null

    /**
     * Produces the dated folder part of upload paths, with a slash on both sides, in the form
     * /<year>/<month>/<day>/ in digits.
     */
    private val  timeFormat = SimpleDateFormat("/yyyy/MM/dd/", Locale.getDefault())

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Collapses the paired source types into three. Camera sources, UNKNOWN and any other value
     * give DEFAULT, sample sources give SAMPLE and history sources give HISTORY; for example,
     * HISTORY_MULTI_EXPLAIN gives HISTORY.
     */
    fun getAskPageFrom(): AskPageReference = when(mPageFrom){
        MultiAskPageReference.CAMERA_CORRECTION,
        MultiAskPageReference.CAMERA_MULTI_EXPLAIN  ->AskPageReference.DEFAULT

        MultiAskPageReference.SAMPLE_CORRECTION,
        MultiAskPageReference.SAMPLE_MULTI_EXPLAIN ->AskPageReference.SAMPLE

        MultiAskPageReference.HISTORY_CORRECTION,
        MultiAskPageReference.HISTORY_MULTI_EXPLAIN ->AskPageReference.HISTORY

        else ->AskPageReference.DEFAULT
    }

    val isCorrection: Boolean

        /**
         * JvmName renames the property getter so it does not clash on the JVM with the
         * isCorrection() function of the same signature; both return the same result.
         */
        @JvmName("isCorrectionValue") get() = isCorrection()


    /**
     * True only for the three correction sources. It also sets isSupportAnswer in decorateData and
     * chooses which tracking events fire.
     */
    fun isCorrection():Boolean = mPageFrom == MultiAskPageReference.CAMERA_CORRECTION ||
            mPageFrom == MultiAskPageReference.SAMPLE_CORRECTION ||
            mPageFrom == MultiAskPageReference.HISTORY_CORRECTION

    fun isMultiExplain():Boolean = mPageFrom == MultiAskPageReference.CAMERA_MULTI_EXPLAIN ||
            mPageFrom == MultiAskPageReference.SAMPLE_MULTI_EXPLAIN ||
            mPageFrom == MultiAskPageReference.HISTORY_MULTI_EXPLAIN


    fun isFromCamera():Boolean = mPageFrom == MultiAskPageReference.CAMERA_CORRECTION ||
            mPageFrom == MultiAskPageReference.CAMERA_MULTI_EXPLAIN

    val isSample: Boolean

        /**
         * Renamed for the same JVM signature clash as isCorrectionValue.
         */
        @JvmName("isSampleValue") get() = isSample()


    fun isSample():Boolean = mPageFrom == MultiAskPageReference.SAMPLE_CORRECTION ||
            mPageFrom == MultiAskPageReference.SAMPLE_MULTI_EXPLAIN

    fun isHistoryRecord() : Boolean = mPageFrom == MultiAskPageReference.HISTORY_MULTI_EXPLAIN
            || mPageFrom == MultiAskPageReference.HISTORY_CORRECTION

    /**
     * Must run before requestData. If mPageFrom is UNKNOWN after parsing, requestData logs and
     * returns without loading anything.
     */
    fun init(isPad:Boolean,typeParams:Int){
        isPadPage = isPad
        mPageFrom = MultiAskPageReference.parse(typeParams)
    }

    //是否还有恢复的数据
    private var hasRestoreData = false

    //根据页面来源请求数据
    fun requestData(uri:String?,imageId:String?){
        // Nothing is requested here and loadState is left untouched, so the page stays in whatever
        // state it had.
        if(mPageFrom == MultiAskPageReference.UNKNOWN){
            Loger.e(TAG,"类型错误")
            return
        }

        //拉回需要和正常进行区分。
        loadingStep.value = STEP_BEFORE_BOX
        // After onRestoreInstantState, a camera source with a non-empty imageId is switched to its
        // history counterpart, so the finished record is fetched instead of the photo being
        // uploaded again. For example, CAMERA_MULTI_EXPLAIN with an imageId becomes
        // HISTORY_MULTI_EXPLAIN. Only tempFrom changes, so isCorrection() and the other checks
        // still see the camera source.
        var tempFrom = mPageFrom
        if(hasRestoreData && !TextUtils.isEmpty(imageId)){
            if(mPageFrom == MultiAskPageReference.CAMERA_CORRECTION ||
                mPageFrom == MultiAskPageReference.CAMERA_MULTI_EXPLAIN){
                //imageId有值，恢复后走历史记录逻辑
                tempFrom = if(mPageFrom == MultiAskPageReference.CAMERA_CORRECTION) MultiAskPageReference.HISTORY_CORRECTION
                           else MultiAskPageReference.HISTORY_MULTI_EXPLAIN
            }
        }
        when(tempFrom){
            MultiAskPageReference.CAMERA_CORRECTION,
            MultiAskPageReference.CAMERA_MULTI_EXPLAIN ->{
                // A uri that already starts with http skips compression and upload entirely.
                if(uri?.startsWith("http") == true){
                    //如果是远程url,把url显示出来
                    requestPaperNetImage(uri,tempFrom)
                }else{
                    if(multiQuestionsBeanLiveData.value == null){
                        //空的话，显示本地
                        var bean = MultiQuestionsBean("file://$uri",null)
                        bean.actionType = 0
                        multiQuestionsBeanLiveData.value = bean
                    }

                    val imageFile = File(uri)
                    // The upload name is a random UUID plus the original file's suffix, giving
                    // /app/ai_images/<year>/<month>/<day>/<uuid><suffix>.
                    val fileID = UUID.randomUUID().toString() + CameraPresenter.getFileSuffix(imageFile.name)
                    val uploadPath = "/app/ai_images/${timeFormat.format(Date())}${fileID}"
                    val zipper = MultiFileCompress()
                    zipper.clear()
                    zipper.addFile(imageFile.getAbsolutePath())
                    // The listener receives the compressed file paths, or null. Only the first
                    // path is uploaded, because a single file was added.
                    zipper.setFilesCompressListener {
                        if(it != null){
                            val zipFile = File(it[0])
                            val helper = FileUploadHelp()
                            helper.timeDeviation = 0
                            helper.uploadFileAsync(zipFile, uploadPath, object : FileUploadHelp.UploadCallback {
                                override fun onUploadStarted() {
                                }
                                override fun onUploadCompleted(originUrl: String) {
                                    Loger.d(TAG,"onUploadCompleted:$originUrl")
                                    // The uploaded URL enters the same streaming request as remote
                                    // images. tempFrom is still a camera type here, so the camera
                                    // branch of requestPaperNetImage is taken.
                                    requestPaperNetImage(originUrl,tempFrom)
                                }

                                override fun onUploadFailed(message: String?) {
                                    Loger.d(TAG,"onUploadFailed:$message")
                                    // Compression and upload failures both end in UPLOAD_ERROR,
                                    // which is kept apart from the ERROR used for request
                                    // failures.
                                    loadState.postValue(MainDataState.UPLOAD_ERROR)
                                }
                            })
                        }else{
                            loadState.postValue(MainDataState.UPLOAD_ERROR)
                        }
                    }
                    zipper.startCompress()
                }
            }

            MultiAskPageReference.HISTORY_CORRECTION,
            MultiAskPageReference.HISTORY_MULTI_EXPLAIN ->{
                // History needs an imageId; a null or empty id reports ERROR without sending a
                // request.
                if(TextUtils.isEmpty(imageId)){
                    loadState.postValue(MainDataState.ERROR)
                }else{
                    requestPaperHistory(imageId!!,tempFrom)
                }
            }

            MultiAskPageReference.SAMPLE_CORRECTION,
            MultiAskPageReference.SAMPLE_MULTI_EXPLAIN ->{
                // Sample sources carry their image URL in uri; without it the page reports ERROR.
                if(TextUtils.isEmpty(uri)){
                    loadState.postValue(MainDataState.ERROR)
                }else{
                    requestPaperNetImage(uri!!,tempFrom)
                }
            }

            else ->{
            }
        }

    }

    //请求图片类型的
    fun requestPaperNetImage(netPhotoUrl:String,typeParams:MultiAskPageReference){
        if(multiQuestionsBeanLiveData.value == null){
            //空的话，显示本地或者远程
            val bean = MultiQuestionsBean(netPhotoUrl,null)
            bean.actionType = 0
            multiQuestionsBeanLiveData.value = bean
        }

        // hasBoxed and isFirstItem belong to this one object, and each call builds a new one, so
        // every request starts with its own flags.
        val paperCallback = object : PaperRegHttpStreamCallback(false){

            private var hasBoxed = false
            private var isFirstItem = true

            override fun onStreamPmSuccess(imageId: String){
                super.onStreamPmSuccess(imageId)
            }

            // 第1次返回结果
            override fun onCheckImage(data: AllQuestionsDetailBean) {
                // A first response without an imageId is reported as ERROR.
                if(TextUtils.isEmpty(data.imageId)){
                    loadState.postValue(MainDataState.ERROR)
                }
            }

            override fun onHandleImage(data: AllQuestionsDetailBean?){
                data?.let {
                    // streamImageId is what onSaveInstanceState later stores. It is recorded even
                    // when no bean exists yet, and in that case the bean updates below are
                    // skipped.
                    streamImageId = data.imageId
                    multiQuestionsBeanLiveData.value?.let {
                        it.actionType = 1
                        it.correctionImgUrl = data.processedImageUrl
                        //数据拼装
                        decorateData(data)
                        multiQuestionsBeanLiveData.value = it
                    }
                }
            }

            // 第2次返回结果
            override fun onBox(data: AllQuestionsDetailBean?) {
                // Only a non-null results list counts as boxing. From then on, hasBoxed lets
                // partial results toggle the content area. Every box starts in the loading state
                // and gets the calc flag of this response.
                data?.results?.let {details->
                    hasBoxed = true
                    multiQuestionsBeanLiveData.value?.let {
                        it.actionType = 2
                        it.questionDetailBeanList = details
                        it.isCalc = data.isCalc
                        //数据拼装
                        details.forEach {detail->
                            detail.isLoading = true
                            detail.isCalc = isCalc(data)
                        }

                        decorateData(data)
                        multiQuestionsBeanLiveData.value = it
                        loadingStep.value = STEP_BOXED
                    }
                }
            }

            // 第3.n次返回结果
            override fun onPartCorrectionData(data: AllQuestionsDetailBean?) {
                // loadingStep only moves forward here: 0 or 1 becomes STEP_PART, while 3 or higher
                // stays. A null step stays null.
                if(loadingStep.value != null && loadingStep.value!! < STEP_PART){
                    loadingStep.value = STEP_PART
                }

                var currentIndex:Int? = null
                data?.let {bean->
                    bean.results?.let {
                        // Each partial response is read as one question. Only results[0] is used,
                        // and its index names the slot of the boxed list that it replaces. This
                        // relies on onBox having supplied a list with that slot; when the list is
                        // null, the replacement is skipped.
                        currentIndex = it[0]?.index
                    }
                }

                currentIndex?.let{index->
                    data?.let {bean->
                        val details = bean.results
                        details?.let {
                            it[0]?.let {detail->
                                detail.isLoading = false
                                detail.isCalc = isCalc(data)
                                //局部更新数据
                                val orgDetail = multiQuestionsBeanLiveData.value?.questionDetailBeanList?.get(index)
                                // On pads, the first partial result to arrive is selected and its
                                // index is posted once. Later results copy the selection flag of
                                // the entry they replace, so the current selection survives the
                                // swap.
                                if(isPadPage && isFirstItem){
                                    detail.isSelected = true
                                    orgDetail?.isSelected = true
                                    currentSelectIndexLD.postValue(index)
                                    isFirstItem = false
                                }else{
                                    detail.isSelected = orgDetail?.isSelected ?:false
                                }

                                multiQuestionsBeanLiveData.value?.isCalc = bean.isCalc
                                multiQuestionsBeanLiveData.value?.statResult = bean.statResult
                                multiQuestionsBeanLiveData.value?.questionDetailBeanList?.set(index,detail)
                            }
                        }
                    }
                }

                //装饰
                decorateData(data)
                // Reassigning the same bean notifies observers even when nothing was replaced, for
                // example when a response has no results.
                multiQuestionsBeanLiveData.value = multiQuestionsBeanLiveData.value
                //计算题不显示内容区
                if(hasBoxed){
                    // Calc sheets hide the pad content area. The check waits for hasBoxed, so a
                    // partial result that arrives before boxing leaves visibility alone.
                    val isAirOrCalc:Boolean = isCalc(data)
                    padContentVisibleLD.value = !isAirOrCalc
                }
            }

            override fun onFullCorrectionData(){
                 multiQuestionsBeanLiveData.value?.let {bean ->
                     bean.questionDetailBeanList?.let {
                         // A missing or empty list leaves the stage, the step and
                         // isStreamDataLoaded unchanged, so an empty stream is never saved for
                         // restore.
                         if(!it.isEmpty()){
                             bean.actionType = 3
                             bean.questionDetailBeanList?.forEach {box->
                                 box.isLoading = false
                                 fillEmptyQuestion(box)
                             }
                             multiQuestionsBeanLiveData.value = bean
                             // isCalc() reads the bean's own flag, set in onBox and
                             // onPartCorrectionData. Calc sheets always jump to STEP_FULL_ORAL,
                             // while other sheets are only raised to STEP_FULL when they are below
                             // it.
                             if(isCalc()){
                                 //计算题全部加载完成
                                 loadingStep.value = STEP_FULL_ORAL
                             }else{
                                 if(loadingStep.value != null && loadingStep.value!! < STEP_FULL){
                                     loadingStep.value = STEP_FULL
                                 }
                             }
                             isStreamDataLoaded = true
                         }
                     }
                 }
            }
            //用于空白题目显示
            private fun fillEmptyQuestion(box: QuestionBoxDetailBean) {
                // A box without questionInfo gets an empty SessionDetail whose question is the
                // box's text, or an empty string, and is flagged isEmpty so the list can still
                // show it.
                if (box.questionInfo == null) {
                    box.questionInfo = SessionDetail()
                    box.isLoading = false
                    box.isEmpty = true
                    box.questionInfo?.question = box.text ?: ""
                }
            }

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // A null list does not compare equal to false, so a missing list and an empty list
                // both report EMPTY.
                if (multiQuestionsBeanLiveData.value?.questionDetailBeanList?.isEmpty() != false) {
                    loadState.postValue(MainDataState.EMPTY)
                } else {
                    multiQuestionsBeanLiveData.value?.questionDetailBeanList?.forEach {
                        it.isLoading = false
                        fillEmptyQuestion(it)
                    }

                    // Example: if three boxes all lacked questionInfo, all three are now
                    // placeholders, so hasNotEmpty is false. The result is then STEP_FULL_ORAL for
                    // calc sheets and EMPTY for any other sheet.
                    val hasNotEmpty = multiQuestionsBeanLiveData.value?.questionDetailBeanList?.any { !it.isEmpty } ?: false
                    if (hasNotEmpty) {
                        val step = loadingStep.value
                        // The step only advances when it is below STEP_FULL, so an earlier
                        // STEP_FULL_ORAL is kept.
                        if(step != null && step < STEP_FULL) {
                            multiQuestionsBeanLiveData.value = multiQuestionsBeanLiveData.value
                            loadingStep.value = STEP_FULL
                        }
                        if(isCorrection()){
                            SensorsDataUtils.trackByClick("jz_hc_complete_pageloading")
                        }else{
                            SensorsDataUtils.trackByClick("jz_aqfullpage_recog_pageloading")
                        }
                    } else if(isCalc()){
                        loadingStep.value = STEP_FULL_ORAL
                    }else{
                        loadState.postValue(MainDataState.EMPTY)
                    }
                }
            }

            private fun  execError(){
                loadState.postValue(MainDataState.ERROR)
            }
            // Every failure path of the stream reports ERROR after the base handling.
            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                execError()
            }

            override fun onFailure(postUrl: String?, e: Exception?, msg: String?) {
                super.onFailure(postUrl, e, msg)
                execError()
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                execError()
            }

        }

        // The second argument is 0 for camera sources and 1 for sample sources, and only the
        // camera correction call passes mHwId. History types and UNKNOWN reach the else branch and
        // only log.
        when(typeParams){
            MultiAskPageReference.CAMERA_CORRECTION ->askHttpManager.requestPaperCorrection(netPhotoUrl,0,mHwId,paperCallback)

            MultiAskPageReference.CAMERA_MULTI_EXPLAIN ->askHttpManager.requestPaperExplain(netPhotoUrl,0,paperCallback)

            MultiAskPageReference.SAMPLE_CORRECTION ->askHttpManager.requestPaperCorrection(netPhotoUrl,1,paperCallback)

            MultiAskPageReference.SAMPLE_MULTI_EXPLAIN ->askHttpManager.requestPaperExplain(netPhotoUrl,1,paperCallback)

            else ->{
               Loger.e(TAG,"类型错误")
            }
        }
    }

    //请求历史记录
    fun requestPaperHistory(imageId: String,typeParams:MultiAskPageReference){
        // Uses setValue, so this must be called on the main thread, as requestData is.
        loadState.setValue(MainDataState.LOADING)
        askHttpManager.requestPaperCorrectionInfo(imageId,object : HttpCallBack(){

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                var isError = true
                // isError becomes false only after every step below completes. A null entity, a
                // false status or any exception while parsing or building the bean reports ERROR.
                if(responseEntity != null && responseEntity.isStatus){
                    try {
                        //转实体类
                        val bean = GsonUtils.fromJson(responseEntity.jsonObject.toString(),
                            AllQuestionsDetailBean::class.java)

                        padContentVisibleLD.value = !isCalc(bean)
                        // The expiry stored here feeds the timeout check in correctAgain.
                        mHwExpireTime = bean?.homework?.expireTime
                        loadState.postValue(MainDataState.SUCCESS)
                        val multiBean = MultiQuestionsBean(bean.originImageUrl, bean.processedImageUrl)
                        // History results arrive complete, so every box is marked as loaded and
                        // the stage jumps straight to STEP_FULL or STEP_FULL_ORAL.
                        multiBean.actionType = 4
                        multiBean.isCalc = bean.isCalc
                        multiBean.statResult = bean.statResult
                        bean.results.forEach {
                            it.isLoading = false
                            it.isCalc = isCalc(bean)
                        }

                        // On pads, the first question is preselected and index 0 is published,
                        // matching the first-item selection of the streaming flow.
                        if(!bean.results.isEmpty() && isPadPage){
                            bean.results[0].isSelected = true
                        }

                        //结构赋值
                        multiBean.questionDetailBeanList = bean.results
                        decorateData(bean)
                        multiQuestionsBeanLiveData.value = multiBean

                        if(isCalc(bean)) {
                            //计算题全部加载完成
                            loadingStep.value = STEP_FULL_ORAL
                        }else{
                            loadingStep.value = STEP_FULL
                        }

                        if(isPadPage){
                            currentSelectIndexLD.value = 0
                        }
                        isError = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (isError) {
                    execError()
                }
            }

            private fun  execError(){
                loadState.postValue(MainDataState.ERROR)
            }
            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                execError()
            }
            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                execError()
            }
            override fun onFailure(postUrl: String?, e: Exception?, msg: String?) {
                super.onFailure(postUrl, e, msg)
                execError()
            }

        })
    }

    //根据是否批改设置是否支持作答
    fun decorateData(data : AllQuestionsDetailBean?){
        // Answering is enabled on every result only in correction mode; for explain sources it is
        // set to false.
        val isCorrection =  this.isCorrection()
        data?.results?.forEach {
            it.isSupportAnswer = isCorrection
        }
    }

    fun clearAllSelect(){
        // Reassigning the same bean tells observers that the flags changed. Before any bean
        // exists, nothing happens.
        multiQuestionsBeanLiveData.value?.let {
            it.questionDetailBeanList?.forEach {
                it.isSelected = false
            }
            multiQuestionsBeanLiveData.value = it
        }
    }

    /**
     * Created on first use and then reused, so combineMultiImage and getTailerHeight work on one
     * shared parser.
     */
    fun getLabDataParser(): LabDataParser {
        if (mLabDataParser == null) {
            mLabDataParser = LabDataParser()
        }
        return mLabDataParser!!
    }

    /**
     * A question counts only when it has non-empty text and at least one solution; null input or a
     * null solutionList gives false.
     */
    fun isQuestionUseful(sessionDetail: SessionDetail?): Boolean {
        if (sessionDetail == null) return false
        return (!TextUtils.isEmpty(sessionDetail.question)) &&
                // solutionList not empty。show template
                (sessionDetail.solutionList?.isNotEmpty() == true)
    }

    /**
     * 将列表中的题图合并为一张
     */
    fun combineMultiImage(compositionImageList: List<QuestionImageBean>, newWidth: Int): Bitmap {
        // toMutableList hands the parser a new list object rather than the caller's list.
        return getLabDataParser().combineMultiImage(compositionImageList.toMutableList(), newWidth)
    }

    /**
     *更新指定questionId的题目错误状态
     * wrongStatus 0:正确 1:错误
     */
    fun updateWrongStatus(questionId: String, isWrong: Boolean) {
        // Only the first box whose questionId matches is changed, and boxes without questionInfo
        // never match. The bean is reassigned even when nothing matched.
        multiQuestionsBeanLiveData.value?.let { value ->
            value.questionDetailBeanList?.firstOrNull { questionId == it.questionInfo?.questionId }?.let {
                it.questionInfo?.wrongStatus = if (isWrong) 1 else 0
            }
            multiQuestionsBeanLiveData.value = value
        }
    }

    /**
     * 获取数据解析者计算出的尾部高度
     */
    fun getTailerHeight(): Int {
        return getLabDataParser().tailerHeight
    }

    //处理重新纠错
    fun correctAgain(activity: Activity) {
        // There are three outcomes. An unexpired homework id sets homeWorkDialog to "1" for
        // history corrections and to "2" for any other source. Otherwise, a history record returns
        // home, closes the page and posts CameraModeEvent with 3 for correction or 4 for explain.
        // Any other case only returns home and closes the page.
        val isTimeOut = HomeWorkUtils.isTimeExceededLegacy(mHwExpireTime)
        // 作业未过期时弹窗提示
        if (!TextUtils.isEmpty(mHwId) && !isTimeOut) {
            if (mPageFrom == MultiAskPageReference.HISTORY_CORRECTION) {
                homeWorkDialog.value = "1"
            } else {
                homeWorkDialog.value = "2"
            }
        } else if (isHistoryRecord()) {
            //回到首页并关闭当前页面
            MainEnter.openHome(activity)
            activity.finish()
            //通知首页
            if(isCorrection()){
                EventBus.getDefault().post(CameraModeEvent(3))
            }else{
                EventBus.getDefault().post(CameraModeEvent(4))
            }

        } else {
            //回到首页并关闭当前页面
            MainEnter.openHome(activity)
            activity.finish()

        }
    }

    /**
     * Written only by correctAgain, with "1" or "2".
     */
    var homeWorkDialog:SingleLiveEvent<String> = SingleLiveEvent()

    //-------------------------------------状态保存与恢复------------------------------------
    //相应数据是否已加载，未加载的话，不需要存储
    private var isStreamDataLoaded = false

    /**
     * 用于页面恢复时重新获取数据的imageId
     */
    private var streamImageId:String? = null

    fun onSaveInstanceState(bundle: Bundle) {
        // Nothing is saved until a non-empty stream has finished in onFullCorrectionData and an
        // imageId has been seen, so a half-loaded page is rebuilt from scratch.
        // requestPaperHistory never sets isStreamDataLoaded.
        if(isStreamDataLoaded && !TextUtils.isEmpty(streamImageId)){
            bundle.putString("imageId",streamImageId)
        }
    }

    /**
     * Only raises hasRestoreData. The caller must then pass the saved imageId to requestData for
     * the switch to history to happen.
     */
    fun onRestoreInstantState() {
        //标识数据是恢复回来的
        hasRestoreData = true
    }

    //----------------------------------对题/列表----------------------------------
    //focus和对题埋点相关
    fun trackQuestionFocus(boxBean: QuestionBoxDetailBean){
        // History records send no focus event. A missing subject falls back to MATH for both the
        // subject and the question type.
        if (!isHistoryRecord()) {
            val properties = JSONObject()
            val total_questions = multiQuestionsBeanLiveData.value?.let {
                it?.questionDetailBeanList?.let { it.size } ?: 0
            } ?: 0

            val sessionId = boxBean?.questionInfo?.sessionId
            val questionId = boxBean?.questionInfo?.questionId
            val subject = AskLogConstants.getTrackSubject(boxBean?.questionInfo?.subject ?: SubjectReference.MATH.intValue() )
            val question_type = ClassroomTrackHelper.getTrackQuestionType(boxBean?.questionInfo?.subject ?: SubjectReference.MATH.intValue() )

            // Nothing is tracked when sessionId or questionId is empty or the list has no entries.
            // The properties are only filled after this check.
            if (TextUtils.isEmpty(questionId) || TextUtils.isEmpty(sessionId) || total_questions <= 0) {
                return
            }

            properties.put("total_questions", total_questions)
            properties.put("sessionId", sessionId)
            properties.put("questionId", questionId)
            properties.put("subject", subject)
            properties.put("question_type", question_type)

            if (isCorrection()) {
                SensorsDataUtils.trackByClick("jz_hc_question_analysis_pageloading", properties)
            } else {
                SensorsDataUtils.trackByClick("jz_aqfullpage_complete_pageloading", properties)
            }
        }
    }


    //----------------------------------计算题----------------------------------
    val isCalc: Boolean
        /**
         * Renamed for the same JVM signature clash as isCorrectionValue.
         */
        @JvmName("isCalcValue") get() = isCalc()

    /**
     * Only an isCalc of exactly 1 counts; a null bean, a null flag or any other number gives
     * false.
     */
    fun isCalc():Boolean = multiQuestionsBeanLiveData.value?.isCalc?.let{
        it == 1
    }?: false

    /**
     * Applies the same rule to a response bean instead of the current page bean.
     */
    fun isCalc(data:AllQuestionsDetailBean?):Boolean = (data?.isCalc == 1)

    companion object{
        // The callbacks compare steps with <, so their numeric order is the loading order.
        val STEP_BEFORE_BOX = 0
        val STEP_BOXED = 1 //初始框选成功
        val STEP_PART = 2 //局部完成了
        val STEP_FULL = 3 //全部结束了
        val STEP_FULL_ORAL = 4 //口算全部结束了
        val STEP_FULL_AND_START = 5
    }

}
