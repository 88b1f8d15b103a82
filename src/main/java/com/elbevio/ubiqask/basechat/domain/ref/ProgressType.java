/*
 * Int constants for the progress of fetching an image, checked by @IntDef with source retention.
 */
package com.elbevio.ubiqask.basechat.domain.ref;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values 0 to 3 run in order from no progress to failure, while the timeout is set apart at 101.
 */
@IntDef({ProgressType.PROGRESS_NONE, ProgressType.PROGRESS_IMAGE_GENERATING, ProgressType.PROGRESS_IMAGE_SUCCESS, ProgressType.PROGRESS_IMAGE_FAILURE, ProgressType.PROGRESS_IMAGE_TIMEOUT})
@Retention(RetentionPolicy.SOURCE)
public @interface ProgressType {

    /**
     * 无进度
     */
    int PROGRESS_NONE = 0;

    /**
     * 获取图片进度中
     */
    int PROGRESS_IMAGE_GENERATING = 1;

    /**
     * 获取图片成功
     */
    int PROGRESS_IMAGE_SUCCESS = 2;

    /**
     * 获取图片失败
     */
    int PROGRESS_IMAGE_FAILURE = 3;

    /**
     * 进度耗时超时
     */
    int PROGRESS_IMAGE_TIMEOUT = 101;

}
