/*
 * Loads asset fonts by path once and keeps them in a static map for reuse; a font that fails to
 * load returns null and is not cached, so later calls try again.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(Context context,String fontname){
        Typeface typeface = fontCache.get(fontname);
        if(typeface == null){
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            } catch (Exception e) {
                return null;
            }

            fontCache.put(fontname, typeface);
        }

        return typeface;
    }
}
