/*
 * Holds a nullable chapter id and name for one child entry.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.report

data class Children(
    var chapterId: String?,
    var name: String?
)
