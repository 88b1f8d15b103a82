/*
 * Static entry points that turn click, show, page-view, launch and push events into calls on the
 * inherited Bury methods. Apart from customerBury, each family passes a fixed code: 1 for clicks,
 * 2 for shows, 0 for page views, 3 for launch and 4 for push. Page-view calls add 1 at a start and
 * -1 at an end. Launch and push fill an entity and serialize it with Gson; the others forward ids
 * and extras as given.
 */
package com.synevex.bury.xrsbury;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.synevex.bury.Bury;

import java.util.Map;

public class XrsBury extends Bury {

  public static void clickBury(String id) {
    // Passes a one-element array holding a placeholder Object rather than an empty array, so
    // baseBury always gets a non-empty additives array here.
    baseBury(1, false, 0, id, new Object[]{new Object()});
  }

  public static void clickBury(String id, Object... additives) {
    baseBury(1, false, 0, id, additives);
  }

  public static void showBury(String id) {
    baseBury(2, false, 0, id, new Object[]{new Object()});
  }

  public static void showBury(String id, Object... additives) {
    baseBury(2, false, 0, id, additives);
  }

  @Deprecated
  public static void pageStartBury(String id) {
    oldPvBury(0, true, 1, id, new Object());
  }

  @Deprecated
  public static void pageStartBury(String id, Object... additives) {
    // A null additives array drops the event silently, unlike the one-argument form.
    if (additives != null) {
      oldPvBury(0, true, 1, id, additives);
    }
  }

  @Deprecated
  public static void pageEndBury(String id) {
    oldPvBury(0, true, -1, id, new Object());
  }

  @Deprecated
  public static void pageEndBury(String id, Object... additives) {
    if (additives != null) {
      oldPvBury(0, true, -1, id, additives);
    }
  }

  /**
   * Gson writes fields under their Java names, so the keys are fromType, openType and
   * businessinfo$json. Default Gson omits any null argument from the JSON.
   */
  public static void launchBury(String eventId, String openType, String fromType, String jsonInfo) {
    XrsLaunchBuryEntity xrsLaunchBury = new XrsLaunchBuryEntity();
    xrsLaunchBury.fromType = fromType;
    xrsLaunchBury.openType = openType;
    xrsLaunchBury.businessinfo$json = jsonInfo;
    baseBury(eventId,
        new Gson().toJson(xrsLaunchBury),
        3,
        0,
        true);
  }

  /**
   * Builds the payload the same way as launchBury but passes code 4.
   */
  public static void pushBury(String eventId, String pushId, String channel, String type, String subType, String status, String result, String jsonInfo) {
    XrsPushBuryEntity pushBury = new XrsPushBuryEntity();
    pushBury.pushId = pushId;
    pushBury.channel = channel;
    pushBury.type = type;
    pushBury.subType = subType;
    pushBury.status = status;
    pushBury.result = result;
    pushBury.businessinfo$json = jsonInfo;
    baseBury(eventId,
        new Gson().toJson(pushBury),
        4,
        0,
        true);
  }

  /**
   * The caller chooses both the code and the sync flag; the third argument stays 0.
   */
  public static void customerBury(int type, boolean isSync, String id, Object... additives) {
    baseBury(type, isSync, 0, id, additives);
  }


  public static void clickBury4id(String buryId, Map<String, String> params) {
    // Passes null as the first argument; the Map and String overloads differ only in the params
    // type.
    baseShowAndClickBury(null, buryId, 1, 0, params);
  }

  public static void clickBury4id(String buryId, String params) {
    baseShowAndClickBury(null, buryId, 1, 0, params);
  }

  public static void showBury4id(String buryId, Map<String, String> params) {
    baseShowAndClickBury(null, buryId, 2, 0, params);
  }

  public static void showBury4id(String buryId, String params) {
    baseShowAndClickBury(null, buryId, 2, 0, params);
  }

  public static void onFragmentPvStart(Class<?> cls) {
    if (cls != null) {
      // For an anonymous class getSimpleName returns an empty string, and this overload still
      // forwards it, whereas the String overload drops empty tags.
      basePvBurybyTag(cls.getSimpleName(), 0, 1, null);
    }
  }

  public static void onFragmentPvStart(String tag) {
    if (!TextUtils.isEmpty(tag)) {
      basePvBurybyTag(tag, 0, 1, null);
    }
  }

  public static void onFragmentPvEnd(Class<?> cls) {
    onFragmentPvEnd(cls, null);
  }

  public static void onFragmentPvEnd(String tag) {
    onFragmentPvEnd(tag, null);
  }


  public static void pvStrByTag(String tag) {
    // No null or empty check here, unlike onFragmentPvStart(String).
    basePvBurybyTag(tag, 0, 1, null);
  }

  public static void pvEndByTag(String tag, Object pv_more) {
    // pv_more is forwarded unchanged as the end payload.
    basePvBurybyTag(tag, 0, -1, pv_more);
  }

  public static void onFragmentPvEnd(Class<?> cls, Object pv_more) {
    if (cls != null) {
      basePvBurybyTag(cls.getSimpleName(), 0, -1, pv_more);
    }
  }

  public static void onFragmentPvEnd(String tag, Object pv_more) {
    if (!TextUtils.isEmpty(tag)) {
      basePvBurybyTag(tag, 0, -1, pv_more);
    }
  }

  public static void onPvStart() {
    basePvBury(null, null, 0, 1, null);
  }

  public static void onPvEnd(Object pv_more) {
    basePvBury(null, null, 0, -1, pv_more);
  }

  /**
   * Goes through baseBury with code 0 and -1 rather than basePvBury, so it takes the id and
   * varargs path.
   */
  public static void onPvEnd(String id, Object... additives) {
    baseBury(0, false, -1, id, additives);
  }

  public static void onPvEnd() {
    // A single null argument resolves to onPvEnd(Object), because the varargs overload needs at
    // least a String, so this ends the page view with no payload.
    onPvEnd(null);
  }
}
