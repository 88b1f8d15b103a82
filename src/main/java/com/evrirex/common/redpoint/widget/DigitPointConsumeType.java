/*
 * Source-retained IntDef listing the consumption states of a red-point message (unknown, shown,
 * auto-dismissed, clicked), so lint can check int arguments against them.
 */
package com.evrirex.common.redpoint.widget;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({DigitPointConsumeType.UN_KNOW, DigitPointConsumeType.TYPE_SHOW, DigitPointConsumeType.TYPE_AUTODISMISS, DigitPointConsumeType.TYPE_CLICK})
@Retention(RetentionPolicy.SOURCE)
public @interface DigitPointConsumeType {
    int UN_KNOW = -1;
    /**
     * 展示
     */
    int TYPE_SHOW = 1;
    /**
     * 消失
     */
    int TYPE_AUTODISMISS = 2;
    /**
     * 被点击
     */
    int TYPE_CLICK = 3;
}
