/*
 * Hook that post-processes a decoded asset Bitmap; a null result keeps the original.
 */
package com.airbnb.lottie.compat;

import android.graphics.Bitmap;

import com.airbnb.lottie.LottieImageAsset;

public interface Transformer {
    Bitmap transformBitmap(LottieImageAsset asset, Bitmap bitmap);
}
