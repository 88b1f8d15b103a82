/*
 * Shows text in which bracketed http or https addresses become clickable links with the brackets
 * removed. While auto-linking is on, each setText call runs the text through recogUrl. recogUrl
 * keeps any leading block that already carries clickable spans, finds bracketed URLs in the rest
 * and records them in urlList and anchorList, and genAutoLinkText then rebuilds the text from
 * those two lists. The lists are shared fields cleared on each call, so they hold only the latest
 * text's matches. Touches reach the spans through the shared ClickableMovementMethod, and clicks
 * are passed to the registered OnUrlClickListener.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.ui.component.R;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自动提取文本里面的url,格式：[http://xx.xx.xx]
 *
 */

public class AutoLinkTextView extends AppCompatTextView {

    /**
     * Receives the stripped URL on click; while it is null, a click only reaches the tracking
     * helper.
     */
    private OnUrlClickListener onUrlClickListener;

    /**
     * Matched text including its brackets, index-aligned with anchorList.
     */
    private LinkedList<String> urlList;

    /**
     * Start and end offsets of each match within the text after the split-off span block, in the
     * order the matcher found them.
     */
    private LinkedList<UrlAnchor> anchorList;

    /**
     * Compiled from RULE once per instance in initParams.
     */
    private Pattern pattern;

    /**
     * 匹配的正则表达式已url为例，支持url上带参数,链接地址用中括号“[]”括起来
     */
    private final String RULE = "\\[https?://[-=&:_~#@/%a-zA-Z0-9\\?\\.\\+]+\\]";

    /**
     * 是否打开链接自动识别功能
     */
    private boolean isAutoLinkOpened = true;

    public AutoLinkTextView(Context context) {
        super(context, null);
        initParams();
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
    }

    public boolean isAutoLinkOpened() {
        return isAutoLinkOpened;
    }

    /**
     * Only affects later setText calls; the text already shown is not reformatted.
     */
    public void setAutoLinkOpened(boolean isAutoLinkOpened) {
        this.isAutoLinkOpened = isAutoLinkOpened;
    }

    /**
     * A setText call made from the superclass constructor runs before this class's field
     * initializers, so isAutoLinkOpened is still false and the text is set plainly. Calling
     * setText(getText()) here reapplies it through link recognition once the lists and pattern
     * exist.
     */
    private void initParams() {
        urlList = new LinkedList<>();
        anchorList = new LinkedList<>();
        pattern = Pattern.compile(RULE);
        setText(getText());
    }

    /**
     * With auto-linking off the caller's buffer type is kept; with it on the type is forced to
     * SPANNABLE so the movement method can set selections on the buffer.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (isAutoLinkOpened) {
            /**
             * 以SPANNABLE类型设置文本
             */
            super.setText(recogUrl(text), BufferType.SPANNABLE);
            /**
             * 需设置这个才能响应点击事件
             */
            super.setMovementMethod(ClickableMovementMethod.getInstance());
        } else {
            super.setText(text, type);
        }
    }

    /**
     * Returns the rebuilt text; null is treated as empty, giving an empty builder with no links.
     */
    private SpannableStringBuilder recogUrl(CharSequence text) {
        /**
         * null按空字符串处理
         */
        if (null == text) {
            text = "";
        }
        urlList.clear();
        anchorList.clear();
        SpannableStringBuilder ssbText = new SpannableStringBuilder(text);
        /**
         * 如果包含点击链接，提出来单独处理
         */
        CharSequence textContainUrl = null;
        CharSequence textWithoutUrl = text;
        // The furthest span end found splits the text, so everything up to it is kept as one
        // leading block. Plain text with no spans skips this entirely.
        ClickableSpan[] urlSpans = ssbText.getSpans(0, text.length(), ClickableSpan.class);
        if (urlSpans.length > 0) {
            int end = 0;
            int start = 0;
            // Only the end is used for the split: the largest span end over all spans decides it,
            // so spans at 0–5 and 10–20 split the text at 20.
            for (int i = 0; i < urlSpans.length; i++) {
                ClickableSpan urlSpan = urlSpans[i];
                start = ssbText.getSpanStart(urlSpan);
                end = Math.max(end, ssbText.getSpanEnd(urlSpan));
            }
            textWithoutUrl = text.subSequence(end, text.length());
            textContainUrl = text.subSequence(0, end);
        }
        // Matches run over textWithoutUrl, so the anchor offsets count from the start of
        // textWithoutUrl.
        Matcher matcher = pattern.matcher(textWithoutUrl);
        while (matcher.find()) {
            try {
                UrlAnchor anchor = new UrlAnchor();
                anchor.start = matcher.start();
                anchor.end = matcher.end();
                anchorList.add(anchor);
                urlList.add(matcher.group());
            } catch (Throwable throwable) {
                break;
            }
        }
        return genAutoLinkText(textContainUrl, textWithoutUrl);
    }

    /**
     * Starts from the span block, or from an empty builder, then appends the plain gap before each
     * match, the match with its brackets stripped, and finally the tail after the last match.
     * Without matches the remainder is appended unchanged.
     */
    private SpannableStringBuilder genAutoLinkText(CharSequence containUrlText, CharSequence textWithoutUrl) {
        SpannableStringBuilder spanText = null;
        if (null != containUrlText) {
            spanText = new SpannableStringBuilder(containUrlText);
        } else {
            spanText = new SpannableStringBuilder();
        }
        if (urlList.size() > 0) {
            if (1 == urlList.size()) {
                /**
                 * 消息里面只有一个链接地址
                 */
                spanText.append(textWithoutUrl.toString().substring(0, anchorList.get(0).start));
                String originalUrl = urlList.get(0);
                String url = originalUrl.substring(1, originalUrl.length() - 1);
                int start = spanText.length();
                spanText.append(url);
                // The span is attached only when the stripped address is longer than two
                // characters; the address text is appended either way.
                if (url.length() > 2) {
                    spanText.setSpan(new UrlClickableSpan(getContext(), url), start, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spanText.append(textWithoutUrl.toString().substring(anchorList.get(0).end));
            } else {
                /**
                 * 消息里面有两个以上链接地址
                 */
                for (int i = 0; i < urlList.size(); i++) {
                    if (0 == i) {
                        spanText.append(textWithoutUrl.toString().substring(0, anchorList.get(0).start));
                    }
                    String originalUrl = urlList.get(i);
                    String url = originalUrl.substring(1, originalUrl.length() - 1);
                    if (i != urlList.size() - 1) {
                        int start = spanText.length();
                        spanText.append(url);
                        if (url.length() > 2) {
                            spanText.setSpan(new UrlClickableSpan(getContext(), url), start, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Gap from the end of match i to the start of match i+1; anchors 4–18 and
                        // 23–40 append characters 18 to 23.
                        spanText.append(textWithoutUrl.toString().substring(anchorList.get(i).end, anchorList.get(i + 1).start));
                    }
                    if (i == urlList.size() - 1) {
                        int start = spanText.length();
                        spanText.append(url);
                        if (url.length() > 2) {
                            spanText.setSpan(new UrlClickableSpan(getContext(), url), start, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // The last match appends everything after it to the end of textWithoutUrl.
                        spanText.append(textWithoutUrl.toString().substring(anchorList.get(i).end));
                    }
                }
            }
        } else {
            spanText.append(textWithoutUrl);
        }
        return spanText;
    }

    /**
     * Offsets of one match in textWithoutUrl, start inclusive and end exclusive as Matcher reports
     * them.
     */
    public class UrlAnchor implements Serializable {

        private static final long serialVersionUID = 1L;

        public int start;

        public int end;
    }

    /**
     * Click target for one address; holds the stripped URL that is passed to the listener.
     */
    public class UrlClickableSpan extends ClickableSpan {

        private Context context;

        private String url;

        public UrlClickableSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // The listener is read from the enclosing view at click time, so one set after setText
            // still reaches existing spans. The tracking helper is called whether or not a
            // listener ran.
            if ((!TextUtils.isEmpty(url)) && (null != onUrlClickListener)) {
                onUrlClickListener.onUrlClick(url);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        /**
         * 我这里将文本的下划线去掉，也许你不想。
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The link colour is the cpb_blue resource resolved through ContextManager's context.
            ds.setColor(ContextManager.getContext().getColor(R.color.cpb_blue));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 自定义ClickableMovementMethod类
     */
    /*package*/
    static class ClickableMovementMethod extends BaseMovementMethod {

        /**
         * One instance is shared by every AutoLinkTextView; it keeps no per-view state and takes
         * the view and buffer as arguments.
         */
        private static ClickableMovementMethod sInstance;

        public static ClickableMovementMethod getInstance() {
            if (sInstance == null)
                sInstance = new ClickableMovementMethod();
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            // Only down and up are handled; moves and cancels return false.
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Converts the touch point to layout coordinates by removing padding and adding
                // scroll, then maps it to a character offset; a touch at x=50 with 16 left padding
                // and no scroll looks up x=34 on its line.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                // Down highlights the first span under the finger as a selection, and up fires its
                // click; both return true to consume the event.
                if (link.length > 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    return true;
                } else {
                    // Touching outside any link clears an earlier highlight.
                    Selection.removeSelection(buffer);
                }
            }
            return false;
        }

        @Override
        public void initialize(TextView widget, Spannable text) {
            // Each newly attached text starts with no selection.
            Selection.removeSelection(text);
        }
    }

    /**
     * 链接点击的回调接口
     */
    public interface OnUrlClickListener {
        /**
         * 点击链接时回调
         *
         * @param url 被点击的链接地址
         */
        void onUrlClick(String url);
    }

    /**
     * 设置url的回调接口
     *
     * @param onUrlClickListener
     */
    public void setOnUrlClickListener(OnUrlClickListener onUrlClickListener) {
        this.onUrlClickListener = onUrlClickListener;
    }
}
