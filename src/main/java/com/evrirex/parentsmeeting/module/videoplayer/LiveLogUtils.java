/*
 * Groups string constants for video player logging: one event name, then keys for player state
 * flags, dispatch request stages, player actions and failures, and for the operation name and
 * exception message.
 */
package com.evrirex.parentsmeeting.module.videoplayer;

public interface LiveLogUtils {
    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * that can be used without implementing the interface.
     */
    String VIDEO_PLAYER_LOG_EVENT = "video_player_log_event_v2";

    String MEDIA_IS_PLAYING         = "mediaIsPlaying";
    String MEDIA_IS_PREPARED        = "mediaIsPrepared";
    String MEDIA_IS_BUFFERING       = "mediaIsBuffering";

    String INIT_LIVE_DISPATCH_REQEUST   = "initLiveDispatchReqeust";
    String DISPATCH_REQEUSTING          = "dispatchReqeusting";
    String DISPATCH_REQEUST_SUCCESS     = "dispatchReqeustSuccess";

    String CHANGE_PLAY_LINE             = "changePlayLine";
    String PLAY_VIDEO_FAIL              = "playFail";
    String CHANGE_LINE_EXCEPTION        = "chang_line_exception";
    String PLAY_LOGIN                   = "play_login";
    String SET_PLAY_SPEED               = "set_play_speed";
    String PLAY_LOCAL_FILE              = "playFile";
    String PLAY_STOP                    = "play_stop";
    String PLAY_PAUSE                   = "play_pause";
    String PLAY_EXCEPTION               = "play_exception";
    String PLAY_LOGIN_ERR               = "play_login_err";

    String PLAYER_OPERATING_KEY = "player_operating";
    String EXCEPTION_MESSAGE    = "exception_message";


}
