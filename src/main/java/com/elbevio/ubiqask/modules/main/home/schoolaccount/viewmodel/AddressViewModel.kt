/*
 * Fetches the area tree, sorts every level of it by first letter ignoring case, and publishes the
 * result through areaList. selectedArea is a mutable list that starts empty and is not used
 * anywhere else in this class.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.AreaBean
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class AddressViewModel : BaseViewModel() {
    private val httpManager by lazy { SchoolAccountHttpManager(ContextManager.getContext()) }
    val areaList = MutableLiveData<List<AreaBean>>()
    var selectedArea: MutableList<AreaBean> = mutableListOf()
    fun requestAreaList() {
        httpManager.getAddressList(object : HttpCallBack(){
            override fun onPmSuccess(it: ResponseEntity?) {
                // Null responses and those whose isStatus is false are dropped without posting.
                it?.takeIf { it.isStatus }?.let {
                    // A TypeToken keeps the List<AreaBean> element type, which a plain class
                    // literal cannot carry.
                    val type = object : TypeToken<List<AreaBean>>() {}.type
                    val mData: List<AreaBean> = GsonUtils.fromJson(it.jsonObject.toString(), type)
                    val sortData =  sortAreaList(mData)
                    // postValue may be called from any thread; observers see the value once the
                    // main thread applies it.
                    areaList.postValue(sortData)
                }
            }
        })
    }

    /**
     * Returns new lists of copied beans and leaves the input unchanged. A null firstLetter
     * compares as empty, so it sorts first, and null children stay null. For example, the letters
     * "b", "A" and null sort to null, "A", "b".
     */
    fun sortAreaList(areaList: List<AreaBean>): List<AreaBean> {
        // 按首字母排序
        val sortedList = areaList.sortedWith { o1, o2 ->
            o1.firstLetter.orEmpty().compareTo(o2.firstLetter.orEmpty(), ignoreCase = true)
        }

        // 递归排序所有子级
        val mSortedList = sortedList.map { bean ->
            bean.copy(children = bean.children?.let { children ->
                sortAreaList(children)
            })
        }

        return mSortedList
    }
}
