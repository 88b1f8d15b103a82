/*
 * Keeps a timeline of network-type changes and, when a request fails on an unknown host, reports
 * which network states spanned that request. A lazy singleton registers for app events and records
 * the current state at construction. onEvent then appends an entry only when the type differs from
 * the last one, so neighbouring entries always differ. unknownHost slices the timeline on a
 * background thread and sends an analytics debug record. The record is marked as a no-network case
 * when the slice shows type 0, or as DNS otherwise, and carries the host's TxHttpDns result.
 */
package com.evrirex.common.http;

import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.common.network.TxHttpDns;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnknownHostReport {
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    private static UnknownHostReport instance;
    /**
     * Never empty, since the constructor adds the first entry; onEvent relies on this when it
     * reads the last element. Entries are only appended, in time order.
     */
    private ArrayList<NetWorkType> netWorkTypes = new ArrayList<>();

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static UnknownHostReport getInstance() {
        if (instance == null) {
            synchronized (UnknownHostReport.class) {
                if (instance == null) {
                    instance = new UnknownHostReport();
                }
            }
        }
        return instance;
    }

    private UnknownHostReport() {
        logger.setLogMethod(false);
        // Registering this object lets the @Subscribe onEvent method receive NetWorkChangeEvent
        // posts.
        AppBll.getInstance().registerAppEvent(this);
        netWorkTypes.add(new NetWorkType(NetWorkHelper.getNetWorkState(BaseApplication.getContext())));
    }

    /**
     * Walks back from the newest entry, collecting entries until the first one older than
     * startTime, which is kept as the state in force when the request began. Inserting at index 0
     * keeps the slice in time order. Example: entries at 100 (type 1), 200 (type 0), 300 (type 1)
     * with startTime 250 give [200, 300], startTime 200 and haveNoNet false. The type-0 change at
     * 200 lies before 250. If no entry is older than startTime, durNetWorkType.startTime stays 0.
     */
    private synchronized DurNetWorkType getNetWorkTypes(long startTime, long endTime) {
        DurNetWorkType durNetWorkType = new DurNetWorkType();
        ArrayList<NetWorkType> arrayList = new ArrayList<>();
        for (int i = netWorkTypes.size() - 1; i >= 0; i--) {
            NetWorkType netWorkType = netWorkTypes.get(i);
            if (netWorkType.time < startTime) {
                durNetWorkType.startTime = netWorkType.time;
                arrayList.add(0, netWorkType);
                break;
            }
            arrayList.add(0, netWorkType);
        }
        // One entry means no change during the request; it counts as no network if that state is
        // type 0, whatever its time.
        if (arrayList.size() == 1) {
            NetWorkType netWorkType = arrayList.get(0);
            if (netWorkType.netWorkType == 0) {
                durNetWorkType.haveNoNet = true;
            }
            durNetWorkType.endTime = netWorkType.time;
        } else {
            // With several entries, type 0 counts only when its change falls inside the request
            // window, so the leading older entry cannot set haveNoNet; endTime ends as the newest
            // entry's time.
            for (int i = 0; i < arrayList.size(); i++) {
                NetWorkType netWorkType = arrayList.get(i);
                if (netWorkType.netWorkType == 0) {
                    if (netWorkType.time >= startTime && netWorkType.time <= endTime) {
                        durNetWorkType.haveNoNet = true;
                    }
                }
                durNetWorkType.endTime = netWorkType.time;
            }
        }

        durNetWorkType.arrayList = arrayList;
        return durNetWorkType;
    }

    /**
     * Reads the history on a new thread, under the same lock that onEvent appends with.
     */
    public void unknownHost(final long startTime, final String url) {
        logger.d("unknownHost:netWorkTypes=" + netWorkTypes.size() + ",url=" + url);
        // The end of the window is fixed on the calling thread, before the worker starts.
        final long now = System.currentTimeMillis();
        new Thread("unknownHost") {
            @Override
            public void run() {
                try {
                    DurNetWorkType durNetWorkType = getNetWorkTypes(startTime, now);
                    ArrayList<NetWorkType> arrayList = durNetWorkType.arrayList;
                    StringBuilder stringBuilder = new StringBuilder();
                    // Joins the slice's types with commas, e.g. "1,0,1", with no trailing comma.
                    for (int i = 0; i < arrayList.size(); i++) {
                        NetWorkType netWorkType = arrayList.get(i);
                        if (i != arrayList.size() - 1) {
                            stringBuilder.append(netWorkType.netWorkType + ",");
                        } else {
                            stringBuilder.append(netWorkType.netWorkType);
                        }
                    }

                    // A malformed url throws here and is handled by the catch below, which logs it
                    // and passes it to the crash reporter.
                    URL Url = new URL(url);
                    String hosts = TxHttpDns.getInstance().getTxEnterpriseDns(Url.getHost());
                    logger.d("unknownHost:url=" + url + ",str=" + stringBuilder + ",hosts=" + hosts);
                    Map<String, String> map = new HashMap<String, String>();
                    if (durNetWorkType.haveNoNet) {
                        map.put("logtype", "unknownHostNoNet");
                    } else {
                        map.put("logtype", "unknownHostDns");
                    }
                    map.put("url", "" + url);
                    map.put("txhosts", "" + hosts);
                    map.put("networks", "" + stringBuilder);
                    // Time between the start of the state in force and the request start, e.g. 250
                    // - 200 = 50; if no older entry existed this equals startTime itself.
                    map.put("time", "" + (startTime - durNetWorkType.startTime));
                    map.put("userip", "" + IpAddressUtil.USER_IP);
                    map.put("operator", "" + IpAddressUtil.USER_OPERATE);
                    UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_HTTPRESPONSE_LOG_V1, map);
                } catch (Exception e) {
                    logger.e("unknownHost", e);
                    CrashReport.postCatchedException(e);
                }
            }
        }.start();
    }

    /**
     * POSTING delivers the event on the thread that posted it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(NetWorkChangeEvent netWorkChangeEvent) {
        // Locks the same monitor as the synchronized getNetWorkTypes, so appends and slicing do
        // not interleave.
        synchronized (this) {
            NetWorkType netWorkType = netWorkTypes.get(netWorkTypes.size() - 1);
            logger.d("onEvent:netWorkType=" + netWorkType.netWorkType + "," + netWorkChangeEvent.netWorkType);
            if (netWorkType.netWorkType != netWorkChangeEvent.netWorkType) {
                NetWorkType workType = new NetWorkType(netWorkChangeEvent.netWorkType);
                netWorkTypes.add(workType);
            }
        }
    }

    class NetWorkType {
        int netWorkType;
        long time;

        NetWorkType(int netWorkType) {
            this.netWorkType = netWorkType;
            // Stamps the moment the change was recorded, not when the network actually switched.
            time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "" + netWorkType;
        }
    }

    /**
     * Result of one slice: bounds, whether a no-network state fell in the window, and the ordered
     * entries.
     */
    class DurNetWorkType {
        long startTime;
        long endTime;
        boolean haveNoNet = false;
        ArrayList<NetWorkType> arrayList = new ArrayList<>();
    }
}
