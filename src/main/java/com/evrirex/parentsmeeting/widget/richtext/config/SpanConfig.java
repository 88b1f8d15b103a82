/*
 * Shared constants for the rich-text widgets: int codes 1 to 11 that tag a segment's kind, and
 * string tag names.
 */
package com.evrirex.parentsmeeting.widget.richtext.config;

public class SpanConfig {
    /**
     * The unit is not fixed here; callers decide how to apply it.
     */
    public static final int TEXT_SIZE = 16;
    // normal
    public final static int TEXT_NORMAL = 1;
    // bold
    public final static int TEXT_BOLD = 2;
    // italic
    public final static int TEXT_ITALIC = 3;
    // super script
    public final static int TEXT_SUPER_SCRIPT = 4;
    // sub script
    public final static int TEXT_SUB_SCRIPT = 5;
    // underline line
    public final static int TEXT_UNDER_LINE = 6;
    // underline wave
    public final static int TEXT_UNDER_WAVY = 7;
    // underline point
    public final static int TEXT_UNDER_POINT = 8;
    /**
     * Image, audio and blank codes continue the numbering after the text-style codes, so every
     * code is distinct.
     */
    public final static int TEXT_IMAGE = 9;
    public final static int TEXT_AUDIO = 10;
    //图片填空
    public final static int TEXT_BLANK = 11;

    /**
     * String tag names, kept apart from the int codes; nothing in this class maps one set to the
     * other.
     */
    public final static String B = "b";
    public final static String I = "i";
    public final static String U = "u";
    public final static String D = "d";
    public final static String W = "w";

    public final static String SUP = "sup";
    public final static String SUB = "sub";

    public final static String TEXT = "text";
    public final static String IMG = "img";
    public static final String AUDIO = "audio";
    public static final String BLANK = "blank";
    public final static String $$ = "$$";
}
