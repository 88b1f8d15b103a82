package com.elbevio.ubiqask.modules.main.home.homework.bean

/**
 *<p>
 * 筛选列表
 *@param key : 进行筛选的条件，请求接口时传入
 *@param name ：筛选条件名称
 *@param values : 筛选条件列表
 *@param spanCount : 选项的列表数
 *</p>
 */
data class FilterList(
    val key: String,
    val name: String,
    val values: List<FilterBean>,
    var spanCount: Int?
) {
    /**
     * 将key为“noLimit”的选项设为选中，其余选项设为未选中
     */
    fun setNoLimitState() {
        // Exact, case-sensitive match on "noLimit"; a null key counts as unselected. Child lists
        // are left untouched here.
        values.forEach {
            if (it.key == "noLimit") {
                it.state = FilterSelect.SELECTED.state
            } else {
                it.state = FilterSelect.UNSELECTED.state
            }
        }
    }

    /**
     * 清除所有选项状态
     */
    fun clearAllState() {
        // Recurses into children only when showNextLevel is true, so hidden child selections
        // survive a clear.
        values.forEach {
            it.state = FilterSelect.UNSELECTED.state
            if (it.showNextLevel == true && it.children != null) {
                it.children.clearAllState()
            }

        }
    }
}
