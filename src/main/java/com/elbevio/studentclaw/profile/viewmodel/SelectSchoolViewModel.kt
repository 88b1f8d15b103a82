package com.elbevio.studentclaw.profile.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SchoolBean
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 大区下学校列表的分页加载 ViewModel
 *
 * 分页策略：每页 20 条，[SelectSchoolViewModel.loadNextPage] 加载下一页，累计的全量 accumulated 推给 UI。
 *
 * 后端响应的 jsonObject 含 `total` + `schoolList`。
 */
private const val PAGE_SIZE = 20

class SelectSchoolViewModel : BaseViewModel() {

    /** 当前大区 id，请求学校列表时使用。 */
    var districtId: Int = 0

    /** 累计学校列表，向 UI 推送 immutable 快照（[MutableList.toList]）。 */
    val schoolListLiveData = MutableLiveData<List<SchoolBean>>()

    /** 是否还有更多页可加载 —— total > accumulated.size 时为 true。 */
    val hasMore = MutableLiveData(false)

    /** 加载分页期间为 true（postValue 异步生效）；loadNextPage 的防抖改用 [loadingPage]。 */
    val isLoadingMore = MutableLiveData(false)

    /** 上一次调用 [getSchoolNameList] 的关键字（供 loadNextPage 沿用）。 */
    private var currentKeyword: String = ""

    /** 每次新搜索自增，用于丢弃旧搜索的迟到响应。 */
    private var searchGeneration = 0

    /** 同步设置的分页请求标志，在 postValue 生效前也能拦截重复请求。 */
    @Volatile
    private var loadingPage = false

    /** 最新一页的页码（用于 loadNextPage 取下一页）。 */
    private var currentPage: Int = 1

    /** 服务端返回的总条数，用于判定 hasMore。 */
    private var totalCount: Int = 0

    /** 已累计的学校列表。 */
    private val accumulated = mutableListOf<SchoolBean>()

    /** 手动新增学校的请求结果（onSuccess -> SchoolBean；失败 -> null）。 */
    val manualAddResult = MutableLiveData<SchoolBean>()

    /** 是否正在发起手动新增请求（防抖）。 */
    val isManualAdding = MutableLiveData(false)

    private val httpManager: SchoolAccountHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }

    /**
     * 按关键字重置 + 首页加载。
     * @param key 学校名关键字
     */
    fun getSchoolNameList(key: String) {
        // A new keyword restarts paging at page 1 and drops all earlier results, so pages from two
        // searches never mix.
        currentKeyword = key
        searchGeneration++
        currentPage = 1
        totalCount = 0
        accumulated.clear()
        hasMore.postValue(false)
        schoolListLiveData.postValue(emptyList())
        loadPage(currentPage)
    }

    /** 滚底加载下一页；防抖：加载中 / 已无更多时直接跳过。 */
    fun loadNextPage() {
        // Read from a field set synchronously in loadPage, so a second call before the posted
        // isLoadingMore is applied cannot issue another request.
        if (loadingPage) return
        // Before the first page returns, hasMore is still false, so scrolling cannot request page
        // 2 early.
        if (hasMore.value != true) return
        // currentPage advances only when a page arrives, so a failed page is requested again on
        // the next call.
        loadPage(currentPage + 1)
    }

    private fun loadPage(page: Int) {
        // Cleared on success, error and failure of the current search alike, so paging never stays
        // locked after a response.
        val generation = searchGeneration
        loadingPage = true
        isLoadingMore.postValue(true)
        httpManager.getSchoolListByDistrict(
            districtId,
            currentKeyword,
            page,
            PAGE_SIZE,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // A reply for an older search is dropped.
                    if (generation != searchGeneration) return
                    loadingPage = false
                    isLoadingMore.postValue(false)
                    // A failed status or empty body leaves the list, total and hasMore unchanged.
                    if (responseEntity == null || !responseEntity.isStatus()) return
                    val json = responseEntity.jsonObject?.toString() ?: return
                    val root = runCatching { JSONObject(json) }.getOrNull() ?: return
                    // A missing total reads as 0, which makes hasMore false and stops paging.
                    totalCount = root.optInt("total", 0)
                    val schools: List<SchoolBean> =
                        GsonUtils.fromJson(root.optString("schoolList"), object : TypeToken<List<SchoolBean>>() {}.type)
                            ?: emptyList()
                    // Appended without deduplication; replies for an older search were dropped above.
                    currentPage = page
                    accumulated.addAll(schools)
                    // Example: total 45 gives 20 (true), 40 (true), then 45 (false) after three
                    // pages.
                    hasMore.postValue(accumulated.size < totalCount)
                    // Posts a copy, so observers never hold the list this class keeps changing.
                    schoolListLiveData.postValue(accumulated.toList())
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    if (generation != searchGeneration) return
                    loadingPage = false
                    isLoadingMore.postValue(false)
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    if (generation != searchGeneration) return
                    loadingPage = false
                    isLoadingMore.postValue(false)
                }
            }
        )
    }

    /**
     * 手动添加学校。
     *
     * 调 [com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager.manualAddSchool]，
     * 通过 [manualAddResult] 把 SchoolBean 抛回 Activity；失败时抛回 null。
     */
    fun manualAddSchool(districtId: Int, schoolName: String) {
        // Drops repeated taps while a request is in flight.
        if (isManualAdding.value == true) return
        isManualAdding.postValue(true)
        httpManager.manualAddSchool(districtId, schoolName, object : com.evrirex.common.http.HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                isManualAdding.postValue(false)
                if (responseEntity != null && responseEntity.isStatus()) {
                    try {
                        // A parse error that is not a JSONException is not caught here, so
                        // manualAddResult is not posted in that case.
                        val school = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            SchoolBean::class.java
                        )
                        manualAddResult.postValue(school)
                    } catch (e: JSONException) {
                        // Every failure path posts null, so the observer must treat null as a
                        // failed add.
                        manualAddResult.postValue(null)
                    }
                } else {
                    manualAddResult.postValue(null)
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                isManualAdding.postValue(false)
                manualAddResult.postValue(null)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                isManualAdding.postValue(false)
                manualAddResult.postValue(null)
            }
        })
    }

    /** 清空累计列表与搜索词。 */
    fun clearSchoolList() {
        // Also posts hasMore false, which blocks loadNextPage until getSchoolNameList runs again.
        currentKeyword = ""
        currentPage = 1
        totalCount = 0
        accumulated.clear()
        hasMore.postValue(false)
        schoolListLiveData.postValue(emptyList())
    }
}
