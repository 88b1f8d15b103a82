/*
 * Holds the current channel media relay configuration and a derived list giving, for each
 * destination, the room name and user id read from that destination's JWT claims. Setting a
 * configuration rebuilds the list, and clearing empties both, each under mLock. Readers receive a
 * new list, so a later rebuild does not change a list already handed out. A single instance is
 * created through a lazy holder class.
 */
package com.midatec.omni.inspect;

import com.midatec.omni.RTCEngine;
import com.midatec.omni.jwt.Claim;
import com.midatec.omni.jwt.JWT;
import com.midatec.omni.logger.Logger;

import java.util.ArrayList;
import java.util.Map;

public class MediaRelayInfoUtils {
  /**
   * Static, but every read and write happens under mLock of the single instance.
   */
  private static final ArrayList<MediaRelayRoomInfo> mMdeiaRelayRoomInfos = new ArrayList<>();
  private Object mLock;

  private MediaRelayInfoUtils() {
    mLock = new Object();
  }

  /**
   * The JVM initializes the holder only on the first getInstance call and runs that initialization
   * once.
   */
  private static class InstanceHolder{
    private final static MediaRelayInfoUtils INSTANCE = new MediaRelayInfoUtils();
  }

  public static MediaRelayInfoUtils getInstance(){
    return InstanceHolder.INSTANCE;
  }

  private RTCEngine.RTCChannelMediaRelayConfiguration mRTCChannelMediaRelayConfiguration;

  public void setRTCChannelMediaRelayConfiguration(RTCEngine.RTCChannelMediaRelayConfiguration configuration) {
    synchronized(mLock){
      mRTCChannelMediaRelayConfiguration = configuration;
      // Rebuilt inside the same lock, so a reader never sees the new configuration paired with the
      // old list.
      refreshMediaRelayRoomInfo();
    }
  }

  public void clearRTCChannelMediaRelayConfiguration(){
    synchronized(mLock){
      mRTCChannelMediaRelayConfiguration = null;
      mMdeiaRelayRoomInfos.clear();
    }
  }

  public synchronized ArrayList<MediaRelayRoomInfo> getMediaRelayRoomInfos(){
    synchronized(mLock){
      ArrayList<MediaRelayRoomInfo> copy = new ArrayList<>();
      // Copies the element references, so callers share the MediaRelayRoomInfo objects but not the
      // list.
      copy.addAll(mMdeiaRelayRoomInfos);
      return copy;
    }
  }

  private void refreshMediaRelayRoomInfo(){
    // Clearing first makes a null configuration leave an empty list.
    mMdeiaRelayRoomInfos.clear();
    if (mRTCChannelMediaRelayConfiguration != null){
      for (RTCEngine.RTCChannelMediaInfo info : mRTCChannelMediaRelayConfiguration.getDestChannelMediaInfos()) {
        try {
          // A token that fails to decode is logged and skipped, so the list can be shorter than
          // the destination list, and its positions need not match; a missing roomStr gives "",
          // and a missing user gives -1.
          final JWT jwt = new JWT(info.token);
          final Map<String, Claim> claims = jwt.getClaims();
          final Claim roomStrClaim = claims.get("roomStr");
          String destChannelName = roomStrClaim == null ? "" : roomStrClaim.asString();

          Claim userRoomIdClaim = claims.get("user");
          long destChannelUid = userRoomIdClaim == null ? -1 : userRoomIdClaim.asLong();

          MediaRelayRoomInfo mediaRelayRoomInfo = new MediaRelayRoomInfo();
          mediaRelayRoomInfo.destChannelName = destChannelName;
          mediaRelayRoomInfo.destChannelUid = destChannelUid;
          mMdeiaRelayRoomInfos.add(mediaRelayRoomInfo);
        } catch (Exception ex) {
          Logger.i("MeidaRelayInfoUtils ClassConverter parseTokenFailed " + ex.getMessage());
        }
      }
    }
  }

  public static class MediaRelayRoomInfo{
    public long destChannelUid;
    public String destChannelName;
  }
}
