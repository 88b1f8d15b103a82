/*
 * Maps a LifecycleOwner to one of three page-status codes. Framework and AndroidX fragments are
 * treated as foreground or background according to getUserVisibleHint, and any other owner is
 * unknown.
 */
package com.evrirex.common.util;

import android.app.Fragment;

import androidx.annotation.IntDef;
import androidx.lifecycle.LifecycleOwner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TopPageUtil {
    public static final int PAGE_STATUS_UNKNOWN = 1;
    public static final int PAGE_STATUS_FRONTGROUND = 2;
    public static final int PAGE_STATUS_BACKGROUND = 3;

    /**
     * Source-retained IntDef, so lint limits annotated values to the three constants; there is no
     * runtime check.
     */
    @IntDef({PAGE_STATUS_UNKNOWN, PAGE_STATUS_FRONTGROUND, PAGE_STATUS_BACKGROUND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PAGE_STATUS {
    }

    @PAGE_STATUS
    public static int getPageStatus(LifecycleOwner activity) {
        if (activity instanceof Fragment) {
            boolean userVisibleHint = ((Fragment) activity).getUserVisibleHint();
            if (!userVisibleHint) {
                return PAGE_STATUS_BACKGROUND;
            }
            return PAGE_STATUS_FRONTGROUND;
        } else if (activity instanceof androidx.fragment.app.Fragment) {
            boolean userVisibleHint = ((androidx.fragment.app.Fragment) activity).getUserVisibleHint();
            if (!userVisibleHint) {
                return PAGE_STATUS_BACKGROUND;
            }
            return PAGE_STATUS_FRONTGROUND;
        } else {
            // Any other owner, for example an activity, gets the unknown status.
            return PAGE_STATUS_UNKNOWN;
        }
    }

}
