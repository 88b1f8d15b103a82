package com.synevex.bury.xrsbury;

/**
 * Gson payload for push events; field names become JSON keys.
 */
public class XrsPushBuryEntity {
  String pushId;
  String channel;
  String type;
  String subType;
  String status;
  String result;
  String businessinfo$json;
}
