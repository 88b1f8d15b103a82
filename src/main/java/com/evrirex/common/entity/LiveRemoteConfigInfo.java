/*
 * Holds live-related settings with built-in defaults: two public integers and a public list of
 * hosts and IP addresses that the constructor fills. Every field is public and can be reassigned,
 * so callers may overwrite any default after construction.
 */
package com.evrirex.common.entity;

import java.util.ArrayList;
import java.util.List;

public class LiveRemoteConfigInfo {
    /**
     * Field initializers run before the constructor body, so a new instance starts with 1 here and
     * 0 in liveANRLogTag.
     */
    public int liveANRLogPuhNum = 1;
    public int liveANRLogTag = 0;


    /**
     * Filled with the default domain list by the constructor.
     */
    public List<String> liveRemoteDomainConfigInfo;

    /**
     * The constructor fills a default domain list and assigns it to liveRemoteDomainConfigInfo.
     * The list holds 39 entries, including one duplicate liveyz host.
     */
    public LiveRemoteConfigInfo() {
        // default domain list, built locally and assigned to liveRemoteDomainConfigInfo
        List<String> defaultDomains = new ArrayList<>();
        // The list mixes bare IPv4 addresses and host names as plain strings and keeps insertion
        // order, which is the order any code iterating the list will see.
        defaultDomains.add("203.0.113.1");
        defaultDomains.add("203.0.113.2");
        defaultDomains.add("log.cdn-alpha.example");
        defaultDomains.add("chatgslb.cdn-alpha.example");
        defaultDomains.add("chatgslb.img-alpha.example");
        defaultDomains.add("gslb.edu-alpha.example");
        defaultDomains.add("liveyz.cdn-alpha.example");
        // ArrayList keeps duplicates, so code that counts or iterates the hosts sees this one
        // twice.
        defaultDomains.add("liveyz.cdn-alpha.example");
        defaultDomains.add("livemy.cdn-alpha.example");
        defaultDomains.add("teacher.cdn-alpha.example");
        defaultDomains.add("liveteach.cdn-alpha.example");
        defaultDomains.add("livetx.cdn-alpha.example");
        defaultDomains.add("wangsucdn.cdn-alpha.example");
        defaultDomains.add("alicdn.cdn-alpha.example");
        defaultDomains.add("dlcdn.cdn-alpha.example");
        defaultDomains.add("x01.img-alpha.example");
        defaultDomains.add("www.baidu.com");
        defaultDomains.add("www.163.com");
        defaultDomains.add("www.qq.com");
        defaultDomains.add("www.youku.com");
        defaultDomains.add("www.iqiyi.com");
        defaultDomains.add("v.iqiyi.com");
        defaultDomains.add("www.edu-alpha.example");
        defaultDomains.add("gslb.video.cdn-alpha.example");
        defaultDomains.add("ali.learn-beta.example");
        defaultDomains.add("alicdn.learn-beta.example");
        defaultDomains.add("aliplay.learn-beta.example");
        defaultDomains.add("liveali.learn-beta.example");
        defaultDomains.add("liveyzali.learn-beta.example");
        defaultDomains.add("dl.learn-beta.example");
        defaultDomains.add("dlcdn.learn-beta.example");
        defaultDomains.add("dlplay.learn-beta.example");
        defaultDomains.add("livedl.learn-beta.example");
        defaultDomains.add("liveyzdl.learn-beta.example");
        defaultDomains.add("livewangsu.learn-beta.example");
        defaultDomains.add("liveyzwangsu.learn-beta.example");
        defaultDomains.add("wangsu.learn-beta.example");
        defaultDomains.add("wangsucdn.learn-beta.example");
        defaultDomains.add("wangsuplay.learn-beta.example");
        // The field receives this ArrayList itself, so callers can later add or remove hosts
        // through liveRemoteDomainConfigInfo.
        liveRemoteDomainConfigInfo = defaultDomains;

    }
}
