/*
 * Holds one settings row: title, right-side text, image flag.
 */
package com.elbevio.ubiqask.modules.call.main.ui.setting

class SettingInfo(val title: String, var rightValue:String="") {

    var rightImage:Boolean =false
}
