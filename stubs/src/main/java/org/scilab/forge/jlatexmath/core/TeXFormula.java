package org.scilab.forge.jlatexmath.core;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Stand-in for jlatexmath's TeXFormula (library not served). It checks that braces and
 * \left/\right pairs balance (hasError otherwise) and turns common commands into their symbols,
 * so a formula is shown as readable text rather than typeset.
 */
public class TeXFormula {

    private static final String[][] SYMBOLS = {
            {"\\times", "×"}, {"\\div", "÷"}, {"\\pm", "±"}, {"\\cdot", "·"}, {"\\leq", "≤"}, {"\\le", "≤"},
            {"\\geq", "≥"}, {"\\ge", "≥"}, {"\\neq", "≠"}, {"\\approx", "≈"}, {"\\infty", "∞"}, {"\\pi", "π"},
            {"\\alpha", "α"}, {"\\beta", "β"}, {"\\theta", "θ"}, {"\\angle", "∠"}, {"\\triangle", "△"},
            {"\\because", "∵"}, {"\\therefore", "∴"}, {"\\sqrt", "√"}, {"\\circ", "°"}, {"\\left", ""},
            {"\\right", ""}, {"\\quad", " "}, {"\\,", " "}, {"\\%", "%"}, {"\\text", ""}, {"\\mathrm", ""},
    };

    public boolean hasError;
    private final String text;

    public TeXFormula(String latex) {
        String source = latex == null ? "" : latex;
        hasError = !balanced(source);
        text = toText(source);
    }

    /**
     * Same as the constructor here, whereas jlatexmath's partial parse keeps the formula up to its
     * first error.
     */
    public static TeXFormula getPartialTeXFormula(String latex) {
        return new TeXFormula(latex);
    }

    private static boolean balanced(String s) {
        int depth = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth < 0) {
                return false;
            }
        }
        return depth == 0 && count(s, "\\left") == count(s, "\\right");
    }

    private static int count(String s, String token) {
        int n = 0;
        for (int i = s.indexOf(token); i >= 0; i = s.indexOf(token, i + token.length())) {
            n++;
        }
        return n;
    }

    private static String toText(String s) {
        // Only a \frac whose two parts hold no braces becomes (a)/(b): \frac{1}{2} gives (1)/(2),
        // but \frac{\sqrt{2}}{3} ends up as frac√23.
        String out = s.replaceAll("\\\\frac\\s*\\{([^{}]*)\\}\\s*\\{([^{}]*)\\}", "($1)/($2)");
        for (String[] symbol : SYMBOLS) {
            out = out.replace(symbol[0], symbol[1]);
        }
        return out.replace("{", "").replace("}", "").replace("\\\\", " ").replace("\\", "").trim();
    }

    public String getText() {
        return text;
    }

    public class TeXIconBuilder {
        private float size = 16f;
        private Integer textColor;
        private Typeface typeface;

        /**
         * Ignored here, while jlatexmath uses the style to choose display, text or script sizing.
         */
        public TeXIconBuilder setStyle(int style) {
            return this;
        }

        /** Text size in dp. */
        public TeXIconBuilder setSize(float size) {
            this.size = size;
            return this;
        }

        /**
         * Ignored, so the text keeps its natural width, while jlatexmath sets the formula in a box
         * of this width.
         */
        public TeXIconBuilder setWidth(int unit, float width, int align) {
            return this;
        }

        public TeXIconBuilder setIsMaxWidth(boolean isMaxWidth) {
            return this;
        }

        public TeXIconBuilder setTextColor(Integer color) {
            this.textColor = color;
            return this;
        }

        public TeXIconBuilder setInterLineSpacing(int unit, float spacing) {
            return this;
        }

        public TeXIconBuilder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public TeXIcon build() {
            Paint base = AjLatexMath.getPaint();
            Paint paint = base != null ? new Paint(base) : new Paint(Paint.ANTI_ALIAS_FLAG);
            float density = AjLatexMath.getContext() != null
                    ? AjLatexMath.getContext().getResources().getDisplayMetrics().density : 1f;
            paint.setTextSize(size * density);
            if (textColor != null) {
                paint.setColor(textColor);
            }
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
            return new TeXIcon(text, paint);
        }
    }
}
