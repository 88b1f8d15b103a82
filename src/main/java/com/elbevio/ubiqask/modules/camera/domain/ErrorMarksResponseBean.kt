/*
 * A response with a nullable message, success flag and list of error marks.
 */
package com.elbevio.ubiqask.modules.camera.domain

import java.util.ArrayList

data class ErrorMarksResponseBean
(
    var message: String?,
    var result: ArrayList<ErrorMarkBean>?,
    var success: Boolean?
)
