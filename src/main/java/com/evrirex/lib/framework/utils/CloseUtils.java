/*
 * Closes any number of Closeables in order, skipping null entries and a null array; an IOException
 * from one is printed and the rest are still closed.
 */
package com.evrirex.lib.framework.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭IO，忽略null和关闭异常
 */
public class CloseUtils {

    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
