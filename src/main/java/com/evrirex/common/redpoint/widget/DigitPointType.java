/*
 * Source-retained IntDef of badge display types; DigitPointGroup draws only TYPE_DIGIT, TYPE_POINT
 * and TYPE_DISCOVER_NEW and hides the others.
 */
package com.evrirex.common.redpoint.widget;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({DigitPointType.UN_KNOW, DigitPointType.TYPE_DIGIT, DigitPointType.TYPE_POINT, DigitPointType.TYPE_SHAPE, DigitPointType.TYPE_BUBBLE,DigitPointType.TYPE_DISCOVER_NEW})
@Retention(RetentionPolicy.SOURCE)
public @interface DigitPointType {
    // UN_KNOW is the default for both the XML attribute and the field in DigitPointGroup.
    int UN_KNOW = -1;
    /**
     * 数字红点
     */
    int TYPE_DIGIT = 3;

    /**
     * 不带数字的红点
     */
    int TYPE_POINT = 4;
    /**
     * 气泡
     */
    int TYPE_SHAPE = 7;
    /**
     * 气泡
     */
    int TYPE_BUBBLE = 6;

    /**
     * 红色NEW
     */
    int TYPE_DISCOVER_NEW = 9;
}
