/*
 * Mutable request holder for uploading a marked error. Every field starts null except base64
 * (false) and type (1). The secondary constructor sets only the five id fields.
 */
package com.elbevio.ubiqask.modules.main.home.history.entity

import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkLocation

class ErrorUpdataBean {
    var cleanImage: String? = null//进行过涂抹清除操作的图片 用以请求接口
    var base64: Boolean? = false
    var type = 1 //图片裁切的方式 置灰裁切为4    置灰不裁切为1
    var questionId: String? = null
    var psId: String? = null
    var recordId: String? = null
    var csId: String? = null
    var wrongId: String? = null
    var image: String? = null//原始图片 画平线
    var location: ErrorMarkLocation? = null //scale 为换算后的比例


    constructor() {}
    /**
     * Ids that are not passed stay null, so a caller can pass questionId alone.
     */
    constructor(questionId: String?, psId: String? = null, recordId: String? = null, csId: String? = null, wrongId: String? = null) {
        this.questionId = questionId
        this.psId = psId
        this.recordId = recordId
        this.csId = csId
        this.wrongId = wrongId
    }
}
