/*
 * Unit tests for StreamMsgUtils and ClawStreamMsgUtils. The streaming tests post the timed
 * typing-out of a text onto a main-looper Handler, advance Robolectric's clock, and record each
 * onTextChanged value, which shows that formulas and tags appear in one step. The static checks
 * cover closed LaTeX, pending scripts, image URLs and formatted text.
 */
package com.elbevio.ubiqask.modules.topic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StreamMsgUtilsTest {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> shown = new ArrayList<>();
    /**
     * An array, so the anonymous listener can set it from inside onTextComplete.
     */
    private final boolean[] completed = {false};

    private final StreamMsgUtils.StreamDataChangedListener listener = new StreamMsgUtils.StreamDataChangedListener() {
        @Override
        public void onTextChanged(String content) {
            shown.add(content);
        }

        @Override
        public void onTextComplete() {
            completed[0] = true;
        }
    };

    @Test
    public void answerIsShownPieceByPieceWithFormulasAndTagsWhole() {
        // At 30 ms per step, 300 ms covers the four steps: "解", then "$x^2$" whole, then "<br>"
        // whole, then "得".
        StreamMsgUtils.setStreamText(handler, null, "解$x^2$<br>得", 30L, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(Arrays.asList("解", "解$x^2$", "解$x^2$<br>", "解$x^2$<br>得"), shown);
        assertTrue(completed[0]);
    }

    @Test
    public void anEscapedDollarIsShownAsPlainText() {
        // The escaped dollar becomes a step of its own and does not open a formula; only the later
        // "$x$" is shown in one step.
        StreamMsgUtils.setStreamText(handler, null, "价\\$5$x$", 30L, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(Arrays.asList("价", "价\\$", "价\\$5", "价\\$5$x$"), shown);
    }

    @Test
    public void streamingResumesAfterTheShownPartAndStopsWhenTheHandlerIsCleared() {
        // With the extra arguments 2 and true, the first update, within 10 ms, already shows "abc"
        // instead of a single character.
        StreamMsgUtils.setStreamText(handler, null, "abcd", 50L, 2, true, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(Arrays.asList("abc"), shown);

        // Clearing the handler drops the pending step, so "abcd" never appears and completion is
        // never reported, even after another second.
        handler.removeCallbacksAndMessages(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("abc"), shown);
        assertFalse(completed[0]);
    }

    @Test
    public void streamedDeltasAreAppendedOnlyWithClosedFormulasAndFinishedScripts() {
        // checkLatexClose is false while a $, $$ or \( is open without its closing sign; an
        // escaped \$ opens nothing.
        assertFalse(StreamMsgUtils.checkLatexClose("面积是 $\\frac{1"));
        assertTrue(StreamMsgUtils.checkLatexClose("面积是 $\\frac{1}{2}$"));
        assertFalse(StreamMsgUtils.checkLatexClose("$$a+b"));
        assertFalse(StreamMsgUtils.checkLatexClose("\\(x"));
        assertTrue(StreamMsgUtils.checkLatexClose("\\(x\\) 与 \\[y\\]"));
        assertTrue(StreamMsgUtils.checkLatexClose("价格 \\$5"));

        // checkHasScript is true while the text ends with a ^, an unclosed brace or a trailing
        // backslash, and false for an empty string.
        assertTrue(StreamMsgUtils.checkHasScript("x^"));
        assertTrue(StreamMsgUtils.checkHasScript("\\frac{1"));
        assertTrue(StreamMsgUtils.checkHasScript("a\\"));
        assertFalse(StreamMsgUtils.checkHasScript("\\frac{1}{2}"));
        assertFalse(StreamMsgUtils.checkHasScript(""));
    }

    @Test
    public void questionImagesAreFoundInMarkdownAndImgTags() {
        // URLs come back in order of appearance, from markdown images and from img tags whose src
        // is in single quotes.
        assertEquals(Arrays.asList("https://img/a.png", "b.jpg"),
                StreamMsgUtils.findImgUrls("题目 ![图](https://img/a.png) 和 <img class=\"q\" src='b.jpg'/>"));
        assertTrue(StreamMsgUtils.findImgUrls("没有图片").isEmpty());
    }

    @Test
    public void subtitlesStreamWithoutAViewAndTellFormattedTextApart() {
        List<String> subtitles = new ArrayList<>();
        // The subtitle variant takes a callback instead of a view; at 100 ms per step the formula
        // "$a$" again arrives in one step.
        ClawStreamMsgUtils.setStreamText(handler, "你好$a$", 100L, subtitles::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("你", "你好", "你好$a$"), subtitles);

        // Markdown bold or LaTeX counts as formatted text, and plain text does not.
        assertTrue(ClawStreamMsgUtils.checkHasLatexAndMarkdown("先算 **括号**"));
        assertTrue(ClawStreamMsgUtils.checkHasLatexAndMarkdown("$\\frac{3}{4}$"));
        assertFalse(ClawStreamMsgUtils.checkHasLatexAndMarkdown("记得先算括号里的"));
    }
}
