/*
 * Holds the blackboard screen's UI state for observers: expand flags, typewriter layout
 * visibility, classroom info and the current step. changeWritingState combines two remembered
 * inputs into writingLayoutState. updateScrollTime and cancelScrollBar manage a single coroutine
 * timer that resets closeExpand to false. Assigning classRoomInfo republishes non-null values
 * through mClassRoomInfo.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.newtopic.domain.BlackStepBean
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackParam
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.SummaryCardState
import com.elbevio.ubiqask.modules.newtopic.utils.notNull
import com.elbevio.ubiqask.modules.newtopic.utils.postDistinctValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BoardViewModel : BaseViewModel() {

    /**
     *进入解题展开板书
     */
    var closeExpand = MutableLiveData(false)


    /**
     *开始提问
     */
    val questionExpand: MutableLiveData<Boolean> = MutableLiveData()


    //板书层级管理
    var draw: List<StateDraw?>? = null

    var isWritingStream = false
    // 板书打字机背景状态展示
    private val _writingLayoutState = MutableLiveData<Boolean>(true)
    val writingLayoutState: LiveData<Boolean>
        get() = _writingLayoutState

    private var scrollClock: Job? = null


    val mFeedBackParam = FeedBackParam()


    /**
     * Last visibility request; it starts true so that stored content alone can show the layout.
     */
    private var mWritingState = true

    private var mWritingContext: String? = null

    var currentIndex = BlackStepBean(-1, -1)

    /**
     * A null argument keeps the previous value, and the layout shows only when both stored inputs
     * allow it. Example: after isShow = false, a later call with content = "x" still posts false
     * until isShow = true arrives.
     */
    fun changeWritingState(content: String? = null, isShow: Boolean? = null) {
        isShow?.apply {
            mWritingState = this
        }
        if (content != null) {
            mWritingContext = content
        }
        if (mWritingState && mWritingContext.notNull()) {
            _writingLayoutState.postDistinctValue(true)
        } else {
            _writingLayoutState.postDistinctValue(false)
        }
    }


    val summaryCardState: SummaryCardState by lazy {
        SummaryCardState()
    }

    // 3 秒后收起展开状态，重复调用会重新计时
    fun updateScrollTime() {
        // Cancelling first keeps one pending timer, so repeated calls push the collapse back
        // instead of an older timer firing early.
        scrollClock?.cancel()
        scrollClock = viewModelScope.launch {
            delay(3000)
            closeExpand.postValue(false)
        }
    }

    fun cancelScrollBar() {
        scrollClock?.cancel()
    }

    var classRoomInfo: ClassroomInfo? = null
        set(value) {
            // Setting null stores null but posts nothing, so observers keep the last classroom
            // info.
            field = value
            if (value != null) {
                mClassRoomInfo.postValue(value)
            }
        }
    val mClassRoomInfo = MutableLiveData<ClassroomInfo>()
}
