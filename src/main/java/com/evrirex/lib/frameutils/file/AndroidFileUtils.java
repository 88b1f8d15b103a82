/*
 * Opens a local file in another app with an ACTION_VIEW intent, and turns paths into file Uris.
 * openFile prefers a content Uri from the FileProvider registered as the package name plus
 * .fileprovider. It falls back to a file Uri when getUriForFile throws, and the MIME type comes
 * from the path's extension.
 */
package com.evrirex.lib.frameutils.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 打开文件、路径转Uri
 */
public class AndroidFileUtils {

    public static Uri fromFile(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * 用系统应用打开文件（apk即安装），优先使用"包名.fileprovider"的内容Uri
     */
    public static void openFile(Context context, String filePath) {
        File file = new File(filePath);
        // A missing file opens nothing and reports nothing.
        if (!file.exists()) {
            return;
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the activity, and the read grant lets the
        // receiving app open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, getMimeType(filePath));
        try {
            // When no app handles the type, startActivity throws, and the exception is only
            // printed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        if ("apk".equalsIgnoreCase(ext)) {
            return "application/vnd.android.package-archive";
        }
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type == null ? "*/*" : type;
    }
}
