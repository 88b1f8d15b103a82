/*
 * Lets shared-data observers implement IBinderListener without writing onError, which gets an
 * empty default body.
 */
package com.garrora.znxx.service.data

import com.garrora.znxx.process.IBinderListener
import com.garrora.znxx.process.Request

interface IShareDataListener :IBinderListener{
    override fun onError(request: Request?, exception: java.lang.Exception?) {

    }

}
