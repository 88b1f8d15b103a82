/*
 * Exposes the current page number and total page count of a paged result.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

interface LaPaging {
    fun getCurrent():Int
    fun getPages():Int
}
