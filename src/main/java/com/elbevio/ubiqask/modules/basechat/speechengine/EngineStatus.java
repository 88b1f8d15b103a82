/*
 * Integer run-state codes for the speech engine; SpeechEngineManager processes recognition results
 * only while in ENGINE_STATUS_START_SUCCESS.
 */
package com.elbevio.ubiqask.modules.basechat.speechengine;

public class EngineStatus {
    public static final int ENGINE_STATUS_DEFAULT    = -1;
	public static final int ENGINE_STATUS_START_SUCCESS = 1;
    public static final int ENGINE_STATUS_START_FAIL = 2;
	public static final int ENGINE_STATUS_STOPPING = 3;
    public static final int ENGINE_STATUS_STOPPED = 4;
    public static final int ENGINE_STATUS_ERROR = 5;

}
