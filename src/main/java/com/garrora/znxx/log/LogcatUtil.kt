/*
 * Routes log calls to two sinks: Android logcat, only when enableLogcat is set, and logHandler,
 * which receives every call whenever it is non-null. The handler gets the varargs rendered by
 * getObjectsString. The logcat path goes through wrapperContent, which picks a caller frame from
 * the current thread's stack to build a default tag and a "[ (File:line)#method ] " prefix.
 * Oversized messages are cut to head and tail before reaching the handler, but logcat output is
 * not shortened here.
 */
package com.garrora.znxx.log

import android.util.Log
import kotlin.math.min

object LogcatUtil {

    private const val PARAM = "Param"

    private const val NULL_TIPS = "Log with null object"

    private const val NULL = "null"

    private const val SUFFIX = ".kt"

    /**
     * 保持线程的栈深度，可以找到正确的tag值
     */
    private const val STACK_TRACE_INDEX_5 = 5

    /**
     * 最长打印
     */
    private const val MAX_LENGTH = 4000

    /**
     * 获取一个子数组的长度的最大打印上限
     */
    private const val MAX_SUB_LENGTH = 12288   // 1024 * 12

    /**
     * 是否在本地打印
     */
    var enableLogcat = false

    /**
     * 真实的日志打印接口
     */
    var logHandler: ILogHandler? = null

    /**
     * tagStr reaches the handler unchanged and may be null; only the logcat path falls back to the
     * caller's class name. customKey goes only to the handler.
     */
    fun printLog(
        type: LogLevel, tagStr: String?,
        customKey: String?,
        vararg objects: Any?
    ) {
        var currentType = type
        if (enableLogcat) {
            // 缺省线程栈深度
            val index = STACK_TRACE_INDEX_5
            // 调试期间，从控制台打印
            val contents = wrapperContent(index, tagStr, *objects)

            val tag = contents[0]
            val msg = contents[1]
            val headString = contents[2]
            printDefault(currentType, tag, headString + msg)
        }
        // 书写日志
        val objectsString = getObjectsString(*objects)
        // Over 12288 characters, only the first 500 and the last 500 characters are sent,
        // joined by '-'. For a 20000-character string that is indices 0..499, then 19500 up to
        // the end.
        if (objectsString.length > MAX_SUB_LENGTH) {
            // Past the 12288 threshold the string always has at least 500 characters. The catch
            // also prints exceptions thrown by the handler, and the message is then dropped.
            try {
                // 内容过长时只保留首尾各一段
                val head = objectsString.substring(
                    0,
                    500
                )
                val end = objectsString.subSequence(
                    objectsString.length - 500,
                    objectsString.length
                )
                logHandler?.onLog(currentType, tagStr, "$head-$end", customKey)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            logHandler?.onLog(currentType, tagStr, objectsString, customKey)
        }
    }

    /**
     * 封装内容
     */
    private fun wrapperContent(
        stackTraceIndex: Int, tagStr: String?, vararg objects: Any?
    ): Array<String> {
        // The frame is chosen by a fixed depth, so adding or removing a call level between the
        // caller and here shifts which frame is reported; min keeps the index inside a shallow
        // stack.
        val stackTrace = Thread.currentThread().stackTrace
        val targetElement = stackTrace[min(
            stackTraceIndex,
            stackTrace.size - 1
        )]
        var className = targetElement.className
        // 通过正则对所有的点进行分割，并取最后一个分到字符串数组进行拼接
        val classNames = className.split("\\.".toRegex()).toTypedArray()
        if (classNames.isNotEmpty()) {
            // Keeps only the simple class name, so com.a.Foo becomes Foo.kt.
            className = classNames[classNames.size - 1] + SUFFIX
        }
        // 判断类名是否有$符号
        if (className.contains("\$")) {
            // Nested and lambda classes are cut at the first $, so Foo$bar.kt becomes Foo, without
            // the suffix.
            className = className.split("\\$".toRegex()).toTypedArray()[0]
        }
        // 获取方法名称
        val methodName = targetElement.methodName
        var lineNumber = targetElement.lineNumber
        // Frames without line information report a negative number, which is shown as 0.
        if (lineNumber < 0) {
            lineNumber = 0
        }
        // 拼接tag字符串
        val tag = (if (tagStr != null) tagStr else className)
        val msg = if (objects == null) NULL_TIPS else getObjectsString(*objects)
        val headString = "[ (" + targetElement.fileName + ":" + lineNumber + ")#" + methodName + " ] "
        return arrayOf<String>(tag, msg, headString)
    }

    private fun printDefault(type: LogLevel, tag: String?, msg: String) {
        printSub(type, tag, msg)
    }

    private fun printSub(type: LogLevel, tag: String?, sub: String?) {
        when (type) {
            // sub is never null here, since printDefault always passes a concatenated string.
            LogLevel.ERROR -> Log.e(tag, sub!!)
            LogLevel.INFO -> Log.i(tag, sub!!)
            LogLevel.VERBOSE -> Log.v(tag, sub!!)
            LogLevel.WARN -> Log.w(tag, sub!!)
            LogLevel.DEBUG -> Log.d(tag, sub!!)
            else -> {}
        }
    }

    /**
     * No arguments, or one null argument, gives "null" and a single value gives its toString. Two
     * or more give a leading newline and then one "Param[i] = value" line each, so ("a", null)
     * yields "\nParam[0] = a\nParam[1] = null\n".
     */
    private fun getObjectsString(vararg objects: Any?): String {
        if (objects.size > 1) {
            val stringBuilder = StringBuilder()
            stringBuilder.append("\n")
            for (i in objects.indices) {
                val `object` = objects[i]
                if (`object` == null) {
                    stringBuilder
                        .append(PARAM)
                        .append("[")
                        .append(i)
                        .append("]")
                        .append(" = ")
                        .append("null")
                        .append("\n")
                } else {
                    stringBuilder
                        .append(PARAM)
                        .append("[")
                        .append(i)
                        .append("]")
                        .append(" = ")
                        .append(`object`.toString())
                        .append("\n")
                }
            }
            return stringBuilder.toString()
        } else if (objects.size == 1) {
            val `object` = objects[0]
            return `object`?.toString() ?: NULL
        } else {
            return NULL
        }
    }
}
