package com.garrora.xpp.itemDet;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonUtils {

    public static String TAG = "cls_hand_gesture";

    public static String MNN_FILE_NAME = "230315_eadet_lite_s05_08x_320_512_epoch_25.mnn";

    /**
     * Turns the Item class name into slash form, e.g. com.garrora.xpp.itemDet.Item becomes
     * com/garrora/xpp/itemDet/Item.
     */
    public static String getPageClassPath() {
        return Item.class.getName().replaceAll("\\.","/");
    }

    /**
     * Gives only the expected path of the model in the app's external files directory; it copies
     * nothing, so the file may not exist yet.
     */
    public static String getPageDetModelPath(Context context){
        String targetPath = "";
        try{
            File file = new File(context.getExternalFilesDir(""), "");
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file, MNN_FILE_NAME);
            return file2.getAbsolutePath();
        }catch (Exception e){
            Log.e(TAG, "getPageDetModelPath error:"+e);
        }
        // An empty string is returned only when building the path threw.
        return targetPath;
    }

    public static String copyAssetResource2File(Context context) {
        File file = new File(context.getExternalFilesDir(""), "");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, MNN_FILE_NAME);
        // A zero-length file counts as missing, so an earlier copy that wrote nothing is retried;
        // a partly written file is kept as is.
        if (!file2.exists() || file2.length() == 0) {
            FileOutputStream fileOutputStream = null;
            InputStream open = null;
            try {
                open = context.getAssets().open(MNN_FILE_NAME);
                fileOutputStream = new FileOutputStream(file2);
                // Copies in 1024-byte chunks until read returns -1; the asset stream is closed
                // on every path.
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = open.read(bArr);
                    if (read != -1) {
                        fileOutputStream.write(bArr, 0, read);
                    } else {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, "copyAssetResource2File finally error:" + e);
                        }
                        try {
                            open.close();
                        } catch (IOException e5) {
                            Log.e(TAG, "copyAssetResource2File finally error:" + e5);
                        }
                        return file2.getPath();
                    }
                }
            } catch (IOException e2) {
                Log.e(TAG, "copyAssetResource2File error:" + e2);
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e3) {
                        Log.e(TAG, "copyAssetResource2File finally error:" + e3);
                    }
                }
                if (open != null) {
                    try {
                        open.close();
                    } catch (IOException e6) {
                        Log.e(TAG, "copyAssetResource2File finally error:" + e6);
                    }
                }
                file2.delete();
                // On an IO error the path is still returned, so callers may get a missing
                // file.
                return file2.getPath();
            } catch (Throwable th) {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e4) {
                        Log.e(TAG, "copyAssetResource2File finally error:" + e4);
                    }
                }
                if (open != null) {
                    try {
                        open.close();
                    } catch (IOException e7) {
                        Log.e(TAG, "copyAssetResource2File finally error:" + e7);
                    }
                }
                throw th;
            }
        } else {
            return file2.getPath();
        }
    }
}
