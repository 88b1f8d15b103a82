/*
 * Tools for showing streamed text in steps and for inspecting formula markup. setStreamText drives
 * a handler loop: each tick moves a StreamConfig index to the next break from getStreamIndex,
 * renders the prefix with setLatexText and notifies the listener. getStreamIndex never splits a
 * formula, tag, image, bold marker, escaped dollar or surrogate pair. checkLatexClose and
 * checkHasScript judge whether partial text ends inside a formula, and findImgUrls extracts image
 * addresses.
 */
package com.elbevio.ubiqask.modules.topic.utils;

import android.os.Handler;

import com.elbevio.widgets.XesRichTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 流式文本工具：逐段展示文本（不拆开公式、标签），以及流式追加时的公式闭合检查
 */
public class StreamMsgUtils {

    public interface StreamDataChangedListener {
        void onTextChanged(String content);

        void onTextComplete();
    }

    /**
     * Group 1 is a markdown image URL up to the first whitespace or ')', without any title; group
     * 2 is an img tag's quoted src. Each match fills exactly one of them.
     */
    private static final Pattern IMG_PATTERN = Pattern.compile(
            "!\\[[^\\]]*]\\(\\s*([^)\\s]+)[^)]*\\)|<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']");

    public static void setStreamText(Handler handler, XesRichTextView view, String text, long duration,
                                     StreamDataChangedListener listener) {
        setStreamText(handler, view, text, duration, 0, true, listener);
    }

    /**
     * 每 duration 毫秒展示到下一个切分点；startIndex 之前的内容视为已展示。
     * 通过 handler.removeCallbacksAndMessages(null) 可中止。
     */
    public static void setStreamText(final Handler handler, final XesRichTextView view, String text, long duration,
                                     int startIndex, boolean showCursor, final StreamDataChangedListener listener) {
        // A negative startIndex is clamped to 0. With startIndex 5, the first tick shows at least
        // six characters. The view id is stored when a view is given, otherwise 0.
        final StreamConfig config = new StreamConfig(view == null ? 0 : view.getId(), duration,
                text == null ? "" : text, Math.max(0, startIndex), null, showCursor, false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                String content = config.getContent();
                // A startIndex at or past the end completes at once, with no onTextChanged.
                if (config.getIndex() >= content.length()) {
                    config.setEnd(true);
                    if (listener != null) {
                        listener.onTextComplete();
                    }
                    return;
                }
                config.setIndex(getStreamIndex(content, config.getIndex()));
                String shown = content.substring(0, config.getIndex());
                if (view != null) {
                    // Each tick renders the whole prefix from 0, not just the new piece.
                    view.setLatexText(shown, config.getShowCursor());
                }
                if (listener != null) {
                    listener.onTextChanged(shown);
                }
                handler.postDelayed(this, config.getDuration());
            }
        });
    }

    /**
     * index 之后的下一个可展示位置：公式（$…$、$$…$$、\(…\)、\[…\]）、标签 <…>、图片 ![…](…) 整体展示。
     */
    public static int getStreamIndex(String text, int index) {
        // Null text gives 0, and an index at or past the end gives the length, so callers loop
        // until the result equals the length.
        if (text == null) {
            return 0;
        }
        int len = text.length();
        if (index >= len) {
            return len;
        }
        if (index < 0) {
            index = 0;
        }
        // The default step is one char; the branches below widen it for constructs that must
        // appear whole.
        int next = index + 1;
        char c = text.charAt(index);
        // $$ is tested before $ so that a display formula is not read as two empty inline ones. In
        // "a$x+1$b" from index 1, endOf finds the closing $ at 5 and returns 6, so "$x+1$" shows
        // in one step.
        if (text.startsWith("$$", index)) {
            next = endOf(text, "$$", index + 2);
        } else if (c == '$') {
            next = endOf(text, "$", index + 1);
        } else if (text.startsWith("\\(", index)) {
            next = endOf(text, "\\)", index + 2);
        } else if (text.startsWith("\\[", index)) {
            next = endOf(text, "\\]", index + 2);
        } else if (text.startsWith("\\$", index)) {
            next = index + 2;
        } else if (c == '<') {
            // An unclosed tag, like an unclosed image below, takes the rest of the text in one
            // step.
            int end = text.indexOf('>', index);
            next = end < 0 ? len : end + 1;
        } else if (text.startsWith("![", index)) {
            int mid = text.indexOf("](", index);
            int end = mid < 0 ? -1 : text.indexOf(')', mid);
            next = end < 0 ? len : end + 1;
        } else if (text.startsWith("**", index)) {
            next = index + 2;
        } else if (Character.isHighSurrogate(c)) {
            next = index + 2;
        }
        // Needed because the fixed two-char steps can run past the end, for example a trailing
        // lone high surrogate.
        return Math.min(next, len);
    }

    /**
     * Returns the index just past close, or the text length when close is missing, so an unclosed
     * formula runs to the end.
     */
    private static int endOf(String text, String close, int from) {
        int end = text.indexOf(close, from);
        return end < 0 ? text.length() : end + close.length();
    }

    /**
     * 文本中的公式是否都已闭合（$、$$、\(\)、\[\] 成对，\$ 视为普通字符）
     */
    public static boolean checkLatexClose(String text) {
        if (text == null) {
            return true;
        }
        // single and dbl toggle on each $ and $$. paren and bracket count \( minus \) and \[ minus
        // \].
        boolean single = false;
        boolean dbl = false;
        int paren = 0;
        int bracket = 0;
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < len) {
                char n = text.charAt(i + 1);
                if (n == '(') {
                    paren++;
                } else if (n == ')') {
                    paren--;
                } else if (n == '[') {
                    bracket++;
                } else if (n == ']') {
                    bracket--;
                }
                // Escaped brackets, $ and backslash skip the next char, so \$ is not a delimiter
                // and in \\( the ( is plain text.
                if (n == '(' || n == ')' || n == '[' || n == ']' || n == '$' || n == '\\') {
                    i++;
                }
            } else if (c == '$') {
                // $$ is read before $. "$$x$$" toggles dbl twice and ends closed, while "$$x$"
                // leaves both dbl and single open.
                if (i + 1 < len && text.charAt(i + 1) == '$') {
                    dbl = !dbl;
                    i++;
                } else {
                    single = !single;
                }
            }
        }
        // The <= 0 tests mean extra closers, such as a stray \), still count as closed.
        return !single && !dbl && paren <= 0 && bracket <= 0;
    }

    /**
     * 片段是否停在公式命令中间：以 \ ^ _ 结尾，或 { 未闭合
     */
    public static boolean checkHasScript(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        char last = text.charAt(text.length() - 1);
        // A trailing \, ^ or _ means a command or script still awaiting its argument.
        if (last == '\\' || last == '^' || last == '_') {
            return true;
        }
        // Counts every brace in the text, escaped ones included; "\frac{1}{" has depth 1 and
        // returns true.
        int depth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            }
        }
        return depth > 0;
    }

    /**
     * 内容中的图片地址（markdown 图片与 img 标签），按出现顺序
     */
    public static List<String> findImgUrls(String content) {
        List<String> urls = new ArrayList<>();
        if (content == null) {
            return urls;
        }
        Matcher m = IMG_PATTERN.matcher(content);
        while (m.find()) {
            // URLs come back in text order with markdown and tag forms mixed, and a repeated image
            // appears twice.
            urls.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return urls;
    }
}
