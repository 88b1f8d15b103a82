package org.scilab.forge.jlatexmath.core;

import android.content.Context;
import android.graphics.Paint;

/**
 * Stand-in for the Android port of jlatexmath (org.scilab.forge.jlatexmath, not served by any
 * registry): holds the context, the shared paint and its colour, the debug flag and the listener
 * that receives rendering exceptions.
 */
public final class AjLatexMath {

    public interface AjLatexListener {
        void onException(Throwable throwable);
    }

    private static Context context;
    private static Paint paint;
    private static boolean xesDebug;
    private static AjLatexListener listener;

    private AjLatexMath() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xff000000);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Paint getPaint() {
        return paint;
    }

    public static void setColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
    }

    /**
     * Extra space between formula lines for a text size given in dp, in pixels.
     */
    public static float getLeading(float textSize) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        return textSize * density * 0.2f;
    }

    public static void setXesDebug(boolean debug) {
        xesDebug = debug;
    }

    public static boolean isXesDebug() {
        return xesDebug;
    }

    public static void setAjLatexListener(AjLatexListener l) {
        listener = l;
    }

    public static void handleHighRiskException(Exception e) {
        if (listener != null) {
            listener.onException(e);
        }
    }
}
