package com.synevex.bury.xrsbury;

/**
 * Gson payload for launch events; field names become JSON keys.
 */
public class XrsLaunchBuryEntity {
  String fromType;
  String openType;
  String businessinfo$json;
}
