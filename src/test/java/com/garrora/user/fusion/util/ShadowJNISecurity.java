package com.garrora.user.fusion.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.signin.SignInServer;

/**
 * The account SDK's native security library does not load on the JVM. Its field encryption is
 * done here with AES under a test key, the sign-in stand-in's (the same text gives the same cipher
 * text, as the server side needs to match fields); the other natives answer null as when the
 * library is missing.
 * Use with instrumentedPackages = "com.garrora.user.fusion.util.JNISecurity".
 */
@Implements(value = JNISecurity.class, isInAndroidSdk = false)
public class ShadowJNISecurity {
    private static final byte[] KEY = Arrays.copyOf(SignInServer.FIELD_KEY.getBytes(StandardCharsets.UTF_8), 16);

    @Implementation
    protected static byte[] aesEncode(String content, String priKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.getEncoder().encode(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
