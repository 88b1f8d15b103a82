/*
 * Int tags for what an image is used for, numbered 0 to 2 and checked by @IntDef with source
 * retention only.
 */
package com.elbevio.ubiqask.basechat.domain.ref;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({ImageUseType.USE_OCR, ImageUseType.USE_MATH, ImageUseType.USE_COMPOSITION_CORRECT})
@Retention(RetentionPolicy.SOURCE)
public @interface ImageUseType {
    int USE_OCR = 0x00;

    int USE_MATH = 0x01;

    /**
     * 作文批改的图片，一次性的不会去二次上传
     */
    int USE_COMPOSITION_CORRECT = 0x02;
}
