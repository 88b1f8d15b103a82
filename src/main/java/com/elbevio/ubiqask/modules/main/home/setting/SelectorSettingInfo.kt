/*
 * Holds one selectable setting entry with a fixed title, while its id, selection flag and speed
 * can change.
 */
package com.elbevio.ubiqask.modules.main.home.setting

class SelectorSettingInfo(
    var id: String,
    val title: String,
    var isSelected: Boolean,
    var speed: Int
)
