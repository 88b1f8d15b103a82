/*
 * Holds the home history screen's UI state as LiveData for two parallel selectable lists: training
 * records and study-history conversations. For each list, an update method rebuilds the selected
 * id and object lists from each item's isSelected flag, then publishes the count and an
 * all-selected flag. A delete method sends the selected ids through mChatHttpManager. On success
 * it removes the selected objects from the list held in LiveData, re-posts that list, clears the
 * selection and recomputes it. The update method must run before delete so the selected lists
 * match the current checkboxes.
 */
package com.elbevio.ubiqask.modules.main.home.history

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.login.LoginTalAccUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager

class HistoryViewModel : BaseViewModel() {

    public var talUserPhoneLiveData = MutableLiveData<String>()
    /**
     * Only calls LoginTalAccUtils.initTalAccSDK.
     */
    public fun getTalAccUser() {
        LoginTalAccUtils.initTalAccSDK()

    }

    //去掉手机号前面括号中的区号
    fun removePhoneCode(strPhone: String): String {
        // Returns the text after the first ")", so "(12)345" gives "345"; an empty string, one
        // with no ")", or one starting with ")" (index 0) all return "".
        if (!TextUtils.isEmpty(strPhone)) {
            val index = strPhone.indexOf(")")
            if (index > 0) {
                return strPhone.substring(index + 1)
            }
        }
        return ""
    }


    //错题本的背景图
    public var showBackground: MutableLiveData<Boolean> = MutableLiveData(false)

    //是否来自错题
    public var isFromError = MutableLiveData<Boolean>()

    //是否显示"管理"按钮
    public var isShowManagerBtn: MutableLiveData<Boolean> = MutableLiveData(true)

    //是否显示筛选窗口
    public var isSelectFilterShowing: MutableLiveData<Boolean> = MutableLiveData(false)

    public var dismissSelectAll = MutableLiveData<Boolean>(false)

    public var needLogin = MutableLiveData<Boolean>()

    public var isSelectIng = MutableLiveData<Boolean>(false)

    public var isDeletedList: MutableLiveData<Boolean> = MutableLiveData(false)

    //错题本开始---------------------------------------------------------------------------------------------------------------------------

    //存放数据的列表
    internal val dataListSimpleTraining = MutableLiveData<List<TrainingRecord>>()

    var simpleTrainingSimpleTraining = TrainingRecord.ANSWER_DEFAULT

    //是否可以删除错题
    var canDeleteSimpleTraining = MutableLiveData<Boolean>()

    //当前选中的错题个数
    var selectNumberSimpleTraining = MutableLiveData<Int>()

    //是否全选
    var isAllSelectedimpleTraining: MutableLiveData<Boolean> = MutableLiveData()

    //选中的错题id列表
    var selectedimpleTrainingList = mutableListOf<String>()

    //选中的错题对象列表
    var selectedimpleTrainingObjList = mutableListOf<TrainingRecord>()

    //错题列表数据是否为0
    var simpleTrainingIsEmpty = MutableLiveData<Boolean>()


    //强制删除后是否要显示空页面
    var studySimpleTrainingIsEmpty: MutableLiveData<Boolean> = MutableLiveData(false)

    //总的错题本历史条目
    var totalNumSimpleTraining = MutableLiveData<Int>()

    //提交删除错题的pop框是否显示
    var simpleTrainingDeleteSubmit: MutableLiveData<Boolean> = MutableLiveData(false)

    //提交加入错题本
    var simpleTrainingAddErrorList: MutableLiveData<Boolean> = MutableLiveData(false)

    //加入错题本为空
    var simpleTrainingAddErrorListEmpty: MutableLiveData<Boolean> = MutableLiveData(false)

    //------------------------------------------

    //当前选中的历史记录个数
    var selectNumberStudyHistory = MutableLiveData<Int>()

    //存放数据的列表
    internal val dataListStudyHistory = MutableLiveData<List<AskSimpleConvInfo>>()

    /**
     * Built once per view model from ContextManager's context; both delete methods send their
     * requests through it.
     */
    private val mChatHttpManager = AskHttpManager(ContextManager.getContext())

    //是否可以删除历史记录
    var canDeleteStudyHistory = MutableLiveData<Boolean>()

    //是否全选
    var isAllSelectedStudyHistory: MutableLiveData<Boolean> = MutableLiveData()

    //选中的历史记录id列表
    var studyHistorySelectedIdList = mutableListOf<String>()

    //选中的历史记录对象列表
    var studyHistorySelectedIdObjList = mutableListOf<AskSimpleConvInfo>()

    //历史记录列表数据是否为0
    var studyHistoryIsEmpty = MutableLiveData<Boolean>()

    //强制删除后是否要显示空页面
    var studyHistoryIsDeleteEmpty: MutableLiveData<Boolean> = MutableLiveData(false)

    //总的历史条目
    var totalNumHistory = MutableLiveData<Int>()

    //提交删除历史记录的pop框是否显示
    var studyHistoryDeleteSubmit: MutableLiveData<Boolean> = MutableLiveData(false)

    //提交加入错题本
    var studyHistoryAddErrorList: MutableLiveData<Boolean> = MutableLiveData(false)

    //加入错题本为空
    var studyHistoryAddErrorListEmpty: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * 获取当前选中的个数
     */
    fun updateSelectNumberSimpleTraining() {
        // Clearing first makes each call rebuild the selection from the list, so repeated calls
        // never stack duplicate ids.
        selectedimpleTrainingList.clear()
        selectedimpleTrainingObjList.clear()
        var count = 0
        dataListSimpleTraining.value?.forEach {
            if (it.isSelected == true) {
                count++
                it.questionId?.let { questionId -> selectedimpleTrainingList.add(questionId) }
                selectedimpleTrainingObjList.add(it)
            }
        }
        selectNumberSimpleTraining.value = count
        // Sets all-selected only when the count equals the list size: 3 of 3 gives true, 2 of 3
        // false, a null list false, and an empty list (0 == 0) true.
        if (selectNumberSimpleTraining.value == dataListSimpleTraining.value?.size) {
            isAllSelectedimpleTraining.value = true
        } else {
            isAllSelectedimpleTraining.value = false
        }
    }

    /*
   删除选中的错题
    */
    fun deleteTrainingRecord() {
        // toList hands the request a copy, so clearing the selection later cannot change what was
        // sent; only the success callback is overridden, so nothing here reacts to a failed
        // request.
        mChatHttpManager.deleteStudyHistory(selectedimpleTrainingList.toList(), object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // Captured before the selection lists are cleared below, for the empty-page check.
                val listSize = selectedimpleTrainingObjList.size
                (dataListSimpleTraining.value as MutableList<TrainingRecord>?)?.removeAll(selectedimpleTrainingObjList)
                // The removal above mutates the list in place, which does not notify observers;
                // setting the same value again does.
                dataListSimpleTraining.value = dataListSimpleTraining.value

                selectedimpleTrainingList.clear()
                selectedimpleTrainingObjList.clear()
                simpleTrainingDeleteSubmit.value = false
                isDeletedList.value = true
                // The empty page is shown only when the loaded list is now empty and the deleted
                // count equals the total, e.g. total 20 with 10 loaded and all 10 deleted leaves
                // 10 ≠ 20, so no empty page.
                if (dataListSimpleTraining.value?.isEmpty() == true) {

                    //当前所有条目个数被删完，展示空页面
                    if (listSize == totalNumSimpleTraining.value) {
                        studySimpleTrainingIsEmpty.value = true
                    }
                }
                // Recomputes from the trimmed list so the count drops to 0; if the list is now
                // empty, all-selected becomes true.
                updateSelectNumberSimpleTraining()
                XesToastUtils.showToastLong("删除成功，错题本中的题目不会同步删除")
            }
        })

    }

    //错题本结束---------------------------------------------------------------------------------------------------------------------------

    /**
     * 获取当前选中的个数
     */
    fun updateSelectNumberStudyHistory() {
        studyHistorySelectedIdList.clear()
        studyHistorySelectedIdObjList.clear()
        var count = 0
        dataListStudyHistory.value?.forEach {
            if (it.isSelected == true) {
                count++
                studyHistorySelectedIdList.add(it.psId)
                studyHistorySelectedIdObjList.add(it)
            }
        }
        selectNumberStudyHistory.value = count
        if (selectNumberStudyHistory.value == dataListStudyHistory.value?.size) {
            isAllSelectedStudyHistory.value = true
        } else {
            isAllSelectedStudyHistory.value = false
        }
    }

    /*
    删除选中的历史记录
     */
    fun deleteStudyHistory() {
        // Same flow as the training delete: a copy of the selected ids is sent and only success is
        // handled.
        mChatHttpManager.deleteTrainingRecordList(studyHistorySelectedIdList.toList(), object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                val listSize = studyHistorySelectedIdObjList.size
                (dataListStudyHistory.value as MutableList<AskSimpleConvInfo>?)?.removeAll(studyHistorySelectedIdObjList)
                dataListStudyHistory.value = dataListStudyHistory.value

                studyHistorySelectedIdList.clear()
                studyHistorySelectedIdObjList.clear()
                studyHistoryDeleteSubmit.value = false
                isDeletedList.value = true
                // Same rule as the training list: the empty page needs both an emptied loaded list
                // and a deleted count equal to totalNumHistory.
                if (dataListStudyHistory.value?.isEmpty() == true) {

                    //当前所有条目个数被删完，展示空页面
                    if (listSize == totalNumHistory.value) {
                        studyHistoryIsDeleteEmpty.value = true
                    }
                }
                // Resets the history selection count and all-selected flag to match the trimmed
                // list.
                updateSelectNumberStudyHistory()
                XesToastUtils.showToastLong("删除成功，错题本中的题目不会同步删除")
            }
        })

    }
}
