/*
 * Holds state shared by the learning detail screen and the view models that point to it through
 * activityViewModel, such as KnowledgePointsFragmentViewModel. That state is the view type, the
 * selected class, the date scope and the teacher's class list. setDefConfig should run first so
 * type is known, because KnowledgePointsFragmentViewModel reads type and the current _mDateScope
 * value each time it builds a request.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassOverviewBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassOverviewResp
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.business.UserBll
import com.evrirex.common.entity.SchoolUserInfoEntity
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import java.util.ArrayList

/**
 * 1. 获取班级概览
 */
class LearningDetailViewModel : BaseViewModel() {

    /**
     * With 1, KnowledgePointsFragmentViewModel loads knowledge points; any other value makes it
     * load questions. Stays 0 until setDefConfig runs.
     */
    var type: Int = 0
    var defClassPostion: Int = 0

    private val mHttpManager: SchoolAccountHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }
    val _classOverviewLivedata = SingleLiveEvent<ArrayList<ClassOverviewBean>>()
    val _mDateScope = SingleLiveEvent<Int>()
    val _mClassId = MutableLiveData<String>()
    /**
     * Read once, on the first getClassList call, from the logged-in user's school info.
     */
    private val schoolInfo: SchoolUserInfoEntity by lazy { UserBll.getInstance().myUserInfoEntity.schoolUserInfo }

    fun setDefConfig(intent: Intent) {
        // A missing "type" extra gives 1, the knowledge-point mode.
        type = intent.getIntExtra("type", 1)
    }


    /**
     * 获取班级列表
     */
    fun getClassList() {
        mHttpManager.getClassList(
            schoolInfo.teacherDetail.teacherId,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // Parsed whenever the reply is non-null, without a status check. The class
                    // list is published as it arrives, and failures publish nothing.
                    responseEntity?.let {
                        val resp = GsonUtils.fromJson(
                            it.jsonObject.toString(),
                            ClassOverviewResp::class.java
                        )
                        _classOverviewLivedata.value = resp.classOverviewItemList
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

    fun setClassId(classId: String) {
        _mClassId.value = classId
    }

    fun setDateScope(dateScope: Int ) {
        // Readers that take .value, such as KnowledgePointsFragmentViewModel, see the new scope
        // only on their next request. LiveData value setters must be called on the main thread.
        _mDateScope.value = dateScope
    }
}
