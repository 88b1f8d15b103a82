/*
 * Sends school-account unbind requests through a lazily built SchoolAccountHttpManager and reports
 * each outcome to the UI through LiveData. Every request callback sets httpStatusLivedata to 1 on
 * success, -1 on failure and 0 on a server error. A successful request also posts the response
 * JSON to unbindResultLivedata or sets unbindPhoneStatus. Teacher unbinding, and the branch of
 * unbindStudentPhoneNum that skips re-login, also copy the returned JSON into userBindingStr on
 * the shared UserBll user entity. unbindStudentPhoneNum either logs the user out and completes
 * mStateEnum after 500 ms, or refreshes the user info.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.entity.SchoolUserInfoEntity
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.login.LogOutBroadcast
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.utils.AppMainHandler

class AccountDetailViewModel : BaseViewModel() {


    /**
     * Built on first use from the application-level context held by ContextManager, so creating
     * the view model sends no request.
     */
    private val mHttpManager: SchoolAccountHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }
    /**
     * 1 means success, -1 means the request failed, and 0 means the server returned an error code.
     */
    val httpStatusLivedata by lazy {
        SingleLiveEvent<Int>()
    }

    /**
     * In this class the first value is always 1, and the second is the raw response JSON.
     */
    val unbindResultLivedata = SingleLiveEvent<Pair<Int, String>>()

    val unbindPhoneStatus = MutableLiveData<Boolean>()

    val userBll = UserinfoBll(null)

    /**
     * Unbinds the current school account: role 2 is a student, any other role a teacher.
     */
    fun unbindSchoolAccount(roleType: Int, info: SchoolUserInfoEntity?) {
        // With null info, no request is sent and no LiveData is updated, so observers wait with no
        // status.
        info ?: return
        if (roleType == 2) {
            // Role 2 reads its ids from studentDetail, and every other role value reads them from
            // teacherDetail.
            unbindStudent(info.studentDetail.userId, info.studentDetail.studentId)
        } else {
            unbindTeacher(info.teacherDetail.userId, info.teacherDetail.teacherId)
        }
    }

    fun unbindTeacher(userId: String, teacherId: String) {
        mHttpManager.unbindTeacher(userId, teacherId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                httpStatusLivedata.value = 1
                responseEntity?.let {
                    // The binding JSON is stored before unbindResultLivedata fires, so observers
                    // that read the user entity already see the new binding.
                    UserBll.getInstance().myUserInfoEntity.userBindingStr =
                        responseEntity.jsonObject.toString()
                    unbindResultLivedata.value = Pair(1, responseEntity.jsonObject.toString())
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                httpStatusLivedata.value = -1
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                httpStatusLivedata.value = 0

            }
        })
    }

    fun unbindStudent(userId: String, studentId: String) {
        // Unlike unbindTeacher, this success path leaves userBindingStr unchanged and only posts
        // the result.
        mHttpManager.unbindStudentPhoneNum(userId, studentId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                httpStatusLivedata.value = 1
                responseEntity?.let {
                    unbindResultLivedata.value = Pair(1, responseEntity.jsonObject.toString())
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                httpStatusLivedata.value = -1
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                httpStatusLivedata.value = 0

            }
        })
    }

    fun unbindStudentPhoneNum(needReLogin: Boolean) {
        mHttpManager.unbindStudentPhoneNum(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                httpStatusLivedata.value = 1
                // The re-login path saves the one-time login preferences before loginOut. It then
                // posts mStateEnum COMPLETE after 500 ms on the main handler.
                if (needReLogin) {
                    AppBll.getInstance().saveOneTimeUserPreference("loginType", "1")
                    AppBll.getInstance().saveOneTimeUserPreference("enableOneTouchLogin", "1")
                    AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_USER_EXIT, "用户因为切换账号，主动退出登录")
                    AppMainHandler.postDelayed(Runnable { mStateEnum.value = MainDataState.COMPLETE }, 500)
                } else {
                    //如果是学生切换校园账号，则无需退出登录
                    UserBll.getInstance().myUserInfoEntity.userBindingStr =
                        responseEntity?.jsonObject?.toString()
                    // Refreshes the user info. On success it calls getUserInfo() again without a
                    // callback, then sets unbindPhoneStatus to true when a response is present.
                    userBll.getUserInfo(object : HttpCallBack() {
                        override fun onPmSuccess(responseEntity: ResponseEntity?) {
                            userBll.getUserInfo()
                            responseEntity?.let {
                                unbindPhoneStatus.value = true
                            }
                        }

                        override fun onPmFailure(error: Throwable?, msg: String?) {
                            super.onPmFailure(error, msg)
                        }
                    })
                }
                // This runs for both branches, so in the no-relogin branch unbindPhoneStatus can
                // become true twice: here, and again once the user info returns.
                responseEntity?.let {
                    unbindPhoneStatus.value = true
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                httpStatusLivedata.value = -1
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                httpStatusLivedata.value = 0
            }
        })
    }

    /**
     * Adds nothing beyond the base class cleanup.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
