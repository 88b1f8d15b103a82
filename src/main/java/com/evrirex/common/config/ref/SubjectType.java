/*
 * String constants naming subjects, held in a source-retention annotation type that is marked
 * deprecated in favour of comparing codes from SubjectReference.
 */
package com.evrirex.common.config.ref;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Deprecated(since = "从5.0开始，尽量用SubjectReference 中的code 比对")
public @interface SubjectType {
    String SUBJECT_UNDEFINED = "undefined";
    String SUBJECT_OTHER = "other";
    String SUBJECT_ENGLISH = "english";
    String SUBJECT_CHINESE = "chinese";
    String SUBJECT_MATH = "math";
}
