/*
 * Shared defaults: a maximum image width computed once from the screen, and a formula site string.
 */
package com.bridato.flexiblerichtextview;

import android.content.res.Resources;

public class Constants {
    public static int MAX_IMAGE_WIDTH = (int) (0.6f * Resources.getSystem().getDisplayMetrics().widthPixels);

    public static String FORMULA_SITE = "";
}
