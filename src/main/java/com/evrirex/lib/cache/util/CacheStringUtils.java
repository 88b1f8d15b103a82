/*
 * Turns a Serializable object into a single-line Base64 string of its Java-serialized bytes, and
 * turns such a string back into an object. Null input gives null, and so does any failure, such as
 * a non-serializable object, malformed text or an unknown class.
 */
package com.evrirex.lib.cache.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象与字符串互转：Java序列化后Base64，失败返回null
 */
public class CacheStringUtils {

    public static String objectToString(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
            // NO_WRAP leaves out line breaks, and stringToObject decodes with the same flag.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object stringToObject(String str) {
        if (str == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            try {
                // The result is an Object that the caller must cast.
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
