/*
 * Loads one homework record by id and deletes correction images from it, reporting progress
 * through the shared loadState. The id must be read from the launching Intent with getIntentPar
 * before requestData runs; a parsed HomeWorkBean is then posted to data, and each confirmed
 * deletion emits its image id once through deleteState.
 */
package com.elbevio.ubiqask.modules.main.home.homework

import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.main.home.common.HomeWorkHttpManager
import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkBean
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class HomeWorkDetailViewModel : BaseViewModel() {
    var mHwId: String? = null
    var data: MutableLiveData<HomeWorkBean> = MutableLiveData()
    /**
     * Single-fire event holding the id of the last image whose deletion the server confirmed.
     */
    val deleteState = SingleLiveEvent<String>()

    private val mHttpManager: HomeWorkHttpManager by lazy {
        HomeWorkHttpManager(ContextManager.getContext())
    }

    fun getIntentPar(arg: Intent) {
        // Null when the Intent carries no HwId extra.
        mHwId = arg.getStringExtra("HwId")
    }

    fun requestData() {
        loadState.value = MainDataState.LOADING
        // Loading is flagged before this check, so a null or empty id leaves loadState at LOADING
        // and sends no request.
        if (mHwId.isNullOrEmpty()) return
        mHttpManager.getHomeWorkDetail(mHwId ?: "", object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // SUCCESS is set before the status check, so a response with a false status still
                // ends loading but leaves data unchanged.
                loadState.value = MainDataState.SUCCESS
                if (responseEntity.isStatus) {
                    GsonUtils.fromJson(responseEntity.jsonObject.toString(), HomeWorkBean::class.java)
                        .apply {
                            data.value = this
                        }
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                loadState.value = MainDataState.ERROR
            }

            override fun onFailure(postUrl: String?, e: Exception?, msg: String?) {
                super.onFailure(postUrl, e, msg)
                loadState.value = MainDataState.ERROR
            }
        })
    }

    fun deleteCorrection(imageId: String) {
        loadState.value = MainDataState.LOADING
        mHttpManager.deleteCorrection(imageId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                loadState.value = MainDataState.SUCCESS
                // The image id is emitted only when the server confirms the delete; errors and
                // failures only set ERROR.
                if (responseEntity.isStatus) deleteState.value = imageId
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                loadState.value = MainDataState.ERROR
            }

            override fun onFailure(postUrl: String?, e: Exception?, msg: String?) {
                super.onFailure(postUrl, e, msg)
                loadState.value = MainDataState.ERROR
            }
        })
    }
}
