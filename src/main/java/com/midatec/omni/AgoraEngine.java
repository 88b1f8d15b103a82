package com.midatec.omni;

/**
 * Shared pieces of the Agora-backed engine that the other engines reuse.
 */
public class AgoraEngine {
    /**
     * A remote video that froze: when it started and in which room, until its buffering ends.
     */
    public static class DelayObject {
        public long uid;
        public String roomId;
        public long startTime;
        public int isDelay;
    }
}
