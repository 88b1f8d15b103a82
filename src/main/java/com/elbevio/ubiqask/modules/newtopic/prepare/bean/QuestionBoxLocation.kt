package com.elbevio.ubiqask.modules.newtopic.prepare.bean

import android.graphics.Bitmap

import java.io.Serializable

/**
 * 中心框框的位置
 */
data class QuestionBoxLocation(
	var width: Int,
	var height: Int,
	var x: Int,
	var y: Int
) : Serializable {

	/**
	 * These fields sit outside the constructor, so equals, hashCode, copy and component functions
	 * ignore them and copy leaves them at their defaults. bitmapBg is transient, so serialization
	 * skips it and a deserialized copy has it null.
	 */
	@Transient
	var bitmapBg: Bitmap? = null
	var bitmapWidth: Int = 0
	var bitmapHeight: Int = 0
	var scaleBitmapWidth: Int = 0
	var scaleBitmapHeight: Int = 0
	
	/**
	 * Only the box and size fields are printed; bitmapBg is left out.
	 */
	override fun toString(): String {
		return "ErrorMarkLocation(width=$width, height=$height, x=$x, y=$y, " +
				"bitmapWidth=$bitmapWidth, bitmapHeight=$bitmapHeight," +
				" scaleBitmapWidth=$scaleBitmapWidth, scaleBitmapHeight=$scaleBitmapHeight " +
				" "
	}
	
}
