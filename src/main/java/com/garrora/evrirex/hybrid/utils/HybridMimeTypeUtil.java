/*
 * Maps a file extension, given without a dot, to a MIME type: a fixed set of web asset extensions
 * is checked first, and anything else falls back to the platform MimeTypeMap.
 */
package com.garrora.evrirex.hybrid.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class HybridMimeTypeUtil {

    public static String getMimeType(String extension) {
        // Null or empty input returns null before any lookup.
        if (TextUtils.isEmpty(extension)) {
            return null;
        } else if (extension.equals("js")) {
            return "application/x-javascript";
        } else if (extension.equals("woff")) {
            return "application/font-woff";
        } else if (extension.equals("woff2")) {
            return "application/font-woff2";
        } else if (extension.equals("ttf")) {
            return "application/x-font-ttf";
        } else if (extension.equals("eot")) {
            return "application/vnd.ms-fontobject";
        } else if (extension.equals("svg")) {
            return "image/svg+xml";
        } else if (extension.equals("css")) {
            return "text/css";
        } else if (extension.equals("png")) {
            return "image/png";
        } else if (extension.equals("json")) {
            return "application/json";
        } else if (extension.equals("otf")) {
            return "font/otf";
        } else if (extension.equals("jpg")) {
            return "image/jpeg";
        } else if (extension.equals("glb")) {
            // glb and atlas are both served as generic binary data.
            return "application/octet-stream";
        } else if (extension.equals("atlas")) {
            return "application/octet-stream";
        } else {
            // MimeTypeMap returns null for an extension it has no mapping for, so callers must
            // handle null here as well as for empty input.
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
    }
}
