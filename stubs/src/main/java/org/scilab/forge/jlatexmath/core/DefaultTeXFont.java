package org.scilab.forge.jlatexmath.core;

/**
 * Stand-in for jlatexmath's DefaultTeXFont (library not served): scale for CJK glyphs in formulas.
 */
public final class DefaultTeXFont {

    private static float chineseTextSizeScale = 1f;

    private DefaultTeXFont() {
    }

    public static void setChineseTextSizeScale(float scale) {
        chineseTextSizeScale = scale;
    }

    public static float getChineseTextSizeScale() {
        return chineseTextSizeScale;
    }
}
