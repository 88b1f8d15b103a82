package com.elbevio.ubiqask.modules.utils

/**
 * 实名信息 AES/CBC 加密。密钥与向量由服务端约定，代码里没有给出：
 * 没有密钥时拒绝加密（抛出 IllegalStateException），不会发送明文，也不会用臆造的密钥。
 */
object AESCBCDecryptor {

    @JvmStatic
    fun encrypt(plainText: String): String {
        throw IllegalStateException("AES key not available: cannot encrypt")
    }
}
