/*
 * Holds a single global mutable Bitmap reference, null until some caller assigns it.
 */
package com.elbevio.ubiqask.modules.newtopic.main.node.adapter

import android.graphics.Bitmap

object BitmapUtil {

    var bitmap: Bitmap?=null
}
