/*
 * Forwards string, byte-array, path and File inputs to the matching EncryptUtils MD5 helpers and
 * returns their string results unchanged.
 */
package com.garrora.znxx.util

import java.io.File

class Md5Utils {
    companion object {
        fun md5(data: String): String {
            return EncryptUtils.encryptMD5ToString(data)
        }

        fun md5(data: ByteArray): String {
            return EncryptUtils.encryptMD5ToString(data)
        }

        fun md5File(data: String): String {
            return EncryptUtils.encryptMD5File2String(data)
        }

        fun md5File(data: File): String {
            return EncryptUtils.encryptMD5File2String(data)
        }
    }
}
