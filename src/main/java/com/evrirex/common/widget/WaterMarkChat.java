/*
 * Draws a repeating tilted watermark over a view by setting a custom drawable as that view's
 * foreground. showWaterMark fills the drawable with the name, dp-based sizes and a resource color.
 * Row height, column count, angle and row count keep their defaults (320, 2, -15 degrees, 2). Each
 * mark is the given name with a fixed second label drawn just below and to the left, both rotated
 * about the name's baseline point.
 */
package com.evrirex.common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.base.R;

public class WaterMarkChat {
    private static WaterMarkChat watermark;

    private WaterMarkChat() {
    }

    /**
     * Lazily creates the shared instance; the constructor keeps no state, so every instance
     * behaves the same.
     */
    public static WaterMarkChat getInstance() {
        if (watermark == null) {
            synchronized (WaterMarkChat.class) {
                watermark = new WaterMarkChat();
            }
        }
        return watermark;
    }

    /**
     * A null target is ignored. Every call builds a new drawable that replaces the view's current
     * foreground.
     */
    public void showWaterMark(View target, String realName) {
        if (target == null) {
            return;
        }
        WaterMarkDrawableChat waterMarkDrawable = new WaterMarkDrawableChat();
        waterMarkDrawable.setTextStr(realName);
        waterMarkDrawable.setTextSize(XesDensityUtils.dp2px(13F));
        waterMarkDrawable.setPaddingTop(XesDensityUtils.dp2px(40F));
        waterMarkDrawable.setAiTextLeftPadding(XesDensityUtils.dp2px(20F));
        waterMarkDrawable.setAiTextTopPadding(XesDensityUtils.dp2px(16F));
        waterMarkDrawable.setMarginRight(XesDensityUtils.dp2px(16F));
        waterMarkDrawable.setTextColor(target.getContext().getResources().getColor(R.color.paintColor));
        target.setForeground(waterMarkDrawable);
    }

    private class WaterMarkDrawableChat extends Drawable {

        public WaterMarkDrawableChat() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GRAY);
            paint.setTextSize(30);

            paintAI = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintAI.setColor(Color.GRAY);
            paintAI.setTextSize(30);
        }

        @Override
        public void draw(Canvas canvas) {
            onDraw(canvas);
        }

        /**
         * Column width is integer division of the bounds width by mColumnNum. For example, 1080 px
         * across 2 columns gives 540, so x starts at 180 and the second column sits at 720 minus
         * marginRight. The loop includes maxCount, so the default 2 gives three rows.
         */
        private void onDraw(Canvas canvas) {
            float y = getBounds().top + paddingTop;
            float averageWidth = getBounds().width() / mColumnNum;
            for (int j = 0; j <= maxCount; j++) {
                // y also grows by mRowHeight each pass, so rows are 2 * mRowHeight apart. With top
                // 0, paddingTop P and height 320, the baselines fall at P+320, P+960 and P+1600.
                float rowY = mRowHeight * j + y;
                float x = averageWidth / 3;
                for (int i = 0; i < mColumnNum; i++) {
                    if (i == 1) {
                        drawText(canvas, x - marginRight, mRowHeight + rowY + paddingBottom);
                    } else {
                        drawText(canvas, x, mRowHeight + rowY + paddingBottom);
                    }
                    x += averageWidth;
                }
                y += mRowHeight;
            }
        }

        private void drawText(Canvas canvas, float x, float y) {
            // Save and restore keep each rotation local, so the angles do not build up across
            // marks.
            canvas.save();
            canvas.rotate(degrees, x, y);
            canvas.drawText(textStr, x, y, paint);
            // The second label uses the same rotation, shifted left by aiTextLeftPadding and down
            // by aiTextTopPadding from the name.
            canvas.drawText(textAI, x - aiTextLeftPadding, y + aiTextTopPadding, paintAI);
            canvas.restore();
        }

        public void setTextStr(String textStr) {
            this.textStr = textStr;
        }

        public void setRowHeight(float rowHeight) {
            this.mRowHeight = rowHeight;
        }

        public void setColumnNum(int columnNum) {
            this.mColumnNum = columnNum;
        }

        public float getDegrees() {
            return degrees;
        }

        public void setDegrees(float degrees) {
            this.degrees = degrees;
        }

        /**
         * Both paints always share one size and one color, so the name and the label match.
         */
        public void setTextSize(float textSize) {
            paint.setTextSize(textSize);
            paintAI.setTextSize(textSize);
        }

        public void setPaddingTop(float paddingTop) {
            this.paddingTop = paddingTop;
        }

        public void setPaddingBottom(float paddingBottom) {
            this.paddingBottom = paddingBottom;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setAiTextTopPadding(float aiTextTopPadding) {
            this.aiTextTopPadding = aiTextTopPadding;
        }

        public void setAiTextLeftPadding(float aiTextLeftPadding) {
            this.aiTextLeftPadding = aiTextLeftPadding;
        }

        public void setTextColor(int textColor) {
            paint.setColor(textColor);
            paintAI.setColor(textColor);
        }

        public void setMarginRight(float marginRight) {
            this.marginRight = marginRight;
        }

        @Override
        public void setAlpha(int i) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // Reports translucent output, since only the text pixels are painted over the view.
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * Placeholder text drawn until setTextStr is called.
         */
        private String textStr = "test";

        private float mRowHeight = 320;

        private int mColumnNum = 2;

        private float degrees = -15;

        private float paddingTop = 80;
        private float paddingBottom = 0;
        private int maxCount = 2;
        private final Paint paint;
        private final Paint paintAI;
        private float aiTextTopPadding = 0;
        private float aiTextLeftPadding = 0;
        /**
         * Fixed label that is drawn under every copy of the name.
         */
        private static final String textAI = "AI生成内容仅供参考";
        private float marginRight = 0;
    }
}
