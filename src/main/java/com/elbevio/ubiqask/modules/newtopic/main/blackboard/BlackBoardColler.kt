/*
 * Drives a blackboard view from classroom data: setBackBoardData flattens each step's speak items
 * into text plus draw lists and precomputes which display lines each item covers. startIStep and
 * setIndex rebuild what is visible at a position, sending lines through listener.notifyItem and
 * draws through listener.notifyDraw. Text splits into lines only at "<break>" tags, never at item
 * boundaries. An animated item types out in 50 ms ticks, and the shared playId lets any later call
 * stop a running stream at its next tick. Until setBackBoardData runs, mList is null and every
 * lookup yields nothing.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import android.text.TextUtils
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.utils.notNull
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.evrirex.lib.log.Loger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BlackBoardColler {

    /**
     * Step index, then item position, to the line numbers that item's text covers; filled by
     * setIndexToPosition.
     */
    val indexMap = mutableMapOf<Int, MutableMap<Int, MutableSet<Int>>>() //每个步骤中各项所在的行号
    var listener: BlackBoardNotifyListener? = null
    /**
     * One inner list per step, null where the step had no speakList.
     */
    private var mList: List<List<BlackBoardItemBea>?>? = null
    @Volatile
    private var playId = "-1" //当前音频状态
    private val mNewLineTag = "<break>"

    suspend fun startIStep(stepIndex: Int, speakIndex: Int, isPlayAnim: Boolean) {
        // The key is stepIndex and speakIndex joined as text with a comma between them, so each
        // position gets its own key.
        if (playId == "$stepIndex,$speakIndex") { //同一个音频锁 不予操作
            return
        }
        val stepBeforeData = getStepBeforeData(stepIndex, speakIndex)
        // Trailing literal backslash-n text is stripped; a missing step or item gives null,
        // treated as empty below.
        val itemText = getBackBoardData()?.safeGet(stepIndex)?.safeGet(speakIndex)?.str?.let {
            it.removeLastN()
        }
        setDraw(stepIndex, speakIndex, isPlayAnim)
        if (TextUtils.isEmpty(itemText)) {
            playId = "-1"
            listenerItem(stepBeforeData, 3)
            return
        }
        if (isPlayAnim) {
            // Set before streaming so the id check inside passes, and any older stream with a
            // different id stops.
            playId = "$stepIndex,$speakIndex"
            setStreamTextInner(stepBeforeData, itemText ?: "", "$stepIndex,$speakIndex")
        } else {
            playId = "-1"
            val list = stepBeforeData.toMutableList()
            // Without animation the item text becomes its own element instead of being appended to
            // the last line.
            list.addStrNotEmpty(itemText)
            listenerItem(list, 3)
        }
    }

    /**
     * Only the current item's draws carry isPlayAnim. Example: at step 1, item 2, all of step 0
     * and items 0–1 of step 1 are sent as false.
     */
    private fun setDraw(stepIndex: Int, speakIndex: Int, isPlayAnim: Boolean) {
        val stepList = mutableListOf<StateDraw>()
        // safeSubList(0, 0) is null, so at step 0 this is skipped.
        mList?.safeSubList(0, stepIndex)?.forEach {
            if (it == null) {
                return@forEach
            }
            for (bea in it!!) {
                bea.draw?.forEach {
                    it?.run {
                        stepList.add(StateDraw(false, this))
                    }
                }
            }
        }
        mList?.safeGet(stepIndex)
            ?.safeSubList(0, speakIndex)
            ?.forEach { item ->
                item.draw?.forEach {
                    it?.run {
                        stepList.add(StateDraw(false, this))
                    }
                }
            }
        mList?.safeGet(stepIndex)?.safeGet(speakIndex)?.draw?.forEach {
            it?.run {
                stepList.add(StateDraw(isPlayAnim, this))
            }
        }
        listener?.notifyDraw(stepList)
    }

    /**
     * Resetting playId stops any running stream, then all text and draws of steps 0..stepIndex are
     * sent as final. Example: stepIndex 5 with 3 steps clamps index to 3.
     */
    fun setIndex(stepIndex: Int) {
        playId = "-1"
        var index = stepIndex + 1
        if (index > getBackBoardData()?.size ?: 0) {
            index = getBackBoardData()?.size ?: 0
        }
        val indexAtList =
            getBackBoardData()?.safeSubList(0, index)
        val texts = mutableListOf<String>()
        filterEmpty(indexAtList)?.forEach { mutableList ->
            mutableList?.forEach { bea ->
                texts.addStrNotEmpty(bea.str.removeLastN())
            }
        }
        listenerItem(texts.joinToString("") { it }.split(mNewLineTag).toList(), 3)
        val stepList = mutableListOf<StateDraw>()
        indexAtList?.forEach {
            if (it == null) {
                return@forEach
            }
            for (bea in it!!) {
                bea.draw?.forEach {
                    it?.run {
                        stepList.add(StateDraw(false, this))
                    }
                }
            }
        }
        listener?.notifyDraw(stepList)
    }

    /**
     * Reveals each "<break>"-separated segment on the last line of beforeText, then opens a new
     * empty line after it.
     */
    private suspend fun setStreamTextInner(
        beforeText: List<String>,
        text: String,
        id: String,
    ) {
        if (playId != id) { //与播放器状态不一致
            return
        }
        val list = beforeText.toMutableList()

        val stringList = text.split(mNewLineTag).toMutableList()
        val iterator = stringList.iterator()
        var handled = false//处理句子分割 上一个句子是否已经被处理
        var maxHadText = 0//最大已显示的字数
        var currentIndex = 0
        var result = ""
        // Each pass either advances the cursor after a 50 ms delay or, with no segment in
        // progress, takes the next one; the loop ends when segments run out.
        while (true) {
            if (handled) {//上个句子被处理过
                delay(50)
                // If getStreamIndex reports a position past the cursor, the cursor jumps there
                // instead of stepping by one.
                if (maxHadText > currentIndex) {
                    currentIndex = maxHadText
                } else {
                    currentIndex++
                }
            } else {
                if (!iterator.hasNext()) {
                    break
                }
                result = iterator.next()
                currentIndex = 0
            }
            // The cursor equals result.length once, showing the full segment; the next tick
            // exceeds it and commits it. Example: "ab" shows at 0, 1, 2 and commits at 3 when no
            // jumps occur.
            if (currentIndex <= result.length) {
                if (playId != id) { //与播放器状态不一致
                    return
                }

                maxHadText = StreamMsgUtils.getStreamIndex(result, currentIndex)
                val shownText = if (currentIndex < result.length) {
                    result.substring(0, maxHadText)
                } else result
                // A copy is sent so partial text never lands in list.
                val lines = list.toMutableList()
                notifyItem(lines.appendToLast(shownText), 1)
                handled = true
            } else {
                handled = false
                list.appendToLast(result)

                // After the last segment this leaves a trailing empty line in the final list.
                list.add("")
            }
        }

        notifyItem(list, 3)
        playId = "-1"
    }

    /**
     * Listener callbacks during streaming run on the main dispatcher; the direct listenerItem
     * calls run on the caller's thread.
     */
    private suspend fun notifyItem(currentData: List<String>, state: Int) {
        withContext(Dispatchers.Main) {
            listenerItem(currentData, state)
        }
    }

    private fun listenerItem(currentData: List<String>, state: Int) {
        listener?.notifyItem(currentData, state)
    }

    private fun getBackBoardData() = mList

    /**
     * Each item's write entries are joined by their string forms with no separator; null or empty
     * write gives "", and a null bean also gets null draw.
     */
    fun setBackBoardData(classroomInfo: ClassroomInfo) {
        mList = classroomInfo.explainList?.map { e ->
            e.speakList?.map { bean ->
                BlackBoardItemBea(bean?.write?.takeIf { it.isNotEmpty() }
                    ?.joinToString("") { "$it" }
                    ?: "", bean?.draw)
            }
        }
        setIndexToPosition()
    }

    /**
     * Counts write entries for which notNull runs its block, reading classroomInfo directly rather
     * than mList.
     */
    fun queryWritingSize(classroomInfo: ClassroomInfo): Int {
        var size = 0
        classroomInfo.explainList?.forEach { e ->
            e.speakList?.forEach { bean ->
                bean?.write?.forEach {
                    it.notNull {
                        size++
                    }
                }
            }
        }
        return size
    }

    /**
     * Example: earlier items "A<break>B" and "C" give ["A", "BC"].
     */
    private fun getStepBeforeData(index: Int, speakIndex: Int): List<String> {
        val beforeText = mutableListOf<String>()
        filterEmpty(getBackBoardData()?.safeSubList(0, index))?.forEach {
            it?.forEach {
                beforeText.addStrNotEmpty(it.str.removeLastN())
            }
        }
        getBackBoardData()?.safeGet(index)?.safeSubList(0, speakIndex)?.forEach {
            beforeText.addStrNotEmpty(it.str.removeLastN())
        }
        return beforeText.joinToString("") { it }.split(mNewLineTag).toList()
    }

    /**
     * Numbers the blackboard lines across the whole table: each item maps to the line numbers its
     * text falls on, and lineNumber only advances past a "<break>".
     */
    private fun setIndexToPosition() {
        // Shared by every step and item, so a line without a closing tag continues into the next
        // item.
        var lineNumber = 0
        mList?.forEachIndexed outer@{ index, data ->
            val modules = mutableMapOf<Int, MutableSet<Int>>()
            val newLineTagLength = mNewLineTag.length
            data?.forEachIndexed unit@{ position, item ->
                val str = item.str ?: ""
                var lineStartIndex = 0
                val itemLines = mutableSetOf<Int>()
                while (true) {
                    val newLineIndex = str.indexOf(mNewLineTag, lineStartIndex)
                    if (newLineIndex >= 0) {
                        itemLines.add(lineNumber)
                        lineNumber++
                    } else if (lineStartIndex < str.length) {
                        itemLines.add(lineNumber)
                    }
                    lineStartIndex = newLineIndex + newLineTagLength
                    if (newLineIndex < 0 || lineStartIndex >= str.length) {
                        break
                    }
                }
                modules[position] = itemLines
            }
            indexMap[index] = modules
        }
        Loger.i("indexMap-->$indexMap")
    }

    //两段字符串拼接 中间加\n
    private fun jointText(first: String?, second: String?): String {
        return when {
            first.isNullOrEmpty() -> {
                second ?: ""
            }
            second.isNullOrEmpty() -> {
                first
            }
            else -> "$first\n$second"
        }
    }

    private fun filterEmpty(list: List<List<BlackBoardItemBea>?>?): List<List<BlackBoardItemBea>?>? {//过滤空列表
        // Elvis binds tighter than >, so a null step counts as size 0 and is dropped, as is a step
        // whose items all have empty str.
        return list?.filter { it?.filter { !TextUtils.isEmpty(it.str) }?.size ?: 0 > 0 }
    }

}

/**
 * Example: on a 3-element list, (0, 5) clamps to all 3 and (0, 0) gives null.
 */
fun <T> List<T>.safeSubList(fromIndex: Int, toIndex: Int): List<T>? {
    when {
        fromIndex < 0 -> return null
        toIndex > size -> return subList(fromIndex, size)
        else -> return if (fromIndex >= toIndex) {
            null
        } else {
            this.subList(fromIndex, toIndex)
        }
    }
}

fun <T> List<T>.safeGet(index: Int): T? {
    when {
        index < 0 -> return null
        index >= size -> return null
        else -> return this[index]
    }
}

//list去除空字段的版本
fun   MutableList<String>.addStrNotEmpty(tagStr:String?):Unit{
    if(tagStr==null||TextUtils.isEmpty(tagStr)) return
    add(tagStr)
}

fun String?.removeLastN():String?{
    this?.let {
       // In this raw string the regex matches a backslash followed by n, so trailing "\n" text is
       // cut, not newline characters.
       return it.replace("""(\\n)+${'$'}""".toRegex(),"")
    }
    return null
}

fun String?.removeN():String?{
    this?.let {
        // Here the regex matches real newline characters, stripping them from both ends.
        return it.replace("""(^\n+)|(\n+${'$'})""".toRegex(),"")
    }
    return null
}

/**
 * Mutates the receiver and returns it; on an empty list the suffix becomes the only element.
 */
fun MutableList<String>.appendToLast(suffix:String):MutableList<String>{
    if(this.isNotEmpty()){
        set(size-1,get(size-1)+suffix)
    }else{
        add(suffix)
    }
    return this
}
