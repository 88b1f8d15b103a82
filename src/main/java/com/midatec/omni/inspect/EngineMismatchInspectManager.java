/*
 * Polls a remote endpoint on a timer with a signed POST and notifies a registered listener when
 * the server reports an engine type that differs from the configured one. startPolling stores the
 * URL, plan, app id, key and engine type in fields and schedules a task that starts at once and
 * repeats. Each tick builds a new request from those fields and signs it with an MD5 of app id,
 * timestamp and key. It then enqueues the request on the shared HTTP client, whose callback parses
 * the reply and may call the listener. One lazily created instance holds this state, and
 * stopPolling cancels the timer.
 */
package com.midatec.omni.inspect;

import com.midatec.omni.logger.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.midatec.omni.utils.HttpUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineMismatchInspectManager {
  public static final int DEFAULT_TIME_INTERVAL = 60;
  private Timer pollingTimer;                                                                         // 定时器
  /**
   * Read on the HTTP callback thread, so volatile makes a listener set from another thread visible
   * there; while it is null, mismatches are only logged.
   */
  private volatile EngineMismatchInspectListener engineMismatchInspectListener = null;
  private String url = "";                                                                            // 远端接口url
  private int planId = 0;
  private String adaptAppId = "";
  private String signKey = "";
  private static EngineMismatchInspectManager instance;
  private int curEngineType = 0;

  private EngineMismatchInspectManager(){

  }

  /**
   * Synchronized so that concurrent first calls still create a single instance.
   */
  public synchronized static EngineMismatchInspectManager getInstance() {
    if (instance == null) {
      instance = new EngineMismatchInspectManager();
    }
    return instance;
  }

  public void setEngineTypeInspectListener(EngineMismatchInspectListener engineMismatchInspectListener){
    this.engineMismatchInspectListener = engineMismatchInspectListener;
  }

  // 启动轮询任务
  public synchronized void startPolling(String url, String planId, int curEngineType, String adaptAppId, String signKey, long timeIntervalMs) {
    Logger.i("startPolling: Starting polling task with planId=" + planId
       + ", curEngineType=" + curEngineType + ", adaptAppId=" + adaptAppId + ", intervalMillis=" + timeIntervalMs);
    // planId must parse as an integer, and timeIntervalMs must be positive for Timer.schedule;
    // either failure is caught and logged below, after any earlier timer has already been stopped.
    try{
      if (pollingTimer != null) {
        // Cancelling the existing timer first keeps a restart from leaving two timers polling at
        // once; the lock is reentrant, so calling the synchronized stopPolling here is allowed.
        stopPolling();  // 停止已有的轮询任务
      }
      this.url = url;
      this.planId = Integer.parseInt(planId);
      this.curEngineType = curEngineType;
      this.adaptAppId = adaptAppId;
      this.signKey = signKey;
      pollingTimer = new Timer();
      // A delay of 0 sends the first request at once on the timer thread, then repeats every
      // timeIntervalMs milliseconds measured from each run's actual start; each run only enqueues
      // a call, so it returns quickly.
      pollingTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          requestCheckEngineType();  // 发送请求
        }
      }, 0, timeIntervalMs);
    }catch (Exception e)
    {
      Logger.e("startPolling: Exception occurred while starting polling", e);
    }
  }

  // 停止轮询任务
  public synchronized void stopPolling() {
    Logger.i("stopPolling: Stopping polling task");
    try{
      if (pollingTimer != null) {
        // cancel drops future ticks, but an HTTP call already enqueued can still complete and
        // reach the listener.
        pollingTimer.cancel();
        pollingTimer = null;
      }
    }catch (Exception e){
      Logger.e("stopPolling: Exception occurred while stopping polling", e);
    }
  }

  // 执行 HTTP 请求
  private void requestCheckEngineType() {
    try {
      long timestamp = System.currentTimeMillis();
      // The same timestamp is sent in the X-Auth-Timestamp header, so the signed value and the
      // header agree.
      String signature = getSignature(this.adaptAppId, timestamp, this.signKey);
      String traceId = UUID.randomUUID().toString().replace("-", "");

      MediaType JSON = MediaType.parse("application/json; charset=utf-8");

      // Copied into finals so the callback reports the app id and plan id this request was sent
      // with, even if startPolling replaces the fields before the response arrives.
      final String curAdaptAppId = this.adaptAppId;
      final int curPlanId = this.planId;

      JSONObject jsonBody = new JSONObject();
      jsonBody.put("appId", curAdaptAppId);
      jsonBody.put("planId", curPlanId);

      RequestBody body = RequestBody.create(JSON, jsonBody.toString());  // 根据需要调整请求体
      final String requestURL = this.url;

      Request request = new Request.Builder()
              .url(requestURL)
              .post(body)
              .addHeader("X-Auth-Sign", signature)  // 添加签名 Header
              .addHeader("X-Auth-Timestamp", String.valueOf(timestamp))  // 添加时间戳 Header
              .addHeader("X-Auth-Appid", curAdaptAppId)  // 添加 adaptAppId Header
              .addHeader("traceid", traceId)  // 添加 traceId Header
              .build();
      Logger.i("requestCheckEngineType: Sending request to " + requestURL + "traceid="+traceId + ", appId=" + adaptAppId + ", planId=" + planId + ", signature=" + signature);

      // 异步执行请求
      HttpUtils.getHttpClient().newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          Logger.e("requestCheckEngineType: HTTP request failed", e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          try {
            String responseString = response.body().string();
            Logger.i("requestCheckEngineType: Response received: " + responseString);
            JSONObject responseBody = new JSONObject(responseString);

            // Only a reply whose "s" equals 10000 is examined; a missing "d" object or "type"
            // field throws JSONException, which is logged below.
            if (responseBody.has("s") && responseBody.getInt("s") == 10000) {
              JSONObject data = responseBody.getJSONObject("d");
              int type = data.getInt("type");

              // A server type of 0 is ignored, as is one equal to the engine type held in the
              // field when the reply arrives; e.g. with curEngineType 1, a server type of 2
              // notifies, while 0 or 1 do not.
              if (type != curEngineType && type != 0) {
                Logger.w("requestCheckEngineType: Engine type mismatch. Current: " + curEngineType + ", Server: " + type);
                if(engineMismatchInspectListener != null){
                  engineMismatchInspectListener.onEngineTypeMismatch(type, ""+curPlanId, curAdaptAppId);
                }
              }
            } else {
              Logger.e("requestCheckEngineType: Invalid response code");
            }
          } catch (JSONException e) {
            Logger.e("requestCheckEngineType: JSON parsing error", e);
          }
        }
      });
    } catch (Exception e) {
      // Catching here keeps an exception, such as one from building the request with a malformed
      // URL, from escaping the TimerTask, which would end the Timer thread and stop all later
      // polls.
      Logger.e("requestCheckEngineType: Exception occurred", e);
    }
  }

  // 计算 MD5 签名
  private String getSignature(String adaptAppId, long timestamp, String signKey) {
    // There is no separator between timestamp and key; e.g. app id "a", timestamp 1700 and key "k"
    // are digested as "a&1700k".
    return toMD5(adaptAppId + "&" + timestamp + signKey);
  }

  private String toMD5(String str) {
    byte[] secretBytes = null;
    try {
      // The string is encoded with the platform default charset before hashing.
      secretBytes = MessageDigest.getInstance("md5").digest(
              str.getBytes());
    } catch (NoSuchAlgorithmException e) {
      Logger.e("toMD5: NoSuchAlgorithmException occurred");
    }
    // Signum 1 reads the digest as a positive number, and toString(16) drops leading zero digits;
    // e.g. a digest whose first byte is 0x0a yields 31 hex characters, and the loop prepends one
    // "0" to reach 32.
    String md5code = new BigInteger(1, secretBytes).toString(16);

    // 左侧补零至 32 位
    while (md5code.length() < 32) {
      md5code = "0" + md5code;
    }
    return md5code;
  }

  // 定义引擎类型变更接口
  public interface EngineMismatchInspectListener {
    /**
     * Invoked on the HTTP client's callback thread with the server's type and the plan id, as a
     * string, and app id that the request carried.
     */
    void onEngineTypeMismatch(int type, String planId, String adaptAppId);
  }
}
