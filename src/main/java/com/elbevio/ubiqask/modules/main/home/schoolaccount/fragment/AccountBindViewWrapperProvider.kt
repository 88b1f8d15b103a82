/*
 * Supplies a new AccountBindViewWrapper on every invocation; no instance is cached or shared.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import com.elbevio.ubiqask.modules.main.home.schoolaccount.bind.AccountBindViewWrapper

internal object AccountBindViewWrapperProvider : () -> AccountBindViewWrapper {
    override fun invoke(): AccountBindViewWrapper {
        return AccountBindViewWrapper()
    }
}
