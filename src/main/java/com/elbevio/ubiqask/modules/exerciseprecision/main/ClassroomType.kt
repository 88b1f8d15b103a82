/*
 * Maps each teaching-assistant choice to its integer type code, with zero meaning none chosen.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

enum class ClassroomType(val type: Int) {
    XIAOSI(1),    // 小思
    XIAOZHI(2),   // 小智
    UNSelected(0) // 未选择
}
