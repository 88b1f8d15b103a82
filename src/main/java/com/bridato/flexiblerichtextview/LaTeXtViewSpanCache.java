/*
 * Caches the ImageSpan built for a LaTeX string, one cache per XesRichTextView. Keys are made from
 * the holder view's hash code plus a caller id. get returns a hit only when the stored LaTeX text
 * matches the requested one, so a changed formula under the same id misses and must be rebuilt and
 * put again.
 */
package com.bridato.flexiblerichtextview;

import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.elbevio.widgets.XesRichTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 缓存LaTeXtView对应的Span
 */
public class LaTeXtViewSpanCache {

    private static final String TAG = LaTeXtViewSpanCache.class.getSimpleName();
    private final Map<String, H5SpanObj> mH5SpanCache;
    private XesRichTextView mHolderView;

    public static class H5SpanObj {
        public ImageSpan object;
        public String latexText;
    }

    public LaTeXtViewSpanCache(XesRichTextView view) {
        mH5SpanCache = new HashMap<>();
        mHolderView = view;
    }

    /**
     * Prefixes the id with the holder view's hash code, and put and get both apply it, so callers
     * pass the unprefixed id.
     */
    public String generatePartialId(String h5Id) {
        return mHolderView.hashCode() + "_" + h5Id;
    }

    public String generateGlobalId(int h5ImageContentId, int h5AudioContentId, String latexText) {
        // Different texts can share a hashCode, so get also compares the full text.
        return h5ImageContentId + "_" + h5AudioContentId + "_" + latexText.hashCode();
    }

    public void put(String globalId, ImageSpan object, String latexText) {
        H5SpanObj obj = new H5SpanObj();
        obj.object = object;
        obj.latexText = latexText;
        // A second put with the same id replaces the earlier entry.
        mH5SpanCache.put(generatePartialId(globalId), obj);
    }

    public H5SpanObj get(String globalId, String latextText) {
        H5SpanObj h5SpanObj = mH5SpanCache.get(generatePartialId(globalId));
        // TextUtils.equals also treats two null texts as equal, so an entry stored with null text
        // matches a null request.
        if (h5SpanObj != null && TextUtils.equals(h5SpanObj.latexText, latextText)) {
            return h5SpanObj;
        }
        return null;
    }
}
