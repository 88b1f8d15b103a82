/*
 * Holds two nullable ids shared process-wide, both starting as null.
 */
package com.elbevio.ubiqask.modules.main.utils

object LoginLocation {
    var locationId: Int? = null
    var loginSuccessId: Int? = null
}
