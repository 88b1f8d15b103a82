/*
 * Drives the chapter and knowledge selection step of the training setup. It loads the chapter tree
 * for the semester held in a shared activity view model, pre-selects the chapter and child stored
 * there, tracks the user's picks and saves the chosen child. setShareViewModel must run before
 * requestKnowledgeList, and setArguments decides which checks and post-save steps gotoNext
 * applies. The tree is published through knowledgeEntityList, and progress and outcome go through
 * loadState as LOADING, SUCCESS, ERROR or COMPLETE. The selection lives both in the curSelect
 * fields and in each child's isSelect flag.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigChangeEvent
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigFrom
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus

class TrainingChapterConfigViewModel : BaseViewModel() {
    /**
     *从哪个页面进入的
     */
    var mFromPage: Int? = TrainingConfigFrom.FROM_NEW.ordinal
    /**
     * Supplies subject, practice mode, grade, semester and textbook, plus the stored level-1 and
     * level-2 selections that fillDefault reads and writes back.
     */
    private var mTrainingConfigActivityViewModel: TrainingConfigActivityViewModel? = null

    /**
     *存储当前页面选择状态
     */
    var curSelectParentNode: KnowledgeEntity? = null
    /**
     * Holds the selected child; its chapterId is sent as the knowledge id when saving.
     */
    var curSelectNode: KnowledgeEntity? = null
    private var selectChildNode: KnowledgeEntity? = null

    /**
     * 知识点列表
     */
    internal val knowledgeEntityList = MutableLiveData<List<KnowledgeEntity>>()
    private val mHttpManager = TrainingHttpManager(ContextManager.getContext())



    fun setShareViewModel(shareViewModel: TrainingConfigActivityViewModel?) {
        this.mTrainingConfigActivityViewModel = shareViewModel
    }

    /**
     * The value is compared against TrainingConfigFrom ordinals in gotoNext.
     */
    fun setArguments(fromPage:Int){
        this.mFromPage = fromPage
    }



    /**
     * 设置默认选中知识点
     */
    fun fillDefault(list: List<KnowledgeEntity>) {
        // Example: the stored level-1 chapterId is 12 and level-2 is 34. The item with chapterId
        // 12 is expanded, its child 34 gets isSelect, and both become current and are written back
        // into the shared view model.
        val configLevel1KnowledgeEntity = mTrainingConfigActivityViewModel?.level1KnowledgeEntity?.value
        val configLevel2KnowledgeEntity = mTrainingConfigActivityViewModel?.level2KnowledgeEntity?.value
        for (remoteItem in list) {
            if (remoteItem.chapterId == configLevel1KnowledgeEntity?.chapterId) {
                remoteItem.isExpand = true
                // A matching parent with null children is treated as having no children.
                for (item in remoteItem.children.orEmpty()) {
                    if (item.chapterId == configLevel2KnowledgeEntity?.chapterId) {
                        item.isSelect = true
                        this.mTrainingConfigActivityViewModel?.level1KnowledgeEntity?.value = remoteItem
                        this.mTrainingConfigActivityViewModel?.level2KnowledgeEntity?.value = item
                        this.curSelectParentNode = remoteItem
                        this.curSelectNode = item
                        return
                    }
                }
                // Level-1 matched but no child did, so the matched parent stays the only expanded
                // chapter and the first-chapter fallback below is skipped.
                this.curSelectParentNode = remoteItem
                return
            }
        }
        // No parent matched, so the first chapter is expanded and no child is selected. list[0]
        // needs a non-empty list, which requestKnowledgeList checks before calling.
        list[0].isExpand = true
        curSelectParentNode = list[0]
    }

    /**
     * 请求知识点列表
     */
    fun requestKnowledgeList() {
        loadState.value = MainDataState.LOADING
        val gtpId = mTrainingConfigActivityViewModel?.semesterEntity?.value?.gtpId
        // The shared view model must be set before this call or it throws. A null gtpId sets
        // loadState to ERROR with no request sent.
        val subjectId = mTrainingConfigActivityViewModel!!.subjectId
        val practiceMode = mTrainingConfigActivityViewModel!!.practiceMode
        if (null != gtpId) {
            mHttpManager.requestTrainingChapters(subjectId, practiceMode,gtpId, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        // The response JSON is parsed into KnowledgeConfigBean, whose chapterList
                        // is the tree.
                        val configBean =GsonUtils.fromJson<KnowledgeConfigBean>(responseEntity.jsonObject.toString(),
                            object : TypeToken<KnowledgeConfigBean>() {}.type)
                        val list = configBean.chapterList
                        if (list.isNullOrEmpty()) {
                            loadState.value = MainDataState.ERROR
                            return
                        }
                        // Defaults are applied before the list is published, so observers see the
                        // expand and select flags already set.
                        fillDefault(list)
                        knowledgeEntityList.value = list
                        loadState.value = MainDataState.SUCCESS
                    } else {
                        loadState.value = MainDataState.ERROR
                    }
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                    loadState.value = MainDataState.ERROR
                }
            })
        } else {
            loadState.value = MainDataState.ERROR
        }

    }

    /**
     * 下一步
     */
    fun gotoNext(context: Context) {
        // The chapter id comes from the parent node, and the knowledge id is the selected child's
        // chapterId.
        val chapterId = curSelectParentNode?.chapterId
        val knowledgeId = curSelectNode?.chapterId
        val wishGrade = mTrainingConfigActivityViewModel?.gradeEntity?.value?.id
        val semesterType = mTrainingConfigActivityViewModel?.semesterEntity?.value?.type
        val gtpId = mTrainingConfigActivityViewModel?.semesterEntity?.value?.gtpId
        val textbookType = mTrainingConfigActivityViewModel?.textbookEntity?.value?.type

        val editNodeModel = TrainingConfigFrom.FROM_MODIFY_CHAPTER.ordinal
        // The modify-chapter entry needs only the two ids. Missing ids here only log and send an
        // "error" event, with no toast.
        if (mFromPage != null && mFromPage == editNodeModel && (chapterId == null || knowledgeId == null)) {
            Loger.e(TAG, "信息异常")
            sensorSaveTreeNode("error")
            return
        }
        // Every other entry, including a null mFromPage, needs all six values and shows a toast
        // when any is missing. With both checks passed, knowledgeId is non-null for the !! below.
        if(mFromPage == null || mFromPage != editNodeModel){
            if (chapterId == null || knowledgeId == null || wishGrade == null || semesterType == null
                || textbookType == null|| gtpId == null){
                Loger.e(TAG, "信息异常")
                XesToastUtils.showToast(context.resources.getString(R.string.notice_complete_training_config))
                sensorSaveTreeNode("error")
                return
            }
        }

        // "success" is recorded before the request is sent; "real_success" is recorded only after
        // the server confirms.
        sensorSaveTreeNode("success")
        //保存训练设置
        mHttpManager.saveTrainingConfig(gtpId,knowledgeId!!,ExerMainBean.MODE_STANDARD,object :HttpCallBack(){
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // When the status is false nothing follows: loadState stays unchanged and no event
                // is posted.
                if(responseEntity.isStatus){
                    Loger.d(TAG, "保存成功")
                    //保存成功才用
                    sensorSaveTreeNode("real_success")
                    // "first" is sent only when the page was entered from FROM_NEW; any other
                    // value, or null, sends "revise".
                    if (mFromPage == null || mFromPage != TrainingConfigFrom.FROM_NEW.ordinal) {
                        sensorClickSaveConfig("revise")
                    } else {
                        //首次进入才使用
                        sensorClickSaveConfig("first")
                    }

                    // Only a new setup opens the training map, passing the subject id and its
                    // display name.
                    if (mFromPage != null && mFromPage == TrainingConfigFrom.FROM_NEW.ordinal) {
                        val subjectId = mTrainingConfigActivityViewModel?.subjectId
                        subjectId?.let {
                            TrainingJumpUtil.jumpToTrainingMap(context,it,getSubjectName(it))
                        }
                    }
                    loadState.value = MainDataState.COMPLETE

                    // On pages that support the pad layout, a TrainingConfigChangeEvent is posted
                    // on the default EventBus for its subscribers.
                    if(PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)){
                        EventBus.getDefault().post(TrainingConfigChangeEvent())
                    }
                }
            }

            // Failures and errors only run the base handling, so loadState is left as it was.
            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)

            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
            }
        })
    }

    /**
     * Maps the subject id to a Chinese display name for Chinese, math, English, physics or
     * chemistry. Any other id gives an empty string.
     */
    private fun getSubjectName(subjectId: Int): String {
        return when (subjectId) {
            SubjectReference.CHINESE.intValue() -> {
                "语文"
            }
            SubjectReference.MATH.intValue() -> {
                "数学"
            }
            SubjectReference.ENGLISH.intValue() -> {
                "英语"
            }
            SubjectReference.PHYSICS.intValue() -> {
                "物理"
            }
            SubjectReference.CHEMISTRY.intValue() -> {
                "化学"
            }
            else -> {
                ""

            }
        }
    }

    fun sensorClickSaveConfig(actionContent: String?) {
        // A null action sends no event.
        if (actionContent != null) {
            val mJsonObject = org.json.JSONObject()
            try {
                mJsonObject.put("action_content", actionContent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            SensorsDataUtils.trackByClick("finish_progress_settings", mJsonObject)
        }
    }


    /**
     * 知识点保存结果埋点
     */
    fun sensorSaveTreeNode(data: String) {
        // Building and sending the event share one try, so an exception during either is printed
        // and nothing is thrown.
        try {
            val mJsonObject = org.json.JSONObject()
            mJsonObject.put("action_content", data)
            SensorsDataUtils.trackByClick("save_step_tree_select", mJsonObject)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 知识点选中逻辑
     */
    fun selectParentKnowledge(knowledgeEntity: KnowledgeEntity) {
        // Records the parent only; curSelectNode and the children's isSelect flags are left as
        // they were.
        this.curSelectParentNode = knowledgeEntity
    }

    fun selectChildKnowledge(knowledgeEntity: KnowledgeEntity) {
        // Clears isSelect on every child of every chapter so that one child at most stays selected
        // across the whole tree. This throws if the list has not been loaded yet.
        knowledgeEntityList.value!!.forEach {
            val child = it.children
            if (it.children != null) {
                for (knowledgeChild in child!!) {
                    knowledgeChild.isSelect = false
                }
            }
        }

        selectChildNode = knowledgeEntity
        knowledgeEntity.isSelect = true
        curSelectNode = knowledgeEntity
    }

    fun clearSelect() {
    }


}
