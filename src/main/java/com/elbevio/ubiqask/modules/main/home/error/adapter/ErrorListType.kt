/*
 * Holds integer list-type constants: TYPE_MESSAGE is 0, TYPE_END is 3.
 */
package com.elbevio.ubiqask.modules.main.home.error.adapter

/**
 * 列表类型
 */
class ErrorListType {
    companion object {
        val TYPE_MESSAGE: Int = 0
        val TYPE_END: Int = 3
    }
}
