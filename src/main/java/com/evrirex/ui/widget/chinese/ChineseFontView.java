/*
 * Lays out and draws a TextData as rows of equal square cells, each holding a label's characters
 * with its pinyin drawn above, and reports taps on a label through LabelClickListener. onMeasure
 * asks isLayoutChanged whether the text, padding or measure specs moved since the last accepted
 * pass. Only then does measureTextView size one cell via initFontBound, split the labels into
 * FontLine rows and store the final size in dimensions. onDraw walks those rows, placing each one
 * by the gravity bits. Setters that change text or sizes clear the cached cell sizes and set
 * textChange so the next measure rebuilds the rows.
 */
package com.evrirex.ui.widget.chinese;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evrirex.ui.component.R;
import com.evrirex.ui.widget.chinese.font.TextData;
import com.evrirex.ui.widget.chinese.font.TextLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChineseFontView extends View {

    private boolean debugMode;
    /**
     * Set by the text and size setters and cleared by isLayoutChanged, forcing the next onMeasure
     * to rebuild rows even when specs and padding are unchanged.
     */
    private boolean textChange; // 文本改变
    private TextPaint stringPaint;
    private TextPaint pinyinPaint;

    private TextData textData;
    private int stringColor, pinyinColor;

    /**
     * spaceSizeX separates cells in a row; spaceSizeY separates rows and is also reserved above
     * the first row when that row carries pinyin.
     */
    private int spaceSizeX, spaceSizeY; // 字距

    /**
     * Gap in pixels between the top of a character cell and the bottom of its pinyin box.
     */
    private int pinSpacing; // 音汉紧凑

    private int gravity;

    /**
     * charHeight is the pinyin box height and fontHeight the side of each square character cell;
     * both are 0 until initFontBound runs, and setters reset them to 0 to force a recompute.
     */
    private int charHeight; // 一般的字高
    private int fontHeight; // 一个字的长直径

    /**
     * Padding and raw measure specs from the last accepted measure pass; measureTextView reads its
     * inputs from these rather than from the view.
     */
    private int[] oldPadding; // left, top, right, bottom
    private int[] oldMeasure; // width, height
    /**
     * Width and height computed by measureTextView and reported by every onMeasure, including
     * passes that skip re-measuring.
     */
    private int[] dimensions; // 最终w,h
    private Rect charBounds;
    /**
     * Rows built by the last measure pass, each an inclusive range of label indices.
     */
    private List<FontLine> fontLines;

    /**
     * Id of the finger whose movement decides whether the gesture still counts as a tap.
     */
    private int mPointerId; // 触摸的手指

    /// 计算点击字符
    private float touchDownX;
    /**
     * touchDownX and touchDownY hold the down position, which is both the slop origin and the
     * point handleUserClick hit-tests.
     */
    private float touchDownY;
    private int mTouchSlop; // 移动超过的距离，认为是非按键
    /**
     * Becomes true once the tracked finger moves mTouchSlop or more on either axis; while true,
     * ACTION_UP reports no click.
     */
    private boolean isUserSlop; // 移动距离

    ///// 点击事件
    private LabelClickListener labelListener;

    /// 点击文字
    public interface LabelClickListener {
        void onClickLabel(TextLabel label);
    }


    /**
     * Typefaces keyed by asset path and shared by all instances, so a font that loaded
     * successfully is not read from assets again.
     */
    private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

    /**
     * 获取Typeface
     *
     * @param context
     * @param typeface
     * @return
     */
    public static Typeface getTypeface(Context context, String typeface) {
        // A cache hit returns at once; on a miss the asset is loaded, and any exception returns
        // null without caching, so the same path is tried again on the next call.
        Typeface tf = fontCache.get(typeface);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), typeface);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(typeface, tf);
        }
        return tf;
    }

    /**
     * One laid-out row: labels fromFont through stopFont inclusive, its row index, and usewidth,
     * the summed cell advance used for horizontal gravity and content width.
     */
    static class FontLine {
        private int fontline;
        private int fromFont;
        private int stopFont;
        private int usewidth;
        private TextData textData;
        private int lineSpace;

        public FontLine(TextData textData, int fromFont, int stopFont, int fontline, int usewidth) {
            this.textData = textData;
            this.fromFont = fromFont;
            this.stopFont = stopFont;
            this.fontline = fontline;
            this.usewidth = usewidth;
        }

        /**
         * 测量行高度
         *
         * @param paint
         * @return
         */
        public int getLineSpace(Paint paint) {
            // The row height is memoised after the first positive result, so a later paint change
            // only shows once measureTextView builds new rows.
            if (lineSpace > 0) {
                return lineSpace;
            }
            // Height is the larger of the widest label (text width plus its spaceX) and the
            // tallest (paint line height plus its spaceY); for example, widest 28 and tallest 24
            // give 28.
            int gaoright = 0;
            int gaodir = 0;
            for (int index = fromFont; index <= stopFont; index++) {
                TextLabel textLabel = textData.getLable(index);
                String str = textLabel.getString();
                int widthspan = (int) paint.measureText(str) + textLabel.getFontSpaceX();
                if (widthspan > gaoright) {
                    gaoright = widthspan;
                }
                int heightspan = (int) (paint.descent() - paint.ascent() + 0.5f) + textLabel.getFontSpaceY();
                if (heightspan > gaodir) {
                    gaodir = heightspan;
                }
            }

            lineSpace = Math.max(gaoright, gaodir);
            return lineSpace;
        }

        /**
         * 是否有拼音
         *
         * @return
         */
        public boolean hasPinyin() {
            // Returns true as soon as any label in the row has non-empty pinyin; callers use the
            // first row's answer to decide whether spaceSizeY is reserved above it.
            for (int index = fromFont; index <= stopFont; index++) {
                TextLabel textLabel = textData.getLable(index);
                String pinyin = textLabel.getPinyin();
                if (!TextUtils.isEmpty(pinyin)) {
                    return true;
                }
            }

            return false;

        }

    }

    public ChineseFontView(Context context) {
        this(context, null);
    }

    public ChineseFontView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChineseFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Movement below this system threshold still counts as a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        charBounds = new Rect();
        oldPadding = new int[4];
        oldMeasure = new int[2];
        dimensions = new int[2];
        fontLines = new ArrayList<FontLine>();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChineseFontView);
        debugMode = ta.getBoolean(R.styleable.ChineseFontView_debugMode, false);
        // The fallback sizes are raw pixels and are not scaled by density.
        float stringSize = ta.getDimension(R.styleable.ChineseFontView_stringSize, 12);
        float pinyinSize = ta.getDimension(R.styleable.ChineseFontView_pinyinSize, 16);
        stringColor = ta.getColor(R.styleable.ChineseFontView_stringColor, 0xff333333);
        pinyinColor = ta.getColor(R.styleable.ChineseFontView_pinYinColor, 0xff333333);
        spaceSizeX = ta.getDimensionPixelSize(R.styleable.ChineseFontView_spaceSizeX, 0);
        spaceSizeY = ta.getDimensionPixelSize(R.styleable.ChineseFontView_spaceSizeY, 0);
        pinSpacing = ta.getDimensionPixelSize(R.styleable.ChineseFontView_pinSpacing, 0);
        String strTypeface = ta.getString(R.styleable.ChineseFontView_strTypeface);
        ta.recycle();


        stringPaint = new TextPaint();
        stringPaint.setColor(stringColor);
        stringPaint.setTextSize(stringSize);
        stringPaint.setAntiAlias(true);
        // Bold is the fallback; a typeface loaded from the strTypeface asset path replaces it when
        // loading succeeds.
        stringPaint.setTypeface(Typeface.DEFAULT_BOLD);

        Typeface typeface = getTypeface(getContext(), strTypeface);
        if (typeface != null) {
            stringPaint.setTypeface(typeface);
        }


        pinyinPaint = new TextPaint();
        pinyinPaint.setColor(pinyinColor);
        pinyinPaint.setTextSize(pinyinSize);
        pinyinPaint.setAntiAlias(true);
    }

    public float getTextSize() {
        return stringPaint.getTextSize();
    }

    public void setLabelClickListener(LabelClickListener labelListener) {
        this.labelListener = labelListener;
    }

    /**
     * Zeroing both cached sizes makes initFontBound recompute them, and textChange makes the next
     * onMeasure rebuild rows even when the measure specs are unchanged.
     */
    public void setStringSize(float size) {
        stringPaint.setTextSize(size);
        fontHeight = 0;
        charHeight = 0;
        textChange = true;
        if (getMeasuredWidth() < 0 && getMeasuredHeight() < 0) {
            return;
        }
        requestLayout();
    }

    /**
     * The pinyin size feeds charHeight, so the same reset as in setStringSize applies.
     */
    public void setPinyinSize(float size) {
        pinyinPaint.setTextSize(size);
        fontHeight = 0;
        charHeight = 0;
        textChange = true;
        if (getMeasuredWidth() < 0 && getMeasuredHeight() < 0) {
            return;
        }
        requestLayout();
    }

    /**
     * Gravity only moves rows inside the measured area, so a redraw is enough and no re-measure is
     * requested.
     */
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            invalidate();
        }
    }


    /**
     * 实现文字效果布局的样式
     *
     * @param textData
     */
    public void setTextData(TextData textData) {
        // With null text, measuring yields zero rows and only padding contributes to the size.
        fontHeight = 0;
        charHeight = 0;
        this.textData = textData;
        textChange = true;
        if (getMeasuredWidth() < 0 && getMeasuredHeight() < 0) {
            return;
        }
        requestLayout();
    }

    /**
     * 强制更新汉字
     */
    public void forceRefresh() {
        // Redraws with the current rows and does not re-measure; size changes only take effect
        // after a call that sets textChange, such as setTextData.
        invalidate();
    }

    /**
     * 布局是否改变
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @return
     */
    private boolean isLayoutChanged(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports a change if textChange is set, any padding differs, or either raw measure spec
        // differs from the last accepted pass; on a change it records the new values and clears
        // textChange, so a second call with the same inputs returns false.
        boolean layoutChanged = textChange;
        boolean charChanged = (oldPadding[0] != getPaddingLeft()) || (oldPadding[1] != getPaddingTop()) || (oldPadding[2] != getPaddingRight()) || (oldPadding[3] != getPaddingBottom());
        layoutChanged |= charChanged;
        layoutChanged |= (oldMeasure[0] != widthMeasureSpec) || (oldMeasure[1] != heightMeasureSpec);

        if (layoutChanged) {
            oldPadding[0] = getPaddingLeft();
            oldPadding[1] = getPaddingTop();
            oldPadding[2] = getPaddingRight();
            oldPadding[3] = getPaddingBottom();
            oldMeasure[0] = widthMeasureSpec;
            oldMeasure[1] = heightMeasureSpec;
            textChange = false;
        }
        return layoutChanged;
    }

    /**
     * 测量一个字的宽高
     */
    private void initFontBound() {
        // Both sizes are recomputed only after a setter has reset fontHeight to 0; with empty text
        // fontHeight stays 0, so this runs again each time but measures nothing.
        if (fontHeight > 0 && charHeight >= 0) { // 相等于仅实例化一次
            return;
        }

        if (textData == null) {
            fontHeight = 0;
            charHeight = 0;
            return;
        }

        int fontMinW = 0; // 汉字最大宽度
        int fontMinH = 0; // 汉字最大高度

        // All labels share one cell size built from the widest text plus spaceX and the tallest
        // line height plus spaceY; for example, widths 20 and 26 with spaceX 2 give 28, and a line
        // height of 24 with spaceY 0 gives 24.
        int toallen = textData.length();
        for (int index = 0; index < toallen; index++) {
            TextLabel textLabel = textData.getLable(index);
            String str = textLabel.getString();

            int wspan = (int) stringPaint.measureText(str);
            int spaceX = textLabel.getFontSpaceX();
            if (debugMode && spaceX > 0) {
                spaceX = textLabel.getFontSpaceX();
            }
            wspan += spaceX;
            if (wspan >= fontMinW) {
                fontMinW = wspan;
            }

            int hspan = (int) (stringPaint.descent() - stringPaint.ascent() + 0.5f);
            int spaceY = textLabel.getFontSpaceY();// 字间距
            hspan += spaceY;

            if (hspan > fontMinH) {
                fontMinH = hspan;
            }

            if (debugMode) {
                Log.i("debugMode", "width=" + (wspan - spaceX) + " height=" + (hspan - spaceY) + " spaceX=" + spaceX + " spaceY=" + spaceY);
            }
        }

        // The cell is square with side max(width, height), 28 in that example; charHeight depends
        // only on the pinyin paint.
        fontHeight = Math.max(fontMinW, fontMinH);
        charHeight = (int) (pinyinPaint.descent() - pinyinPaint.ascent() + 0.5f);

        if (debugMode) {
            Log.i("debugMode", "saveX=" + fontMinW + " saveY=" + fontMinH + " fontHeight=" + fontHeight);
        }

    }

    /**
     * 内容的宽度
     *
     * @return
     */
    public int getContentWidth() {
        // Widest row advance, or 0 when there are no rows.
        int maxWidth = 0;
        for (FontLine fontLine : fontLines) {
            maxWidth = Math.max(fontLine.usewidth, maxWidth);
        }
        return maxWidth;
    }

    /**
     * 内容的高度
     *
     * @return
     */
    public int getContentHeight() {
        // Sums row heights plus one spaceSizeY per row, then removes one when the first row has no
        // pinyin, matching onDraw, which adds the top gap only for pinyin; for example, two rows
        // of 30 with spaceSizeY 10 give 80, or 70 without pinyin.
        int height = 0;
        for (FontLine fontLine : fontLines) {
            int lineSpace = fontLine.getLineSpace(stringPaint);
            height += lineSpace;
        }

        int size = fontLines.size();
        height += (spaceSizeY * size);
        if (size > 0) {
            FontLine fontLine = fontLines.get(0);
            if (!fontLine.hasPinyin()) {
                height -= spaceSizeY;
            }
        }
        return height;
    }

    // 测量
    public void measureTextView() {
        // Reads the specs and padding stored by isLayoutChanged, so it must run after that call
        // has recorded the current pass.
        int widthMode = View.MeasureSpec.getMode(oldMeasure[0]);
        int widthSize = View.MeasureSpec.getSize(oldMeasure[0]);
        int heightMode = View.MeasureSpec.getMode(oldMeasure[1]);
        int heightSize = View.MeasureSpec.getSize(oldMeasure[1]);

        // An unspecified dimension becomes a large finite bound rather than Integer.MAX_VALUE, so
        // adding padding to it stays within int range.
        int ww = widthMode == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE / 4 : widthSize;
        int hh = heightMode == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE / 4 : heightSize;

        // Room left for rows after horizontal padding, clamped to 0 when the padding exceeds the
        // width.
        int usewidth = ww - oldPadding[0] - oldPadding[2]; // 使用的宽度
        usewidth = Math.max(usewidth, 0);

        int toallen = 0; // 数递总数量

        if (textData != null) {
            toallen = textData.length();
        }

        fontLines.clear();

        // The cell size must be known before rows are split, since each cell advances by
        // fontHeight.
        initFontBound(); // 测量汉字大小

        int linefont = 0;
        int index = 0;

        // Greedy row splitting: a row's first label always takes fontHeight, even if wider than
        // usewidth, and each later label needs spaceSizeX + fontHeight more. With usewidth 100,
        // fontHeight 30 and spaceSizeX 5, the row grows to 30, 65 and 100, and the fourth label
        // (135) starts a new row.
        while (index < toallen) {
            int lineLength = 0;
            int fromFont = 0;
            int stopFont = 0;

            fromFont = index;
            stopFont = index;

            while (index < toallen) {
                TextLabel textLabel = textData.getLable(index);
                // 换行符
                if (textLabel.nextLine()) {
                    // A line-break label ends the row at the previous label and is consumed
                    // without a cell; at the start of a row it leaves stopFont below fromFont, so
                    // consecutive breaks produce no empty row.
                    stopFont = index - 1;
                    ++index;
                    break;
                } else if (index == fromFont) { // 一个文字长度长于行宽度
                    lineLength += fontHeight;
                    stopFont = index;
                    ++index;
                    continue;
                } else { // 得计算文字转折点
                    int nextLength = spaceSizeX + fontHeight; // 新字的长度
                    if ((lineLength + nextLength) <= usewidth) {
                        lineLength += nextLength;
                        stopFont = index;
                        ++index;
                        continue;
                    }
                }

                // The label did not fit, so index stays on it and it starts the next row.
                stopFont = index - 1; // 超过范围
                break;
            }

            // An empty range arises only from a line-break label at the start of a row and is
            // dropped.
            if (stopFont >= fromFont) {
                FontLine fontLine = new FontLine(textData, fromFont, stopFont, linefont++, lineLength);
                fontLines.add(fontLine);
            }
        }

        int maxWidth = getContentWidth();
        int height = getContentHeight();

        // EXACTLY uses the spec size; AT_MOST and UNSPECIFIED use content plus padding, capped at
        // the spec size or the large bound.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            dimensions[0] = widthSize;
        } else {
            widthSize = maxWidth + oldPadding[0] + oldPadding[2]; // 宽度
            widthSize = widthSize > ww ? ww : widthSize;
            dimensions[0] = widthSize;
        }

        if (heightMode == View.MeasureSpec.EXACTLY) {
            dimensions[1] = heightSize;
        } else {
            heightSize = height + oldPadding[1] + oldPadding[3]; // 高度
            heightSize = heightSize > hh ? hh : heightSize;
            dimensions[1] = heightSize;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When nothing changed, measureTextView is skipped and the stored dimensions are still
        // reported.
        if (isLayoutChanged(widthMeasureSpec, heightMeasureSpec)) {
            measureTextView();
        }
        setMeasuredDimension(dimensions[0], dimensions[1]);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int lineCount = fontLines.size();

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        int measuredContentHeight = getContentHeight();


        int dy = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int wtop = 0;
        switch (dy) {
            case Gravity.CENTER_VERTICAL:
                // Centring shifts by half the padding difference; for example, height 200, content
                // 80, top padding 20 and bottom padding 10 give 100 - 40 + 5 = 65.
                wtop = (measuredHeight / 2 - (measuredContentHeight / 2)) + (getPaddingTop() / 2 - getPaddingBottom() / 2);
                break;

            case Gravity.BOTTOM:
                wtop = measuredHeight - measuredContentHeight - getPaddingBottom();
                break;
            default:
            // Any other vertical gravity, including none, starts at the top padding.
            case Gravity.TOP:
                wtop = getPaddingTop();
                break;
        }

        int top = wtop;
        // Leaves room above the first row for its pinyin, matching the spaceSizeY counted in
        // getContentHeight.
        if ((fontLines.size() > 0) && fontLines.get(0).hasPinyin()) {
            top = top + spaceSizeY;
        }
        for (int line = 0; line < lineCount; ++line) {
            FontLine fontLine = fontLines.get(line);
            int spaceY = fontLine.getLineSpace(stringPaint);

            int fromFont = fontLine.fromFont;
            int stopFont = fontLine.stopFont;

            int usewidth = fontLine.usewidth;

            int wleft = 0;
            // Each row is aligned on its own advance width, so rows of different lengths are
            // positioned independently.
            int plast = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            switch (plast) {
                case Gravity.CENTER_HORIZONTAL:
                    wleft = (measuredWidth / 2 - (usewidth / 2)) + (getPaddingLeft() / 2 - getPaddingRight() / 2);
                    break;

                case Gravity.RIGHT:
                    wleft = measuredWidth - getPaddingRight() - usewidth;
                    break;
                default:
                case Gravity.LEFT:
                    wleft = getPaddingLeft();
                    break;

            }
            int left = wleft; // 起始坐标
            // Invisible labels still occupy their cell and advance left, so the visible labels
            // keep their positions.
            for (int posIndex = fromFont; posIndex <= stopFont; posIndex++) {
                TextLabel textLabel = textData.getLable(posIndex);
                // 绘制网格
                charBounds.left = left;
                // The character cell is fontHeight wide and as tall as the row's line space.
                charBounds.top = top;
                charBounds.right = charBounds.left + fontHeight;
                charBounds.bottom = charBounds.top + spaceY;

                if (textLabel.isVisible()) {
                    stringPaint.setColor(stringColor);
                    textLabel.drawString(canvas, stringPaint, charBounds);
                }

                // The same Rect is reused for the pinyin box, charHeight tall and ending
                // pinSpacing above the cell top.
                charBounds.bottom = top - pinSpacing;
                charBounds.top = charBounds.bottom - charHeight;

                if (textLabel.isVisible()) {
                    pinyinPaint.setColor(pinyinColor);
                    textLabel.drawPinyin(canvas, pinyinPaint, charBounds);
                }

                left = left + fontHeight + spaceSizeX;
            }
            // The next row starts below this row's height plus spaceSizeY.
            top = top + spaceY + spaceSizeY;

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches and reports them as unhandled.
        if (!isEnabled()) {
            return false;
        }
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only the first finger is tracked, and slop is measured from its down position.
                mPointerId = event.getPointerId(0);
                touchDownX = event.getX();
                touchDownY = event.getY();
                isUserSlop = false;

                break;
            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = event.findPointerIndex(mPointerId);
                if (!isUserSlop) {
                    if (pointerIndex >= 0) {
                        float dx = Math.abs(event.getX(pointerIndex) - touchDownX);
                        float dy = Math.abs(event.getY(pointerIndex) - touchDownY);
                        // Once set, slop stays set for the rest of the gesture.
                        isUserSlop = (dx >= mTouchSlop) || (dy >= mTouchSlop);
                    }
                }
                break;


            case MotionEvent.ACTION_POINTER_UP:
                // 其它手指抬起，换一个手指
                int pointerUp = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // pointerUp is the index of the lifting finger; if it is the tracked one, tracking
                // moves to index 1 or 0, whichever is not lifting, while the down position stays
                // that of the first finger.
                final int pointerId = event.getPointerId(pointerUp);
                if (pointerId == mPointerId) {
                    final int newPointerIndex = pointerUp == 0 ? 1 : 0;
                    mPointerId = event.getPointerId(newPointerIndex);
                }

                // The tracked finger gets one more slop check against the original down point.
                final int upPointerIndex = event.findPointerIndex(mPointerId);
                if (!isUserSlop) {
                    // 当前手指抬起

                    if (upPointerIndex >= 0) {
                        float dx = Math.abs(event.getX(upPointerIndex) - touchDownX);
                        float dy = Math.abs(event.getY(upPointerIndex) - touchDownY);
                        isUserSlop = (dx >= mTouchSlop) || (dy >= mTouchSlop);
                    }
                }

                break;

            case MotionEvent.ACTION_UP:

                // A click needs a listener and a finger that never moved beyond slop.
                if (labelListener != null && (!isUserSlop)) {
                    // 触发点击事件
                    handleUserClick();
                }

                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    /**
     * Hit-tests the down point, not the up point, against each label's stored layout bounds, edges
     * included; the first label in text order that contains it wins, and nothing is reported when
     * none does.
     */
    private void handleUserClick() {
        TextLabel touchLabel = null;
        int length = 0;
        if (textData != null) {
            length = textData.length();
        }
        for (int index = 0; index < length; index++) {
            TextLabel label = textData.getLable(index);
            int layoutL = label.getLayoutL();
            int layoutT = label.getLayoutT();
            int layoutR = label.getLayoutR();
            int layoutB = label.getLayoutB();

            if ((touchDownX >= layoutL && touchDownX <= layoutR) && (touchDownY >= layoutT && touchDownY <= layoutB)) {
                touchLabel = label;
                break;
            }
        }

        if (touchLabel != null) {
            // 触发文本点击
            if (labelListener != null) {
                labelListener.onClickLabel(touchLabel);
            }
        }
    }
}
