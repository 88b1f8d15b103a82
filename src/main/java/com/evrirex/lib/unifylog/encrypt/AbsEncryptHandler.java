/*
 * Defines a reversible byte transform that subclasses supply as encrypt and decrypt. Every
 * construction checks the transform by running a printed round trip on a fixed sample.
 */
package com.evrirex.lib.unifylog.encrypt;

import java.nio.charset.StandardCharsets;

public abstract class AbsEncryptHandler {

    protected abstract byte[] encrypt(byte[] source);

    protected abstract byte[] decrypt(byte[] source);

    public AbsEncryptHandler() {
        testencrypt();
    }


    /**
     * Encrypts the sample's UTF-8 bytes, then decrypts that output, printing each stage prefixed
     * with the subclass's simple name.
     */
    protected void testencrypt() {
        String className = this.getClass().getSimpleName();
        String source = "原始数据";
        System.out.println(className + "原始数据：" + source);
        byte[] encryptSource = encrypt(source.getBytes(StandardCharsets.UTF_8));
        System.out.println(className + "加密数据：" + new String(encryptSource));
        byte[] decryptSource = decrypt(encryptSource);
        System.out.println(className + "解密数据：" + new String(decryptSource));

    }
}
