/*
 * Loads SVG images with Glide as PictureDrawable results and passes them to a view or to a
 * caller's callback. It can also rasterize such a drawable into a Bitmap. Each loader attaches an
 * SvgSoftwareLayerSetter as the request listener, which forwards the outcome.
 */
package com.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.glide.svg.SvgSoftwareLayerSetter;

public class ImageSVGLoader {

    public interface OnLoadListener {
        void onSvgLoad(PictureDrawable resource);

        void onLoadFailed(String errorMessage);
    }

    public ImageSVGLoader() {

    }


    /**
     * The view gets a software layer first and then receives the drawable in the success callback,
     * while failures are ignored. submit() starts the request without binding the view as the
     * Glide target.
     */
    public static void loadSVGImage(Context ctx, String url, ImageView imageView) {
        SvgSoftwareLayerSetter listener = new SvgSoftwareLayerSetter();
        listener.setSoftwareLayer(imageView);
        listener.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onSvgLoad(PictureDrawable resource) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(String errorMessage) {
            }
        });
        Glide.with(ctx).as(PictureDrawable.class).listener(listener).load(url).submit();
    }

    /**
     * No view is touched here, so only the given callback receives the drawable or the error
     * message.
     */
    public static void loadSVGImage(Context ctx, String url, OnLoadListener onLoadListener) {
        SvgSoftwareLayerSetter listener = new SvgSoftwareLayerSetter();
        listener.setOnLoadListener(onLoadListener);
        Glide.with(ctx).as(PictureDrawable.class).listener(listener).load(url).submit();
    }

    /**
     * Null input gives null. The bitmap takes the intrinsic size, so a 48 by 24 picture gives a
     * 48x24 bitmap, and setBounds makes draw fill all of it.
     */
    public static Bitmap convertToBitmap(PictureDrawable pictureDrawable) {
        if (pictureDrawable == null) {
            return null;
        }
        int width = pictureDrawable.getIntrinsicWidth();
        int height = pictureDrawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        pictureDrawable.setBounds(0, 0, width, height);
        pictureDrawable.draw(canvas);
        return bitmap;
    }


}
