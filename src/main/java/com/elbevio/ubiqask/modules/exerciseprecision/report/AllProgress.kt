/*
 * Holds a chapter tree plus progress, level and mode values, all nullable.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.report

data class AllProgress(
    var chapterTree: ChapterTree?,
    var lastProgress: Double?,
    var progress: Double?,
    var excellent: Int?,
    var prepareLevel: Int?,
    var medalLevel: Int?,
    var practiceMode: String?
)
