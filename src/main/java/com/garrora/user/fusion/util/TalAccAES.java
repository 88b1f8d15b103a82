package com.garrora.user.fusion.util;

import android.util.Base64;

public class TalAccAES {

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Decodes a body the server marked as encrypted, with the key of the native security library.
     */
    public static String aesDecode(String content) {
        return TalAccSecurityUtil.decrypt64(content, JNISecurity.getKey());
    }
}
