/*
 * Loads the active students of a class one page at a time and publishes each page with a status
 * code through a single-shot live event. activeStudents sends the current pageNum, a fixed page
 * size of 20 and the teacher's first subject type. On success it parses the response and advances
 * pageNum only when more pages remain, so repeated calls walk the pages in order. The status is 0
 * for the first of several pages, 1 for a middle page, 2 for the last page, and -1 with an empty
 * list on failure. pageNum is public and is never reset here.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ActiveStudentsResp
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.StudentBean
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class LearningLivenessViewModel : BaseViewModel() {

    private val mHttpManager: SchoolAccountHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }

    val activeStudentsLiveData = SingleLiveEvent<Pair<ArrayList<StudentBean>, Int>>()

    /**
     * Read lazily once from the teacher's first subject, so later changes to the user info are not
     * seen, and an empty subject list throws on first access.
     */
    val subjectType: Int? by lazy {
        UserBll.getInstance().getMyUserInfoEntity().schoolUserInfo.teacherDetail.subjectList[0].subjectType
    }
    var pageNum = 1
    private val size = 20

    override fun onCleared() {
        super.onCleared()

    }

    fun activeStudents(classId: String, dateScope: Int) {
        // The !! throws a NullPointerException if the first subject has no type.
        mHttpManager.activeStudents(subjectType!!, classId, dateScope, pageNum, size, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                responseEntity?.let {
                    val activeStudensResp = GsonUtils.fromJson(
                        responseEntity.jsonObject.toString(), ActiveStudentsResp::class.java
                    )
                    // The last page is checked before the first one, so a result that fits on one
                    // page reports 2 and leaves pageNum as it is.
                    if (activeStudensResp.current >= activeStudensResp.pages) {
                        activeStudentsLiveData.value = Pair(activeStudensResp.records, 2)
                    } else if (activeStudensResp.current == 1) {
                        activeStudentsLiveData.value = Pair(activeStudensResp.records, 0)
                        // Example with pages = 3: current 1 reports 0 and pageNum becomes 2,
                        // current 2 reports 1 and pageNum becomes 3, and current 3 reports 2 with
                        // pageNum left at 3.
                        pageNum += 1
                    } else {
                        activeStudentsLiveData.value = Pair(activeStudensResp.records, 1)
                        pageNum += 1
                    }
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                // Failure and error emit the same -1 pair, so an observer cannot tell them apart,
                // and pageNum is unchanged, so a retry asks for the same page.
                activeStudentsLiveData.value = Pair(arrayListOf(), -1)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                activeStudentsLiveData.value = Pair(arrayListOf(), -1)
            }

        })
    }
}
