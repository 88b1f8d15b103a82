/*
 * AES stage of the chain: encrypts and decrypts with PKCS7 padding under one fixed key and IV,
 * both given as string constants.
 */
package com.evrirex.lib.unifylog.encrypt;

import com.evrirex.lib.framework.utils.string.AesUtils;

public class AesHandler extends AbsEncryptHandler {

    @Override
    protected byte[] encrypt(byte[] source) {
        return AesUtils.aesPKCS7PaddingEncryptWithIv(source, "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BT");
    }

    @Override
    protected byte[] decrypt(byte[] source) {
        return AesUtils.aesPKCS7PaddingDecryptWithIv(source, "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BT");
    }


}
