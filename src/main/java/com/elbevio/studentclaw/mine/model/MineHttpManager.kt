/*
 * Wraps the profile-center endpoints. Each method builds a fresh HttpRequestParams, adds only the
 * fields that method needs, and posts it as JSON to one AskBusinessConfig endpoint through
 * sendJsonPost. Results go only to the caller's HttpCallBack. Calls share no state, so they can be
 * made in any order. Optional values that are missing are left out of the body rather than sent
 * empty.
 */
package com.elbevio.studentclaw.mine.model

import android.content.Context
import com.elbevio.ubiqask.modules.AskBusinessConfig
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

/**
 * 个人中心 HTTP 管理器
 */
class MineHttpManager(context: Context) : BaseHttpBusiness(context) {

    /**
     * 获取用户信息
     */
    fun getUserInfo(requestCallBack: HttpCallBack?) {
        // The request has an empty body.
        val params = HttpRequestParams()
        sendJsonPost(AskBusinessConfig.MINE_USER_INFO, params, requestCallBack)
    }

    /**
     * 退出登录
     */
    fun logout(requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        sendJsonPost(AskBusinessConfig.MINE_LOGOUT, params, requestCallBack)
    }

    /**
     * 注销账户
     *
     * @param reason 注销原因（可选）
     */
    fun destroyAccount(reason: String? = null, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // A null or empty reason sends no reason key at all.
        if (!reason.isNullOrEmpty()) {
            params.addBodyParam("reason", reason)
        }
        sendJsonPost(AskBusinessConfig.MINE_DESTROY, params, requestCallBack)
    }

    /**
     * 保存个人资料（昵称、头像、年级等）
     */
    fun saveProfile(
        nickname: String?,
        avatarUrl: String?,
        gradeId: Int,
        provinceCode: String?,
        cityCode: String?,
        districtCode: String?,
        schoolId: String?,
        schoolName: String?,
        requestCallBack: HttpCallBack?,
    ) {
        // Works as a partial update: each string is added only when it is non-empty. For example,
        // saveProfile("Tom", null, 0, null, …) sends only nickname. Passing an empty string
        // therefore cannot clear a field.
        val params = HttpRequestParams()
        if (!nickname.isNullOrEmpty()) {
            params.addBodyParam("nickname", nickname)
        }
        if (!avatarUrl.isNullOrEmpty()) {
            params.addBodyParam("avatarUrl", avatarUrl)
        }
        // A gradeId of zero or below counts as unset and is left out.
        if (gradeId > 0) {
            params.addBodyParamObj("gradeId", gradeId)
        }
        if (!provinceCode.isNullOrEmpty()) {
            params.addBodyParam("provinceCode", provinceCode)
        }
        if (!cityCode.isNullOrEmpty()) {
            params.addBodyParam("cityCode", cityCode)
        }
        if (!districtCode.isNullOrEmpty()) {
            params.addBodyParam("districtCode", districtCode)
        }
        if (!schoolId.isNullOrEmpty()) {
            params.addBodyParam("schoolId", schoolId)
        }
        if (!schoolName.isNullOrEmpty()) {
            params.addBodyParam("schoolName", schoolName)
        }
        sendJsonPost(AskBusinessConfig.MINE_PROFILE_SAVE, params, requestCallBack)
    }

    /**
     * 获取教材列表
     *
     * @param gradeId 年级ID
     * @param subjectType 科目类型
     */
    fun getTextbookList(gradeId: Int, subjectType: Int, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // Both ids are always sent, with no validation here.
        params.addBodyParamObj("gradeId", gradeId)
        params.addBodyParamObj("subjectType", subjectType)
        sendJsonPost(AskBusinessConfig.MINE_TEXTBOOK_LIST, params, requestCallBack)
    }

    /**
     * 获取科目列表
     *
     * @param gradeId 年级ID，0 表示不传
     * @param districtId 区县ID，0 表示不传
     */
    fun getSubjectList(gradeId: Int = 0, districtId: Int = 0, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // The defaults of 0 mean a value is not sent. For example, getSubjectList(gradeId = 3)
        // sends only gradeId.
        if (gradeId > 0) {
            params.addBodyParamObj("gradeId", gradeId)
        }
        if (districtId > 0) {
            params.addBodyParamObj("districtId", districtId)
        }
        sendJsonPost(AskBusinessConfig.MINE_SUBJECT_LIST, params, requestCallBack)
    }

    /**
     * 获取年级列表
     */
    fun getGradeList(requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        sendJsonPost(AskBusinessConfig.GRADE_LIST, params, requestCallBack)
    }

    /**
     * 保存教材版本
     */
    fun saveTextbookVersion(subjectType: Int, gtpId: String, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // The server key is "subject", even though the parameter is named subjectType.
        params.addBodyParamObj("subject", subjectType)
        params.addBodyParam("gtpId", gtpId)
        sendJsonPost(AskBusinessConfig.MINE_TEXTBOOK_SAVE, params, requestCallBack)
    }

    /**
     * 获取指定科目的版本列表（复用 TRAINING_LEARN_LABELS 接口，练习模式固定为 standard）
     */
    fun getTextbookVersions(subjectId: Int, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // Also sent under the key "subject", while practiceMode is fixed to "standard" for every
        // call.
        params.addBodyParamObj("subject", subjectId)
        params.addBodyParam("practiceMode", "standard")
        sendJsonPost(AskBusinessConfig.TRAINING_LEARN_LABELS, params, requestCallBack)
    }
}
