/*
 * A SpannableStringBuilder that also records where formulas sit in its text. Each Formula keeps an
 * outer start and end plus an inner content range, and ImageFormula adds width and height.
 * getRealStart and getRealEnd pick the inner range when contentStart is non-negative, otherwise
 * the outer one.
 */
package com.bridato.flexiblerichtextview;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class TextWithFormula extends SpannableStringBuilder {
    private List<Formula> formulas;

    public TextWithFormula(CharSequence source) {
        super(source);
        formulas = new ArrayList<>();
    }

    /**
     * Entries are appended in call order with no check for overlap or duplicates.
     */
    public void addFormula(int start, int end, String content, int contentStart, int contentEnd) {
        formulas.add(new Formula(start, end, content, contentStart, contentEnd));
    }

    public void addImageFormula(int start, int end, String content, int contentStart, int contentEnd, int width, int height) {
        formulas.add(new ImageFormula(start, end, content, contentStart, contentEnd, width, height));
    }

    /**
     * Returns the list itself, so changes made by a caller show up in this object.
     */
    public List<Formula> getFormulas() {
        return formulas;
    }

    /**
     * Counts only ImageFormula entries; plain Formula entries are ignored.
     */
    public int getImageFormulasCount() {
        int count = 0;
        for (Formula formula : formulas) {
            if (formula instanceof ImageFormula) {
                count += 1;
            }
        }
        return count;
    }

    public static class Formula {
        public int start;
        public int end;
        public int contentStart;
        public int contentEnd;
        public String content;

        public Formula(int start, int end, String content, int contentStart, int contentEnd) {
            this.start = start;
            this.end = end;
            this.content = content;
            this.contentStart = contentStart;
            this.contentEnd = contentEnd;
        }

        public int getRealStart() {
            // Both real bounds depend on contentStart alone: start 5, end 20, contentStart 7,
            // contentEnd 18 gives 7 to 18, while contentStart -1 gives 5 to 20.
            return contentStart < 0 ? start : contentStart;
        }

        public int getRealEnd() {
            return contentStart < 0 ? end : contentEnd;
        }

        @Override
        public String toString() {
            // JSON-shaped text built by concatenation, with content inserted as is.
            return "{\"Formula\":{" +
                    "\"start\":" + start +
                    ",\"end\":" + end +
                    ",\"contentStart\":" + contentStart +
                    ",\"contentEnd\":" + contentEnd +
                    ",\"content\":\"" + content + "\"" +
                    "}}";
        }
    }

    public static class ImageFormula extends Formula {
        public int height;
        public int width;

        public ImageFormula(int start, int end, String content, int contentStart, int contentEnd, int width, int height) {
            super(start, end, content, contentStart, contentEnd);
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            // Same fields as Formula under an ImageFormula key; width and height are not printed.
            return "{\"ImageFormula\":{" +
                    "\"start\":" + start +
                    ",\"end\":" + end +
                    ",\"contentStart\":" + contentStart +
                    ",\"contentEnd\":" + contentEnd +
                    ",\"content\":\"" + content + "\"" +
                    "}}";
        }
    }
}
