/*
 * Drives a three-level province, city and district picker over an area tree fetched over HTTP.
 * loadAreaList fetches the tree and sorts it recursively. It then shows either the province list
 * or, when setPendingInitialSelection was called first with a nonzero province id, a restored
 * saved selection. onItemSelected, goToProvinceLevel, goToCityLevel and goBack move between levels
 * while keeping selectedPath, the selected fields, currentLevel and currentList in step. Provinces
 * whose children have no children of their own get one synthetic city with a negative id that
 * holds those children as districts, so they still pass through a city level.
 */
package com.elbevio.studentclaw.profile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.AreaBean
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class SelectCityViewModel : ViewModel() {

    private val httpManager: SchoolAccountHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }

    /** 省级列表 */
    val areaList = MutableLiveData<List<AreaBean>>()

    /** 当前展示层级，0=省 1=市 2=区 */
    val currentLevel = MutableLiveData(0)

    /** 当前选中路径（省→市→区 逐级存储） */
    val selectedPath = mutableListOf<AreaBean>()

    /** 当前展示列表，根据层级动态更新 */
    val currentList = MutableLiveData<List<AreaBean>>()

    /** 已选省份 */
    var selectedProvince: AreaBean? = null

    /** 已选城市 */
    var selectedCity: AreaBean? = null

    /** 已选区;无区时市级即终选层 */
    var selectedDistrict: AreaBean? = null

    /**
     * Saved ids, where 0 means none; a nonzero province id makes loadAreaList restore a selection
     * instead of showing the plain province list.
     */
    private var pendingProvinceId: Int = 0
    private var pendingCityId: Int = 0
    private var pendingDistrictId: Int = 0

    /**
     * 在 [loadAreaList] 之前调用：根据已保存的省/市/区 id 展示列表并预选（含无区地级市）。
     */
    fun setPendingInitialSelection(provinceId: Int, cityId: Int, districtId: Int) {
        pendingProvinceId = provinceId
        pendingCityId = cityId
        pendingDistrictId = districtId
    }

    fun loadAreaList() {
        httpManager.getAreaTree(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // A null or failed response posts nothing, so currentList keeps whatever value it
                // had before.
                if (responseEntity != null && responseEntity.isStatus) {
                    val type = object : TypeToken<List<AreaBean>>() {}.type
                    val list: List<AreaBean> =
                        GsonUtils.fromJson(responseEntity.jsonObject.toString(), type)
                    val sortedList = sortAreaList(list)
                    areaList.postValue(sortedList)
                    if (pendingProvinceId != 0) {
                        applyInitialSelection(sortedList)
                    } else {
                        currentList.postValue(sortedList)
                    }
                }
            }
        })
    }

    /**
     * 根据 pending id 在省树中定位层级并预选。
     */
    private fun applyInitialSelection(sortedProvinces: List<AreaBean>) {
        val pid = pendingProvinceId
        val cid = pendingCityId
        val did = pendingDistrictId

        if (pid == 0) {
            currentList.postValue(sortedProvinces)
            currentLevel.postValue(0)
            return
        }

        // An unknown saved province clears every selection and falls back to the province list at
        // level 0.
        val province = sortedProvinces.find { it.id == pid }
        if (province == null) {
            selectedProvince = null
            selectedCity = null
            selectedDistrict = null
            selectedPath.clear()
            currentList.postValue(sortedProvinces)
            currentLevel.postValue(0)
            return
        }
        selectedProvince = province
        selectedCity = null
        selectedDistrict = null
        selectedPath.clear()
        selectedPath.add(province)
        val cities = citiesForProvince(province)
        // With no saved city, show the province's cities, or stay on provinces when it has none.
        if (cid == 0) {
            if (cities.isEmpty()) {
                currentLevel.postValue(0)
                currentList.postValue(sortedProvinces)
            } else {
                currentLevel.postValue(1)
                currentList.postValue(cities)
            }
            return
        }
        // Matches the saved city id, also mapping a saved province id onto a synthetic
        // municipality city.
        val city = resolveCityFromInitial(province, cities, cid)
        if (city == null) {
            currentLevel.postValue(1)
            currentList.postValue(cities)
            return
        }
        selectedCity = city
        selectedPath.add(city)
        val districts = city.children ?: emptyList()
        // A city without districts is the final level, so the view stays on the city list with
        // this city chosen, which isSelectionComplete accepts at level 1.
        if (districts.isEmpty()) {
            currentLevel.postValue(1)
            currentList.postValue(cities)
            return
        }
        // A saved district id that is not found still opens the district list, just with nothing
        // preselected.
        if (did != 0) {
            districts.find { it.id == did }?.let {
                selectedDistrict = it
                selectedPath.add(it)
            }
        }
        currentLevel.postValue(2)
        currentList.postValue(districts)
    }

    /**
     * 处理列表项点击，根据当前层级推进或选定。
     */
    fun onItemSelected(area: AreaBean) {
        val level = currentLevel.value ?: 0
        when (level) {
            0 -> {
                // Reselecting the same province keeps the city and district, so goToCityLevel can
                // put the city back into the path.
                if (selectedProvince?.id != area.id) {
                    selectedCity = null
                    selectedDistrict = null
                }
                selectedProvince = area
                selectedPath.clear()
                selectedPath.add(area)
                val cities = citiesForProvince(area)
                // A province with no cities stays at level 0, where isSelectionComplete is always
                // false.
                if (cities.isNotEmpty()) {
                    currentLevel.value = 1
                    currentList.value = cities
                }
            }
            1 -> {
                if (selectedCity?.id != area.id) {
                    selectedDistrict = null
                }
                selectedCity = area
                // Index 1 is the city slot: with path [P, C1], choosing C2 gives [P, C2]; with
                // path [P], it also gives [P, C2].
                if (selectedPath.size >= 2) {
                    selectedPath[1] = area
                } else {
                    selectedPath.add(area)
                }
                // A childless city is terminal and completes the selection at level 1.
                if (!area.children.isNullOrEmpty()) {
                    currentLevel.value = 2
                    currentList.value = area.children
                } else {
                    selectedDistrict = null
                }
            }
            // Only records the district; the level and list stay at 2.
            2 -> {
                selectedDistrict = area
            }
        }
    }

    /**
     * 重置到省级选择。
     */
    fun goToProvinceLevel() {
        selectedCity = null
        selectedDistrict = null
        selectedPath.clear()
        // The province stays in the path while the full sorted list is restored, or an empty list
        // if loading has not finished.
        selectedProvince?.let { selectedPath.add(it) }
        currentLevel.value = 0
        currentList.value = areaList.value ?: emptyList()
    }

    /**
     * 跳到市级列表。
     */
    fun goToCityLevel() {
        // This is a no-op until a province has been chosen.
        val province = selectedProvince ?: return
        selectedDistrict = null
        selectedPath.clear()
        selectedPath.add(province)
        selectedCity?.let { selectedPath.add(it) }
        currentLevel.value = 1
        currentList.value = citiesForProvince(province)
    }

    /**
     * 返回上一级，返回是否成功消费。
     */
    fun goBack(): Boolean {
        // Returns false at level 0, so the caller can handle back itself, for example by closing
        // the screen.
        return when ((currentLevel.value ?: 0)) {
            2 -> {
                goToCityLevel()
                true
            }
            1 -> {
                goToProvinceLevel()
                true
            }
            else -> false
        }
    }

    /**
     * 判断当前选择是否完成。
     */
    fun isSelectionComplete(): Boolean {
        // For example, level 2 needs a district, level 1 needs a chosen city without children, and
        // level 0 is never complete.
        return when ((currentLevel.value ?: 0)) {
            2 -> selectedDistrict != null
            1 -> selectedCity != null && selectedCity?.children.isNullOrEmpty()
            else -> false
        }
    }

    /**
     * 递归按首字母排序，同时保持子列表也被排序。
     */
    private fun sortAreaList(list: List<AreaBean>): List<AreaBean> {
        // Sorts case-insensitively by firstLetter, with a null letter treated as empty so it sorts
        // first. The sort is stable, so ties keep server order. It builds new AreaBean copies with
        // their children sorted.
        return list
            .sortedWith(Comparator { a, b ->
                (a.firstLetter ?: "").compareTo(b.firstLetter ?: "", ignoreCase = true)
            })
            .map {
                AreaBean(
                    children = it.children?.let { child -> sortAreaList(child) },
                    firstLetter = it.firstLetter,
                    id = it.id,
                    name = it.name
                )
            }
    }

    /**
     * 解析某省级行政区下应展示的「城市」列表。
     * 若下级节点本身再有 children，按常规地级市 → 市 → 区；
     * 若下级均无 children（直辖市等），则合成唯一一层「市」，其 id 取省 id 的相反数，其 children 即为区。
     */
    private fun citiesForProvince(province: AreaBean): List<AreaBean> {
        // Returns the real children when any child has its own children. Otherwise it wraps all of
        // them in one synthetic city, so a province whose children are all leaves yields a single
        // city listing them as districts.
        val raw = province.children ?: return emptyList()
        if (raw.isEmpty()) return emptyList()
        val hasGrandchildren = raw.any { !it.children.isNullOrEmpty() }
        if (hasGrandchildren) {
            return raw
        }
        return listOf(syntheticMunicipalityCity(province, raw))
    }

    /**
     * 直辖市等省级行政区直接挂区县时，合成单层的「市」节点（id 取省 id 的相反数，省 id 缺失时为 -1，名称沿用省名）。
     */
    private fun syntheticMunicipalityCity(province: AreaBean, districtChildren: List<AreaBean>): AreaBean {
        val pid = province.id ?: 0
        // For example, province id 110 gives -110, and a null or 0 id gives -1.
        val syntheticId = if (pid == 0) -1 else -pid
        return AreaBean(
            children = districtChildren,
            firstLetter = province.firstLetter,
            id = syntheticId,
            name = province.name
        )
    }

    /**
     * 判断合成「市」：合成 id 为负数。
     */
    private fun isSyntheticMunicipalityCity(area: AreaBean): Boolean = (area.id ?: 0) < 0

    private fun resolveCityFromInitial(
        province: AreaBean,
        cities: List<AreaBean>,
        cityId: Int
    ): AreaBean? {
        // An exact id match wins. Otherwise only a lone synthetic city is accepted, when the saved
        // id equals the province id or the synthetic id; for example, province 110 with saved city
        // 110 returns the city with id -110.
        cities.find { it.id == cityId }?.let { return it }
        val only = cities.singleOrNull() ?: return null
        if (!isSyntheticMunicipalityCity(only)) return null
        if (cityId == 0) return only
        val pid = province.id ?: return null
        if (cityId == pid || cityId == only.id) return only
        return null
    }

    /**
     * 判断是否为直辖市类省份（下级节点均无 children）。
     */
    fun isMunicipalityProvince(province: AreaBean?): Boolean {
        // Uses the same test that makes citiesForProvince build a synthetic city; a null province
        // or empty children gives false.
        val children = province?.children ?: return false
        if (children.isEmpty()) return false
        return children.all { it.children.isNullOrEmpty() }
    }
}
