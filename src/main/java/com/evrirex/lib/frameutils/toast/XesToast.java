/*
 * Subclass of Toast whose makeText builds a platform toast, hands it to XesToastUtils.hook and
 * returns it; the two constants equal Toast's own duration values.
 */
package com.evrirex.lib.frameutils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 包装的toast
 */
public class XesToast extends Toast {

    public static final int LENGTH_SHORT = 0;

    public static final int LENGTH_LONG = 1;

    public XesToast(Context context) {
        super(context);
    }

    /**
     * The returned object is a plain platform Toast from Toast.makeText, not an XesToast instance.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        XesToastUtils.hook(toast);
        return toast;
    }
}
