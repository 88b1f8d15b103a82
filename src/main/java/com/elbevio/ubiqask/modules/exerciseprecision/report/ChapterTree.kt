/*
 * Holds a chapter's id and names plus its nullable list of children.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.report

data class ChapterTree(
    var chapterId: String?,
    var children: List<Children>?,
    var chapterName: String?,
    var chapterSecondName: String?,
    var name: String?
)
