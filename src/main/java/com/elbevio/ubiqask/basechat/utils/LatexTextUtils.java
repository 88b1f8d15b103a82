/*
 * Prepares chat text that mixes plain text with $$-delimited LaTeX before it is rendered.
 * preLatexHandlerFunc first trims trailing whitespace. If the text has a $$ block and an escaped
 * quote, it only collapses doubled backslashes and returns. Otherwise it turns literal \n
 * sequences outside $$ blocks into real newlines, may strip lone $ signs, and then re-escapes real
 * newlines inside $$ blocks. The helpers are stateless public static methods;
 * removeNewLineInHeadOrTail is not part of that pipeline.
 */
package com.elbevio.ubiqask.basechat.utils;

import android.text.TextUtils;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LatexTextUtils {
    /**
     * The lazy group stops at the nearest closing $$, so "$$a$$ and $$b$$" yields two matches, a
     * and b, not one spanning both.
     */
    private static final String REG_LATEX = "\\$\\$(.*?)\\$\\$";
    public static Function<String, String> preLatexHandlerFunc
            = s -> {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        s = trimTrailingWhitespaceManual(s);
        // 含 $$ 且含转义引号时，只还原双反斜杠
        if (s.contains("$$")) {
            // The literal is backslash, backslash, quote. Returning here skips every later step,
            // including newline handling.
            if (s.contains("\\\\\"")) {
                s = s.replace("\\\\", "\\");
                return s;
            }
        }
        s = parseNewLineNotInLatex(s);
        // 匹配单独的 $（前后都不是 $）
        Pattern loneDollarPattern = Pattern.compile("(?<=^|[^$])\\$(?=$|[^$])");
        Matcher loneDollarMatcher = loneDollarPattern.matcher(s);
        if (s.contains("$$") && !s.contains("$#") && loneDollarMatcher.find()) {
            if (!s.contains("\\$")) {
                // 过滤掉单独的 $
                String REGEXP = "(?<=^|[^$])\\$(?=$|[^$])";
                s = s.replaceAll(REGEXP, "");
            }
        }
        s = parseNewLineInLatex(s);
        return s;
    };

    //  两个$$ 之外 把转义的 \n 还原为换行
    public static String parseNewLineNotInLatex(String s) {
        // Even indexes are outside $$ pairs and odd indexes inside; the negative limit keeps
        // trailing empty pieces, so a trailing $$ is kept.
        String[] splits = s.split("\\$\\$", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < splits.length; i++) {
            if (i % 2 == 0) {
                // This replaces the two-character sequence backslash-n with a real newline
                // character.
                sb.append(splits[i].replace("\\n", "\n"));
            } else {
                sb.append(splits[i]);
            }
            if (i != splits.length - 1) {
                sb.append("$$");
            }
        }
        return sb.toString();
    }

    //  去掉头、尾巴的回车问题
    public static String removeNewLineInHeadOrTail(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        // Only literal two-character \n sequences are stripped here; trim then removes real
        // whitespace, so "\\n\\nhi\\n " becomes "hi".
        while (s.startsWith("\\n")) {
            s = s.substring(2);
        }
        while (s.endsWith("\\n")) {
            s = s.substring(0, s.length() - 2);
        }
        return s.trim();
    }

    //  两个$$ 里面处理 回车问题
    public static String parseNewLineInLatex(String s) {
        try {
            Pattern p = Pattern.compile(REG_LATEX, Pattern.MULTILINE | Pattern.DOTALL);
            Matcher matcher = p.matcher(s);
            String result = s;
            // Groups come from the original s, while the edits build up in result.
            while (matcher.find()) {
                String group = matcher.group(1);
                if (group != null && group.contains("\n")) {
                    String escaped = group.replace("\n", "\\n");
                    // String.replace swaps every occurrence of the group text anywhere in result,
                    // not only this match; group is updated so the tag step below finds the new
                    // text.
                    result = result.replace(group, escaped);
                    group = escaped;
                }
                if (group != null && group.contains("knowledge")) {
                    result = result.replace(group, group.replace("<knowledge>", "")
                            .replace("</knowledge>", ""));
                }
            }
            return result;
        } catch (Exception e) {
            return s;
        }
    }

    //  去掉末尾空格
    public static String trimTrailingWhitespaceManual(String str) {
        if (str == null) {
            return null;
        }

        int end = str.length();
        // For "ab \n\t", end goes from 5 down to 2 and "ab" is returned; text that is all
        // whitespace gives "".
        while (end > 0 && Character.isWhitespace(str.charAt(end - 1))) {
            end--;
        }

        return str.substring(0, end);
    }
}
