/*
 * Singleton factory creating a fresh RecycleViewHelp each time it is invoked, with no caching.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import com.elbevio.ubiqask.modules.newtopic.prepare.view.RecycleViewHelp
import kotlin.jvm.functions.Function0

internal object RecycleViewHelpFactory : Function0<RecycleViewHelp> {
    override fun invoke(): RecycleViewHelp {
        return RecycleViewHelp()
    }
}
