/*
 * Keeps one WebSocket connection to a fixed URL and fans its traffic out to registered listeners.
 * Lifecycle ON_CREATE opens the link and ON_DESTROY closes it. An error schedules a retry after 3
 * seconds, and regained connectivity retries too, with mLinkActive keeping a stopped link closed.
 * Each text frame is split into command and content, optionally converted by a parser registered
 * for that command, and then posted to the main thread. There, mInnerMessageCallBack passes it to
 * every callback in the pool. messageWebSocket, mLinkActive and the main-looper handler are shared
 * by the socket callbacks, the network callback and the handler tasks.
 */
package com.elbevio.ubiqask.modules.feature.longlink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elbevio.ubiqask.modules.socket.WebSocketService;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.log.Loger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePushServiceObserver implements  LifecycleEventObserver {
  private static final String TAG = "MessagePushServiceObserver";

  private String url = null;
  private Context context = null;
  /**
   * Keyed by command. A command with no parser delivers its content as a raw String.
   */
  private Map<String, IWssDataParser> mDataParserPool = new HashMap<>();


  /**
   * data is the parser's result, or the raw content String when no parser is registered. States
   * are the constants 1 to 3 below.
   */
  public interface MessageCallBack {
    <T> void onWssMessage(String command, T data);

    void onWssStatusChange(int mSocketConnectionState);
  }
  // 定义连接状态常量
  private static final int CONNECTION_STATE_CONNECTING = 1; // 正在连接
  private static final int CONNECTION_STATE_CONNECTED = 2; // 连接已建立
  private static final int CONNECTION_STATE_DISCONNECTED = 3; // 断开连接
  /**
   * Volatile because the socket callbacks, the network callback and the handler tasks all read and
   * write it.
   */
  private volatile WebSocketService messageWebSocket = null;
  /**
   * True between startLongLink and stopLongLink, so the network callback only reconnects while
   * the owner is alive.
   */
  private volatile boolean mLinkActive = false;

  /**
   * Registers the network callback at once, so it can fire before any start. mLinkActive is still
   * false then, so a null socket is left alone.
   */
  public MessagePushServiceObserver(
    String url,
    Context context
  ) {
    this.url = url;
    this.context = context;
    addNetworkObserver();
  }

  /**
   * Field initializers run before the constructor body, whatever their position in the source. So
   * this handler and networkCallback already exist when addNetworkObserver runs.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  /**
   * Lifecycle 事件观察
   */
  @Override
  public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
    // Start and stop are posted, so they run on the main thread in event order. All other
    // lifecycle events are ignored.
    switch (event){
      case ON_CREATE:
        mHandler.post(() -> {
          startLongLink();
        });
        break;
      case ON_DESTROY:
        mHandler.post(() -> {
          stopLongLink();
        });
        break;
    }
  }

  /**
   * 开启长链接
   */
  private synchronized void startLongLink() {
    Loger.d(TAG, "startLongLink");
    mLinkActive = true;
    // Closes any earlier socket first so only one stays live. CONNECTING is reported directly on
    // the caller's thread, while later states are posted.
    try {
        if (messageWebSocket != null) {
          messageWebSocket.close();
          messageWebSocket = null;
        }
        messageWebSocket = new WebSocketService();
        Map<String, String> heads = new HashMap<>();
        // The user token is sent as a request header under the app's token key.
        heads.put(AppBaseInfo.getToKenKey(), UserBll.getInstance().getTalToken());
        if(mInnerMessageCallBack != null){
          mInnerMessageCallBack.onWssStatusChange(CONNECTION_STATE_CONNECTING);
        }
        messageWebSocket.connect(url, heads, new WebSocketService.RealWebSocketCallBack() {
          @Override
          public void onOpen() {
            Loger.d(TAG, "onOpen:");
            mHandler.post(() -> {
              if (mInnerMessageCallBack != null) {
                mInnerMessageCallBack.onWssStatusChange(CONNECTION_STATE_CONNECTED);
              }
            });
          }

          @Override
          public void onMessage(String text) {
            Loger.d(TAG, "onMessage:" + text);
            try {
              // Expects a JSON object such as {"command":"c","content":"x"}. optString yields an
              // empty string for a missing key. Text that is not a JSON object throws a
              // RuntimeException wrapping the JSONException.
              JSONObject msgData = new JSONObject(text);
              String command = msgData.optString("command");
              String content = msgData.optString("content");
              if(mDataParserPool.containsKey(command)){
                mHandler.post(() -> {
                  // The parser is fetched again inside the posted task, and the null check guards
                  // the delivery.
                  IWssDataParser messageParser = mDataParserPool.get(command);
                  if (mInnerMessageCallBack != null && messageParser != null) {
                    mInnerMessageCallBack.onWssMessage(command, messageParser.parse(content));
                  }
                });
              } else {
                mHandler.post(() -> {
                  if (mInnerMessageCallBack != null) {
                    mInnerMessageCallBack.onWssMessage(command, content);
                  }
                });
              }
            } catch (JSONException e) {
              throw new RuntimeException(e);
            }
          }

          @Override
          public void onMessage(ByteBuffer message) {
          }

          @Override
          public void onClose(int code, String reason, boolean remote) {
            // Only reports DISCONNECTED and schedules no retry. A closed socket is reopened when
            // onAvailable finds it not open.
            Loger.d(TAG, "onClose:" + code + " " + reason + " " + remote);
            mHandler.post(() -> {
              if (mInnerMessageCallBack != null) {
                mInnerMessageCallBack.onWssStatusChange(CONNECTION_STATE_DISCONNECTED);
              }
            });
          }

          @Override
          public void onError(Exception ex) {
            Loger.d(TAG, "onError:" + ex.getMessage());
            // The socket is nulled here. The delayed reconnect() below retries it, and onAvailable
            // retries again if that attempt was skipped while offline.
            messageWebSocket = null;
            mHandler.post(() -> {
              if (mInnerMessageCallBack != null) {
                mInnerMessageCallBack.onWssStatusChange(CONNECTION_STATE_DISCONNECTED);
              }
            });
            // Goes through reconnect, so repeated errors within 3 seconds collapse into a single
            // attempt.
            reconnect();
          }
        });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void stopLongLink() {
    Loger.d(TAG, "stopLongLink");
    // Clearing the flag and removing a pending retry keep the network callback and the retry from
    // reopening a link after stop.
    mLinkActive = false;
    mHandler.removeCallbacks(mRetryRunnable);
    if (messageWebSocket != null) {
        messageWebSocket.close();
        messageWebSocket = null;
    }
  }

  private void addNetworkObserver() {
    try {
      // registerDefaultNetworkCallback needs API 24. Failures are only printed, and then no
      // network-driven reconnect happens.
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      connectivityManager.registerDefaultNetworkCallback(networkCallback);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Only onAvailable acts; onLost logs, and the other overrides just call super. Any reconnect is
   * posted with a delay through reconnect.
   */
  ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
    @Override
    public void onAvailable(Network network) {
      super.onAvailable(network);
      // Reconnects when a socket object exists but is closed, or when the socket is null after an
      // error while the link is still active. A null socket after stop is left alone.
      if (messageWebSocket == null) {
        if (mLinkActive) {
          reconnect();
        }
      } else {
        // An open socket is kept as it is; a closed one is replaced after the delay.
        if (messageWebSocket.isOpen()) {
          Loger.d(TAG, "连接未关闭，网络已恢复，可直接使用");
        } else {
          Loger.d(TAG, "网络已恢复，链接已断开，需要重新连接");
          reconnect();
        }
      }
    }

    @Override
    public void onLost(Network network) {
      super.onLost(network);
      Loger.d(TAG, "网络已断开.");
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
      super.onLosing(network, maxMsToLive);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
      super.onCapabilitiesChanged(network, networkCapabilities);
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
      super.onLinkPropertiesChanged(network, linkProperties);
    }

    @Override
    public void onUnavailable() {
      super.onUnavailable();
    }
  };

  @SuppressLint("MissingPermission")
  private int getAPNType(Context context) {
    ConnectivityManager cm = (ConnectivityManager)
      context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeInfo = cm.getActiveNetworkInfo();
    if (activeInfo == null) {
      return 0;
    }
    int netType = 0;
    int nType = activeInfo.getType();
    if (nType == ConnectivityManager.TYPE_WIFI) {
      netType = 1;
    } else if (nType == ConnectivityManager.TYPE_MOBILE) {
      int nSubType = activeInfo.getSubtype();
      TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context
        .TELEPHONY_SERVICE);
      if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephony.isNetworkRoaming()) {
        netType = 4;
      } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA || nSubType == TelephonyManager
        .NETWORK_TYPE_EVDO_0 && !mTelephony.isNetworkRoaming()) {
        netType = 3;
      } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
        netType = 2;
      } else if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephony.isNetworkRoaming
        ()) {
        netType = 2;
      } else {
        netType = 2;
      }
    }
    return netType;
  }

  /**
   * Runs on the main thread. When getAPNType reports 0, it gives up until onAvailable requests
   * another reconnect.
   */
  private Runnable mRetryRunnable = new Runnable() {
    @Override
    public void run() {
      Loger.d(TAG, "before reconnect");
      if (getAPNType(context) != 0) {
        if(messageWebSocket != null){
          messageWebSocket.close();
          messageWebSocket = null;
        }
        Loger.d(TAG, "do reconnect");
        startLongLink();
        Loger.d(TAG, "after reconnect");
      } else {
        Loger.d(TAG, "network isn't OK , can't reconnect");
      }
    }
  };

  /**
   * Removing the pending runnable first means repeated requests lead to one attempt, 3 seconds
   * after the last request.
   */
  private void reconnect() {
    Loger.d(TAG, "request reconnect");
    if (mRetryRunnable != null) {
      mHandler.removeCallbacks(mRetryRunnable);
      // 延迟3s 重连
      mHandler.postDelayed(mRetryRunnable, 3000);
    }
  }

  // 消息回调监听池
  private WeakHashMap<String, MessageCallBack> mMessageCallBacksMap = new WeakHashMap<>(10);
  // 内部监听器
  private MessageCallBack mInnerMessageCallBack = new MessageCallBack() {
    @Override
    public <T> void onWssMessage(String command, T data) {
      // Runs on the main thread through the posted tasks. A listener that adds or removes a
      // callback during this loop breaks the iteration with ConcurrentModificationException.
      for (Map.Entry<String, MessageCallBack> entry : mMessageCallBacksMap.entrySet()) {
        entry.getValue().onWssMessage(command, data);
      }
    }

    @Override
    public void onWssStatusChange(int mSocketConnectionState) {
      for (Map.Entry<String, MessageCallBack> entry : mMessageCallBacksMap.entrySet()) {
        entry.getValue().onWssStatusChange(mSocketConnectionState);
      }
    }
  };

  /**
   * 添加消息回调监听
   */
  public void addMessageCallBack(String key, MessageCallBack mDataCallBack) {
    // The pool is a WeakHashMap, so an entry lasts only while its key string is strongly reachable
    // elsewhere. A repeated key replaces the earlier callback.
    mMessageCallBacksMap.put(key, mDataCallBack);
    testPrintListenerPool();
  }

  /**
   * 移除消息回调监听
   */
  public void removeMessageCallBack(MessageCallBack mCallBack) {
    // Matches by identity and removes only the first entry found. A callback stored under several
    // keys keeps its other entries.
    String target = null;
    Iterator iter = mMessageCallBacksMap.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();
      if (entry.getValue() == mCallBack) {
        target = (String) entry.getKey();
        break;
      }
    }

    if (target != null) {
      mMessageCallBacksMap.remove(target);
    }
    testPrintListenerPool();
  }

  public void removeMessageCallBack(String key) {
    mMessageCallBacksMap.remove(key);
    testPrintListenerPool();
  }

  /**
   * code is matched against the message's command; registering the same code again replaces the
   * earlier parser.
   */
  public <T> void addDataParser(String code, IWssDataParser<T> messageParser) {
    mDataParserPool.put(code, messageParser);
  }

  private void testPrintListenerPool() {
  }



}
