/*
 * Converts an integer from 0 to 999 into Chinese numeral text by splitting it into hundreds, tens
 * and ones digits. It joins characters from the digits table with place characters from the units
 * table. convert checks the range and sends the number to one of three helpers by its digit count.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.utils

/**
 * 将阿拉伯数字转换为中文汉字数字
 * 支持0-999的数字转换
 */
object ChineseNumberConverter {

    private val digits = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val units = arrayOf("", "十", "百")

    /**
     * 主要转换方法
     * @param number 要转换的数字，必须在0-999范围内
     * @return 对应的中文汉字数字
     */
    fun convert(number: Int): String {
        // Any value outside 0..999 throws IllegalArgumentException instead of producing text.
        if (number < 0 || number >= 1000) {
            throw IllegalArgumentException("数字必须在 0-999 范围内")
        }

        // Zero needs this early return, because the when below would otherwise send it to
        // convertThreeDigits and produce 零百.
        if (number == 0) return digits[0]

        return when {
            number in 1..9 -> convertSingleDigit(number)
            number in 10..99 -> convertTwoDigits(number)
            else -> convertThreeDigits(number)
        }
    }

    private fun convertSingleDigit(num: Int): String = digits[num]

    private fun convertTwoDigits(num: Int): String {
        val tens = num / 10
        val ones = num % 10
        return buildString {
            // For 10 to 19 the leading 一 is dropped, so 15 gives 十五, while 23 gives 二十三 and 20
            // gives 二十.
            if (tens == 1) {
                append(units[1])
            } else {
                append(digits[tens]).append(units[1])
            }
            if (ones != 0) append(digits[ones])
        }
    }

    private fun convertThreeDigits(num: Int): String {
        val hundreds = num / 100
        val tens = (num % 100) / 10
        val ones = num % 10
        return buildString {
            append(digits[hundreds]).append(units[2])
            val remainder = num % 100
            if (remainder != 0) {
                when (tens) {
                    // An empty tens place before a nonzero ones digit is read as 零, so 105 gives
                    // 一百零五; 100 never reaches this block because its remainder is 0, and stays 一百.
                    0 -> {
                        append(digits[0])
                        if (ones != 0) append(digits[ones])
                    }

                    // After hundreds the one is kept, so 110 gives 一百一十 and 115 gives
                    // 一百一十五.
                    1 -> {
                        append(digits[1]).append(units[1])
                        if (ones != 0) append(digits[ones])
                    }

                    else -> {
                        append(digits[tens]).append(units[1])
                        if (ones != 0) append(digits[ones])
                    }
                }
            }
        }
    }
}
