/*
 * Keeps the last chosen province, city and optional district in memory, along with a display label
 * built at save time. The value lasts only as long as the process, each save replaces it, and
 * clear removes it.
 */
package com.elbevio.studentclaw.profile.util

import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.AreaBean

object LocationCache {

    data class CachedAreaSelection(
        val province: AreaBean,
        val city: AreaBean,
        val district: AreaBean?,
        val displayText: String
    )

    private var cachedArea: CachedAreaSelection? = null

    val isAvailable: Boolean
        get() = cachedArea != null

    fun getCachedArea(): CachedAreaSelection? = cachedArea

    fun save(
        province: AreaBean,
        city: AreaBean,
        district: AreaBean?
    ) {
        // Drops null and empty names and skips a name equal to the one just before it. So names A,
        // A, B give "A·B", while A, B, A gives "A·B·A".
        val displayText = listOf(province.name, city.name, district?.name)
            .filterNotNull()
            .filter { it.isNotEmpty() }
            .fold(mutableListOf<String>()) { acc, value ->
                if (value != acc.lastOrNull()) {
                    acc.add(value)
                }
                acc
            }
            .joinToString("·")

        cachedArea = CachedAreaSelection(
            province = province,
            city = city,
            district = district,
            displayText = displayText
        )
    }

    fun clear() {
        cachedArea = null
    }
}
