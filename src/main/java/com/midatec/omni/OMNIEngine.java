package com.midatec.omni;

import com.bribetix.expansion.bean.ChannelMediaInfo;
import com.bribetix.expansion.bean.ChannelMediaRelayConfiguration;
import com.midatec.omni.jwt.Claim;
import com.midatec.omni.jwt.JWT;
import com.midatec.omni.logger.Logger;

import java.util.Map;

/**
 * Parts of the OMNI engine that the other engines share.
 */
public class OMNIEngine {
    public static class ClassConverter {
        /**
         * Each destination's room token names the room (roomStr), the uid there (user) and the engine token
         * (attachToken, else token). Destinations whose token cannot be read are left out.
         */
        public static ChannelMediaRelayConfiguration getCoreChannelMediaRelayConfigurationFromRTC(RTCEngine.RTCChannelMediaRelayConfiguration config) {
            if (config == null || config.getDestChannelMediaInfos() == null) {
                return null;
            }
            ChannelMediaRelayConfiguration core = new ChannelMediaRelayConfiguration();
            for (RTCEngine.RTCChannelMediaInfo info : config.getDestChannelMediaInfos()) {
                try {
                    Map<String, Claim> claims = new JWT(info.token).getClaims();
                    String room = claims.get("roomStr").asString();
                    Claim attach = claims.get("attachToken");
                    String token = attach != null ? attach.asString() : claims.get("token").asString();
                    long uid = claims.get("user").asLong();
                    if (room != null && !room.isEmpty()) {
                        core.setDestChannelInfo(room, new ChannelMediaInfo(room, token, uid));
                    }
                } catch (Exception e) {
                    Logger.e("OMNIEngine ClassConverter relay token can not be read: " + e.getMessage());
                }
            }
            return core;
        }
    }
}
