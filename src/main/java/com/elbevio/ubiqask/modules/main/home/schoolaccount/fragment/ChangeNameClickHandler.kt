/*
 * Click handler that ignores the clicked view and starts the router module at a fixed path.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.view.View
import com.evrirex.lib.xesrouter.route.EvriRexRouter

internal object ChangeNameClickHandler : (View) -> Unit {
    override fun invoke(it: View) {
        EvriRexRouter.startModule("/livehome/changename/xrsmodule")
    }
}
