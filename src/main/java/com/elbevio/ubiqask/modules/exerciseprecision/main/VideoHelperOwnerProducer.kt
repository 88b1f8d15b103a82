/*
 * Adapts another owner-producing function to this function type, and each call simply forwards to
 * it. Which owner comes back, and whether it is reused, depends on the wrapped producer.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class VideoHelperOwnerProducer(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {


    override  fun  invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }



}
