/*
 * Shortens course-card text for display by cutting it and adding "…". Width counts 2 for each
 * character in the range U+4E00 to U+9FA5 and 1 for any other character. getTeacherName and
 * ellipsizeText cut by that width, while subName cuts by plain character count. The methods share
 * no state beyond the CJK pattern.
 */
package com.evrirex.ui.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class CourseCardUtil {

    private static final String CHINESE_REG = "[\u4E00-\u9FA5]";

    /**
     * 数字英文超过10个字截取前9个字，其他超过5个字截取前4个字，然后拼接"…"
     */
    public static String subName(String str, boolean isTeach) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int limitValue = 9;
        // Names shorter than 9 characters are returned unchanged unless isTeach forces the check.
        // Example: isTeach with "一二三四五六" gives limit 4, and since 6 > 5 the result is "一二三四…".
        if (isTeach || str.length() >= limitValue) {
            String patnum = "^[a-zA-Z0-9]+$";
            if (Pattern.matches(patnum, str)) {
                limitValue = 9;   //数字英文默认截取为9/中文为4
            } else {
                limitValue = 4;
            }
            // The name is cut only when at least two characters would be dropped. A 10-character
            // alphanumeric name stays whole, while "abcdefghijkl" becomes "abcdefghi…".
            if (str.length() > limitValue + 1) {
                str = str.substring(0, limitValue) + "…";
            }
        }
        return str;
    }

    /**
     * 老师名称展示及截取：长度（汉字算2）超过8时截取并拼接"…"，intier为true时再拼接"等"
     */
    public static String getTeacherName(String str, boolean intier) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Width decides whether to cut, but the cut keeps a fixed number of characters. Example:
        // "张三李四王" has width 10 > 8, so it becomes "张三李四…", or "张三李…等" when intier is set.
        int strlength = stringLength(str);
        if (intier) {
            if (strlength > 8) {
                str = str.substring(0, 3) + "…";
                str = str + "等";
            } else {
                str = str + "等";
            }
        } else {
            if (strlength > 8) {
                str = str.substring(0, 4) + "…";
            }
        }
        return str;
    }


    public static int stringLength(String value) {
        // value must not be null, because calling length() on null throws.
        int valueLength = 0;
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(CHINESE_REG)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 按最大宽度截取文本（汉字算2），超出时拼接省略号
     **/
    public static String ellipsizeText(String fullText, int maxWidth, String selectedText, boolean isSelect) {
        if (fullText == null || maxWidth < 1) {
            return null;
        }
        String ellipsis = "…";
        if (isSelect) {
            ellipsis = "…" + selectedText;
        }
        // Every ellipsis character is budgeted at width 2, while each selectedText character
        // counts as 1.
        int ellipsisWidth = ellipsis.length() * 2;
        int selectedWidth = 0;
        if (selectedText != null && isSelect) {
            selectedWidth = selectedText.length();
        }
        int curWidth = 0;
        int textLength = fullText.length();
        int i = 0;
        for (; i < textLength; i++) {
            String tmp = getStringByIndex(fullText, i);
            int charLength = charLength(tmp);
            curWidth += charLength;
            // On overflow, characters are dropped from the end until the kept prefix plus the
            // ellipsis fits. Example: "abcdef" with maxWidth 4 and no selection overflows at index
            // 4 (width 5), backs off to index 1 (width 2), and returns "ab…".
            if (curWidth + selectedWidth > maxWidth) {
                while (curWidth + ellipsisWidth > maxWidth) {
                    curWidth -= charLength;
                    if (--i < 0) {
                        break;
                    }
                    tmp = getStringByIndex(fullText, i);
                    charLength = charLength(tmp);
                }
                if (i + 2 < ellipsis.length()) {
                    return ellipsis;
                }
                return fullText.substring(0, i + 1) + ellipsis;
            }
        }
        // Text that fits is returned whole, with selectedText appended when isSelect is set.
        return fullText + (isSelect ? selectedText : "");
    }

    /**
     * Returns one UTF-16 unit as a string, for the width test.
     */
    private static String getStringByIndex(String str, int i) {
        return str.substring(i, i + 1);
    }

    /**
     * @param str 要测量长度的字符
     * @return 返回测量的结果：汉字算2，其他字符算1
     */
    private static int charLength(String str) {
        if (str == null) {
            return 0;
        }
        if (str.matches(CHINESE_REG)) {
            return 2;
        } else {
            return 1;
        }
    }

}
