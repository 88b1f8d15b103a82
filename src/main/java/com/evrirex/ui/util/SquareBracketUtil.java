package com.evrirex.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

/**
 * Helpers that draw the first 【 and the first 】 of a text in the bundled font "fonts/evrirex.ttf".
 * Spans are only added on Android P and later, because the TypefaceSpan(Typeface) constructor
 * needs API 28. On older versions the text comes back unchanged.
 */
public class SquareBracketUtil {

  /**
   * 获取方括号显示的HTML字符串
   *
   * @param text 原来的HTML字符串
   */
  public static String getCustomSquareBracketString(Context context, String text) {

    // Empty or null text, or a null context, gives an empty result rather than throwing.
    if (TextUtils.isEmpty(text) || context == null) {
      return "";
    }
    String result = text;
    if (result.contains("【") && result.contains("】")) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Typeface myTypeface = Typeface
            .createFromAsset(context.getAssets(), "fonts/evrirex.ttf");

        TypefaceSpan typefaceSpanS;
        TypefaceSpan typefaceSpanE;
        SpannableString ss;
        // Only the first 【 and the first 】 get the font. In "【a】【b】" the second pair stays in the
        // default font.
        int s_s = result.indexOf("【");
        int s_e = result.indexOf("】");
        //方括号
        typefaceSpanS = new TypefaceSpan(myTypeface);
        typefaceSpanE = new TypefaceSpan(myTypeface);
        ss = new SpannableString(result);
        ss.setSpan(typefaceSpanS, s_s, s_s + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(typefaceSpanE, s_e, s_e + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // SpannableString.toString() returns the plain characters, so the spans set above do not
        // survive in the returned String. This method therefore returns the same characters it was
        // given.
        result = ss.toString();
      }
    }

    return result;
  }

  /**
   * 获取方括号显示的SpannableString
   *
   * @param text 原来的HTML字符串
   */
  public static SpannableString getCustomSquareBracketSpannableString(Context context,
      String text) {

    if (TextUtils.isEmpty(text) || context == null) {
      return new SpannableString("");
    }
    // The returned spannable is built from text even when no spans are added, so callers always
    // get the original characters.
    SpannableString ss = new SpannableString(text);
    if (text.contains("【") && text.contains("】")) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Typeface myTypeface = Typeface
            .createFromAsset(context.getAssets(), "fonts/evrirex.ttf");
        int s_s = text.indexOf("【");
        int s_e = text.indexOf("】");
        //方括号
        ss.setSpan(new TypefaceSpan(myTypeface), s_s, s_s + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TypefaceSpan(myTypeface), s_e, s_e + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    }

    return ss;
  }

  /**
   * 获取方括号显示的SpannableString
   *
   * @param text 原来的HTML字符串
   */
  public static SpannableString getCustomSquareBracketSpannableString(Context context,
      String text, int customColor) {

    if (TextUtils.isEmpty(text) || context == null) {
      return new SpannableString("");
    }
    SpannableString ss = new SpannableString(text);
    if (text.contains("【") && text.contains("】")) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Typeface myTypeface = Typeface
            .createFromAsset(context.getAssets(), "fonts/evrirex.ttf");
        int s_s = text.indexOf("【");
        int s_e = text.indexOf("】");
        //方括号
        ss.setSpan(new TypefaceSpan(myTypeface), s_s, s_s + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TypefaceSpan(myTypeface), s_e, s_e + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(customColor);
        // The colour runs from the first 【 through the first 】 inclusive. For "x【ab】" it covers
        // indices 1 to 4. If 】 comes before 【, no colour is applied.
        if (s_s < s_e) {
          ss.setSpan(foregroundColorSpan, s_s, s_e + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }

    return ss;
  }
}
