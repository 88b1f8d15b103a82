/*
 * Source-only integer constants that name four label kinds: circle, bad text, good text and score.
 */
package com.elbevio.ubiqask.modules.widget.lab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LabType {
    int TYPE_CIRCLE = 1;
    int TYPE_BAD_TEXT = 2;
    int TYPE_GOOD_TEXT = 3;
    int TYPE_SCORE = 4;
}
