/*
 * Checks that the MediaRelayInfoUtils singleton reads each relay destination's room and uid from
 * its token payload. A readable token yields its roomStr and user. A string that is not a token
 * yields no entry. A token missing both claims yields an empty room and uid -1. Clearing the
 * configuration empties the list.
 */
package com.midatec.omni.inspect;

import static org.junit.Assert.assertEquals;

import com.midatec.omni.RTCEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The relay destinations are read from their tokens; unreadable tokens are skipped, missing claims defaulted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaRelayInfoUtilsTest {
    /**
     * Builds an unsigned token with alg "none" and an empty signature segment; only the payload is
     * read.
     */
    private static String token(String payload) {
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        return enc.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + enc.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    @Test
    public void destinationsComeFromTheRelayTokens() throws Exception {
        MediaRelayInfoUtils utils = MediaRelayInfoUtils.getInstance();
        utils.setRTCChannelMediaRelayConfiguration(new RTCEngine.RTCChannelMediaRelayConfiguration(
                new RTCEngine.RTCChannelMediaInfo(token(new JSONObject().put("roomStr", "room-b").put("user", 88).toString())),
                new RTCEngine.RTCChannelMediaInfo("not.a.token"),
                new RTCEngine.RTCChannelMediaInfo(token("{\"token\":\"t\"}"))));
        List<String> rooms = new ArrayList<>();
        for (MediaRelayInfoUtils.MediaRelayRoomInfo info : utils.getMediaRelayRoomInfos()) {
            rooms.add(info.destChannelName + ":" + info.destChannelUid);
        }
        // Three destinations give two entries in input order: the unreadable one is skipped, and
        // the claimless one falls back to "" and -1.
        assertEquals(List.of("room-b:88", ":-1"), rooms);

        // The singleton keeps its configuration between calls, so clearing is the only way to
        // empty the list.
        utils.clearRTCChannelMediaRelayConfiguration();
        assertEquals(0, utils.getMediaRelayRoomInfos().size());
    }
}
