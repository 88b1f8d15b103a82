/*
 * Holds the state of a screen that pages through LaTeX test questions: each one is loaded through
 * TestLatexHttpManager.queryCheckDetail and the parsed TestLatexBean is published in the data
 * LiveData. initParams must run first, because it reads the Bundle and sets pageType. pageType
 * later decides what requestData asks for, whether getTitle shows a status label, and what happens
 * after a status is submitted. gotoNextQuestion and gotoPreQuestion use the questionNo of the bean
 * already in data as their anchor, so they rely on an earlier load. Most failures show a toast,
 * but searchQuestion and submitCheckStatus fail without one.
 */
package com.elbevio.ubiqask.modules.test.latex

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GSONUtil
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager

class TextLatexViewModel : BaseViewModel() {
    private val mHttpManager = TestLatexHttpManager(ContextManager.getContext())
    /**
     * Stays null until initParams receives a non-null Bundle.
     */
    var checkStatusParams: Int? = null
        private set
    /**
     * Set to TYPE_PAGE_SINGLE, TYPE_PAGE_HAS_CONFIRM or TYPE_PAGE_NEW once initParams gets a
     * Bundle, and null otherwise.
     */
    private var pageType: String? = null
    private var questionIdParam: String? = null
    /**
     * Each successful response overwrites this; if the parse yields a null bean, null is stored
     * too.
     */
    internal val data = MutableLiveData<TestLatexBean>()

    fun initParams(arguments: Bundle?) {
        if (arguments != null) {
            questionIdParam = arguments.getString("questionId")
            // Bundle.getInt returns 0 when the key is missing, so with any Bundle this is non-null
            // and the null check below always passes. A missing key therefore gives TYPE_PAGE_NEW.
            checkStatusParams = arguments.getInt("checkStatus")

            // A question id takes precedence over the status: questionId "q1" with checkStatus 2
            // still gives TYPE_PAGE_SINGLE.
            if (!questionIdParam.isNullOrEmpty())
                pageType = "TYPE_PAGE_SINGLE"
            else if (checkStatusParams != null) {
                if (checkStatusParams != 0) {
                    pageType = "TYPE_PAGE_HAS_CONFIRM"
                } else {
                    pageType = "TYPE_PAGE_NEW"
                }
            }
        }
    }

    /**
     * The TYPE_PAGE_NEW fallback exists only in this getter; the field itself stays null, and
     * requestData and getTitle compare the field.
     */
    fun getPageType(): String {
        return pageType ?: "TYPE_PAGE_NEW"
    }

    /**
     * Uses the count of the loaded bean, and shows 0 before anything is loaded.
     */
    fun getProgressText() = "总计： ${data.value?.count ?: 0}"

    fun getTitle(): String {
        // With pageType TYPE_PAGE_NEW, checkStatus 2 and questionNo 15, the title is the status-2
        // label followed by "No.15". On a single-question page the title is empty whatever is
        // loaded.
        val number = if (data.value?.questionNo != null) "No.${data.value?.questionNo}" else ""
        return if (pageType == "TYPE_PAGE_NEW" || pageType == "TYPE_PAGE_HAS_CONFIRM") "${getDescByIntType(checkStatusParams)}$number" else ""
    }

    /**
     * Maps status codes 0 to 3 to their labels; any other value, including null, gives an empty
     * string.
     */
    fun getDescByIntType(checkStatus: Int?): String {
        return when (checkStatus) {
            0 -> {
                "待审核"
            }
            1 -> {
                "渲染正常"
            }
            2 -> {
                "渲染错误"
            }
            3 -> {
                "不确定"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * The query depends on what is known. An explicit questionNo is sent together with the current
     * status filter, and list pages send only the status filter. Otherwise only the question id is
     * sent, which is also the path taken when initParams had no Bundle.
     */
    fun requestData(questionNo: Int? = null) {
        val responseCallback = object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // A missing entity or a false status falls through to the error toast. A parse
                // exception does the same after its stack trace is printed.
                if (responseEntity != null && responseEntity.isStatus) {
                    try {
                        val httpBean: TestLatexBean? = GSONUtil.fromJson(
                            responseEntity.jsonObject.toString(),
                            TestLatexBean::class.java
                        )
                        data.value = httpBean
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                showError()
            }

            private fun showError() {
                XesToastUtils.showToast("未获取到题目数据")
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                showError()
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                showError()
            }
        }
        if (questionNo != null) {
            mHttpManager.queryCheckDetail(checkStatusParams, null, questionNo, null, responseCallback)
        } else if (pageType == "TYPE_PAGE_NEW" || pageType == "TYPE_PAGE_HAS_CONFIRM") {
            mHttpManager.queryCheckDetail(checkStatusParams, null, null, null, responseCallback)
        } else
            mHttpManager.queryCheckDetail(null, null, null, questionIdParam, responseCallback)
    }

    /**
     * Asks for the question after the one in data by passing "next" with the current questionNo,
     * which is null if nothing is loaded yet.
     */
    fun gotoNextQuestion() {
        val responseCallback = object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus) {
                    try {
                        val httpBean: TestLatexBean? = GSONUtil.fromJson(
                            responseEntity.jsonObject.toString(),
                            TestLatexBean::class.java
                        )
                        data.value = httpBean
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Here a parse failure is treated as reaching the end of the list: its own
                        // toast replaces the generic one, and the method returns without touching
                        // data.
                        XesToastUtils.showToast("已经是最后一个")
                        return
                    }
                }
                showError()
            }

            private fun showError() {
                XesToastUtils.showToast("未获取到题目数据")
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                showError()
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                showError()
            }
        }

        // checkStatusParams is null when initParams got no Bundle; it is then left out of the
        // request, as in gotoPreQuestion.
        mHttpManager.queryCheckDetail(
            checkStatusParams,
            "next",
            data.value?.questionNo,
            null,
            responseCallback
        )
    }

    /**
     * Mirrors gotoNextQuestion with the direction "previous"; the callbacks differ only in the
     * toast shown when parsing fails.
     */
    fun gotoPreQuestion() {
        val responseCallback = object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus) {
                    try {
                        val httpBean: TestLatexBean? = GSONUtil.fromJson(
                            responseEntity.jsonObject.toString(),
                            TestLatexBean::class.java
                        )
                        data.value = httpBean
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                        XesToastUtils.showToast("已经是第一个了")
                        return
                    }
                }
                showError()
            }

            private fun showError() {
                XesToastUtils.showToast("未获取到题目数据")
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                showError()
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                showError()
            }
        }

        // As in gotoNextQuestion, a null checkStatusParams is passed through here unchanged.
        mHttpManager.queryCheckDetail(
            checkStatusParams,
            "previous",
            data.value?.questionNo,
            null,
            responseCallback
        )
    }

    /**
     * Once the server accepts the new status, this moves on with gotoNextQuestion when
     * autoJumpNext is set or on list pages. A refused or failed update gets only the base-class
     * handling, so the screen keeps the current question.
     */
    fun submitCheckStatus(id: Int, checkStatus: Int?, version: String, autoJumpNext: Boolean = false) {
        mHttpManager.updateCheckStatus(id,checkStatus,version,object : HttpCallBack(){
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus) {
                    if (autoJumpNext) {
                        gotoNextQuestion()
                    } else if (pageType == "TYPE_PAGE_NEW" || pageType == "TYPE_PAGE_HAS_CONFIRM") {
                        gotoNextQuestion()
                    } else {
                        // single question page: reload the current question
                        searchQuestion(data.value?.questionNo)
                    }
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
            }

        })
    }

    /**
     * Loads a question by number alone, with no status filter or id. Unlike requestData it shows
     * no toast on any failure, and data changes only when a parse succeeds, even one that yields
     * null.
     */
    fun searchQuestion(questionNo: Int? = null) {
        val responseCallback = object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus) {
                    try {
                        val httpBean: TestLatexBean? = GSONUtil.fromJson(
                            responseEntity.jsonObject.toString(),
                            TestLatexBean::class.java
                        )
                        data.value = httpBean
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
            }
        }
        mHttpManager.queryCheckDetail(null, null, questionNo, null, responseCallback)
    }

    companion object {
        /**
         * Holds the simple class name, usable as a log tag.
         */
        val TAG: String = TextLatexViewModel::class.java.simpleName
    }


}
