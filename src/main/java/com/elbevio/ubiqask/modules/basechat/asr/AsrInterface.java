/*
 * Contract for a recognizer: start returns a task id for stop, cancel and preStop, and release
 * frees the engine.
 */
package com.elbevio.ubiqask.modules.basechat.asr;

public interface AsrInterface {
    int start(AsrRequestParams params,
              MetaAudioRegRecordCallback metaAudioRegRecordCallback);

    void stop(int taskId);

    void cancel(int taskId);

    void release();

    void preStop(int taskId);
}
