/*
 * Turns an ordered list of typed rich-text entities into one SpannableStringBuilder and hands it
 * to an MTextView. It also supports fill-in-the-blank editing over that text. getSpan dispatches
 * each entity by its type code to a builder: plain text, per-character styles, images and voice
 * images built with XUrlImageSpan, or blank placeholders as ReplaceSpan. The shared instance holds
 * the blank settings, which the static getBlankText reads through mInstance. So setBlankTextEntity
 * must be called on getInstance() before converting a list that contains blanks. drawSpanRect and
 * setEtXY place an EditText over a blank and open the keyboard, and setSpanChecked hides the
 * chosen blank's bitmap while showing the others'.
 */
package com.evrirex.parentsmeeting.widget.richtext.span;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.widget.richtext.MTextView;
import com.evrirex.parentsmeeting.widget.richtext.entity.BlankTextEntity;
import com.evrirex.parentsmeeting.widget.richtext.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.widget.richtext.utils.ImmFocus;

import java.util.List;

public class XesTextSpan {
    /**
     * Created lazily on the first getInstance call, and shared by every caller after that.
     */
    private static XesTextSpan mInstance;
    private ReplaceSpan mCheckedSpan;
    public BlankTextEntity blankTextEntity;
    private RectF mRf;
    private int mFontB;
    private ImmFocus mFocus;
    public int mOldSpan = -1;
    private boolean fillBlankEditable;

    private XesTextSpan() {
        super();
        mFocus = new ImmFocus();
    }

    public void setFillBlankEditable(boolean fillBlankEditable) {
        this.fillBlankEditable = fillBlankEditable;
    }

    public void setBlankTextEntity(BlankTextEntity blankTextEntity) {
        this.blankTextEntity = blankTextEntity;
    }

    public static XesTextSpan getInstance() {
        if (null == mInstance) {
            mInstance = new XesTextSpan();
        }

        return mInstance;
    }

    /**
     * A null or empty list returns before setMText, so the view keeps its previous text. Entities
     * are appended in list order. Unknown type codes fall back to plain text. Each image or voice
     * entity builds its own XUrlImageSpan, which starts its own load.
     */
    public void getSpan(Context context, List<MutuallyTextEntity> textLs, MTextView tv) {
        SpannableStringBuilder textSpan = new SpannableStringBuilder();
        if (textLs == null || textLs.size() == 0) {
            return;
        }
        for (int i = 0; i < textLs.size(); i++) {
            MutuallyTextEntity mutuallyText = textLs.get(i);
            if (mutuallyText.getType() == 1) {
                appendToSpanBuilder(textSpan, mutuallyText.getText());
            } else if (mutuallyText.getType() == 11) {
                getBlankText(mutuallyText.getText(), mutuallyText.isHintText(), mutuallyText.getMutuallyId(), tv, textSpan);
            } else if (mutuallyText.getType() == 9) {
                getImageSpan(context, mutuallyText, tv, textSpan);
            } else if (mutuallyText.getType() == 2) {
                getBoldSpan(mutuallyText.getText(), textSpan);
            } else if (mutuallyText.getType() == 3) {
                getItalicSpan(mutuallyText.getText(), textSpan);
            } else if (mutuallyText.getType() == 4) {
                getSuperscriptSpan(mutuallyText.getText(), textSpan);
            } else if (mutuallyText.getType() == 5) {
                getSubscriptSpan(mutuallyText.getText(), textSpan);
            } else if (mutuallyText.getType() == 6) {
                getUnderlineSpan(mutuallyText.getText(), textSpan);
            } else if (mutuallyText.getType() == 7) {
                getWavyLineSpan(context, mutuallyText, textSpan);
            } else if (mutuallyText.getType() == 8) {
                getPointSpan(mutuallyText, textSpan);
            } else if (mutuallyText.getType() == 10) {
                // Voice images are padded with a space on each side, so they never touch
                // neighbouring text.
                textSpan.append(" ");
                getImageVoiceSpan(context, mutuallyText, tv, textSpan);
                textSpan.append(" ");
            } else {
                appendToSpanBuilder(textSpan, mutuallyText.getText());
            }
        }
        tv.setMText(textSpan);
    }

    private static void getImageVoiceSpan(Context context, MutuallyTextEntity mutuallyText, MTextView tv, SpannableStringBuilder textSpan) {
        // The 40dp square is set before the span is built, so XUrlImageSpan.initData takes this
        // size instead of parsing the URL.
        mutuallyText.setHeight(XesDensityUtils.dp2px(40));
        mutuallyText.setWidth(XesDensityUtils.dp2px(40));
        XUrlImageSpan imgSpan = new XUrlImageSpan(context, mutuallyText, tv, textSpan.length());
        // The image span covers one space character, which the image replaces when drawn. Each
        // image therefore adds exactly one character to the text.
        SpannableStringBuilder span = new SpannableStringBuilder(" ");
        span.setSpan(imgSpan.getImageSpan(), 0, " ".length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.append(span);
    }

    private static void getImageSpan(Context context, MutuallyTextEntity mutuallyText, MTextView tv, SpannableStringBuilder textSpan) {
        XUrlImageSpan imgSpan = new XUrlImageSpan(context, mutuallyText, tv, textSpan.length());
        SpannableStringBuilder span = new SpannableStringBuilder(" ");
        span.setSpan(imgSpan.getImageSpan(), 0, " ".length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.append(span);
    }

    private static void getPointSpan(MutuallyTextEntity mutuallyText, SpannableStringBuilder textSpan) {
        if (TextUtils.isEmpty(mutuallyText.getText())) {
            return;
        }

        // Only non-whitespace characters get a PointSpan. For example, "a b" is marked at offsets
        // 0 and 2, and the space is left bare.
        SpannableString span = new SpannableString(mutuallyText.getText());
        char[] arrayChar = new char[mutuallyText.getText().length()];

        for (int j = 0; j < mutuallyText.getText().length(); j++) {
            arrayChar[j] = mutuallyText.getText().charAt(j);
            if (!Character.isWhitespace(arrayChar[j])) {
                PointSpan pointSpan = new PointSpan();
                span.setSpan(pointSpan, j, j + 1,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textSpan.append(span);
    }

    private static void getWavyLineSpan(Context context, MutuallyTextEntity mutuallyText, SpannableStringBuilder textSpan) {
        if (TextUtils.isEmpty(mutuallyText.getText())) {
            return;
        }
        SpannableString span = new SpannableString(mutuallyText.getText());
        // Unlike the point style, every character here gets its own span, whitespace included.
        for (int j = 0; j < mutuallyText.getText().length(); j++) {
            // 波浪线
            WavyLineSpan wavyLineSpan = new WavyLineSpan(context.getResources());
            span.setSpan(wavyLineSpan, j, j + 1,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textSpan.append(span);
    }

    /**
     * The underline uses one span over the whole range. An empty string appends nothing, as in the
     * other style builders.
     */
    private static void getUnderlineSpan(String text, SpannableStringBuilder textSpan) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString span = new SpannableString(text);
        UnderlineSpan uspan = new UnderlineSpan();
        span.setSpan(uspan, 0, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.append(span);
    }

    private static void getSuperscriptSpan(String text, SpannableStringBuilder textSpan) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString span = new SpannableString(text);
        for (int j = 0; j < text.length(); j++) {
            // 上标
            SuperscriptSpan superscriptSpan = new SuperscriptSpan();
            span.setSpan(superscriptSpan, j, j + 1,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textSpan.append(span);
    }

    private static void getSubscriptSpan(String text, SpannableStringBuilder textSpan) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString span = new SpannableString(text);
        for (int j = 0; j < text.length(); j++) {
            // 下标
            SubscriptSpan subscriptSpan = new SubscriptSpan();
            span.setSpan(subscriptSpan, j, j + 1,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textSpan.append(span);
    }

    private static void getBoldSpan(String text, SpannableStringBuilder textSpan) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString span = new SpannableString(text);
        for (int j = 0; j < text.length(); j++) {
            // 粗体
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            span.setSpan(styleSpan, j, j + 1,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textSpan.append(span);
    }

    private static void getItalicSpan(String text, SpannableStringBuilder textSpan) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString span = new SpannableString(text);
        for (int j = 0; j < text.length(); j++) {
            // 斜体
            StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
            span.setSpan(styleSpan, j, j + 1,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textSpan.append(span);
    }

    /**
     * AbsoluteSizeSpan(int) takes the size in pixels.
     */
    private static void getSizeSpan(String text, int size, SpannableStringBuilder textSpan) {
        SpannableString span = new SpannableString(text);
        // 字体大小
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
        span.setSpan(sizeSpan, 0, text.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.append(span);
    }

    /**
     * The TextPaint is a copy, so changes the blank makes to its paint leave tv's paint alone.
     * Each blank takes the current blankTextEntity.index as its id, and the index is then
     * incremented. Successive blanks therefore get consecutive ids in text order. They are also
     * appended to mSpans in the same order, which setSpanChecked indexes.
     */
    private static void getBlankText(String mText, boolean isHintText, int mutuallyId, MTextView tv, SpannableStringBuilder textSpan) {
        Spannable span = new SpannableString(" ");
        TextPaint textPaint = new TextPaint(tv.getPaint());
        ReplaceSpan rpSpan = new ReplaceSpan(tv.getContext(), textPaint, mInstance.fillBlankEditable);
        rpSpan.mText = mText;
        rpSpan.isHintText = isHintText;
        rpSpan.mutuallyId = mutuallyId;
        rpSpan.setDrawTxtColor(mInstance.blankTextEntity.textColor);
        rpSpan.id = mInstance.blankTextEntity.index++;
        mInstance.blankTextEntity.mSpans.add(rpSpan);
        rpSpan.mOnClick = mInstance.blankTextEntity.onClickListener;
        span.setSpan(rpSpan, 0, " ".length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.append(span);
    }

    private void appendToSpanBuilder(SpannableStringBuilder textSpan, CharSequence text) {
        // A null text adds nothing, for example a type-1 entity with no text.
        if (textSpan == null || text == null) {
            return;
        }
        textSpan.append(text);
    }

    /**
     * Returns the same RectF on every call, so a caller that keeps a result must copy it. The font
     * descent is read from tv's paint only on the first call and reused after that. For example, x
     * 10, y 80, lineWidth 120, lineHeight 40 and descent 9 give left 10, right 130, top 31, bottom
     * 80.
     */
    public RectF drawSpanRect(ReplaceSpan span, TextView tv) {
        if (null == mRf) {
            mRf = new RectF();
            mFontB = (int) tv.getPaint().getFontMetrics().descent;
        }

        mRf.left = span.x;
        mRf.right = span.x + span.lineWidth;
        mRf.top = span.y - span.lineHeight - mFontB;
        mRf.bottom = span.y;

        return mRf;
    }

    public void setEtXY(RectF rf, EditText et, TextView tv) {
        // The EditText must have RelativeLayout.LayoutParams, and its margins are offset by tv's
        // left and top. So it is expected to share tv's parent coordinates. The rectangle from the
        // example above gives a 120 by 49 field.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) et
                .getLayoutParams();

        lp.width = (int) rf.right - (int) rf.left;
        // top is less than bottom here, so the height is bottom minus top.
        lp.height = (int) rf.bottom - (int) rf.top;
        lp.leftMargin = (int) ((tv.getLeft() + rf.left));
        lp.topMargin = (int) ((tv.getTop() + rf.top));
        et.setLayoutParams(lp);
        et.setFocusable(true); // 定义为可操作
        et.requestFocus();
        showImm(true, et);
    }

    /**
     * With is true and a non-null view, the keyboard is shown for that view. With a null view,
     * focus goes through mFocus instead. With is false, the keyboard is hidden. Exceptions are
     * printed and not rethrown.
     */
    private void showImm(boolean is, View v) {
        try {
            if (is) {
                if (null != v) {
                    ImmFocus.show(true, v);
                } else {
                    mFocus.setFocus(v);
                }
            } else {
                ImmFocus.show(false, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSpanChecked(int index, BlankTextEntity setBlankText, TextView tv) {
        // An empty list returns at once. A non-empty list needs index in range, or get throws.
        // Every blank gets the same line colour, and only the blank at index has its bitmap
        // hidden. The view is invalidated once per blank.
        if (setBlankText.mSpans.size() == 0) {
            return;
        }
        mCheckedSpan = setBlankText.mSpans.get(index);
        for (int i = 0; i < setBlankText.mSpans.size(); i++) {
            ReplaceSpan span = setBlankText.mSpans.get(i);
            if (i == index) {
                span.setDrawLineColor(Color.parseColor("#c6c6c6"));
                mCheckedSpan.setBitmapVisible(false);
                tv.invalidate();
            } else {
                span.setDrawLineColor(Color.parseColor("#c6c6c6"));
                span.setBitmapVisible(true);
                tv.invalidate();
            }
        }
    }
}
