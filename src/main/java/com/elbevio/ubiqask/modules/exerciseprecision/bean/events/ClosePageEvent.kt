package com.elbevio.ubiqask.modules.exerciseprecision.bean.events

/**
 * 关闭页面消息
 */
data class ClosePageEvent(val pageName: String ) {

}
