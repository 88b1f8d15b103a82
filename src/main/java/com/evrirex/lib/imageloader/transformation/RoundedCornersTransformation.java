/*
 * A Glide bitmap transformation that keeps the source size and paints the source only inside a
 * rounded rectangle inset by margin, leaving the border undrawn. cornerRadii turns cornerType into
 * the radius array that Path.addRoundRect takes. equals, hashCode and the disk cache key all
 * include radius, margin and cornerType, so configurations that differ in any of these are cached
 * apart.
 */
package com.evrirex.lib.imageloader.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角：radius为圆角半径（像素），margin为四周留白，cornerType选择哪些角是圆角
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation";

    /**
     * NONE falls to the default branch of cornerRadii and rounds no corner, which gives a plain
     * inset rectangle.
     */
    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT, NONE
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        // A null cornerType becomes ALL, so cornerRadii, hashCode and the cache key never see
        // null.
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    /**
     * 各角半径，顺序为左上、右上、右下、左下
     */
    float[] cornerRadii() {
        float r = radius;
        boolean tl = false, tr = false, br = false, bl = false;
        switch (cornerType) {
            case ALL:
                tl = tr = br = bl = true;
                break;
            case TOP_LEFT:
                tl = true;
                break;
            case TOP_RIGHT:
                tr = true;
                break;
            case BOTTOM_LEFT:
                bl = true;
                break;
            case BOTTOM_RIGHT:
                br = true;
                break;
            case TOP:
                tl = tr = true;
                break;
            case BOTTOM:
                bl = br = true;
                break;
            case LEFT:
                tl = bl = true;
                break;
            case RIGHT:
                tr = br = true;
                break;
            default:
                break;
        }
        // Each corner takes two entries, its x radius and then its y radius, so the array has
        // eight entries; for example, TOP with radius 8 gives {8,8,8,8,0,0,0,0}.
        return new float[]{tl ? r : 0, tl ? r : 0, tr ? r : 0, tr ? r : 0, br ? r : 0, br ? r : 0, bl ? r : 0, bl ? r : 0};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The result has the source's size. With margin 10 on a 200x100 source, the drawn
        // rectangle runs from (10,10) to (190,90).
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with no local matrix draws the source at its own pixel positions, so the rounded
        // path only masks it in place.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin), cornerRadii(), Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin
                && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + margin * 100 + cornerType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID followed by radius, margin and the enum name; for example, radius 8,
        // margin 0 and TOP append "80TOP".
        messageDigest.update((ID + radius + margin + cornerType).getBytes(CHARSET));
    }
}
