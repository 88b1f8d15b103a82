/*
 * Builds small rounded-rectangle text badges as TextGradientDrawable objects, sized from the
 * character count of their label, for term tags, subject tags, generic labels and tablet variants,
 * and wraps icons into spannable text. The integer term and subject lookups map an id to a short
 * abbreviation, build the badge once, and keep it in a static map so later calls return the same
 * Drawable instance; destroyDrawableCache empties those two maps. A third, string-keyed map is
 * written both by the string term lookup and by the string subject method, so an entry put there
 * by one is returned by the other's lookup. Several builders read colors through
 * ContextManager.getContext(), which has to return a live context when they run. The remaining
 * helpers append star icons for a difficulty level and choose a file-type image from a file name's
 * extension.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evrirex.lib.frameutils.image.configfile.TextGradientDrawable;
import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.base.R;

import java.util.HashMap;

/**
 * All members are static; the class holds no per-instance state.
 */
public class BusinessUtils {
    /**
     * Term badges keyed by TermID value, filled by createTermDrawableFromCache(int) and cleared by
     * destroyDrawableCache.
     */
    private static HashMap<Integer, Drawable> mTermDrawableCache = new HashMap<>();
    /**
     * Subject badges keyed by SubjectID value; only non-null results are stored here.
     */
    private static HashMap<Integer, Drawable> mSubjectDrawableCache = new HashMap<>();
    /**
     * Badges keyed by their label or subject string; shared by createTermDrawableFromCache(String)
     * and createSubjectDrawableFromCache(String), and not cleared by destroyDrawableCache.
     */
    private static HashMap<String, Drawable> mDrawableCacheStr = new HashMap<>();

    /**
     * Short labels drawn on subject badges; createSubjectDrawable(int) picks one per SubjectID,
     * and OTHER has no matching id there.
     */
    public static class SubjectAbb {
        public static final String YU_WEN = "语";
        public static final String SHU_XUE = "数";
        public static final String YING_YU = "英";
        public static final String WU_LI = "物";
        public static final String HUA_XUE = "化";
        public static final String SHENG_WU = "生";
        public static final String ZHENG_ZHI = "政";
        public static final String LI_SHI = "史";
        public static final String DI_LI = "地";
        public static final String OTHER = "其它";
        public static final String KE_XUE = "科";
        public static final String SW_HX = "生化";
        public static final String QU_WEI = "趣";
        public static final String FOREIGN_YING_YU = "外";
        public static final String BC = "编程";
        public static final String CS = "财商";
        public static final String LSWH = "历史文化";
        public static final String RGZN = "人工智能";
    }

    /**
     * Single-character labels drawn on term badges, chosen by createTermDrawableFromCache(int).
     */
    public static class TermAbb {
        public static final String SPRING = "春";
        public static final String SUMMER = "暑";
        public static final String AUTUMN = "秋";
        public static final String WINTER = "寒";
        public static final String YEAR = "年";
    }

    /**
     * Subject ids matched in createSubjectDrawable(int); the values are not contiguous, so the
     * lookup uses explicit comparisons rather than an array index.
     */
    public static class SubjectID {
        public static final int YU_WEN = 1;
        public static final int SHU_XUE = 2;
        public static final int YING_YU = 3;
        public static final int WU_LI = 4;
        public static final int HUA_XUE = 5;
        public static final int SHENG_WU = 6;
        public static final int ZHENG_ZHI = 7;
        public static final int LI_SHI = 8;
        public static final int DI_LI = 9;
        public static final int KE_XUE = 21;
        public static final int SW_HX = 25;
        public static final int QU_WEI = 20;
        //外语英语
        public static final int FOREIGN_YING_YU = 24;
        public static final int BC = 26;
        public static final int CS = 27;
        public static final int LSWH = 28;
        public static final int RGZN = 29;
    }

    /**
     * Term ids 1 to 5, each mapped to the TermAbb entry of the same name.
     */
    public static class TermID {
        public static final int SPRING = 1;
        public static final int SUMMER = 2;
        public static final int AUTUMN = 3;
        public static final int WINTER = 4;
        public static final int YEAR = 5;
    }

    /**
     * 创建大图标（学期）
     *
     * @param abb
     * @return
     */
    public static Drawable createTermDrawableFromCache(String abb) {
        // A null or empty label returns null without touching the map.
        if (TextUtils.isEmpty(abb)) {
            return null;
        }
        // A hit returns the stored instance, so every caller shares one Drawable and its bounds;
        // the same key may also have been stored by createSubjectDrawableFromCache(String).
        if (mDrawableCacheStr.containsKey(abb)) {
            return mDrawableCacheStr.get(abb);
        } else {
            Drawable drawable = createTermDrawable(abb);
            mDrawableCacheStr.put(abb, drawable);
            return drawable;
        }
    }

    /**
     * 创建大图标(学期)
     *
     * @param term
     * @return
     */
    public static Drawable createTermDrawableFromCache(int term) {
        // Cache hits skip the switch entirely.
        if (mTermDrawableCache.containsKey(term)) {
            return mTermDrawableCache.get(term);
        } else {
            String abb = null;
            switch (term) {
                case TermID.SPRING:
                    abb = TermAbb.SPRING;
                    break;
                case TermID.SUMMER:
                    abb = TermAbb.SUMMER;
                    break;
                case TermID.AUTUMN:
                    abb = TermAbb.AUTUMN;
                    break;
                case TermID.WINTER:
                    abb = TermAbb.WINTER;
                    break;
                case TermID.YEAR:
                    abb = TermAbb.YEAR;
                    break;
                // Any id outside 1 to 5 leaves abb null.
                default:
            }
            // Unknown ids return null and are not stored, so they are checked again on every call.
            if (!TextUtils.isEmpty(abb)) {
                Drawable drawable = createTermDrawable(abb);
                mTermDrawableCache.put(term, drawable);
                return drawable;
            } else {
                return null;
            }
        }
    }

    /**
     * 创建大图标(学期)春/暑/秋/寒/年
     *
     * @return
     */
    @Deprecated
    public static Drawable createTermDrawable(String abb) {
        // abb must be non-null because its length is read directly; the badge is dp2px(16 *
        // length) wide and dp2px(16) tall, so one character gives dp2px(16) by dp2px(16).
        Drawable drawable;
        int length = abb.length();
        TextGradientDrawable textGradientDrawable = new TextGradientDrawable();
        textGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Only the label matched in the second branch gets a different fill; the first branch and
        // the fallback set the same color literal.
        if ("中".equals(abb)) {
            textGradientDrawable.setColor(Color.parseColor("#f13232"));
        } else if ("外".equals(abb)) {
            textGradientDrawable.setColor(Color.parseColor("#F0773C"));
        } else {
            textGradientDrawable.setColor(Color.parseColor("#f13232"));
        }
        // The corner radius is passed as a raw 4, not converted through dp2px like the sizes.
        textGradientDrawable.setCornerRadius(4);
        textGradientDrawable.setSize(XesDensityUtils.dp2px(16 * length), XesDensityUtils.dp2px(16));
        textGradientDrawable.setDrawText(abb);
        textGradientDrawable.setDrawTextColor(ContextManager.getContext().getResources().getColor
                (R.color.white));
        textGradientDrawable.setDrawTextSize(XesDensityUtils.dp2px(11));
        // Bounds are set to the intrinsic size from setSize, so callers receive a drawable that is
        // already sized.
        textGradientDrawable.setBounds(0, 0, textGradientDrawable.getIntrinsicWidth(), textGradientDrawable
                .getIntrinsicHeight());
        drawable = textGradientDrawable;
        return drawable;
    }

    public static Drawable createDrawable(String drawText, int textColor, int bgColor) {
        Drawable drawable;
        // drawText must be non-null. Despite the parameter names, textColor fills the background
        // and bgColor colors the text; the width follows the same 16 dp per character rule, with
        // 12 dp text.
        int length = drawText.length();
        TextGradientDrawable textGradientDrawable = new TextGradientDrawable();
        textGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        textGradientDrawable.setColor(textColor);
        textGradientDrawable.setCornerRadius(4);
        textGradientDrawable.setSize(XesDensityUtils.dp2px(16 * length), XesDensityUtils.dp2px(16));
        textGradientDrawable.setDrawText(drawText);
        textGradientDrawable.setDrawTextColor(bgColor);
        textGradientDrawable.setDrawTextSize(XesDensityUtils.dp2px(12));
        textGradientDrawable.setBounds(0, 0, textGradientDrawable.getIntrinsicWidth(), textGradientDrawable
                .getIntrinsicHeight());
        drawable = textGradientDrawable;
        return drawable;
    }


    public static Drawable createDrawable(String drawText) {
        Drawable drawable = null;
        // Uses fixed styling: a left-to-right gradient between two resource colors, text in a
        // third, a corner radius already converted to pixels, 12 dp text, 15 dp per character and
        // 16 dp height; a three-character label comes out dp2px(45) by dp2px(16).
        Context context = ContextManager.getContext();
        drawable = createDrawable(drawText, context.getResources().getColor(R.color.COLOR_5E617C), context.getResources().getColor(R.color.COLOR_6D708C), context.getResources().getColor(R.color.COLOR_FFFFFF)
                , XesDensityUtils.dp2px(2), 12, 15, 16, GradientDrawable.Orientation.LEFT_RIGHT);
        return drawable;
    }

    public static Drawable createDrawable(String drawText, int startColor, int endColor, int textColor, int cornerRadius,
                                          int textSizeDp, int singleSizeDp, int heightSizeDp, GradientDrawable.Orientation orientation) {
        Drawable drawable;
        // drawText must be non-null; its length scales the width.
        int length = drawText.length();
        TextGradientDrawable textGradientDrawable = new TextGradientDrawable();
        textGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Two colors with the given orientation give a two-stop gradient fill instead of a solid
        // one.
        textGradientDrawable.setColors(new int[]{startColor, endColor});
        textGradientDrawable.setOrientation(orientation);
        // cornerRadius is applied as given with no dp conversion, so callers pass pixels, as the
        // one-argument overload does with dp2px(2).
        textGradientDrawable.setCornerRadius(cornerRadius);
        // Width is singleSizeDp per character and height is heightSizeDp, each converted once;
        // singleSizeDp 15 with a four-character label gives dp2px(60) wide.
        textGradientDrawable.setSize(XesDensityUtils.dp2px(singleSizeDp * length), XesDensityUtils.dp2px(heightSizeDp));
        textGradientDrawable.setDrawText(drawText);
        textGradientDrawable.setDrawTextColor(textColor);
        textGradientDrawable.setDrawTextSize(XesDensityUtils.dp2px(textSizeDp));
        textGradientDrawable.setBounds(0, 0, textGradientDrawable.getIntrinsicWidth(), textGradientDrawable
                .getIntrinsicHeight());
        drawable = textGradientDrawable;
        return drawable;
    }

    /**
     * 创建大图标（科目）
     *
     * @param subjectId
     * @return
     */
    public static Drawable createSubjectDrawableFromCache(String subjectId) {
        // Unlike the integer overload, this does not read the map first: every non-empty call
        // builds a new badge and replaces the entry for that string, which
        // createTermDrawableFromCache(String) will then return for the same key.
        if (TextUtils.isEmpty(subjectId)) {
            return null;
        }
        Drawable cacheDrawable = createSubjectDrawable(subjectId);
        mDrawableCacheStr.put(subjectId, cacheDrawable);
        return cacheDrawable;
    }


    /**
     * 创建大图标（科目）
     *
     * @param subjectId
     * @return
     */
    public static Drawable createSubjectDrawableFromCache(int subjectId) {
        // Returns the stored instance on a hit; misses delegate to createSubjectDrawable(int).
        if (mSubjectDrawableCache.containsKey(subjectId)) {
            return mSubjectDrawableCache.get(subjectId);
        } else {
            Drawable cacheDrawable = createSubjectDrawable(subjectId);
            // Unknown ids yield null, which is returned but not stored, so later calls with the
            // same id repeat the lookup.
            if (cacheDrawable != null) {
                mSubjectDrawableCache.put(subjectId, cacheDrawable);
            }
            return cacheDrawable;
        }
    }

    /**
     * 创建大图标（科目）
     *
     * @param subjectName
     * @return
     */
    public static Drawable createSubjectDrawable(String subjectName) {
        // Returns null for a null or empty name; otherwise an outlined badge with a white fill, a
        // stroke of width 2 and text sharing one color literal, and 11 dp text.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(subjectName)) {
            TextGradientDrawable textGradientDrawable = new TextGradientDrawable();
            textGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            textGradientDrawable.setColor(ContextManager.getContext().getResources().getColor(R.color.white));
            textGradientDrawable.setCornerRadius(4);
            textGradientDrawable.setStroke(2, Color.parseColor("#f13232"));
            // The dp value is converted once and then multiplied by the length, so a two-character
            // name gives 2 * dp2px(16) wide and dp2px(16) tall.
            int dp_16 = XesDensityUtils.dp2px(16);
            textGradientDrawable.setSize(dp_16 * subjectName.length(), dp_16);
            textGradientDrawable.setDrawText(subjectName);
            textGradientDrawable.setDrawTextColor(Color.parseColor("#f13232"));
            textGradientDrawable.setDrawTextSize(XesDensityUtils.dp2px(11));
            textGradientDrawable.setBounds(0, 0, textGradientDrawable.getIntrinsicWidth(), textGradientDrawable
                    .getIntrinsicHeight());
            drawable = textGradientDrawable;
        }

        return drawable;
    }

    public static Drawable createGrouponDrawable(String subjectName) {
        // Draws the same outlined badge as createSubjectDrawable(String), but converts 16 * length
        // in a single dp2px call.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(subjectName)) {
            TextGradientDrawable textGradientDrawable = new TextGradientDrawable();
            textGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            textGradientDrawable.setColor(ContextManager.getContext().getResources().getColor(R.color.white));
            textGradientDrawable.setCornerRadius(4);
            textGradientDrawable.setStroke(2, Color.parseColor("#f13232"));
            textGradientDrawable.setSize(XesDensityUtils.dp2px(16 * subjectName.length()), XesDensityUtils.dp2px(16));
            textGradientDrawable.setDrawText(subjectName);
            textGradientDrawable.setDrawTextColor(Color.parseColor("#f13232"));
            textGradientDrawable.setDrawTextSize(XesDensityUtils.dp2px(11));
            textGradientDrawable.setBounds(0, 0, textGradientDrawable.getIntrinsicWidth(), textGradientDrawable
                    .getIntrinsicHeight());
            drawable = textGradientDrawable;
        }

        return drawable;
    }

    public static Drawable createGrouponDrawable(String subjectName, int dp_baseWidthExradPadding, int dp_baseHeightExradPadding, int raduis, int colorResId, int dp_textHeight, int dp_textWidth) {
        // Returns null for an empty name; callers control padding, radius, outline color and text
        // metrics.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(subjectName)) {
            TextGradientDrawable textGradientDrawable = new TextGradientDrawable();
            textGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            textGradientDrawable.setColor(ContextManager.getContext().getResources().getColor(R.color.white));
            textGradientDrawable.setCornerRadius(raduis);
            // colorResId is passed directly as the color value for both the stroke and the text,
            // not looked up as a resource.
            textGradientDrawable.setStroke(2, colorResId);
            // Width is base padding plus dp_textWidth per character. Height is base padding plus
            // dp_textHeight. For example, padding 8, dp_textWidth 12 and dp_textHeight 12 on "AB"
            // gives dp2px(32) × dp2px(20).
            textGradientDrawable.setSize(XesDensityUtils.dp2px(dp_baseWidthExradPadding + dp_textWidth * subjectName.length()), XesDensityUtils.dp2px(dp_baseHeightExradPadding + dp_textHeight));
            textGradientDrawable.setDrawText(subjectName);
            textGradientDrawable.setDrawTextColor(colorResId);
            // Text size comes from dp_textWidth, so dp_textHeight only affects the badge height.
            textGradientDrawable.setDrawTextSize(XesDensityUtils.dp2px(dp_textWidth));
            textGradientDrawable.setBounds(0, 0, textGradientDrawable.getIntrinsicWidth(), textGradientDrawable
                    .getIntrinsicHeight());
            drawable = textGradientDrawable;
        }

        return drawable;
    }

    /**
     * 创建大图标(科目)
     *
     * @param subjectId
     * @return
     */
    @Deprecated
    public static Drawable createSubjectDrawable(int subjectId) {
        Drawable drawable = null;
        // An id with no branch leaves the name empty, so the method returns null.
        String subjectName = "";
        // Each branch maps one SubjectID to the SubjectAbb of the same name; 25 selects a
        // two-character label, which draws dp2px(32) wide.
        if (subjectId == SubjectID.YING_YU) {
            subjectName = SubjectAbb.YING_YU;
        } else if (subjectId == SubjectID.YU_WEN) {
            subjectName = SubjectAbb.YU_WEN;
        } else if (subjectId == SubjectID.SHU_XUE) {
            subjectName = SubjectAbb.SHU_XUE;
        } else if (subjectId == SubjectID.WU_LI) {
            subjectName = SubjectAbb.WU_LI;
        } else if (subjectId == SubjectID.HUA_XUE) {
            subjectName = SubjectAbb.HUA_XUE;
        } else if (subjectId == SubjectID.SHENG_WU) {
            subjectName = SubjectAbb.SHENG_WU;
        } else if (subjectId == SubjectID.LI_SHI) {
            subjectName = SubjectAbb.LI_SHI;
        } else if (subjectId == SubjectID.DI_LI) {
            subjectName = SubjectAbb.DI_LI;
        } else if (subjectId == SubjectID.ZHENG_ZHI) {
            subjectName = SubjectAbb.ZHENG_ZHI;
        } else if (subjectId == SubjectID.KE_XUE) {
            subjectName = SubjectAbb.KE_XUE;
        } else if (subjectId == SubjectID.SW_HX) {
            subjectName = SubjectAbb.SW_HX;
        } else if (subjectId == SubjectID.QU_WEI) {
            subjectName = SubjectAbb.QU_WEI;
        } else if (subjectId == SubjectID.FOREIGN_YING_YU) {
            subjectName = SubjectAbb.FOREIGN_YING_YU;
        } else if (subjectId == SubjectID.BC) {
            subjectName = SubjectAbb.BC;
        } else if (subjectId == SubjectID.CS) {
            subjectName = SubjectAbb.CS;
        } else if (subjectId == SubjectID.LSWH) {
            subjectName = SubjectAbb.LSWH;
        } else if (subjectId == SubjectID.RGZN) {
            subjectName = SubjectAbb.RGZN;
        }
        // Same outlined style as createSubjectDrawable(String).
        if (!TextUtils.isEmpty(subjectName)) {
            TextGradientDrawable textGradientDrawable = new TextGradientDrawable();
            textGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            textGradientDrawable.setColor(ContextManager.getContext().getResources().getColor(R.color.white));
            textGradientDrawable.setCornerRadius(4);
            textGradientDrawable.setStroke(2, Color.parseColor("#f13232"));
            textGradientDrawable.setSize(XesDensityUtils.dp2px(16 * subjectName.length()), XesDensityUtils.dp2px(16));
            textGradientDrawable.setDrawText(subjectName);
            textGradientDrawable.setDrawTextColor(Color.parseColor("#f13232"));
            textGradientDrawable.setDrawTextSize(XesDensityUtils.dp2px(11));
            textGradientDrawable.setBounds(0, 0, textGradientDrawable.getIntrinsicWidth(), textGradientDrawable
                    .getIntrinsicHeight());
            drawable = textGradientDrawable;
        }

        return drawable;
    }

    /**
     * Full subject names; unlike the other holders this nested class is not static, but its
     * constants are still reachable through the class name.
     */
    public class SubjectName {
        public static final String YU_WEN = "语文";
        public static final String SHU_XUE = "数学";
        public static final String YING_YU = "英语";
        public static final String WU_LI = "物理";
        public static final String HUA_XUE = "化学";
        public static final String SHENG_WU = "生物";
        public static final String ZHENG_ZHI = "政治";
        public static final String LI_SHI = "历史";
        public static final String DI_LI = "地理";
        public static final String OTHER = "其它";
        public static final String KE_XUE = "科学";
        public static final String QU_WEI = "趣味";
    }

    /**
     * 在文本前插入竖直居中的图标 *
     */
    public static SpannableStringBuilder createVerticalText(String text, Drawable textDrawable) {
        // Prefixes text with the icon; textDrawable must be non-null.
        SpannableStringBuilder infoBuilder = new SpannableStringBuilder();
        VericalImageSpan icon = new VericalImageSpan(textDrawable);
        // The span covers the first two placeholder characters, so they render as the icon, and
        // the trailing space separates it from the text.
        SpannableString spannableString = new SpannableString("xx ");
        spannableString.setSpan(icon, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bounds are reset to the intrinsic size on each call, overriding any bounds already on
        // the passed drawable.
        textDrawable.setBounds(0, 0, textDrawable.getIntrinsicWidth(), textDrawable.getIntrinsicHeight());
        infoBuilder.append(spannableString);
        infoBuilder.append(text);
        return infoBuilder;
    }

    public static void destroyDrawableCache() {
        // Only the two integer-keyed maps are emptied; entries in the string-keyed map remain and
        // keep being returned.
        if (mTermDrawableCache != null) {
            mTermDrawableCache.clear();
        }
        if (mSubjectDrawableCache != null) {
            mSubjectDrawableCache.clear();
        }
    }

    /**
     * 在文本后追加难度星级图标（num 个实心，其余至 5 个为空心） *
     */
    public static SpannableStringBuilder createDifficultText(Context context, String text, int num) {
        // text seeds the builder, and the stars are appended after it.
        SpannableStringBuilder infoBuilder = new SpannableStringBuilder(text);
        // One Drawable instance backs every filled star span, and its bounds are set to its
        // intrinsic size inside the loop.
        Drawable fullStar = context.getResources().getDrawable(R.drawable.ic_difficult_show);
        // Adds num filled stars; a num of zero or less adds none.
        for (int index = 0; index < num; index++) {
            VericalImageSpan icon = new VericalImageSpan(fullStar);
            SpannableString spannableString = new SpannableString("xx ");
            spannableString.setSpan(icon, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fullStar.setBounds(0, 0, fullStar.getIntrinsicWidth(), fullStar.getIntrinsicHeight());
            infoBuilder.append(spannableString);
        }
        Drawable emptyStar = context.getResources().getDrawable(R.drawable.ic_difficult_empty_show);
        // Empty stars fill the count up to 5, so num 3 adds two; num 5 or more adds none, and a
        // negative num adds more than five.
        for (int index = 0; index < 5 - num; index++) {
            VericalImageSpan icon = new VericalImageSpan(emptyStar);
            SpannableString spannableString = new SpannableString("xx ");
            spannableString.setSpan(icon, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyStar.setBounds(0, 0, emptyStar.getIntrinsicWidth(), emptyStar.getIntrinsicHeight());
            infoBuilder.append(spannableString);
        }
        return infoBuilder;
    }

    public static void showFileType(ImageView ivFileIcon, String fileName, Context context) {
        // A null name returns without changing the image.
        if (fileName == null)
            return;
        // Splits on literal dots, which drops trailing empty pieces; "notes.PDF" yields the suffix
        // "pdf" after lowercasing, while "readme" or "archive." leaves one piece and falls through
        // to the generic icon.
        String[] fileNames = fileName.split("\\.");
        boolean isHave = false;
        if (fileNames.length > 1) {
            String suffix = fileNames[fileNames.length - 1];
            suffix = suffix.toLowerCase();
            if (suffix.length() > 0) {
                if (suffix.equals("doc") || suffix.equals("docx")) {
                    ivFileIcon.setImageResource(R.drawable.ic_chat_file_suffix_word);
                    isHave = true;
                } else if (suffix.equals("pdf")) {
                    ivFileIcon.setImageResource(R.drawable.ic_chat_file_suffix_pdf);
                    isHave = true;
                } else if (suffix.equals("rar")) {
                    ivFileIcon.setImageResource(R.drawable.ic_chat_file_suffix_rar);
                    isHave = true;
                } else if ("mp4".equals(suffix)) {
                    ivFileIcon.setImageResource(R.drawable.ic_chat_file_suffix_mp4);
                    isHave = true;
                } else if ("mp3".equals(suffix)) {
                    ivFileIcon.setImageResource(R.drawable.ic_chat_file_suffix_mp3);
                    isHave = true;
                }
            }
        }
        // Any unmatched or missing extension shows the generic file icon.
        if (!isHave) {
            ivFileIcon.setImageResource(R.drawable.ic_file);
        }
    }


    /**
     * 创建标签Drawable（科目）
     *
     * @param subjectName
     * @return
     */
    public static Drawable createLineDrawable(String subjectName, int bgColor, int textColor) {
        // Same outlined badge as createSubjectDrawable(String), but the outline and text colors
        // come from the arguments; bgColor is used only for the outline, and the fill stays white.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(subjectName)) {
            TextGradientDrawable textGradientDrawable = new TextGradientDrawable();
            textGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            textGradientDrawable.setColor(ContextManager.getContext().getResources().getColor(R.color.white));
            textGradientDrawable.setCornerRadius(4);
            textGradientDrawable.setStroke(2, bgColor);
            int dp_16 = XesDensityUtils.dp2px(16);
            textGradientDrawable.setSize(dp_16 * subjectName.length(), dp_16);
            textGradientDrawable.setDrawText(subjectName);
            textGradientDrawable.setDrawTextColor(textColor);
            textGradientDrawable.setDrawTextSize(XesDensityUtils.dp2px(11));
            textGradientDrawable.setBounds(0, 0, textGradientDrawable.getIntrinsicWidth(), textGradientDrawable
                    .getIntrinsicHeight());
            drawable = textGradientDrawable;
        }

        return drawable;
    }

    /**
     * 创建标签Drawable(平板专用)（科目）
     *
     * @param subjectName
     * @return
     */
    public static Drawable createLineDrawableTablet(String subjectName, int bgColor, int textColor) {
        // Tablet-sized outline badge with 24 dp per character, 24 dp height, radius 6 and 16.5 dp
        // text; a two-character name is 2 * dp2px(24) wide.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(subjectName)) {
            TextGradientDrawable textGradientDrawable = new TextGradientDrawable();
            textGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            textGradientDrawable.setColor(ContextManager.getContext().getResources().getColor(R.color.white));
            textGradientDrawable.setCornerRadius(6);
            textGradientDrawable.setStroke(2, bgColor);
            int dp_24 = XesDensityUtils.dp2px(24);
            textGradientDrawable.setSize(dp_24 * subjectName.length(), dp_24);
            textGradientDrawable.setDrawText(subjectName);
            textGradientDrawable.setDrawTextColor(textColor);
            textGradientDrawable.setDrawTextSize(XesDensityUtils.dp2px(16.5f));
            textGradientDrawable.setBounds(0, 0, textGradientDrawable.getIntrinsicWidth(), textGradientDrawable
                    .getIntrinsicHeight());
            drawable = textGradientDrawable;
        }

        return drawable;
    }

    /**
     * 创建标签Drawable科目（平板专用）
     *
     * @param subjectName
     * @param bgColor
     * @param textColor
     * @return
     */
    public static Drawable createDrawableTablet(String subjectName, int bgColor, int textColor) {
        // Unlike createLineDrawableTablet, this fills the badge with bgColor and draws no outline;
        // null or empty names return null.
        Drawable drawable = null;
        if (TextUtils.isEmpty(subjectName)) {
            return drawable;
        }
        int length = subjectName.length();
        TextGradientDrawable textGradientDrawable = new TextGradientDrawable();
        textGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        textGradientDrawable.setColor(bgColor);
        textGradientDrawable.setCornerRadius(6);
        int dp_24 = XesDensityUtils.dp2px(24);
        textGradientDrawable.setSize(dp_24 * length, dp_24);
        textGradientDrawable.setDrawText(subjectName);
        textGradientDrawable.setDrawTextColor(textColor);
        textGradientDrawable.setDrawTextSize(XesDensityUtils.dp2px(16.5f));
        textGradientDrawable.setBounds(0, 0, textGradientDrawable.getIntrinsicWidth(), textGradientDrawable
                .getIntrinsicHeight());
        drawable = textGradientDrawable;

        return drawable;
    }


}
