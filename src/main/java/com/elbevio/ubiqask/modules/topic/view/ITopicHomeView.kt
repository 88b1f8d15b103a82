/*
 * Declares the cover, teacher-switch and share actions of the topic home page.
 */
package com.elbevio.ubiqask.modules.topic.view

interface ITopicHomeView {
    fun onCoverPageShow()

    fun switchTeacher()

    fun share()
}
