/*
 * Hook that supplies an asset's Bitmap; a non-null result skips file loading.
 */
package com.airbnb.lottie.compat;

import android.graphics.Bitmap;

import com.airbnb.lottie.LottieImageAsset;

public interface ImageBuilder {
    Bitmap buildNewBitmap(LottieImageAsset asset);
}
