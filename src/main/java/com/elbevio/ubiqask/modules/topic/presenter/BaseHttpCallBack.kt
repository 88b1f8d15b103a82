/*
 * Turns the generic HTTP callback into typed success and failure callbacks. onPmSuccess parses the
 * response's JSON object into T, taken from the subclass's type argument. Business errors, parse
 * errors, HTTP errors and transport failures all end in onHttpFail.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.Gson
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 按子类声明的类型 T 解析返回数据；失败、业务错误与解析错误都走 onHttpFail
 */
abstract class BaseHttpCallBack<T> : HttpCallBack(false) {

    /**
     * Read once at construction, so the runtime class must extend BaseHttpCallBack directly with a
     * concrete type argument, or this cast fails.
     */
    private val dataType: Type =
        (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    abstract fun onHttpSuccess(t: T?)

    abstract fun onHttpFail(e: BaseResultEntity?)

    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        // A null entity or a false status counts as a failure, with the code falling back to 0.
        if (responseEntity == null || !responseEntity.isStatus) {
            onHttpFail(BaseResultEntity(responseEntity?.businessCode ?: 0, responseEntity?.errorMsg))
            return
        }
        val json = responseEntity.jsonObject?.toString()
        val data: T? = try {
            // An empty body, or T being Void, skips parsing and reports success with null.
            if (json.isNullOrEmpty() || dataType == Void::class.java) null else Gson().fromJson<T>(json, dataType)
        } catch (e: Exception) {
            // Parse errors keep the business code and carry the exception message.
            onHttpFail(BaseResultEntity(responseEntity.businessCode, e.message))
            return
        }
        onHttpSuccess(data)
    }

    override fun onPmError(responseEntity: ResponseEntity?) {
        super.onPmError(responseEntity)
        onHttpFail(BaseResultEntity(responseEntity?.businessCode ?: 0, responseEntity?.errorMsg))
    }

    override fun onPmFailure(error: Throwable?, msg: String?) {
        super.onPmFailure(error, msg)
        // Transport failures get code -1.
        onHttpFail(BaseResultEntity(-1, msg))
    }
}
