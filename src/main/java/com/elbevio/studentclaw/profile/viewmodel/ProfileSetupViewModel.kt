/*
 * Backs a profile setup form. It holds nickname, grade, region, school and textbook choices in
 * LiveData, works out whether the form can be submitted, and sends the profile to the server. The
 * region can be filled automatically: `triggerAutoLocate` reuses `LocationCache`, or else tries
 * device location and falls back to IP location. The returned place names are matched against an
 * area tree fetched by `loadAreaTree`, and a location that arrives before the tree is held in
 * `pendingLocation` until the tree loads. Once a grade and region are known,
 * `loadDefaultSubjectInfo` fills in default textbook versions. `init` must run first, because
 * every request goes through the managers with `?.` and is skipped while they are null.
 */
package com.elbevio.studentclaw.profile.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.studentclaw.main.ClawUserProfileEvent
import com.elbevio.studentclaw.mine.model.MineHttpManager
import com.elbevio.studentclaw.mine.model.SubjectInfoBean
import com.elbevio.studentclaw.profile.model.ProfileHttpManager
import com.elbevio.studentclaw.profile.model.ProfileSubmitResult
import com.elbevio.studentclaw.profile.util.AmapLocationHelper
import com.elbevio.studentclaw.profile.util.IpLocationHelper
import com.elbevio.studentclaw.profile.util.LocationCache
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.AreaBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SchoolBean
import com.evrirex.common.business.UserBll
import com.evrirex.common.event.RefreshUserEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GSONUtil
import com.evrirex.common.util.GsonUtils
import org.greenrobot.eventbus.EventBus

class ProfileSetupViewModel : BaseViewModel() {

    companion object { private const val TAG = "ProfileLocate" }

    /**
     * Null until `init`; every request made through these managers is silently skipped before
     * then.
     */
    private var httpManager: ProfileHttpManager? = null
    private var schoolHttpManager: SchoolAccountHttpManager? = null
    private var mineHttpManager: MineHttpManager? = null

    // 昵称
    val nickname = MutableLiveData<String>()

    // 年级
    val gradeText = MutableLiveData<String>()
    /**
     * A missing grade and id 0 both mean no grade. The form check and `validate` treat 0 as unset,
     * and default textbooks need an id above 0.
     */
    val gradeId = MutableLiveData<Int>()

    // 地区
    val province = MutableLiveData<String>()
    val city = MutableLiveData<String>()
    val district = MutableLiveData<String>()
    /**
     * Plain vars, not LiveData, so changing them never re-runs `isFormComplete`. 0 means unknown,
     * and `submitProfile` sends null for any id that is not positive.
     */
    var provinceId = 0
    var cityId = 0
    var districtId = 0

    // 学校
    val selectedSchool = MutableLiveData<SchoolBean>()

    // 教材版本
    val mathVersion = MutableLiveData<String>("")
    /**
     * Versions start as "" rather than null, so the emptiness checks in the form check and in the
     * summary treat them as not chosen.
     */
    val chineseVersion = MutableLiveData<String>("")
    val englishVersion = MutableLiveData<String>("")

    // 用户已手动确认教材时，不再用默认教材覆盖
    var isTextbookManuallyConfirmed = false

    // 默认教材请求序号，只采用最新一次请求的结果
    private var subjectRequestSeq = 0

    // 提交结果
    val submitResult = MutableLiveData<ProfileSubmitResult>()

    // 表单是否可提交
    val isFormComplete = MediatorLiveData<Boolean>().apply {
        // Reads the current values of all six sources each time. Any one of the three textbooks is
        // enough. Example: nickname "Tom", gradeId 3, a province and only an English version gives
        // true. City, district and school are not required.
        val check = {
            val hasNickname = !nickname.value.isNullOrBlank()
            val hasGrade = (gradeId.value ?: 0) != 0
            val hasProvince = !province.value.isNullOrEmpty()
            val hasTextbook = !mathVersion.value.isNullOrEmpty() ||
                    !chineseVersion.value.isNullOrEmpty() ||
                    !englishVersion.value.isNullOrEmpty()
            value = hasNickname && hasGrade && hasProvince && hasTextbook
        }
        // Each source change re-runs the check, but `MediatorLiveData` only forwards changes while
        // it has an active observer, and it has no value until some source emits.
        addSource(nickname) { check() }
        addSource(gradeId) { check() }
        addSource(province) { check() }
        addSource(mathVersion) { check() }
        addSource(chineseVersion) { check() }
        addSource(englishVersion) { check() }
    }

    /**
     * Creates the three HTTP managers from the given context. Call this before `loadAreaTree`, the
     * textbook lookup or `submitProfile`.
     */
    fun init(context: Context) {
        httpManager = ProfileHttpManager(context)
        schoolHttpManager = SchoolAccountHttpManager(context)
        mineHttpManager = MineHttpManager(context)
    }

    /**
     * 地区三级联动的树缓存（province → city → district）。
     * 自动定位拿到省/市/区名称后，按名称匹配出对应的 AreaBean 和 id。
     */
    private var areaTreeCache: List<AreaBean>? = null

    // ========== 内部定位状态机 ==========
    private var pendingLocation: Triple<String, String, String>? = null
    /**
     * True from the start of a device or IP locate until its callback runs. It stops
     * `triggerAutoLocate` from starting again, but `fallbackToIpLocate` does not check it.
     */
    private var isLocating = false

    /**
     * 加载地区三级联动树。
     * - 树已就绪或 LocationCache 已可用 → 跳过
     * - 否则 → 发请求，成功后按"待定位"状态机补发
     */
    fun loadAreaTree() {
        Log.d(TAG, "loadAreaTree: called — areaTreeCache=${areaTreeCache != null}, LocationCache.isAvailable=${LocationCache.isAvailable}, vmInstance=${System.identityHashCode(this)}")
        // With `LocationCache` available the tree is never fetched in this instance, so a later
        // `matchAndSaveArea` call can only park its names in `pendingLocation`.
        if (areaTreeCache != null || LocationCache.isAvailable) {
            Log.d(TAG, "loadAreaTree: skip, areaTreeCache=${areaTreeCache != null}, LocationCache.isAvailable=${LocationCache.isAvailable}")
            return
        }

        Log.d(TAG, "loadAreaTree: start request")
        schoolHttpManager?.getAreaTree(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity == null || !responseEntity.isStatus) {
                    Log.w(TAG, "loadAreaTree: response not ok, isStatus=${responseEntity?.isStatus}")
                    return
                }
                // `TypeToken` keeps the generic list type for Gson. The `as?` cast below only
                // checks for a List, not the element type.
                val type = object : TypeToken<List<AreaBean>>() {}.type
                val parsed = GsonUtils.fromJson<Any>(responseEntity.jsonObject?.toString(), type)
                @Suppress("UNCHECKED_CAST")
                val tree = parsed as? List<AreaBean>
                if (tree == null) {
                    Log.w(TAG, "loadAreaTree: parse failed, json=${responseEntity.jsonObject}")
                } else {
                    areaTreeCache = tree
                    Log.d(TAG, "loadAreaTree: success, size=${tree.size}, pendingLocation=${pendingLocation?.toString()}")
                    // The pending location is replayed once. It is cleared before matching, so a
                    // name that fails to match is not retried.
                    pendingLocation?.let { (p, c, d) ->
                        pendingLocation = null
                        matchAndSaveArea(p, c, d)
                    }
                }
            }

            // Errors are only logged. `pendingLocation` stays set, and only a later successful
            // load would replay it.
            override fun onPmError(responseEntity: ResponseEntity?) {
                Log.w(TAG, "loadAreaTree: onPmError, code=${responseEntity?.errorMsg}")
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                Log.w(TAG, "loadAreaTree: onPmFailure, msg=$msg", error)
            }
        })
    }

    /**
     * 触发自动定位。
     * - 高德定位拿到的是地名（如"北京市"），需按名称匹配 id 才能写入 provinceId/cityId/districtId
     * - 已有数据 / 正在定位 / 已有缓存 → 不重复触发
     * @param context 用于判断权限和发起定位
     */
    fun triggerAutoLocate(context: Context) {
        Log.d(TAG, "triggerAutoLocate: called — province=${province.value}, LocationCache.isAvailable=${LocationCache.isAvailable}, cachedArea=${LocationCache.getCachedArea()?.displayText}, isLocating=$isLocating, vmInstance=${System.identityHashCode(this)}")
        // 如果已有数据或正在定位，不重复触发
        val skipReason = when {
            !province.value.isNullOrEmpty() ->
                "province already set: ${province.value}"
            LocationCache.isAvailable ->
                "LocationCache already available, but province is empty — will apply from cache"
            isLocating ->
                "already locating"
            else -> null
        }
        // 如果已有缓存但页面级数据为空，从缓存回填显示
        if (skipReason == "LocationCache already available, but province is empty — will apply from cache") {
            Log.d(TAG, "triggerAutoLocate: applying from LocationCache — ${LocationCache.getCachedArea()?.displayText}")
            LocationCache.getCachedArea()?.let { cached ->
                province.postValue(cached.province.name ?: "")
                city.postValue(cached.city.name ?: "")
                district.postValue(cached.district?.name ?: "")
                provinceId = cached.province.id ?: 0
                // Example: a municipality cached with city id -11 and province id 11 gives cityId
                // 11.
                cityId = cached.city.id?.takeIf { it > 0 } ?: provinceId  // 直辖市 city id ≤ 0，用 province id 兜底
                districtId = cached.district?.id ?: 0
                // Fetches defaults only if a grade is already set; otherwise `onGradeSelected`
                // triggers the fetch later.
                loadDefaultSubjectInfo()
            }
            return
        }
        if (skipReason != null) {
            Log.d(TAG, "triggerAutoLocate: skip ($skipReason)")
            return
        }

        // 检查权限
        val hasCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val hasFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        Log.d(TAG, "triggerAutoLocate: hasCoarse=$hasCoarse, hasFine=$hasFine")
        // Either permission is enough. With neither, no fallback starts here; the caller must
        // request permission or call `fallbackToIpLocate`.
        if (!hasCoarse && !hasFine) {
            Log.d(TAG, "triggerAutoLocate: no permission, waiting for Activity to request")
            return
        }

        isLocating = true
        Log.d(TAG, "triggerAutoLocate: starting Amap locate")
        // Both callbacks clear `isLocating`. A device-location failure falls back to IP location,
        // and a result goes to name matching.
        AmapLocationHelper.locate(
            context,
            onResult = { result ->
                isLocating = false
                Log.d(TAG, "triggerAutoLocate: Amap result province=${result.province}, city=${result.city}, district=${result.district}")
                matchAndSaveArea(result.province, result.city, result.district)
            },
            onFailure = { errorCode, msg ->
                isLocating = false
                Log.w(TAG, "triggerAutoLocate: Amap failed errorCode=$errorCode, msg=$msg, fallback to IP locate")
                startIpLocate()
            }
        )
    }

    /**
     * 无缓存且地区未填写时，直接走 IP 定位兜底
     */
    fun fallbackToIpLocate() {
        // Runs only when there is no cache and no province is set. It does not check `isLocating`,
        // so it can start while another locate is running.
        if (LocationCache.isAvailable) return
        if (province.value.isNullOrEmpty()) {
            startIpLocate()
        }
    }

    private fun startIpLocate() {
        isLocating = true
        Log.d(TAG, "startIpLocate: start")
        IpLocationHelper.locate(
            onSuccess = { result ->
                isLocating = false
                Log.d(TAG, "startIpLocate: result province=${result.province}, city=${result.city}")
                matchAndSaveArea(result.province, result.city, "")
            },
            onFailed = {
                isLocating = false
                Log.w(TAG, "startIpLocate: failed")
            }
        )
    }

    /**
     * 在给定列表里匹配名称：非空名称与目标「一方包含另一方」即视为匹配。
     * 解决高德的「北京市」匹配 AreaBean 的「北京」、或反向匹配的问题。
     */
    private fun findMatch(areas: List<AreaBean>, target: String): AreaBean? {
        // The first match in list order wins, with containment checked both ways. Example: target
        // "A市" matches area "A". An empty target matches the first area with a non-empty name,
        // since every string contains "".
        return areas.firstOrNull { a ->
            val n = a.name ?: return@firstOrNull false
            n.isNotEmpty() && (n.contains(target) || target.contains(n))
        }
    }

    /**
     * 按名称匹配 province → city → district，用于自动定位后自动选中。
     * - 树未就绪：先暂存 (province, city, district)，等 loadAreaTree 成功后补处理
     * - 树已就绪：三级联动匹配，province/city/district 为 posted LiveData
     * - 省/市找不到时整体跳过，留空让用户手动选
     * - 区县在树内找不到不影响整体：districtId 为 0
     */
    private fun matchAndSaveArea(provinceName: String, cityName: String, districtName: String) {
        Log.d(TAG, "matchAndSaveArea: input province=$provinceName, city=$cityName, district=$districtName")
        // With no tree yet, the names are parked, and a later call overwrites any earlier parked
        // names.
        val tree = areaTreeCache
        if (tree == null) {
            Log.d(TAG, "matchAndSaveArea: areaTree not ready, save to pendingLocation")
            pendingLocation = Triple(provinceName, cityName, districtName)
            return
        }

        // 匹配省：高德返回的「北京市」「广西壮族自治区」需要宽松匹配到 AreaBean 的「北京」「广西」
        val matchedProvince = findMatch(tree, provinceName) ?: run {
            Log.w(TAG, "matchAndSaveArea: provinceBean not found for '$provinceName', tree top-level names=${tree.map { it.name }}")
            return
        }
        Log.d(TAG, "matchAndSaveArea: provinceBean=${matchedProvince.name}, id=${matchedProvince.id}")

        // 自适应：直辖市/特别行政区没有"地级市"层级，province.children 直接就是区县列表
        val isMunicipality = matchedProvince.children?.all { it.children.isNullOrEmpty() } ?: true
        Log.d(TAG, "matchAndSaveArea: isMunicipality=$isMunicipality")

        val matchedCity: AreaBean
        val matchedDistrict: AreaBean?

        if (!isMunicipality) {
            // === 普通省份：province → city → district 三级 ===
            val foundCity = findMatch(matchedProvince.children.orEmpty(), cityName)
            if (foundCity == null) {
                Log.w(TAG, "matchAndSaveArea: cityBean not found for '$cityName', province children=${matchedProvince.children?.map { it.name }}")
                return
            }
            Log.d(TAG, "matchAndSaveArea: cityBean=${foundCity.name}, id=${foundCity.id}")
            matchedCity = foundCity
            matchedDistrict = if (districtName.isNotEmpty()) findMatch(foundCity.children.orEmpty(), districtName) else null
        } else {
            // === 直辖市：区县直接来自 province.children，不存在独立"市级" ===
            matchedDistrict = if (districtName.isNotEmpty()) findMatch(matchedProvince.children.orEmpty(), districtName) else null
            Log.d(TAG, "matchAndSaveArea: municipality districtBean=${matchedDistrict?.name}")
            // 用省自身构造市级节点，id 取省 id 的相反数
            matchedCity = AreaBean(
                matchedProvince.children,
                matchedProvince.firstLetter,
                -(matchedProvince.id ?: 0),
                matchedProvince.name
            )
        }
        Log.d(TAG, "matchAndSaveArea: districtBean=${matchedDistrict?.name}, id=${matchedDistrict?.id}")

        // The cache is updated even when the form already has a province and the fields below are
        // left untouched.
        LocationCache.save(matchedProvince, matchedCity, matchedDistrict)

        // Auto-fill applies only while the province is empty, so a late location result never
        // overwrites the user's own choice.
        if (province.value.isNullOrEmpty()) {
            Log.d(TAG, "matchAndSaveArea: postValue province=${matchedProvince.name}, city=${matchedCity.name}, district=${matchedDistrict?.name}")
            province.postValue(matchedProvince.name.orEmpty())
            city.postValue(matchedCity.name.orEmpty())
            district.postValue(matchedDistrict?.name.orEmpty())
            provinceId = matchedProvince.id ?: 0
            // The names are posted asynchronously, but the ids are set at once, so the textbook
            // request below already sees the new districtId.
            cityId = matchedCity.id?.takeIf { it > 0 } ?: provinceId  // 直辖市 city id ≤ 0，用 province id 兜底
            districtId = matchedDistrict?.id ?: 0
            loadDefaultSubjectInfo()
        } else {
            Log.d(TAG, "matchAndSaveArea: province already filled (${province.value}), skip postValue")
        }
    }

    /**
     * 按年级和区县拉取默认教材版本并回填；
     * 用户已手动确认教材时不覆盖。
     */
    private fun loadDefaultSubjectInfo() {
        val gId = gradeId.value ?: 0
        if (gId <= 0) {
            Log.d(TAG, "loadDefaultSubjectInfo: skip, gradeId not set")
            return
        }
        // Negative district ids are sent as 0.
        val did = if (districtId > 0) districtId else 0
        Log.d(TAG, "loadDefaultSubjectInfo: gradeId=$gId, districtId=$did")
        // Each request takes a new sequence number, and its callback compares it with the latest
        // one.
        val seq = ++subjectRequestSeq
        mineHttpManager?.getSubjectList(gId, did, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // Drops stale replies. Example: if requests 1 and 2 are in flight and reply 1
                // arrives last, seq 1 ≠ 2 and it is ignored.
                if (seq != subjectRequestSeq) return
                if (responseEntity == null || !responseEntity.isStatus) return
                val type = object : TypeToken<List<SubjectInfoBean>>() {}.type
                val parsed = GsonUtils.fromJson<Any>(responseEntity.jsonObject?.toString(), type)
                @Suppress("UNCHECKED_CAST")
                val list = parsed as? List<SubjectInfoBean> ?: return
                Log.d(TAG, "loadDefaultSubjectInfo: success, subjects=${list.map { "${it.subjectCode}=${it.currentTextbookName}" }}")
                // Checked when the reply arrives, so confirming textbooks while a request is in
                // flight still blocks the overwrite.
                if (isTextbookManuallyConfirmed) return
                // Only the math, chinese and english codes are applied. A subject missing from the
                // list keeps its previous version.
                list.forEach { subject ->
                    val name = subject.currentTextbookName
                    when (subject.subjectCode) {
                        "math" -> mathVersion.postValue(name)
                        "chinese" -> chineseVersion.postValue(name)
                        "english" -> englishVersion.postValue(name)
                    }
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                Log.w(TAG, "loadDefaultSubjectInfo: onPmError")
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                Log.w(TAG, "loadDefaultSubjectInfo: onPmFailure msg=$msg", error)
            }
        })
    }

    fun onGradeSelected(id: Int, text: String) {
        gradeId.value = id
        gradeText.value = text
        // Refetches defaults only once a region id exists, whether it came from location, region
        // selection or school selection.
        if (provinceId > 0) loadDefaultSubjectInfo()
    }

    /**
     * Updates names only: ids, district, `LocationCache` and default textbooks are left unchanged.
     */
    fun onRegionSelected(provinceName: String, cityName: String) {
        province.value = provinceName
        city.value = cityName
    }

    fun onRegionSelected(p: AreaBean, c: AreaBean, d: AreaBean?) {
        province.value = p.name.orEmpty()
        city.value = c.name.orEmpty()
        district.value = d?.name.orEmpty()
        provinceId = p.id ?: 0
        // Example: c.id -11 with p.id 11 gives cityId 11.
        cityId = c.id?.takeIf { it > 0 } ?: provinceId  // 直辖市 city id ≤ 0，用 province id 兜底
        districtId = d?.id ?: 0
        // 同步写入缓存
        LocationCache.save(p, c, d)
        loadDefaultSubjectInfo()
    }

    // 选择教材版本
    fun onMathVersionSelected(version: String) { mathVersion.value = version }
    fun onChineseVersionSelected(version: String) { chineseVersion.value = version }
    fun onEnglishVersionSelected(version: String) { englishVersion.value = version }

    /**
     * Joins the non-empty versions with a Chinese comma and returns "" when none is set.
     */
    fun getTextbookSummaryText(): String {
        val parts = mutableListOf<String>()
        val math = mathVersion.value ?: ""
        val chinese = chineseVersion.value ?: ""
        val english = englishVersion.value ?: ""
        if (math.isNotEmpty()) parts.add("数学：$math")
        if (chinese.isNotEmpty()) parts.add("语文：$chinese")
        if (english.isNotEmpty()) parts.add("英语：$english")
        return parts.joinToString("，")
    }

    // 选择学校
    fun onSchoolSelected(school: SchoolBean) {
        // Names are copied only when non-empty, but ids are always overwritten, even with 0.
        // `LocationCache` and default textbooks are not updated here.
        selectedSchool.value = school
        // 学校自带省市区，同步更新地区
        if (school.provinceName.isNotEmpty()) province.value = school.provinceName
        if (school.cityName.isNotEmpty()) city.value = school.cityName
        if (school.areaName.isNotEmpty()) district.value = school.areaName
        provinceId = school.provinceId
        cityId = school.cityId
        districtId = school.areaId
    }

    // 获取地区显示文本（完整）
    fun getRegionDisplayText(): String {
        val p = province.value ?: ""
        val c = city.value ?: ""
        val d = district.value ?: ""
        // Equal province and city mark a municipality. Example: "A", "A", "C" gives "A/C". Without
        // a district, "A", "A" falls through to "A".
        if (p.isNotEmpty() && p == c && d.isNotEmpty()) {
            return "$p/$d"
        }
        if (p != c && p.isNotEmpty() && c.isNotEmpty() && d.isNotEmpty()) {
            return "$p/$c/$d"
        }
        if (p != c && p.isNotEmpty() && c.isNotEmpty()) {
            return "$p/$c"
        }
        if (p.isNotEmpty()) {
            return p
        }
        if (c.isNotEmpty()) {
            return c
        }
        return ""
    }

    // 获取地区简化文本（用于学校卡片）
    fun getRegionShortText(): String {
        // Example: city "B" and district "C" gives "B·C". A district without a city gives "".
        val c = city.value ?: ""
        val d = district.value ?: ""
        return when {
            c.isNotEmpty() && d.isNotEmpty() -> "$c·$d"
            c.isNotEmpty() -> c
            else -> ""
        }
    }

    // 提交信息
    fun submitProfile() {
        val school = selectedSchool.value
        // Set synchronously through `value`, so this must be called on the main thread; the
        // callbacks below use `postValue`.
        mStateEnum.value = MainDataState.LOADING

        // A blank nickname and non-positive ids are sent as null.
        val nick = (nickname.value ?: "").trim().takeIf { it.isNotEmpty() }
        val gid = gradeId.value ?: 0
        val pid = provinceId.takeIf { it > 0 }?.toString()
        val cid = cityId.takeIf { it > 0 }?.toString()
        val did = districtId.takeIf { it > 0 }?.toString()

        httpManager?.submitProfile(
            nickname = nick,
            gradeId = gid,
            provinceCode = pid,
            cityCode = cid,
            districtCode = did,
            schoolId = school?.schoolId,
            schoolName = school?.schoolName,
            requestCallBack = object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity != null && responseEntity.isStatus) {
                        // The parsed result may be null, and each write-back below is guarded, as
                        // is a missing user info.
                        val result = GSONUtil.fromJson(responseEntity.jsonObject.toString(), ProfileSubmitResult::class.java)
                        // 回写昵称
                        val userInfo = UserBll.getInstance().myUserInfoEntity
                        result?.nickname?.let { userInfo?.nickName = it }
                        // 回写年级
                        result?.gradeName?.let { userInfo?.gradeName = it }
                        // Only a positive grade id replaces the stored one.
                        result?.gradeId?.let { if (it > 0) userInfo?.gradeId = it }
                        // 回写学校
                        result?.schoolName?.let { UserBll.getInstance().saveSchoolName(it) }
                        result?.schoolId?.let { UserBll.getInstance().saveSchoolId(it) }
                        // 回写地区名称
                        result?.province?.let { userInfo?.areaName = it }
                        result?.city?.let { userInfo?.cityName = it }
                        result?.district?.let { userInfo?.district = it }
                        // 回写地区码
                        result?.provinceCode?.let { userInfo?.areaCode = it }
                        result?.cityCode?.let { userInfo?.cityCode = it }
                        result?.districtCode?.let { userInfo?.districtCode = it }
                        result?.districtCode?.let { UserBll.getInstance().saveDistrictCode(it) }
                        // 发送事件
                        EventBus.getDefault().post(RefreshUserEvent())
                        EventBus.getDefault().post(
                            ClawUserProfileEvent(
                                result?.nickname ?: "",
                                result?.schoolName ?: "",
                                result?.gradeName ?: ""
                            )
                        )
                        mStateEnum.postValue(MainDataState.SUCCESS)
                        // On success observers always get a value: an empty `ProfileSubmitResult`
                        // when parsing returned null.
                        submitResult.postValue(result ?: ProfileSubmitResult())
                    } else {
                        mStateEnum.postValue(MainDataState.ERROR)
                    }
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    mStateEnum.postValue(MainDataState.ERROR)
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    mStateEnum.postValue(MainDataState.ERROR)
                }
            }
        )
    }

    // 校验昵称
    fun validate(): String? {
        // Checks run in order and return the first message; null means valid. Length is counted in
        // UTF-16 chars after trimming, and the character class allows only the listed CJK range,
        // ASCII letters and digits, so inner spaces fail.
        val nick = (nickname.value ?: "").trim()
        if (nick.isEmpty()) return "请输入昵称"
        if (nick.length < 2 || nick.length > 16) return "昵称长度为2-16个字符"
        if (!nick.matches("[\u4e00-\u9fa5a-zA-Z0-9]+".toRegex())) return "昵称只能包含中文、英文或数字"
        // Unlike `isFormComplete`, this does not require a textbook version.
        if ((gradeId.value ?: 0) == 0) return "请先选择年级"
        if (province.value.isNullOrEmpty()) return "请先选择所在地区"
        return null
    }
}
