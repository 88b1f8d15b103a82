/*
 * Lists the selectable themes, each bound to the style resource in resId.
 */
package com.elbevio.ubiqask.modules.utils

import com.elbevio.ubiqask.modules.metahome.R

/**
 * desc  : 主题[Theme]
 */
enum class Theme(val resId: Int) {
    DEFAULT(R.style.Theme_Default),
    LIGHT(R.style.Theme_Light)
}
