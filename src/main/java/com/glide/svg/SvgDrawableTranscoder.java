/*
 * Turns a decoded SVG into a PictureDrawable for Glide and tints it white through a color filter.
 */
package com.glide.svg;

import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public class SvgDrawableTranscoder  implements ResourceTranscoder<SVG, PictureDrawable> {
        @Override
        public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
            SVG svg = toTranscode.get();
            // Rendering happens once here, and the drawable only replays the recorded picture.
            Picture picture = svg.renderToPicture();
            PictureDrawable drawable = new PictureDrawable(picture);
            // mutate() comes before the filter so the filter applies to this drawable. SRC_IN
            // keeps each pixel's alpha and replaces its colour, so shapes become white
            // silhouettes.
            drawable.mutate();
            // Tint the whole picture white
            drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            return new SimpleResource<>(drawable);
        }
    }
