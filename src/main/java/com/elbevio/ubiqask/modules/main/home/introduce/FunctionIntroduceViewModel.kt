/*
 * Fetches the app configuration from the server and stores the raw JSON through AppBll. It then
 * parses the JSON into NewConfigEntity, sets that as the shared config in NewAskAppConfig, and
 * publishes its introduction list through dataList for the screen to observe. Only a successful
 * response with a true status changes anything; failures and error responses are ignored, so
 * dataList keeps whatever it held before.
 */
package com.elbevio.ubiqask.modules.main.home.introduce

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.evrirex.common.business.AppBll
import com.evrirex.common.config.NewAskAppConfig
import com.evrirex.common.config.NewConfigEntity
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.log.Loger

class FunctionIntroduceViewModel:BaseViewModel() {
    private var askHttpManager: AskHttpManager? = null
    internal val dataList = MutableLiveData<List<NewConfigEntity.Introduction>>()
    fun requestNewAppConfig(context: Context) {
        // A new AskHttpManager is built on every call and replaces the previous one.
        askHttpManager = AskHttpManager(context)
        askHttpManager?.requestNewAppConfig(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus) {
                    val jsonContent = responseEntity.getJsonObject().toString()
                    // The raw text is saved before parsing, so it is persisted even when Gson
                    // throws below.
                    AppBll.getInstance().saveNewConfigData(jsonContent)
                    try {
                        val configEntity = GsonUtils.fromJson(
                            jsonContent,
                            NewConfigEntity::class.java
                        )
                        NewAskAppConfig.getInstance().newConfigEntity = configEntity
                        Log.d(TAG,"onPmSuccessconfigEntity"+configEntity?.resourceList?.introductionList.toString())
                        // The value becomes null if the config, its resource list or its
                        // introduction list is missing. Setting value directly rather than posting
                        // it requires this callback to run on the main thread.
                        dataList.value = configEntity?.resourceList?.introductionList
                    } catch (e: java.lang.Exception) {
                        Loger.e("获取配置信息 getNewAppConfig() error", e)
                    }
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {

            }

            override fun onPmError(responseEntity: ResponseEntity) {

            }
        })

    }
}
