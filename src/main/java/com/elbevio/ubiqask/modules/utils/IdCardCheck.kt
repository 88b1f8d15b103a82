/*
 * checkIdCardNum2 trims and upper-cases the input before checking it. It then rejects an ID for a
 * bad shape, for an impossible or out-of-range birth date in characters 7 to 14, or for a wrong
 * final check character.
 */
package com.elbevio.ubiqask.modules.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 18 位居民身份证号校验：格式、出生日期与末位校验码（GB 11643）
 */
object IdCardCheck {

    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"

    @JvmStatic
    fun checkIdCardNum2(idNumber: String?): Boolean {
        val id = idNumber?.trim()?.uppercase(Locale.ROOT) ?: return false
        // The first digit is 1-9, then come 16 digits, then a digit or X; a lower-case x passes
        // because of the upper-casing above.
        if (!Regex("^[1-9]\\d{16}[0-9X]$").matches(id)) {
            return false
        }
        // Non-lenient parsing rejects dates such as 20230230 instead of rolling them into the next
        // month.
        val format = SimpleDateFormat("yyyyMMdd", Locale.ROOT).apply { isLenient = false }
        val birthday = try {
            format.parse(id.substring(6, 14))
        } catch (e: ParseException) {
            return false
        } ?: return false
        if (birthday.after(Date()) || id.substring(6, 10).toInt() < 1900) {
            return false
        }
        var sum = 0
        for (i in 0 until 17) {
            sum += (id[i] - '0') * WEIGHTS[i]
        }
        // The weighted sum of the first 17 digits, mod 11, indexes CHECK_CODES; e.g. a remainder
        // of 2 requires X as the last character.
        return CHECK_CODES[sum % 11] == id[17]
    }
}
