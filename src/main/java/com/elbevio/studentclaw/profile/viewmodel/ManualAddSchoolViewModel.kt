/*
 * Holds the state of a manual add-school form: the typed name, a province, city and district
 * choice, and the created school. Views write these fields and check them with validate or
 * isFormComplete, then call submitSchool. submitSchool sends the name and one area id, and reports
 * progress through mStateEnum as LOADING, then SUCCESS or ERROR. On success the parsed result goes
 * to createdSchool. resetForNewManualAdd clears all fields and sets the state back to IDLE before
 * a new entry.
 */
package com.elbevio.studentclaw.profile.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.AreaBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SchoolBean
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class ManualAddSchoolViewModel : BaseViewModel() {

    /**
     * Lazy, so the manager is only built on first use.
     */
    private val httpManager by lazy { SchoolAccountHttpManager(ContextManager.getContext()) }

    val schoolName = MutableLiveData<String>()

    val selectedProvince = MutableLiveData<AreaBean?>()
    val selectedCity = MutableLiveData<AreaBean?>()
    val selectedDistrict = MutableLiveData<AreaBean?>()

    /** 创建成功的学校 */
    val createdSchool = MutableLiveData<SchoolBean?>()

    fun resetForNewManualAdd() {
        schoolName.value = ""
        selectedProvince.value = null
        selectedCity.value = null
        selectedDistrict.value = null
        createdSchool.value = null
        mStateEnum.value = MainDataState.IDLE
    }

    /**
     * Province A, city B and district C give "B/C". With no district the result is "A/B", and with
     * only a province it is "A". A district with no city is ignored.
     */
    fun getRegionDisplayText(): String {
        val p = selectedProvince.value?.name.orEmpty()
        val c = selectedCity.value?.name.orEmpty()
        val d = selectedDistrict.value?.name.orEmpty()
        return when {
            c.isNotEmpty() && d.isNotEmpty() -> "$c/$d"
            c.isNotEmpty() -> "$p/$c"
            p.isNotEmpty() -> p
            else -> ""
        }
    }

    /**
     * Province and city are required here, and district may be null.
     */
    fun onAreaSelected(province: AreaBean, city: AreaBean, district: AreaBean?) {
        selectedProvince.value = province
        selectedCity.value = city
        selectedDistrict.value = district
    }

    /**
     * 返回错误提示，null 表示校验通过
     */
    fun validate(): String? {
        // Checks run in a fixed order and the first failure's message is returned. The length
        // limit counts the trimmed name.
        val name = (schoolName.value ?: "").trim()
        if (name.isEmpty()) return "请输入学校名称"
        if (name.length > 20) return "学校名称不超过20个字"
        // Any digit, Latin letter or inner space fails this basic-CJK-range match.
        if (!name.matches(Regex("[\\u4e00-\\u9fa5]+"))) return "学校名称必须只能是中文字符"
        if (selectedProvince.value == null) return "请选择所在地区"
        if (selectedCity.value == null) return "请选择所在城市"
        return null
    }

    /**
     * Applies the same rules as validate but gives only a yes or no, with no message.
     */
    fun isFormComplete(): Boolean {
        val name = (schoolName.value ?: "").trim()
        return name.isNotEmpty()
            && name.matches(Regex("[\\u4e00-\\u9fa5]+"))
            && name.length <= 20
            && selectedProvince.value != null
            && selectedCity.value != null
    }

    fun submitSchool() {
        val name = (schoolName.value ?: "").trim()
        // Sends the most specific area chosen: the district id, else the city id, else 0.
        val areaId = selectedDistrict.value?.id ?: selectedCity.value?.id ?: 0
        // Set with value, so this call runs on the main thread. The callbacks use postValue so
        // that they can run from any thread.
        mStateEnum.value = MainDataState.LOADING
        httpManager.manualAddSchool(areaId, name, object : HttpCallBack() {
            override fun onPmError(responseEntity: ResponseEntity?) {
                mStateEnum.postValue(MainDataState.ERROR)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                mStateEnum.postValue(MainDataState.ERROR)
            }

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // A successful HTTP call still counts as ERROR unless the response status flag is
                // true.
                if (responseEntity?.isStatus == true) {
                    val bean = GsonUtils.fromJson(
                        responseEntity.jsonObject.toString(),
                        SchoolBean::class.java
                    )
                    // createdSchool is posted before the SUCCESS state.
                    createdSchool.postValue(bean)
                    mStateEnum.postValue(MainDataState.SUCCESS)
                } else {
                    mStateEnum.postValue(MainDataState.ERROR)
                }
            }
        })
    }
}
