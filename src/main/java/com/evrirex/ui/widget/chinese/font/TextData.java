/*
 * Wraps a list of text labels and measures the longest line, where a label whose text is a line
 * break ends a line.
 */
package com.evrirex.ui.widget.chinese.font;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.List;

public class TextData {

    private List<TextLabel> labelList;

    public TextData(List<TextLabel> labelList) {
        this.labelList = labelList;
    }

    public int length() {
        return labelList.size();
    }

    public TextLabel getLable(int index) {
        return labelList.get(index);
    }

    /**
     * Indexes at or past the size are ignored; a negative index still throws.
     */
    public void remove(int index) {
        if (index < labelList.size()) {
            labelList.remove(index);
        }
    }

    /**
     * Counts the labels between breaks, leaving out the break labels: for [a, b, newline, c] the
     * first pass gives 2 and the lone c gives 1, so the result is 2.
     */
    public int maxLengthOfLine() {
        int left, center;
        left = 0;
        int maxLength = 0;
        int length = length();
        while (left < length) {
            center = left + 1;
            while (center < length && !getLable(center).nextLine()) {
                center++;
            }
            if (center >= length) {
                center = length - 1;
            }
            if (center > left) {
                int start = getLable(left).nextLine() ? left + 1 : left;
                if (getLable(center).nextLine()) {
                    maxLength = Math.max(maxLength, center - start);
                } else {
                    maxLength = Math.max(maxLength, center - start + 1);
                }
            } else if (!getLable(left).nextLine()) {
                maxLength = Math.max(maxLength, 1);//空格算一个,空白行不算
            }
            left = center + 1;
            Log.i("print", "start" + left);
        }
        return maxLength;
    }

    // 添加背景
    public TextData addImageToAll(Drawable image) {
        // Sets the same drawable on every label and returns this object for chaining.
        int count = length();
        for (int i = 0; i < count; i++) {
            getLable(i).setImage(image);
        }
        return this;
    }

}
