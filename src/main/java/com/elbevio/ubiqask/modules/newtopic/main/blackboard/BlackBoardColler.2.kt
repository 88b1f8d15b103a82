package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import android.text.TextUtils

/**
 * Returns null instead of an empty list when fromIndex is negative or the range is empty. A
 * toIndex past the end is clamped to size; e.g. for a list of 3, (1, 5) gives elements 1 and 2.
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

/**
 * The raw-string pattern matches the two-character text backslash-n, not a newline; e.g. "a\\n\\n"
 * becomes "a".
 */
fun String?.removeLastN():String?{
    this?.let {
       return it.replace("""(\\n)+${'$'}""".toRegex(),"")
    }
    return null
}

/**
 * Strips real newline characters at both ends only; inner newlines stay.
 */
fun String?.removeN():String?{
    this?.let {
        return it.replace("""(^\n+)|(\n+${'$'})""".toRegex(),"")
    }
    return null
}

/**
 * On an empty list the suffix becomes the single element.
 */
fun MutableList<String>.appendToLast(suffix:String):MutableList<String>{
    if(this.isNotEmpty()){
        set(size-1,get(size-1)+suffix)
    }else{
        add(suffix)
    }
    return this
}
