/*
 * Acts as the Glide request listener for PictureDrawable loads and relays success or failure to an
 * optional ImageSVGLoader.OnLoadListener. It can also put a view on a software layer. The callback
 * has to be set before the request finishes, or that result is not relayed.
 */
package com.glide.svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.glide.ImageSVGLoader;

public class SvgSoftwareLayerSetter implements RequestListener<PictureDrawable> {

    /**
     * Null until set, and then both callbacks only return.
     */
    ImageSVGLoader.OnLoadListener onLoadListener;

    public void setOnLoadListener(ImageSVGLoader.OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    // PictureDrawable needs a software layer to be drawn
    public void setSoftwareLayer(View view) {
        if (view != null)
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        if (onLoadListener != null) {
            // A null exception yields a null message.
            onLoadListener.onLoadFailed(e != null ? e.getMessage() : null);
        }
        // Returning false lets Glide continue with its own failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        if (onLoadListener != null) {
            onLoadListener.onSvgLoad(resource);
        }
        // The same false return here lets the target still receive the resource.
        return false;
    }
}
