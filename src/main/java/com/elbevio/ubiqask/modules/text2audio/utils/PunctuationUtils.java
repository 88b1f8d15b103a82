/*
 * Scans strings for punctuation with the Java regex class \p{Punct}. Without
 * UNICODE_CHARACTER_CLASS, that class matches only ASCII marks, so full-width marks such as the
 * Chinese comma don't count. Each method compiles its own pattern on every call.
 */
package com.elbevio.ubiqask.modules.text2audio.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PunctuationUtils {

    // 判断字符串中是否包含标点符号
    public static boolean isPunctuation(String input) {
        Pattern pattern = Pattern.compile("[\\p{Punct}]");
        Matcher matcher = pattern.matcher(input);
        // A single match anywhere is enough; an empty string gives false.
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    // 获取字符串中第一个匹配到的标点符号
    public static String getFirstPunctuation(String input) {
        Pattern pattern = Pattern.compile("[\\p{Punct}]");
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return matcher.group();
        }
        // An empty string means no mark was found.
        return "";
    }
    // 获取字符串中最后一个匹配到的标点符号的索引
    public static int getLastPunctuationIndex(String input) {
        Pattern pattern = Pattern.compile("[\\p{Punct}]");
        Matcher matcher = pattern.matcher(input);
        int lastPunctuationIndex = -1;
        // Each match overwrites the index, so after the loop it holds the last start. For example,
        // "a,b." gives 3; with no match it stays -1.
        while (matcher.find()) {
            lastPunctuationIndex = matcher.start();
        }
        return lastPunctuationIndex;
    }

}
