// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.type.ChannelProfile.
package com.ss.bytertc.engine.type;

public enum ChannelProfile {
    CHANNEL_PROFILE_COMMUNICATION, CHANNEL_PROFILE_LIVE_BROADCASTING, CHANNEL_PROFILE_GAME, CHANNEL_PROFILE_CHAT_ROOM, CHANNEL_PROFILE_INTERACTIVE_PODCAST
}
