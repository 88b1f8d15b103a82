/*
 * Glide decoder that parses the input stream with AndroidSVG, sets a positive requested width or
 * height as the document size, and wraps the SVG in a SimpleResource.
 */
package com.evrirex.common.resources.svg;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Glide 解码器：把输入流解析为 SVG，按请求的尺寸设置文档宽高
 */
public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        // Accepts every stream without peeking at it; which sources reach this decoder depends on
        // where it is registered.
        return true;
    }

    @Override
    public Resource<SVG> decode(@NonNull InputStream source, int width, int height, @NonNull Options options)
            throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            if (width > 0) {
                svg.setDocumentWidth(width);
            }
            if (height > 0) {
                svg.setDocumentHeight(height);
            }
            return new SimpleResource<>(svg);
        } catch (SVGParseException e) {
            // Parse errors are rethrown as IOException, the checked type the decode signature
            // allows, so Glide treats them as a failed load.
            throw new IOException("Cannot load SVG from stream", e);
        }
    }
}
