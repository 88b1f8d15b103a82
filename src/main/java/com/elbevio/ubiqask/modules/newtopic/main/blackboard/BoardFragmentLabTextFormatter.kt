/*
 * Joins a label's left, right and top with pipes; left a, right b and top c give "a|b|c".
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import com.elbevio.ubiqask.modules.widget.labtext.CorLableByText

private object BoardFragmentLabTextFormatter : (CorLableByText) -> CharSequence {

    override fun invoke(label: CorLableByText): CharSequence {
        return "${label.left}|${label.right}|${label.top}"
    }
}
