// Stand-in for the app's Lottie fork addition com.airbnb.lottie.AssertUtil: keeps the folders of
// downloaded animations and the callback that receives animation load errors.
package com.airbnb.lottie;

import android.content.Context;

public class AssertUtil {
    private static volatile String[] lottieDirs = new String[0];
    private static volatile LottieErrorCallback errorCallback;

    public interface LottieErrorCallback {
        void onException(String name, Exception e);
    }

    public static void intialize(Context context, String[] dirs) {
        lottieDirs = dirs == null ? new String[0] : dirs.clone();
    }

    public static void setLottieErrorCallback(LottieErrorCallback callback) {
        errorCallback = callback;
    }
}
