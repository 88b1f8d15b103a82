/*
 * Loads the chapter tree for a training configuration and saves the chosen chapter. It reads the
 * semester, subject and practice mode from a shared view model, which must be set through
 * setShareViewModel before requestKnowledgeList or gotoNext runs; without it the load reports
 * ERROR. On a successful load, fillDefault marks the previously chosen first- and second-level
 * chapters in the new list before the list is published through knowledgeEntityList. loadState
 * moves from LOADING to SUCCESS or ERROR for the load, and gotoNext sets COMPLETE once the save
 * returns a positive status.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.testpoints

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivity
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigChangeEvent
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigFrom
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeConfigBean
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus

class TrainingTestPointsConfigViewModel : BaseViewModel() {
    //共享的ViewModel
    private var mTrainingConfigActivityViewModel : TrainingConfigActivityViewModel?=null
    /**
     * Published only after fillDefault has set the isExpand and isSelect flags, so observers see
     * the defaults already applied.
     */
    internal val knowledgeEntityList : MutableLiveData<List<KnowledgeEntity>> = MutableLiveData()
    private val mHttpManager = TrainingHttpManager(ContextManager.getContext())
    /**
     * Holds a TrainingConfigFrom ordinal, FROM_NEW by default, which setArguments replaces.
     */
    var mFromPage = TrainingConfigFrom.FROM_NEW.ordinal

    fun setShareViewModel(shareViewModel: TrainingConfigActivityViewModel?){
        mTrainingConfigActivityViewModel = shareViewModel
    }
    fun setArguments(arguments : Int){
        mFromPage = arguments
    }

    /**
     * 填充默认选项
     */
    public fun fillDefault(list : List<KnowledgeEntity>){
        // Example: with a previous level-1 chapterId of 5 and level-2 chapterId of 12, the chapter
        // with id 5 is expanded, its child 12 is selected, and both shared values are replaced
        // with the new list's objects.
        val level1KnowledgeEntity = mTrainingConfigActivityViewModel?.level1KnowledgeEntity?.value
        val level2KnowledgeEntity = mTrainingConfigActivityViewModel?.level2KnowledgeEntity?.value

        var breakFirst = false
        for (item in list){
            // When there is no shared level-1 value, the comparison is against null, so a chapter
            // whose chapterId is null would match.
            if(item.chapterId ==level1KnowledgeEntity?.chapterId){
                item.isExpand = true
                // A matched chapter with null children is treated as having no children.
                for (secondLevelItem in item.children.orEmpty()){
                    if(secondLevelItem.chapterId == level2KnowledgeEntity?.chapterId){
                        secondLevelItem.isSelect = true
                        mTrainingConfigActivityViewModel?.level1KnowledgeEntity?.value = item
                        mTrainingConfigActivityViewModel?.level2KnowledgeEntity?.value =secondLevelItem
                        // curSelectNode is assigned only here; when no child matches, it keeps
                        // whatever value it held before.
                        curSelectParentNode = item
                        curSelectNode = secondLevelItem
                        breakFirst = true
                        break
                    }
                }
                // 只处理第一个匹配的一级节点
                curSelectParentNode = item
                breakFirst = true
                break
            }
        }

        // With no matching previous chapter, the first chapter is expanded as the current parent
        // but nothing is selected. An empty list throws here; requestKnowledgeList never passes
        // one.
        if(!breakFirst){
            list[0].isExpand = true
            curSelectParentNode = list[0]
        }
    }

    /**
     * Public, so callers can change the current parent and child after fillDefault sets them.
     */
    var curSelectParentNode:KnowledgeEntity? = null
    var curSelectNode:KnowledgeEntity? = null

    /**
     * 获取知识点列表
     */
    fun requestKnowledgeList(){
        // LOADING is set before the semester check; a null gtpId is reported as ERROR with no
        // request sent.
        loadState.setValue(MainDataState.LOADING)
        val semesterId = mTrainingConfigActivityViewModel?.semesterEntity?.value?.gtpId
        if (semesterId == null) {
            loadState.setValue(MainDataState.ERROR)
            return
        }

        // The non-null semesterId implies the shared view model is set, so these assertions hold.
        val subjectId = mTrainingConfigActivityViewModel!!.subjectId
        val practiceMode = mTrainingConfigActivityViewModel!!.practiceMode

        // semesterId is already known to be non-null here, so this block always runs.
        semesterId?.let {
            mHttpManager.requestTrainingChapters(subjectId, practiceMode, semesterId , object : HttpCallBack(){
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if(responseEntity.isStatus){
                        // The jsonObject text is parsed into KnowledgeConfigBean; a null or empty
                        // chapterList ends in ERROR, so fillDefault never receives an empty list.
                        val objectResponse =GsonUtils.fromJson<KnowledgeConfigBean>(responseEntity.jsonObject.toString(),object :
                            TypeToken<KnowledgeConfigBean>(){}.type);
                        if (objectResponse.chapterList==null||objectResponse.chapterList!!.isEmpty()) {
                            loadState.setValue(MainDataState.ERROR)
                        } else {
                            val entity = objectResponse.chapterList!!
                            fillDefault(entity)

                            // Set after fillDefault so that observers get the list with its
                            // defaults marked.
                            knowledgeEntityList.value = entity
                            loadState.setValue(MainDataState.SUCCESS)
                        }
                    }else{
                        loadState.setValue(MainDataState.ERROR)
                    }
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                    // A transport failure also ends in ERROR after the base handling.
                    loadState.setValue(MainDataState.ERROR)
                }

            })
        }

    }

    /**
     * 保存所选知识点的训练配置
     */
    fun gotoNext(activity: Activity, knowledgeEntity:KnowledgeEntity){
        // Throws when the chapter id is null.
        val chapterId = knowledgeEntity.chapterId
        // Unlike in requestKnowledgeList, a null gtpId is not checked here and is passed on as is.
        var gtpId = mTrainingConfigActivityViewModel?.semesterEntity?.value?.gtpId
        // Always saved with MODE_PREPARATION, whatever practiceMode the shared view model holds.
        mHttpManager.saveTrainingConfig(gtpId,chapterId!!,ExerMainBean.MODE_PREPARATION,object : HttpCallBack(){
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if(responseEntity.isStatus){
                    Loger.d(TAG,"保存成功")

                    // The change event is posted only when the caller is not
                    // TrainingConfigActivity.
                    if(activity !is TrainingConfigActivity){
                        EventBus.getDefault().post(TrainingConfigChangeEvent())
                    }

                    // Set only on a positive status; a false status, a failure or an error sets no
                    // state in this method.
                    loadState.value = MainDataState.COMPLETE
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
            }
        })
    }
}
