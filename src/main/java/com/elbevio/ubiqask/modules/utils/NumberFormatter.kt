/*
 * formatNumber turns an Int into Chinese numerals by recursion. A negative number gets a prefix
 * and recurses on its absolute value. Values 0-9 map directly to DIGITS. From 10000 up, the number
 * splits into a 万 part and a remainder. Values 10-9999 are built digit by digit with place units.
 */
package com.elbevio.ubiqask.modules.utils

/**
 * 阿拉伯数字转中文数字：1 -> 一，10 -> 十，21 -> 二十一，105 -> 一百零五
 */
object NumberFormatter {

    private val DIGITS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val UNITS = arrayOf("", "十", "百", "千")

    @JvmStatic
    fun formatNumber(number: Int): String {
        if (number < 0) {
            return "负" + formatNumber(-number)
        }
        if (number < 10) {
            return DIGITS[number]
        }
        if (number >= 10000) {
            val high = formatNumber(number / 10000) + "万"
            val low = number % 10000
            return when {
                low == 0 -> high
                // A remainder under 1000 needs a 零 between the two parts. A remainder of 10-19
                // also needs the 一 that the digit loop drops; e.g. 10012 gives 一万零一十二.
                low < 1000 -> high + "零" + (if (low in 10..19) DIGITS[1] else "") + formatNumber(low)
                else -> high + formatNumber(low)
            }
        }
        val text = number.toString()
        val sb = StringBuilder()
        var pendingZero = false
        for (i in text.indices) {
            val digit = text[i] - '0'
            val unit = UNITS[text.length - 1 - i]
            // Zeros are held back, and a run of them becomes a single 零 only if a non-zero digit
            // follows; so 105 gives 一百零五 and 100 gives 一百.
            if (digit == 0) {
                pendingZero = true
                continue
            }
            if (pendingZero) {
                sb.append(DIGITS[0])
                pendingZero = false
            }
            // A leading 1 in the tens place is dropped only when it is the first digit; so 12
            // gives 十二 but 112 gives 一百一十二.
            if (!(digit == 1 && unit == "十" && i == 0)) {
                sb.append(DIGITS[digit])
            }
            sb.append(unit)
        }
        return sb.toString()
    }
}
