package com.elbevio.studentclaw.profile.model

import android.content.Context
import com.elbevio.ubiqask.modules.AskBusinessConfig
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

/**
 * 信息录入/修改 - HTTP 业务管理类
 *
 * 使用 xes 框架提供的 HttpCallBack（com.evrirex.common.http.HttpCallBack）
 * 基于 BaseHttpBusiness 封装请求。
 *
 * 客户端网络入口：
 *   - 年级列表    ：AskBusinessConfig.MINE_GRADE_LIST
 *   - 保存用户资料：AskBusinessConfig.MINE_PROFILE_SAVE （body json）
 */
class ProfileHttpManager(context: Context) : BaseHttpBusiness(context) {

    /**
     * 获取年级列表
     */
    fun getGradeList(requestCallBack: HttpCallBack?) {
        // The grade list is requested as a JSON POST with an empty parameter set.
        sendJsonPost(AskBusinessConfig.MINE_GRADE_LIST, HttpRequestParams(), requestCallBack)
    }

    /**
     * 保存用户资料（body json），为空的字段不传。
     *
     * @param nickname         昵称
     * @param gradeId          年级 id，未选时传 0 或负数将被忽略
     * @param provinceCode     省 code
     * @param cityCode         市 code
     * @param districtCode     区 code
     * @param schoolId         学校 id
     * @param schoolName       学校名称
     * @param requestCallBack  请求回调
     */
    fun submitProfile(
        nickname: String? = null,
        gradeId: Int = 0,
        provinceCode: String? = null,
        cityCode: String? = null,
        districtCode: String? = null,
        schoolId: String? = null,
        schoolName: String? = null,
        requestCallBack: HttpCallBack?
    ) {
        val params = HttpRequestParams()
        // Null and "" are both skipped, so a field is either sent with text or left out. This call
        // can never send a blank value to clear a field.
        if (!nickname.isNullOrEmpty()) params.addBodyParam("nickname", nickname)
        // Only a positive gradeId is sent, so 0 (the default) or a negative value leaves the key
        // out entirely. This is the one non-string field, passed through addBodyParamObj rather
        // than addBodyParam.
        if (gradeId > 0) params.addBodyParamObj("gradeId", gradeId)
        if (!provinceCode.isNullOrEmpty()) params.addBodyParam("provinceCode", provinceCode)
        if (!cityCode.isNullOrEmpty()) params.addBodyParam("cityCode", cityCode)
        if (!districtCode.isNullOrEmpty()) params.addBodyParam("districtCode", districtCode)
        if (!schoolId.isNullOrEmpty()) params.addBodyParam("schoolId", schoolId)
        if (!schoolName.isNullOrEmpty()) params.addBodyParam("schoolName", schoolName)
        sendJsonPost(AskBusinessConfig.MINE_PROFILE_SAVE, params, requestCallBack)
    }
}
