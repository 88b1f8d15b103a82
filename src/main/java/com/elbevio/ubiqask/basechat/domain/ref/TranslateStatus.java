/*
 * Int states of a translation: 0 means the feature is unavailable, and 256 to 260 run from ready
 * through in progress, success, failure and retry.
 */
package com.elbevio.ubiqask.basechat.domain.ref;

import androidx.annotation.IntDef;

@IntDef({
        // These values share 256 to 260 with MessageStatus, so only the annotation tells which set
        // an int belongs to.
        TranslateStatus.TRANSLATE_UNSUPPORT,
        TranslateStatus.TRANSLATE_DEFAULT,
        TranslateStatus.TRANSLATE_DOING,
        TranslateStatus.TRANSLATE_SUCCESS,
        TranslateStatus.TRANSLATE_FAILURE,
        TranslateStatus.TRANSLATE_RETRY,
})
public @interface TranslateStatus {

    /**
     * 翻译功能不可用
     */
    int TRANSLATE_UNSUPPORT = 0;

    /**
     * 正常状态，可触发翻译
     */
    int TRANSLATE_DEFAULT = 256;

    /**
     * 进度中
     */
    int TRANSLATE_DOING = 257;

    /**
     * 成功
     */
    int TRANSLATE_SUCCESS = 258;

    /**
     * 失败
     */
    int TRANSLATE_FAILURE = 259;

    /**
     * 重试
     */
    int TRANSLATE_RETRY = 260;

}
