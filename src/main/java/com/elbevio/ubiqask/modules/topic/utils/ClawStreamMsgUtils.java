/*
 * Streams text to a listener piece by piece and detects formula or markdown markup. setStreamText
 * posts a self-rescheduling runnable on the given handler. The runnable advances a
 * ClawStreamConfig index with StreamMsgUtils.getStreamIndex, so formulas, tags and images arrive
 * whole, and it signals completion once the index reaches the end. checkHasLatexAndMarkdown tests
 * the two patterns below, and test logs how a sample splits.
 */
package com.elbevio.ubiqask.modules.topic.utils;

import android.os.Handler;

import com.evrirex.lib.log.Loger;

import java.util.regex.Pattern;

/**
 * 学生端字幕的流式文本工具：逐段回调文本，不绑定控件
 */
public class ClawStreamMsgUtils {

    private static final String TAG = "ClawStreamMsgUtils";

    /**
     * Markdown cues: bold, inline code, image or link syntax, headings, list bullets, numbered
     * items and table separator rows. MULTILINE lets ^ match at each line start.
     */
    private static final Pattern MARKDOWN = Pattern.compile(
            "(\\*\\*|__|`|!\\[|\\]\\(|^#{1,6}\\s|^\\s*[-*+]\\s|^\\s*\\d+\\.\\s|\\|\\s*-{3,})", Pattern.MULTILINE);
    /**
     * LaTeX cues: any $, an escaped ( or [, or a backslash command such as \frac.
     */
    private static final Pattern LATEX = Pattern.compile("\\$|\\\\[(\\[]|\\\\[a-zA-Z]+");

    public interface StreamDataChangedListener {
        void onTextChanged(String text);

        default void onTextComplete() {
        }
    }

    public static void setStreamText(final Handler handler, String text, long duration,
                                     final StreamDataChangedListener listener) {
        // Null text streams as empty, which completes on the first run with no onTextChanged.
        final ClawStreamConfig config = new ClawStreamConfig(0, duration, text == null ? "" : text, 0, null, false, false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                String content = config.getContent();
                if (config.getIndex() >= content.length()) {
                    config.setEnd(true);
                    listener.onTextComplete();
                    return;
                }
                config.setIndex(StreamMsgUtils.getStreamIndex(content, config.getIndex()));
                listener.onTextChanged(content.substring(0, config.getIndex()));
                // Reschedules itself until the end is reached; clearing the handler's queue is the
                // only other way to stop it.
                handler.postDelayed(this, config.getDuration());
            }
        });
    }

    /**
     * 是否含公式或 markdown 标记（此类文本的字幕不能逐字同步）
     */
    public static boolean checkHasLatexAndMarkdown(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        return LATEX.matcher(text).find() || MARKDOWN.matcher(text).find();
    }

    /**
     * 调试：打印一段公式文本的切分结果
     */
    public static void test() {
        String sample = "计算：$\\frac{3}{4} + \\frac{1}{2}$ 再看 **重点** <br> ![图](a.png) 完";
        StringBuilder sb = new StringBuilder();
        int index = 0;
        while (index < sample.length()) {
            int next = StreamMsgUtils.getStreamIndex(sample, index);
            sb.append('[').append(sample, index, next).append(']');
            index = next;
        }
        Loger.d(TAG, "latex&markdown:" + checkHasLatexAndMarkdown(sample) + " pieces:" + sb);
    }
}
