/*
 * Source-only integer constants for the four text-label kinds; LabLevelViewByText chooses how to
 * draw each label from these values.
 */
package com.elbevio.ubiqask.modules.widget.labtext;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LabTypeByText {
    int TYPE_CIRCLE = 1;
    int TYPE_BAD_TEXT = 2;
    int TYPE_GOOD_TEXT = 3;
    int TYPE_SCORE = 4;
}
