/*
 * Shrinks and fades the banner image inside each ViewPager2 page by how far that page sits from
 * the centre, so the centred page is full size and opaque and its neighbours ease toward
 * mMinScale. The page layout must contain a view with id banner_image, because findViewById
 * returns null otherwise and the first call on it throws.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget.bannerViewPager.transform;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.evrirex.parentsmeeting.module.metalogin.R;

public class ScaleAndAlphaInTransformer implements ViewPager2.PageTransformer {
    private static final String TAG = "ScaleAndAlphaInTransformer";

    public static final float DEFAULT_MIN_SCALE = 0.8f;
    private static final float DEFAULT_CENTER = 0.5f;
    private final float mMinScale;

    public ScaleAndAlphaInTransformer(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void transformPage(View view, float position) {
        View bannerImage = view.findViewById(R.id.banner_image);

        int width = bannerImage.getWidth();

        bannerImage.setPivotY(bannerImage.getHeight() / 2.0f);

        // Left of centre, the pivot moves toward the right edge as the page leaves. At position
        // -0.5 with width 200, the pivot is 100, and at -1 it is 200.
        if (position < 0) {
            bannerImage.setPivotX(width * -position);
        } else {
            bannerImage.setPivotX(0);
        }

        // Pages more than one step away are held at the minimum, and the same value is used for
        // alpha, so mMinScale is also the lowest opacity.
        if (position < -1) {
            bannerImage.setScaleX(mMinScale);
            bannerImage.setScaleY(mMinScale);
            bannerImage.setAlpha(mMinScale);
        } else if (position <= 1) { // [-1,1]
            if (position <= 0) { // [-1,0]
                // Scale rises linearly from mMinScale at -1 to 1 at 0. With 0.8 and position -0.5,
                // the factor is 0.8 + 0.2 * 0.5 = 0.9.
                float scale_fator = mMinScale + (1 - mMinScale) * (position + 1);
                bannerImage.setScaleX(scale_fator);
                bannerImage.setScaleY(scale_fator);
                bannerImage.setAlpha(scale_fator);
            } else { // (0,1]
                // This mirrors the left side: with 0.8 and position 0.25, the factor is 0.8 + 0.2
                // * 0.75 = 0.95.
                float scale_fator = mMinScale + (1 - mMinScale) * (1 - position);
                bannerImage.setScaleX(scale_fator);
                bannerImage.setScaleY(scale_fator);
                bannerImage.setAlpha(scale_fator);
            }
        } else {
            bannerImage.setScaleX(mMinScale);
            bannerImage.setScaleY(mMinScale);
            bannerImage.setAlpha(mMinScale);
        }

    }
}
