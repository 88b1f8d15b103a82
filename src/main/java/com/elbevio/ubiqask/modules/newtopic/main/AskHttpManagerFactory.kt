/*
 * Builds a new AskHttpManager from the context held by ContextManager each time it is invoked.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.evrirex.lib.framework.are.ContextManager

internal object AskHttpManagerFactory : () -> AskHttpManager {
    override fun invoke(): AskHttpManager {
        return AskHttpManager(ContextManager.getContext())
    }
}
