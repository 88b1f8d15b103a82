package com.seltavex.audiovisualize.visualizeplayer;

/**
 * A player whose output can be visualized: the audio session to attach to, and start/stop of
 * everything it plays.
 */
public interface VisualizePlayer {

    int getSessionId();

    void stopAll();

    void startAll();
}
