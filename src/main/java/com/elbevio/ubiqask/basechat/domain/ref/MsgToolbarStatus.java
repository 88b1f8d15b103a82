/*
 * Int constants that pick which toolbar items a message shows: 0 shows none, and 257 to 259 select
 * feedback, continue plus feedback, or speech playback.
 */
package com.elbevio.ubiqask.basechat.domain.ref;

import androidx.annotation.IntDef;

@IntDef({
        MsgToolbarStatus.TOOLBAR_NONE,
        MsgToolbarStatus.TOOLBAR_ONLY_FEEDBACK,
        MsgToolbarStatus.TOOLBAR_CONTINUE_AND_FEEDBACK,
        MsgToolbarStatus.TOOLBAR_ONLY_TTS,
})
public @interface MsgToolbarStatus {

    /**
     * 都不显示
     */
    int TOOLBAR_NONE = 0;

    /**
     * 只显示反馈
     */
    int TOOLBAR_ONLY_FEEDBACK = 257;

    /**
     * 继续追问和反馈都显示
     */
    int TOOLBAR_CONTINUE_AND_FEEDBACK = 258;

    /**
     * 只显示语音播放
     */
    int TOOLBAR_ONLY_TTS = 259;

}
