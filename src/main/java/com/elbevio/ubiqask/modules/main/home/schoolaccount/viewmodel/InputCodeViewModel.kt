/*
 * Looks up invite details by an id string and publishes them along with a status code.
 * getInviteDetail sends the request through a lazily created SchoolAccountHttpManager. Success
 * sets status 1 and, if a response exists, the parsed InviteDetailBean; a request failure sets -1
 * and a server error sets 0.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.InviteDetailBean
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

/**
 * The class is open and its manager protected, so subclasses can add requests that share the same
 * manager and status event.
 */
open class InputCodeViewModel : BaseViewModel() {
    protected val mHttpManager: SchoolAccountHttpManager by lazy { SchoolAccountHttpManager(ContextManager.getContext()) }
    /* -1：请求失败，0：返回错误，1：成功*/
    val httpStatusLivedata: SingleLiveEvent<Int> by lazy { SingleLiveEvent<Int>() }

    /**
     * Plain MutableLiveData, unlike the status event, so it keeps the last detail for observers
     * that attach later.
     */
    val inviteDetailLivedata = MutableLiveData<InviteDetailBean>()

    /*学生/老师获取详情*/
    fun getInviteDetail(id: String) {
        mHttpManager.selectDetailByInvite(id, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                httpStatusLivedata.value = 1
                responseEntity?.let {
                    // Parses the whole response JSON as one InviteDetailBean; a null response
                    // still sets status 1 but posts no detail.
                    inviteDetailLivedata.value = GsonUtils.fromJson(
                        responseEntity.jsonObject.toString(),
                        InviteDetailBean::class.java
                    )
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

    override fun onCleared() {
        super.onCleared()
    }

}
