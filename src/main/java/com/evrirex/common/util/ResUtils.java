/*
 * Reads resources through the application instance. String lookups turn failures into null or ""
 * instead of throwing.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.content.res.Resources;

import com.evrirex.common.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class ResUtils {
    public static String getString(int id) {
        try {
            // Gives null on any failure, unlike the Context overload.
            return BaseApplication.getInstance().getResources().getString(id);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(Context context, int id) {
        try {
            // A null context falls back to application resources; any failure gives "".
            if (context == null) return BaseApplication.getInstance().getResources().getString(id);
            return context.getString(id);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getString(int id, Object... args) throws Resources.NotFoundException {
        // The format pattern comes from the one-argument getString.
        return String.format(getString(id), args);
    }

    public static byte[] getRaw(int redId) {

        // openRawResource sits outside the try, so a missing id throws to the caller; only read
        // errors are caught, and they give null.
        InputStream in = BaseApplication.getInstance().getResources().openRawResource(redId);

        try {
            return IOUtils.toByteArray(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed after both success and failure.
            IOUtils.closeQuietly(in);
        }
        return null;
    }


}
