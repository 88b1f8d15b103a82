/*
 * Supplies the protocol list and DNS resolver for an OkHttp client.
 */
package com.evrirex.parentsmeeting.taldownload.iInterface;

import java.util.List;

import okhttp3.Dns;
import okhttp3.Protocol;

public interface IOkHttpConfigureInterface {

    /**
     * @return 返回Client属性的Protocol 属性
     */
    List<Protocol> protocols();

    /**
     * 返回Client使用的DNS
     */
    Dns dns();
}
