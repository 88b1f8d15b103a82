/*
 * Carries a message's payload: content, scene targets, location, image data with size and boxes,
 * and optional event details.
 */
package com.elbevio.ubiqask.modules.aichat.buss.domain.msg

data class DotMsgData(
    var content: String?,
    val content_type: String?,
    val target_scene_type: String?,
    val scene_type: String?,
    val location_type: String?,
    val image_size: List<Int>?,
    val image: String?,
    val bboxes: List<List<Int>>?,
    val event: String? = null,
    val extra: Extra? = null,
    val image_id: String? = null
) {
    /**
     * Body properties like this and source are left out of equals, hashCode, copy and both string
     * forms below.
     */
    var event_detail: String? = null
    var source: Int = 0

    /**
     * Lists are joined with ", ", so image_size [640, 480] prints as 640, 480, and bboxes [[1, 2],
     * [3, 4]] prints as [1, 2], [3, 4].
     */
    override fun toString(): String {
        return "DotMsgData(event=$event, image_id=$image_id, extra=$extra, content=$content, content_type=$content_type, target_scene_type=$target_scene_type, " + " scene_type=$scene_type,location_type=$location_type, image_size=${image_size?.joinToString()}, image=$image, bboxes=${
            bboxes?.joinToString()
        }" + ")"
    }

    /**
     * Leaves out content, image and bboxes for shorter logs.
     */
    fun toSimpleString(): String {
        return "DotMsgData(event=$event, image_id=$image_id, extra=$extra)"
    }
}
