/*
 * Turns a decoded SVG into a white-tinted PictureDrawable for Glide: the SVG is rendered into a
 * Picture, wrapped in a drawable and returned inside a SimpleResource.
 */
package com.evrirex.common.resources.svg;

import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
        SVG svg = toTranscode.get();
        Picture picture = svg.renderToPicture();
        PictureDrawable drawable = new PictureDrawable(picture);
        drawable.mutate();
        // SRC_IN keeps each pixel's alpha and replaces its color, so every visible part of the SVG
        // draws pure white.
        drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        return new SimpleResource<>(drawable);
    }
}
