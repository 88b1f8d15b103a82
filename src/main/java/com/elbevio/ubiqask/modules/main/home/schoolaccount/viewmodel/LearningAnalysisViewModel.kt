/*
 * Fetches the class learning-analysis report for a given class and date scope, using the teacher's
 * first subject, and sets each parsed reply on learningAnalysisLiveData.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.LearningAnalysisResp
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class LearningAnalysisViewModel : BaseViewModel() {

    private val mHttpManager: SchoolAccountHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }
    val learningAnalysisLiveData = SingleLiveEvent<LearningAnalysisResp>()

   /**
    * Read once, on the first call, from the first entry of the teacher's subject list, and forced
    * non-null with !! when the request is built.
    */
   val subjectType : Int? by lazy {
       UserBll.getInstance().myUserInfoEntity.schoolUserInfo.teacherDetail.subjectList[0].subjectType
   }

    /**
     * 班级学情分析
     */
    fun learningAnalysis(classId: String, dateScope:Int){
        mHttpManager.reportIndex(classId, dateScope,subjectType!!,object : HttpCallBack(){
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // The reply is parsed whenever it is non-null, without checking its status flag.
                // Failures and errors only run the base callback and publish nothing.
                responseEntity?.let {
                    val resp = GsonUtils.fromJson(it.jsonObject.toString(), LearningAnalysisResp::class.java)
                    learningAnalysisLiveData.value = resp
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
    }
}
