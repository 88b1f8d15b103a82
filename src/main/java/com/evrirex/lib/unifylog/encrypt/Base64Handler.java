/*
 * Base64 stage: encodes bytes and decodes them back, using NO_WRAP so the encoded form contains no
 * line breaks.
 */
package com.evrirex.lib.unifylog.encrypt;

import android.util.Base64;

public class Base64Handler extends AbsEncryptHandler {

    @Override
    protected byte[] encrypt(byte[] source) {
        return Base64.encode(source, Base64.NO_WRAP);
    }

    @Override
    protected byte[] decrypt(byte[] source) {
        return Base64.decode(source, Base64.NO_WRAP);
    }
}
