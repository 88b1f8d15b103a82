/*
 * Backs the "mine" profile screen: it restores region, grade and display data from the locally
 * cached user entity held by UserBll, then exposes them as LiveData for the view. Every editing
 * path for school, region, grade, nickname or avatar ends in saveProfile. saveProfile sends the
 * full profile to the server and, on success, updates userInfo, writes the cache back and posts
 * refresh events on EventBus. Logout, account deletion, textbook-version loading and matching
 * region names against the server area tree are separate paths. init must run first, since every
 * server call goes through httpManager, which stays null until then.
 */
package com.elbevio.studentclaw.mine.viewmodel

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.studentclaw.main.ClawUserProfileEvent
import com.elbevio.studentclaw.mine.model.MineHttpManager
import com.elbevio.studentclaw.mine.model.MineUserInfoBean
import com.elbevio.studentclaw.mine.model.SubjectInfoBean
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.AreaBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SchoolBean
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.event.RefreshUserEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.logerhelper.XesMobAgent
import com.evrirex.common.login.LogOutBroadcast
import com.evrirex.common.sharedata.CommonBussSpUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.ui.dialog.VerifyCancelAlertDialog
import org.greenrobot.eventbus.EventBus

/**
 * 我的页面 ViewModel（MVVM 架构）
 *
 * 职责：
 * - 驻留用户选定学校 / 地区等跨操作共享状态
 * - 集中处理退出登录
 * - 集中处理学校绑定、地区切换、资料保存等操作
 */
class MineHomeViewModel : BaseViewModel() {

    // ---------- 共享状态 ----------

    /** 用户在切换学校弹窗里选定的目标学校 */
    val selectedSchool = MutableLiveData<SchoolBean?>()

    /** 当前居住地区 —— 省 → 市 → 区 三段独立 */
    val province = MutableLiveData<String>()   // 省/直辖市级名称
    val city     = MutableLiveData<String>()   // 市级名称
    val district = MutableLiveData<String>()   // 区县级名称

    // 各地址层级的 areaId，保存资料时上报
    var provinceId: Int = 0
    /**
     * A value of 0 means unknown: saveProfile and its cache sync skip ids that are not positive,
     * and getRegionDisplayText treats a negative cityId as a province that has no city level.
     */
    var cityId: Int = 0
    var districtId: Int = 0

    /** 当前用户信息（展示用） */
    val userInfo = MutableLiveData<MineUserInfoBean>()

    /** 退出登录结果 */
    val logoutResult = MutableLiveData<Boolean>()

    /** 注销账号结果：true 注销成功，false 注销失败，null 尚未触发 */
    val destroyResult = MutableLiveData<Boolean>()

    /** 保存资料结果：true 成功（已刷新 userInfo） */
    val saveProfileResult = MutableLiveData<Boolean>()

    /** 当前年级 id，初始化时取缓存的，换年级弹窗选择后更新 */
    var gradeId: Int = 0

    /**
     * Created only in init; until then every httpManager?. call in this class does nothing and no
     * callback fires, so the result LiveData fields are never posted.
     */
    private var httpManager: MineHttpManager? = null

    /** 用当前 context 初始化 HTTP 管理器，必须在使用前调用 */
    fun init(context: Context) {
        // Each call replaces the manager with one bound to the given context; later requests use
        // the most recent one.
        httpManager = MineHttpManager(context)

        // 读取本地缓存中的省 / 市 / 区 code，恢复地区 ID
        // 同时恢复各级地区的显示名称
        val cached = UserBll.getInstance().getMyUserInfoEntity()
        // Codes are cached as strings, so a non-numeric or non-positive value leaves the current
        // id untouched instead of resetting it to 0.
        cached?.areaCode?.toIntOrNull()?.takeIf { it > 0 }?.let { provinceId = it }
        cached?.cityCode?.toIntOrNull()?.takeIf { it > 0 }?.let { cityId = it }
        cached?.districtCode?.toIntOrNull()?.takeIf { it > 0 }?.let { districtId = it }
        // The cache may hold the literal text "null" as well as a real null; both, and the empty
        // string, leave the LiveData unchanged.
        cached?.areaName?.takeIf { it.isNotEmpty() && it != "null" }?.let {
            province.value = it
        }
        cached?.cityName?.takeIf { it.isNotEmpty() && it != "null" }?.let {
            city.value = it
        }
        cached?.district?.takeIf { it.isNotEmpty() && it != "null" }?.let {
            district.value = it
        }

        // 年级 id 尚未设置时从本地缓存的 gradeCode 恢复
        if (gradeId == 0) {
            cached?.gradeCode?.toIntOrNull()?.takeIf { it > 0 }?.let { gradeId = it }
        }
    }

    // ---------- 用户信息加载 ----------

    /**
     * 加载用户信息。
     * 从 UserBll.getMyUserInfoEntity() 的本地缓存构建；
     * 构建成功时写入 userInfo 并置为 SUCCESS，否则置为 LOADING。
     */
    fun loadUserInfo() {
        // The cache is the only source here; no network request is made. A null result (no entity
        // or empty nickname) leaves the screen in LOADING until something else sets userInfo.
        val cached = buildFromCache()
        if (cached != null) {
            userInfo.value = cached
            mStateEnum.value = MainDataState.SUCCESS
        } else {
            mStateEnum.value = MainDataState.LOADING
        }
    }

    // ---------- 退出登录 ----------

    /**
     * 弹出二次确认弹窗，确认后清理 Cookie 与体验数据并退出登录，随后关闭 Activity。
     */
    fun handleLogout(activity: Activity, content: String?) {
        val dialog = VerifyCancelAlertDialog(activity, activity.application, false)
        // The cookie, statistics, preference and logout steps run only when the user confirms; the
        // cancel listener does nothing beyond the dialog's own handling.
        dialog.setVerifyBtnListener {
            // Uses the legacy CookieSyncManager alongside CookieManager so the cookie removal is
            // flushed with sync() before the session ends.
            CookieSyncManager.createInstance(activity.applicationContext)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.removeAllCookie()
            cookieManager.setCookie(AppConfig.HTTP_TOUCH_HOST, "")
            CookieSyncManager.getInstance().sync()
            XesMobAgent.chatServiceStatistical(2)

            // Clears every entry in the experience-data preferences, not only the keys of the
            // current user.
            val edit = CommonBussSpUtils.getExperienceBeanSp().edit()
            edit.clear()
            edit.apply()

            AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_USER_EXIT, "用户主动退出登录")

            // 给上面的退出动作一点时间，再退出 Activity
            AppMainHandler.postDelayed({ activity.finish() }, 500)
        }
        dialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {}
        })
        dialog.initInfo(content, 100)
        dialog.showDialog()
    }

    // ---------- 真实数据：读取本地数据 ----------

    /**
     * 从 UserBll 读取当前用户信息（展示用）。
     * 无缓存或昵称为空时返回 null。
     */
    private fun buildFromCache(): MineUserInfoBean? {
        val cached = UserBll.getInstance().getMyUserInfoEntity() ?: return null
        // sanitize turns null and the text "null" into "", so an entity without a usable nickname
        // counts as no user info at all.
        val nickname = sanitize(cached.nickName)
        if (nickname.isEmpty()) return null

        // 手机号脱敏：至少 11 位时保留前 3 位与后 4 位
        val mobileOriginal = sanitize(cached.mobile)
        // Example: "12345678901" has length 11, so take(3) gives "123" and takeLast(4) gives
        // "8901", producing "123****8901"; shorter values are shown unmasked.
        val phone = if (mobileOriginal.length >= 11)
            mobileOriginal.take(3) + "****" + mobileOriginal.takeLast(4)
        else mobileOriginal

        // avatarUrl wins whenever it is non-empty; headImg is used only as a fallback.
        val avatarUrl = sanitize(cached.avatarUrl).ifEmpty { sanitize(cached.headImg) }

        // 学校取最后一段（"xx省·xx市·xx学校" 取"xx学校"）
        val schoolName = sanitize(cached.schoolName)
            .let { it.split("·").lastOrNull()?.trim().orEmpty() }
            .let {  schoolDisplay ->
                if (schoolDisplay.isEmpty()) ""
                else {
                    // 学校显示为 省·市·区 再拼 学校名
                    val p = sanitize(cached.areaName)
                    // Example: cached school "A·B·Sch" keeps "Sch"; with area "X省", city "Y市" and
                    // district "Z区" the result is "X省·Y市·Z区·Sch". When province and city are equal
                    // or form a municipality pair, the city is dropped and the result is
                    // "X省·Z区·Sch".
                    val c = sanitize(cached.cityName)
                    val d = sanitize(cached.district)
                    val parts = if (p.isNotEmpty() && c.isNotEmpty() && (p == c || isMunicipalityProvinceCityNamePair(p, c))) {
                        listOf(p, d, schoolDisplay)
                    } else {
                        listOf(p, c, d, schoolDisplay)
                    }
                    // Empty parts are filtered before joining, so a missing district never leaves
                    // a doubled separator.
                    parts.filter { it.isNotEmpty() }.joinToString("·")
                }
            }

        return MineUserInfoBean(
            nickname  = nickname,
            grade     = sanitize(cached.gradeName),
            school    = schoolName,
            textbookVersion = sanitize(cached.textbookEdition),
            maskedPhone = phone,
            avatarUrl = avatarUrl
        )
    }

    private fun sanitize(v: String?): String = if (v == null || v == "null") "" else v

    // ---------- 学校 ----------

    /**
     * 用户在"切换学校"弹窗选定目标学校；
     * 记录学校并同步地区后保存资料
     */
    fun onSchoolSelected(school: SchoolBean) {
        // selectedSchool is set before saveProfile runs, because saveProfile reads it to send
        // schoolId and schoolName.
        selectedSchool.value = school
        // 学校自带省市区信息，直接更新地区
        if (school.provinceName.isNotEmpty()) province.value = school.provinceName
        // Blank names from the school keep the previous region names, but the three ids are always
        // overwritten, even when the school carries 0.
        if (school.cityName.isNotEmpty()) city.value = school.cityName
        if (school.areaName.isNotEmpty()) district.value = school.areaName
        provinceId = school.provinceId
        cityId = school.cityId
        districtId = school.areaId
        saveProfile(schoolDisplay = buildSchoolDisplayText(school))
    }

    /**
     * Same ordering rule as the school branch in buildFromCache, but built from SchoolBean fields
     * instead of the cache; an empty schoolName yields "" no matter what region data exists.
     */
    private fun buildSchoolDisplayText(school: SchoolBean): String {
        if (school.schoolName.isEmpty()) return ""
        val p = school.provinceName
        val c = school.cityName
        // 直辖市（省和市同名）：省·区·校；普通省份：省·市·区·校
        val parts = if (p.isNotEmpty() && c.isNotEmpty() && (p == c || isMunicipalityProvinceCityNamePair(p, c))) {
            listOf(p, school.areaName, school.schoolName)
        } else {
            listOf(p, c, school.areaName, school.schoolName)
        }
        return parts.filter { it.isNotEmpty() }.joinToString("·")
    }

    // ---------- 地区 ----------

    /**
     * 切换地区弹窗选定后同步三段名称 + 三段 id，并保存资料
     *
     * @param p 省级实体
     * @param c 市级实体
     * @param d 区级实体（可为 null）
     */
    fun onRegionSelected(p: AreaBean, c: AreaBean, d: AreaBean?) {
        // Null names become "" and null ids become 0, so a missing district clears any district
        // chosen earlier instead of keeping it.
        province.value = p.name ?: ""
        city.value     = c.name ?: ""
        district.value = d?.name ?: ""
        provinceId = p.id ?: 0
        cityId = c.id ?: 0
        districtId = d?.id ?: 0

        // 已选学校时按新地区重拼学校显示文案，否则使用地区文案
        val display = selectedSchool.value?.let { base ->
            buildSchoolDisplayText(base.copy(
                provinceName = p.name ?: "",
                cityName     = c.name ?: "",
                areaName     = d?.name ?: ""
            ))
        } ?: getRegionDisplayText()
        saveProfile(schoolDisplay = display)
    }

    // ---------- 账号注销 ----------

    /**
     * 发起注销账号请求。
     * 注销成功时发送 [destroyResult] = true；
     * 失败时发送 [destroyResult] = false。
     */
    fun destroyAccount() {
        // LOADING is set synchronously, so this must be called on the main thread; the callbacks
        // use postValue because they may run on another thread.
        mStateEnum.value = MainDataState.LOADING
        httpManager?.destroyAccount(null, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // A response whose status is not true is treated the same as an HTTP error: ERROR
                // plus false.
                if (responseEntity?.isStatus == true) {
                    mStateEnum.postValue(MainDataState.SUCCESS)
                    destroyResult.postValue(true)
                } else {
                    mStateEnum.postValue(MainDataState.ERROR)
                    destroyResult.postValue(false)
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                mStateEnum.postValue(MainDataState.ERROR)
                destroyResult.postValue(false)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                mStateEnum.postValue(MainDataState.ERROR)
                destroyResult.postValue(false)
            }
        })
    }

    // ---------- 保存资料 ----------

    /**
     * 保存资料：调保存资料接口，成功后更新 UserBll 缓存并刷新 userInfo 展示。
     */
    fun onAvatarChanged(avatarUrl: String) {
        // Only the avatar is passed explicitly; all other fields fall back to the defaults taken
        // from userInfo, so the server receives the whole current profile.
        saveProfile(avatarUrl = avatarUrl)
    }

    fun onNicknameChanged(nickname: String) {
        saveProfile(nickname = nickname)
    }

    /**
     * gradeId is set before saving because saveProfile sends the id, while grade only updates the
     * displayed name.
     */
    fun onGradeSelected(id: Int, name: String) {
        gradeId = id
        saveProfile(grade = name)
    }

    /**
     * The defaults are read from userInfo when the call is made, so every change resends the
     * current nickname, avatar, grade and school text alongside the one field that changed.
     */
    private fun saveProfile(
        nickname: String? = userInfo.value?.nickname,
        avatarUrl: String? = userInfo.value?.avatarUrl,
        grade: String? = userInfo.value?.grade,
        schoolDisplay: String? = userInfo.value?.school
    ) {
        val school = selectedSchool.value
        // Ids that are not positive are sent as null rather than "0"; the grade id is sent as it
        // is.
        httpManager?.saveProfile(
            nickname, avatarUrl,
            gradeId, provinceId.takeIf { it > 0 }?.toString(), cityId.takeIf { it > 0 }?.toString(), districtId.takeIf { it > 0 }?.toString(),
            school?.schoolId, school?.schoolName,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    val success = responseEntity?.isStatus == true
                    if (success) {
                        // With no userInfo yet, a default MineUserInfoBean is used, so only the
                        // fields passed here become non-empty.
                        val current = userInfo.value ?: MineUserInfoBean()
                        userInfo.postValue(current.copy(
                            nickname  = nickname  ?: current.nickname,
                            grade     = grade ?: current.grade,
                            school    = schoolDisplay ?: current.school,
                            avatarUrl = avatarUrl ?: current.avatarUrl
                        ))
                        val bll = UserBll.getInstance()
                        val localUserInfo = bll.getMyUserInfoEntity()
                        // Nickname and avatar are written to the cached entity only when they are
                        // non-null; if the cache holds no entity, these steps are skipped.
                        nickname?.let { localUserInfo?.let { u -> u.nickName = it } }
                        avatarUrl?.let { localUserInfo?.let { u -> u.avatarUrl = it } }

                        // 同步地区
                        if (provinceId > 0) localUserInfo?.areaCode = provinceId.toString()
                        province.value?.takeIf { it.isNotEmpty() }?.let { localUserInfo?.areaName = it }
                        if (cityId > 0) localUserInfo?.cityCode = cityId.toString()
                        city.value?.takeIf { it.isNotEmpty() }?.let { localUserInfo?.cityName = it }
                        // District name and code are stored through separate UserBll setters
                        // instead of on the entity, unlike province and city.
                        district.value?.takeIf { it.isNotEmpty() }?.let { bll.saveDistrict(it) }
                        if (districtId > 0) bll.saveDistrictCode(districtId.toString())

                        // 同步年级
                        if (gradeId > 0) localUserInfo?.gradeCode = gradeId.toString()
                        grade?.takeIf { it.isNotEmpty() }?.let { localUserInfo?.gradeName = it }

                        // 同步学校
                        school?.schoolId?.takeIf { it.isNotEmpty() }?.let { bll.saveSchoolId(it) }
                        school?.schoolName?.takeIf { it.isNotEmpty() }?.let { bll.saveSchoolName(it) }

                        // The entity is saved only after all field changes, and RefreshUserEvent
                        // is posted after that, so listeners reading UserBll see the new values.
                        bll.saveMyUserInfo(localUserInfo)
                        EventBus.getDefault().post(RefreshUserEvent())

                        EventBus.getDefault().post(ClawUserProfileEvent(
                            nickname = nickname ?: "",
                            grade = grade ?: "",
                            school = schoolDisplay ?: ""
                        ))
                    }
                    // Posted for every server response, so observers get false when the status is
                    // not true even though onPmSuccess was called.
                    saveProfileResult.postValue(success)
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    saveProfileResult.postValue(false)
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    saveProfileResult.postValue(false)
                }
            }
        )
    }

    // ---------- 科目（教材版本） ----------

    val mathVersion = MutableLiveData("")
    val chineseVersion = MutableLiveData("")
    val englishVersion = MutableLiveData("")

    /** 从后台加载所有科目的版本信息 */
    fun loadSubjectList() {
        // The current gradeId and districtId are sent as they are, including 0 when they are
        // unknown.
        httpManager?.getSubjectList(gradeId, districtId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // Failures, error responses and unparsable bodies are ignored, so the three
                // version LiveData keep their previous values.
                if (responseEntity?.isStatus != true) return
                val type = object : TypeToken<List<SubjectInfoBean>>() {}.type
                val list = GsonUtils.fromJson<List<SubjectInfoBean>>(responseEntity.jsonObject?.toString(), type) ?: return
                for (subject in list) {
                    // Only these three subject codes are used; other subjects in the list are
                    // skipped, and a later duplicate code overwrites an earlier one.
                    when (subject.subjectCode) {
                        "math" -> mathVersion.postValue(subject.currentTextbookName)
                        "chinese" -> chineseVersion.postValue(subject.currentTextbookName)
                        "english" -> englishVersion.postValue(subject.currentTextbookName)
                    }
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {}
            override fun onPmFailure(error: Throwable?, msg: String?) {}
        })
    }

    /** 切换数学教材版本 */
    fun onMathVersionSelected(version: String) {
        // Only the local display value changes here; nothing is sent to the server.
        mathVersion.value = version
    }

    /** 切换语文教材版本 */
    fun onChineseVersionSelected(version: String) {
        chineseVersion.value = version
    }

    /** 切换英语教材版本 */
    fun onEnglishVersionSelected(version: String) {
        englishVersion.value = version
    }

    /** 生成教材版本摘要文案，如 "数学：xx版，语文：xx版" */
    fun getTextbookSummaryText(math: String, chinese: String, english: String): String {
        val parts = mutableListOf<String>()
        if (math.isNotEmpty()) parts.add("数学：$math")
        if (chinese.isNotEmpty()) parts.add("语文：$chinese")
        if (english.isNotEmpty()) parts.add("英语：$english")
        // Example: math "A" and english "C" with an empty chinese give "数学：A，英语：C"; all empty
        // gives "".
        return parts.joinToString("，")
    }

    /** 把三段地区拼成详细展示文案：
     *  - 省级无市级下级（cityId < 0）：省·区
     *  - 直辖市（province == city 或北/上/天/重）：省·区 → 北京·朝阳
     *  - 普通省份：省·市·区
     *  - 任一缺失时按可用项拼接
     */
    fun getRegionDisplayText(): String {
        val p = province.value.orEmpty()
        val c = city.value.orEmpty()
        val d = district.value.orEmpty()
        // cityId 为负表示省级地区无市级下级
        if (cityId < 0) {
            // Example: province "P" and district "D" with no city level give "P·D"; the city name
            // is ignored in this branch.
            return when {
                p.isNotEmpty() && d.isNotEmpty() -> "$p·$d"
                p.isNotEmpty() -> p
                d.isNotEmpty() -> d
                else -> ""
            }
        }
        val isMunicipality = p.isNotEmpty() && c.isNotEmpty() &&
            (p == c || isMunicipalityProvinceCityNamePair(p, c))
        return when {
            // For a municipality the city is left out, so equal names or a matching pair such as
            // "X市"/"X" produce "X市·D" rather than repeating the city.
            isMunicipality && d.isNotEmpty() -> "$p·$d"
            isMunicipality -> p
            p.isNotEmpty() && c.isNotEmpty() && d.isNotEmpty() -> "$p·$c·$d"
            p.isNotEmpty() && c.isNotEmpty() -> "$p·$c"
            p.isNotEmpty() -> p
            // A district without a province or city is not shown in this non-negative cityId path.
            c.isNotEmpty() -> c
            else -> ""
        }
    }

    private fun isMunicipalityProvinceCityNamePair(p: String, c: String): Boolean {
        val municipalityNames = setOf("北京", "上海", "天津", "重庆")
        val np = normalizeMunicipalityName(p)
        val nc = normalizeMunicipalityName(c)
        // Both names must reduce to the same value, and that value must be one of the four names
        // in the set; equal names outside the set do not count.
        return np == nc && np in municipalityNames
    }

    private fun normalizeMunicipalityName(s: String): String {
        // Suffixes are removed in this fixed order, once each, so "北京市" becomes "北京"; only one
        // trailing suffix is stripped per kind.
        return s.trim()
            .removeSuffix("市")
            .removeSuffix("省")
            .removeSuffix("特别行政区")
    }

    /** 用于"地区 item 的 detail 文案"，与 [getRegionDisplayText] 一致 */
    fun getRegionShortText(): String = getRegionDisplayText()

    // ---------- 后台地区匹配 ----------

    /**
     * 根据省市区名称，在后台返回的地区树中匹配对应实体并设置地区。
     * 匹配到的区级 ID 通过 onMatched 返回（无区级时为 0）。
     */
    fun matchAndSetRegion(provinceName: String, cityName: String, districtName: String, onMatched: (Int) -> Unit) {
        // Uses the global context rather than httpManager, so this works before init, but failures
        // are not reported and onMatched is then never called.
        val manager = SchoolAccountHttpManager(ContextManager.getContext())
        manager.getAreaTree(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity == null || !responseEntity.isStatus) return
                val type = object : TypeToken<List<AreaBean>>() {}.type
                val provinces = GsonUtils.fromJson<List<AreaBean>>(responseEntity.jsonObject.toString(), type) ?: return

                // No matching province ends the match with no state change and no onMatched call.
                val matchedProvince = provinces.firstOrNull { namesMatch(it.name ?: "", provinceName) } ?: return
                val children = matchedProvince.children ?: emptyList()

                // If no city name matches, the province's first city is used; only a province with
                // no cities stops the match.
                val matchedCity = children.firstOrNull { namesMatch(it.name ?: "", cityName) } ?: children.firstOrNull() ?: return
                val cityChildren = matchedCity.children ?: emptyList()

                // The district falls back to the first one of the city both when the name does not
                // match and when no name was given; a city with no districts gives null.
                val matchedDistrict = if (districtName.isNotEmpty()) {
                    // 优先精确匹配；失败时取该城市第一个区县作为兜底
                    cityChildren.firstOrNull { namesMatch(it.name ?: "", districtName) }
                        ?: cityChildren.firstOrNull()
                } else cityChildren.firstOrNull()

                // onRegionSelected also runs saveProfile, so a successful match saves the matched
                // region to the server before onMatched is called.
                onRegionSelected(matchedProvince, matchedCity, matchedDistrict)
                // Reports 0 when the matched city has no districts, mirroring districtId = 0 in
                // onRegionSelected.
                onMatched(matchedDistrict?.id ?: 0)
            }
        })
    }

    companion object

    /** 标准化地区名称：去掉末尾的行政后缀（省/市/区/县/自治区/特别行政区），提高匹配容错率 */
    private fun normalizeName(name: String): String {
        // "特别行政区" and "自治区" are removed before "区", so the full administrative suffix is stripped
        // instead of only its last character; for example "朝阳区" and "朝阳" both become "朝阳".
        return name.trim()
            .removeSuffix("特别行政区").removeSuffix("自治区")
            .removeSuffix("省").removeSuffix("市").removeSuffix("区").removeSuffix("县")
    }

    private fun namesMatch(a: String, b: String): Boolean {
        // Comparison is exact after normalisation, so names that differ in anything other than
        // these trailing suffixes or surrounding whitespace do not match.
        return normalizeName(a) == normalizeName(b)
    }
}
