package com.elbevio.ubiqask.modules.aidia.cache

import java.security.MessageDigest

/**
 * Lowercase hex MD5 of the UTF-8 bytes, always 32 characters.
 */
private fun String.toMD5(): String {
    val md = MessageDigest.getInstance("MD5")
    val digest = md.digest(this.toByteArray(Charsets.UTF_8))
    return digest.joinToString("") { "%02x".format(it) }
}
