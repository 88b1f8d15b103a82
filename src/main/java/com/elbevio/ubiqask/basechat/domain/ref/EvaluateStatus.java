/*
 * Int constants for an evaluation state, checked by @IntDef. The allowed values are 0, 1, 3 and 4,
 * so 2 is not among them.
 */
package com.elbevio.ubiqask.basechat.domain.ref;

import androidx.annotation.IntDef;

@IntDef(value = {
        EvaluateStatus.EVALUATE_STATUS_DEFAULT,
        EvaluateStatus.EVALUATE_STATUS_NOHELP,
        EvaluateStatus.EVALUATE_STATUS_HELP,
        EvaluateStatus.EVALUATE_STATUS_HELP_AND_SHARE,
})
public @interface EvaluateStatus {

    int EVALUATE_STATUS_DEFAULT = 0;


    // 不够用
    int EVALUATE_STATUS_NOHELP = 1;

    // 不错
    int EVALUATE_STATUS_HELP = 3;

    // 很好，且已分享
    int EVALUATE_STATUS_HELP_AND_SHARE = 4;

}
