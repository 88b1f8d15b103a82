/*
 * Sends "helpful" and "unselect" votes for an answer and reports each outcome through the feedback
 * event, and handles "not helpful" by fetching a reason list and showing a feedback dialog instead
 * of voting directly. Both paths need a non-null feedBackType and quietly do nothing without one.
 * Success reports a vote type's type value and failure reports -1, and the dialog's own result
 * goes into the same event. The isCleared flag stops late network replies from touching fragments
 * once the ViewModel is cleared.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.evaluate.Reasons
import com.elbevio.ubiqask.basechat.domain.MainDataStateEnum
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.dialog.FeedBackDialogFragment
import com.elbevio.ubiqask.modules.dialog.FeedBackDialogListener
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.VOTE_TYPE
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class FeedBackViewModel : ViewModel() {
    /**
     * Observers get the vote type value on success or -1 on failure.
     */
    val feedback = SingleLiveEvent<Int>()

    /**
     * Created only on first use, so a ViewModel that never submits never builds the manager.
     */
    private val mAskHttpManager: AskHttpManager by lazy {
        AskHttpManager(
            ContextManager.getContext()
        )
    }

    /**
     * One listener is shared by every dialog shown, so a successful dialog submission reports
     * NO_HELP's type, and any other state reports -1.
     */
    private val feedBackCallBack: FeedBackDialogListener by lazy {
        FeedBackDialogListener { mdse ->
            if (mdse == MainDataStateEnum.SUCCESS) {
                feedback.postValue(VOTE_TYPE.NO_HELP.type)
            } else {
                feedback.postValue(-1)
            }
        }
    }

    fun cancelHelpSate(param: FeedBackParam) {
        submitFeedBack(param, VOTE_TYPE.UNSELECT)
    }

    fun setFeedBackHelp(param: FeedBackParam) {
        submitFeedBack(param, VOTE_TYPE.HELP)
    }

    /**
     * A null feedBackType returns without posting anything, so observers see neither success nor
     * -1. The callback captures voteType, so success echoes the exact vote that was sent.
     */
    private fun submitFeedBack(param: FeedBackParam, voteType: VOTE_TYPE) {
        if (param.feedBackType == null) {
            return
        }
        mAskHttpManager.submitEvaluateValueHeader(
            param.feedBackType!!.type,
            param.psId,
            param.mcId,
            voteType.type,
            param.questionId,
            param.solutionType,
            object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    // A reply that arrives but carries a false status still counts as failure.
                    if (responseEntity.isStatus) {
                        feedback.postValue(voteType.type)
                    } else {
                        feedback.postValue(-1)
                    }
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    feedback.postValue(-1)
                }

                // A network failure posts -1, like any other failure.
                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                    feedback.postValue(-1)
                }
            })
    }

    /**
     * The fragment manager is passed as a lambda and only called once the reason list comes back,
     * at the moment the dialog is added.
     */
    fun feedBackNo(param: FeedBackParam, getFragmentManager: () -> FragmentManager) {
        if (param.feedBackType == null) {
            return
        }
        val evaluate: EvaluateParams<String> = EvaluateParams<String>()
        evaluate.psId = param.psId
        evaluate.objectId = param.mcId
        evaluate.objectType = param.feedBackType!!.type.toString()
        mAskHttpManager.getFeedbackListHeader(param.feedBackType!!.type, object : HttpCallBack(false) {
            override fun onPmSuccess(responseBasicEntity: ResponseEntity?) {
                // The reply can arrive after onCleared, and then no dialog is shown.
                if (isCleared) {
                    return
                }
                // A null reply or a false status shows nothing and posts nothing.
                if (responseBasicEntity != null && responseBasicEntity.isStatus) {
                    try {
                        val reasons = GsonUtils.fromJson<List<String>>(
                            responseBasicEntity.jsonObject.toString(),
                            object : TypeToken<List<String>>() {
                            }.type
                        )
                        // For a reply of ["a","b"], the loop builds Reasons("a",0) and
                        // Reasons("b",1), in list order.
                        if (reasons == null || reasons.isEmpty()) {
                            showDefault()
                        } else {
                            val reasonses: MutableList<Reasons> = java.util.ArrayList()
                            var i = 0
                            for (s in reasons) {
                                reasonses.add(Reasons(s, i++))
                            }
                            evaluate.reasons = reasonses
                            evaluate.solutionType = param.solutionType
                            showFragment(evaluate, param.questionId, getFragmentManager)
                        }
                    } catch (e: Exception) {
                        // A parse failure falls back to the dialog without reasons.
                        showDefault()
                    }
                }
            }

            // Shows the dialog with only psId, objectId and objectType set, with no reasons and no
            // solutionType.
            private fun showDefault() {
                showFragment(evaluate, param.questionId, getFragmentManager)
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                showDefault()
            }
        })
    }

    private fun showFragment(
        evaluate: EvaluateParams<String>,
        questionId: String?,
        getFragmentManager: () -> FragmentManager
    ) {
        // Guards against being called after clearing.
        if (isCleared) {
            return
        }
        val fragment =
            FeedBackDialogFragment.newInstance(evaluate, questionId, true)
        fragment.setCallBackListener(feedBackCallBack)
        val transaction: FragmentTransaction = getFragmentManager().beginTransaction()
        transaction.add(fragment, "feedback_dialog")
        // Commits even after the host's state is saved, so the dialog may be lost instead of an
        // IllegalStateException being thrown.
        transaction.commitAllowingStateLoss()
    }

    override fun onCleared() {
        super.onCleared()
        // Read by the pending callbacks in feedBackNo and by showFragment.
        isCleared = true
    }

    private var isCleared = false
}
