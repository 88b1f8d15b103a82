/*
 * Orders fragments by where their views sit among one container's children.
 */
package com.elbevio.studentclaw.main

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * 用于按容器中的子视图顺序对 Fragment 进行排序。
 */
class ChildIndexComparator<T>(private val container: ViewGroup) : Comparator<Fragment> {
    override fun compare(f1: Fragment, f2: Fragment): Int {
        // A view that is null or not a child of the container gets index -1, so that fragment
        // sorts first.
        val index1 = container.indexOfChild(f1.view)
        val index2 = container.indexOfChild(f2.view)
        return compareValues(index1, index2)
    }
}
