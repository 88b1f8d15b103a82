/*
 * HTTP callback for the study duration report that ignores success, failure and error alike; it is
 * built with HttpCallBack(false).
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity

class StudyDurationReportCallback : HttpCallBack(false) {
    override fun onPmSuccess(responseEntity: ResponseEntity?) {
    }

    override fun onPmFailure(error: Throwable?, msg: String?) {

    }

    override fun onPmError(responseEntity: ResponseEntity?) {

    }
}
