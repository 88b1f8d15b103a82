/*
 * Holds one question image with its index, optional url, bitmap, rotation, scale and crop
 * rectangle.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.bean

import android.graphics.Bitmap
import android.graphics.Rect

class QuestionImageBean(var index: Int, var url: String?) {

	@JvmField
	var bitmap: Bitmap? = null
	@JvmField
	var rotation: Int = 0
	@JvmField
	var scale: Float = 1.0f

	/**
	 *  裁切后的图片相对于源图片的坐标
	 */
	@JvmField
	var rectInBigImage: Rect? = null
}
