/*
 * String helpers built on regular expressions; null input gives null from getReplaceAll and an
 * empty string from chatSendContentDeal.
 */
package com.evrirex.lib.frameutils.check;

/**
 * 正则相关
 */
public class XesRegexUtils {

    public static String getReplaceAll(String input, String regex, String replacement) {
        if (input == null) {
            return null;
        }
        // regex and replacement follow String.replaceAll, so $ and backslash in the replacement
        // have special meaning.
        return input.replaceAll(regex, replacement);
    }

    /**
     * 聊天内容展示前处理：换行变空格，去掉首尾空白
     */
    public static String chatSendContentDeal(String content) {
        if (content == null) {
            return "";
        }
        // Each run of CR and LF characters becomes one space: a, two line breaks, b and a trailing
        // space give "a b".
        return content.replaceAll("[\\r\\n]+", " ").trim();
    }
}
