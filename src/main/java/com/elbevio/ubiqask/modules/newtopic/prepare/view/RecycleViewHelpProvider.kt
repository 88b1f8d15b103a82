/*
 * Creates a new RecycleViewHelp instance each time the object is invoked.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

internal object RecycleViewHelpProvider : () -> RecycleViewHelp {
    override fun invoke(): RecycleViewHelp = RecycleViewHelp()
}
