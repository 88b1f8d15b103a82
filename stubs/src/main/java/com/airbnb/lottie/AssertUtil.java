// Stand-in for the app's Lottie fork addition com.airbnb.lottie.AssertUtil: opens Lottie resources
// (json and images) by asset path, looking first in the folders of downloaded animations and then in
// the app assets, and reports failures to the callback that receives animation load errors.
package com.airbnb.lottie;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssertUtil {

    public interface LottieErrorCallback {
        void onException(String name, Exception e);
    }

    private static Context context;
    private static String[] lottieDirs;
    private static LottieErrorCallback errorCallback;

    public static void intialize(Context ctx, String[] dirs) {
        context = ctx != null ? ctx.getApplicationContext() : null;
        lottieDirs = dirs;
    }

    public static void setLottieErrorCallback(LottieErrorCallback callback) {
        errorCallback = callback;
    }

    /**
     * The first lottie directory holding the path wins; otherwise the asset is opened. Returns
     * null (after reporting) when neither has it.
     */
    public static InputStream open(Context ctx, String path) {
        if (lottieDirs != null) {
            for (String dir : lottieDirs) {
                File file = new File(dir, path);
                if (file.isFile()) {
                    try {
                        return new FileInputStream(file);
                    } catch (IOException e) {
                        onException(path, e);
                    }
                }
            }
        }
        Context c = ctx != null ? ctx : context;
        try {
            if (c == null) {
                throw new IOException("AssertUtil has no context");
            }
            return c.getAssets().open(path);
        } catch (IOException e) {
            onException(path, e);
            return null;
        }
    }

    public static void onException(String name, Exception e) {
        if (errorCallback != null) {
            errorCallback.onException(name, e);
        }
    }
}
