package com.elbevio.ubiqask.modules.utils

/**
 * desc  : 主题相关View
 */
data class ThemeView(
    val setTheme: (Theme) -> Unit,
)
