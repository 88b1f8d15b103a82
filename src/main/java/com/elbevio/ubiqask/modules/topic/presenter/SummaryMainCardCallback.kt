/*
 * Receives a summary response for one of two summary cards, stores it on the presenter, and then
 * calls that card's show-if-ready method. On success, the summary text is passed through
 * LatexTextUtils' head/tail newline removal and its non-LaTeX newline parsing. The result is then
 * merged into any SummarizeInfo the presenter already holds, so that object is kept rather than
 * replaced. Any failure, including a parse exception, instead records an unsuccessful
 * SummarizeInfo for the card and still calls the same show-if-ready method. Types other than 9 and
 * 10 are ignored on both paths.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.modules.topic.domain.SummarizeInfo
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.log.Loger

// type 9: main summary card, type 10: error summary card
class SummaryMainCardCallback constructor(
    private val type: Int,
    private val outer: AskChatPresenter,
) : HttpCallBack() {

    /**
     * Copies the success flag, text and type into an existing info, so the presenter keeps the
     * same object; with no existing info, the new one is returned as is.
     */
    private fun fillOrCreateSummaryInfo(
        sourceInfo: SummarizeInfo?,
        summaryInfo: SummarizeInfo
    ): SummarizeInfo {
        return if (sourceInfo == null) {
            summaryInfo
        } else {
            sourceInfo.isSuccess = true
            sourceInfo.summarize = summaryInfo.summarize
            sourceInfo.type = summaryInfo.type
            sourceInfo
        }
    }

    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        if (responseEntity == null || !responseEntity.isStatus) {
            execError()
        } else {
            try {
                val summaryInfo =
                    GsonUtils.fromJson(responseEntity.jsonObject.toString(), SummarizeInfo::class.java)
                Loger.d("demosummary","requestSummaryMainCard  type:${type}  success ${summaryInfo}")
                summaryInfo.isSuccess = true
                summaryInfo.summarize =
                    LatexTextUtils.removeNewLineInHeadOrTail(summaryInfo.summarize)
                summaryInfo.summarize =
                    LatexTextUtils.parseNewLineNotInLatex(summaryInfo.summarize)
                if (type == 9) {
                    outer.mainSummaryInfo =
                        fillOrCreateSummaryInfo(outer.mainSummaryInfo, summaryInfo)
                    outer.showSummaryMainCardIfReady()
                } else if (type == 10) {
                    outer.errorSummaryInfo =
                        fillOrCreateSummaryInfo(outer.errorSummaryInfo, summaryInfo)
                    outer.showSummaryErrorCardIfReady()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                execError()
            }
        }
    }

    /**
     * For 9 the type is set on every error; for 10 it is set only when a new info is created, so
     * an existing error info keeps its type.
     */
    private fun execError() {
        Loger.d("demosummary","requestSummaryMainCard  type:${type}  error")
        if (type == 9) {
            if (outer.mainSummaryInfo == null) {
                outer.mainSummaryInfo = SummarizeInfo()
            }
            outer.mainSummaryInfo!!.type = 9
            outer.mainSummaryInfo!!.isSuccess = false
            outer.showSummaryMainCardIfReady()
        } else if (type == 10) {
            if (outer.errorSummaryInfo == null) {
                outer.errorSummaryInfo = SummarizeInfo()
                outer.errorSummaryInfo!!.type = 10
            }
            outer.errorSummaryInfo!!.isSuccess = false
            outer.showSummaryErrorCardIfReady()
        }
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
        execError()
    }

    override fun onPmFailure(error: Throwable?, msg: String?) {
        super.onPmFailure(error, msg)
        execError()
    }
}
