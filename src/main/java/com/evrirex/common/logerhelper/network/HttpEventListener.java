/*
 * Records a timeline of OkHttp call events for network monitoring. FACTORY builds one listener per
 * call and gives it a sequential id and the call's start time in nanoseconds. Each callback looks
 * up the AppMonitorNetworkEntity that HttpLogCache holds for the Call. It then appends a
 * TraceListInfo with the event name and the seconds elapsed since creation, and some callbacks
 * also copy DNS, socket, size or protocol details onto the entity, which LogMonitorInterceptor
 * fills with request and response content. callStart creates the entity if none exists, and
 * callEnd or callFailed hand it to AppMonitor.wirteNet and drop it from the cache, so later events
 * for that call find nothing and are skipped.
 */
package com.evrirex.common.logerhelper.network;

import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.http.AlHttpDns;
import com.evrirex.common.logerhelper.DebugLog;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.monitor.TraceListInfo;
import com.evrirex.lib.monitor.entity.AppMonitorNetworkEntity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEventListener extends EventListener {
    /**
     * OkHttp calls create once per Call, possibly from several threads, so the counter is an
     * AtomicLong; ids start at 1 and rise by one per call, and the start time is taken here,
     * before callStart fires.
     */
    public static final Factory FACTORY = new Factory() {
        final AtomicLong nextCallId = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            long callId = nextCallId.getAndIncrement();
            return new HttpEventListener(callId, call.request().url(), System.nanoTime());
        }
    };

    private final long callId;
    private final long callStartNanos;
    private static final String TAG = "HttpEventListener";

    /**
     * The url is used only for the debug log; the listener keeps just the id and the start time,
     * which time() uses for every trace entry.
     */
    public HttpEventListener(long callId, HttpUrl url, long callStartNanos) {
        DebugLog.log(TAG + " create " + url);
        this.callId = callId;
        this.callStartNanos = callStartNanos;
    }

    private void recordEventLog(String event) {
        long timeNs = System.nanoTime() - callStartNanos;
    }


    /**
     * Creates the entity if neither this callback nor LogMonitorInterceptor has cached one yet.
     * startTime is wall-clock milliseconds as text, while trace entries carry relative seconds
     * from time().
     */
    @Override
    public void callStart(Call call) {
        super.callStart(call);
        DebugLog.log(TAG + " callStart " + call.request().url());
        recordEventLog("callStart");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity == null) {
            entity = new AppMonitorNetworkEntity();
            HttpLogCache.getInstance().put(call, entity);
        }
        entity.startTime = String.valueOf(System.currentTimeMillis());
        entity.linkTrace.add(new TraceListInfo(callId, "callStart", time()));
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        recordEventLog("dnsStart");
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "dnsStart", time()));
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        recordEventLog("dnsEnd");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        // The lookup type comes from AlHttpDns through local.get(); when it is null, altype and
        // logtype keep whatever values the entity already had.
        AlHttpDns.LooUpType looUpType = AlHttpDns.getInstance().local.get();
        Log.d(TAG, "dnsEnd:thread=" + Thread.currentThread() + ",looUpType=" + looUpType);
        if (entity != null) {
            if (looUpType != null) {
                entity.altype = looUpType.altype;
                entity.logtype = looUpType.logtype;
            }
            entity.linkTrace.add(new TraceListInfo(callId, "dnsEnd", time()));
            entity.domainName = domainName;
            String iplist = getIpList(inetAddressList);
            entity.iplist = iplist;
        }
    }

    /**
     * Joins the resolved addresses, each followed by a comma, so addresses a and b give "a,b,"; an
     * empty list gives "", and so does null.
     */
    private String getIpList(List<InetAddress> inetAddressList) {
        if (inetAddressList != null) {
            StringBuilder builder = new StringBuilder();
            for (InetAddress address : inetAddressList) {
                builder.append(address.getHostAddress() + ",");
            }
            return builder.toString();
        }
        return "";
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        recordEventLog("connectStart");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "connectStart", time()));
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        recordEventLog("secureConnectStart");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "secureConnectStart", time()));
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        recordEventLog("secureConnectEnd");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "secureConnectEnd", time()));
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordEventLog("connectEnd");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "connectEnd", time()));
        }
    }

    /**
     * Unlike most callbacks here, the trace entry is added before super is called; OkHttp's base
     * EventListener methods do nothing, so the order does not change the result. A failed attempt
     * can be followed by another connectStart for the next route, so the trace may hold several
     * connect entries.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        recordEventLog("connectFailed");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "connectFailed", time()));
        }
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        recordEventLog("connectionAcquired");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "connectionAcquired", time()));
            // entity.dns is set to the remote address of the socket the call uses, or to "" when
            // the socket reports none; callEnd falls back to this value for domainName.
            Socket socket = connection.socket();
            InetAddress localAddress = socket.getLocalAddress();
            InetAddress inetAddress = socket.getInetAddress();
            entity.dns = inetAddress != null ? inetAddress.getHostAddress() : "";
            entity.lip = "";
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        recordEventLog("connectionReleased");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "connectionReleased", time()));
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        recordEventLog("requestHeadersStart");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "requestHeadersStart", time()));
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        recordEventLog("requestHeadersEnd");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "requestHeadersEnd", time()));
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        recordEventLog("requestBodyStart");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "requestBodyStart", time()));
        }
    }

    /**
     * requestBodySize stores the byte count as decimal text, so 512 becomes "512".
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        recordEventLog("requestBodyEnd");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "requestBodyEnd", time()));
            entity.requestBodySize = "" + byteCount;
        }
        super.requestBodyEnd(call, byteCount);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        recordEventLog("responseHeadersStart");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "responseHeadersStart", time()));
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        recordEventLog("responseHeadersEnd");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "responseHeadersEnd", time()));
            // Without a response or protocol, httpVersion defaults to the string form of HTTP_1_1.
            // The Connection value is read from the request headers carried on the response and is
            // null if that request had none; "Keep-Alive" is used only when the response or its
            // request is missing.
            entity.httpVersion = (response != null && response.protocol() != null) ? response.protocol().toString() : Protocol.HTTP_1_1.toString();
            if (response != null && response.request() != null) {
                entity.connection = response.request().headers().get("Connection");
            } else {
                entity.connection = "Keep-Alive";
            }
        }
        super.responseHeadersEnd(call, response);
    }

    @Override
    public void responseBodyStart(Call call) {
        recordEventLog("responseBodyStart");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "responseBodyStart", time()));
        }
        super.responseBodyStart(call);

    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        recordEventLog("responseBodyEnd");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "responseBodyEnd", time()));
            entity.resPonseBodySize = "" + byteCount;
        }
        super.responseBodyEnd(call, byteCount);
    }

    /**
     * If no dnsEnd set domainName, as when OkHttp reuses a pooled connection and skips DNS, the
     * remote address from connectionAcquired is used instead. The entity is written once and then
     * removed, so any later terminal event for the same call finds no entry.
     */
    @Override
    public void callEnd(Call call) {
        recordEventLog("callEnd");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "callEnd", time()));
            if (TextUtils.isEmpty(entity.domainName)) {
                entity.domainName = entity.dns;
            }
            AppMonitor.getInstance().wirteNet(entity);
            HttpLogCache.getInstance().remove(call);
        }
        super.callEnd(call);
    }

    /**
     * Writes the record with the exception message, which may be null, and removes it from the
     * cache the same way as callEnd.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        recordEventLog("callFailed");
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(call);
        if (entity != null) {
            entity.linkTrace.add(new TraceListInfo(callId, "callFailed", time()));
            entity.netMessage = ioe.getMessage();
            AppMonitor.getInstance().wirteNet(entity);
            HttpLogCache.getInstance().remove(call);
        }
        super.callFailed(call, ioe);

    }

    /**
     * Returns the elapsed seconds with three decimals, which is millisecond precision:
     * 1,234,567,890 ns is 1.23456789 s and gives "1.235". Locale.CHINA keeps the decimal separator
     * a dot whatever the device locale.
     */
    public String time() {
        long timeNs = System.nanoTime() - callStartNanos;
        return String.format(Locale.CHINA, "%.3f", timeNs / 1000000000d);
    }
}
