/*
 * Chains handlers into one fixed pipeline: encrypt runs gzip, Base64, AES and Base64 in that
 * order, and decrypt runs the mirror sequence to undo it. Both lists are built once in the static
 * initializer, and each of the eight handler constructors prints its self-test while they are
 * built.
 */
package com.evrirex.lib.unifylog.encrypt;

import java.util.ArrayList;
import java.util.List;

public class EncrpyProcess {

    private static List<AbsEncryptHandler> encryptHandlersList;
    private static List<AbsEncryptHandler> decryptHandlersList;

    static {
        //加密器添加顺序 压缩->base64->AES->base64
        encryptHandlersList = new ArrayList<>();
        encryptHandlersList.add(new GzipHandler());
        encryptHandlersList.add(new Base64Handler());
        encryptHandlersList.add(new AesHandler());
        encryptHandlersList.add(new Base64Handler());
        //解密器添加顺序为加密顺序的倒序 base64->AES->base64->压缩
        decryptHandlersList = new ArrayList<>();
        decryptHandlersList.add(new Base64Handler());
        decryptHandlersList.add(new AesHandler());
        decryptHandlersList.add(new Base64Handler());
        decryptHandlersList.add(new GzipHandler());
    }

    public static byte[] encrypt(byte[] source) {
        for(AbsEncryptHandler handler:encryptHandlersList){
            // Each stage consumes the previous stage's output, so this order must mirror the
            // decrypt list exactly.
            source = handler.encrypt(source);
        }
        return source;
    }

    public static byte[] decrypt(byte[] source) {
        for(AbsEncryptHandler handler:decryptHandlersList){
            source = handler.decrypt(source);
        }
        return source;
    }

}
