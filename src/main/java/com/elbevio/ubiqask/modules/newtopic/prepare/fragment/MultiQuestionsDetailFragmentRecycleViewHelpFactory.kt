/*
 * Zero-argument function that returns a newly built RecycleViewHelp each time it is invoked.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import com.elbevio.ubiqask.modules.newtopic.prepare.view.RecycleViewHelp

internal object MultiQuestionsDetailFragmentRecycleViewHelpFactory :
    kotlin.jvm.functions.Function0<RecycleViewHelp> {
    override fun invoke(): RecycleViewHelp {
        return RecycleViewHelp()
    }
}
