/*
 * Gives a key-value store whose values are kept by the service named serviceName and scoped by
 * localId. Each read or write builds a JSON payload, wraps it in a Request named by an
 * IDataConstant command and sends it with the proxy's sendSync. Reads turn the reply's data string
 * into the caller's type, or return the caller's default. Observing a key registers an
 * IBinderListener under a request name built from the key. The constructor initializes ServerProxy
 * for the service before any method looks up its proxy.
 */
package com.garrora.znxx.service.data

import android.app.Application

import com.garrora.znxx.client.ServerProxy
import com.garrora.znxx.client.base.Params
import com.garrora.znxx.process.BinderLog
import com.garrora.znxx.process.IBinderListener
import com.garrora.znxx.process.Request

import org.json.JSONObject

class ShareDataClient(private val localId: String, private val application: Application) {

    /**
     * Every request and registration goes to this name, so it has to match the name given to
     * ServerProxy.init in the constructor.
     */
    private val serviceName = "com.garrora.pad.znxxservice"

    init {
        BinderLog.d("create localId=$localId this=$this")
        ServerProxy.init(application, Params.create(serviceName, true))
    }


    fun getString(key: String, defValue: String?): String? {
        val json = JSONObject()
        json.put(IDataConstant.data_key, key)
        // localId goes under the id field of every payload, so the same key used by clients with
        // different localId values is sent with a different id.
        json.put(IDataConstant.data_path, localId)
        val request = Request(IDataConstant.getString, json.toString())
        val result = ServerProxy.getServiceProxy(serviceName).sendSync(request)
        // A null reply or null data gives defValue. An empty data string is returned as it is, not
        // replaced by the default.
        return result?.data ?: defValue
    }

    fun putString(key: String, value: String, isNotify: Boolean = false) {
        val json = JSONObject()
        json.put(IDataConstant.data_key, key)
        json.put(IDataConstant.data_value, value)
        // isNotify is sent as the notify field. The reply to a write is not read, so callers get
        // no sign of success.
        json.put(IDataConstant.notify, isNotify)
        json.put(IDataConstant.data_path, localId)
        val request = Request(IDataConstant.putString, json.toString())
        ServerProxy.getServiceProxy(serviceName).sendSync(request)
    }


    fun getInt(key: String, defValue: Int?): Int? {
        val json = JSONObject()
        json.put(IDataConstant.data_key, key)
        json.put(IDataConstant.data_path, localId)
        val request = Request(IDataConstant.getInt, json.toString())
        val result = ServerProxy.getServiceProxy(serviceName).sendSync(request)
        // Parse failures fall back to the default as well: data "42" gives 42, while "12a" throws
        // NumberFormatException, which is caught so defValue is returned.
        return try {
            result?.data?.toInt() ?: defValue
        } catch (e: Exception) {
            defValue
        }
    }

    fun putInt(key: String, value: Int, isNotify: Boolean = false) {
        val json = JSONObject()
        json.put(IDataConstant.data_key, key)
        json.put(IDataConstant.data_value, value)
        json.put(IDataConstant.notify, isNotify)
        json.put(IDataConstant.data_path, localId)
        val request = Request(IDataConstant.putInt, json.toString())
        ServerProxy.getServiceProxy(serviceName).sendSync(request)
    }

    fun contains(key: String): Boolean {
        val json = JSONObject()
        json.put(IDataConstant.data_key, key)
        json.put(IDataConstant.data_path, localId)
        val request = Request(IDataConstant.isContains, json.toString())
        val result = ServerProxy.getServiceProxy(serviceName).sendSync(request)
        // toBoolean is true only for "true" in any letter case, so "TRUE" gives true, "1" gives
        // false, and no reply gives false.
        return result?.data?.toBoolean() ?: false
    }

    fun remove(key: String) {
        val json = JSONObject()
        json.put(IDataConstant.data_key, key)
        json.put(IDataConstant.data_path, localId)
        val request = Request(IDataConstant.remove, json.toString())
        ServerProxy.getServiceProxy(serviceName).sendSync(request)
    }

    fun observerData(key: String, listener: IBinderListener): Boolean {
        // The request name is built from the key alone, without localId: key "theme" gives
        // "share_data_theme". removeObserverData has to build the same string to unregister.
        val request = Request("share_data_${key}")
        ServerProxy.getServiceProxy(serviceName).register(request, listener)
        return true
    }

    fun removeObserverData(key: String, listener: IBinderListener): Boolean {
        val request = Request("share_data_${key}")
        ServerProxy.getServiceProxy(serviceName).unRegister(request, listener)
        return false
    }

}
