/*
 * Resolves a host name to an IP text through an HTTP DNS endpoint and caches the answer per host.
 * The host is DES-encrypted and hex-encoded before the request, and the hex reply is decoded and
 * decrypted with the same key. One lazily created instance listens for app events and clears its
 * cache whenever the network type changes. Cache reads and writes are done under the instance
 * lock, but the network request runs outside it.
 */
package com.evrirex.common.network;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 腾讯企业版HttpDns
 */
public class TxHttpDns {
    private static TxHttpDns txHttpDns;
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * Key text for both encryption and decryption. Its UTF-8 bytes form the DES key.
     */
    private String encKey = "YOUR_KEY";
    /**
     * Searched with indexOf, which matches through HttpDnsEntity.equals, that is, by host.
     */
    private ArrayList<HttpDnsEntity> entities = new ArrayList<>();
    private int netWorkType;

    /**
     * Registering with the app event bus is what routes NetWorkChangeEvent to onEvent. The
     * starting type is read from the device so the first event can be compared with it.
     */
    private TxHttpDns() {
        AppBll.getInstance().registerAppEvent(this);
        netWorkType = NetWorkHelper.getNetWorkState(BaseApplication.getContext());
    }

    /**
     * The cache is cleared only when the type actually differs, so a repeated event for the same
     * network keeps the cached answers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(NetWorkChangeEvent netWorkChangeEvent) {
        synchronized (this) {
            logger.d("onEvent:netWorkType=" + netWorkType + "," + netWorkChangeEvent.netWorkType + "," + entities.size());
            if (netWorkType != netWorkChangeEvent.netWorkType) {
                entities.clear();
                netWorkType = netWorkChangeEvent.netWorkType;
            }
        }
    }

    public static TxHttpDns getInstance() {
        if (txHttpDns == null) {
            synchronized (TxHttpDns.class) {
                if (txHttpDns == null) {
                    txHttpDns = new TxHttpDns();
                }
            }
        }
        return txHttpDns;
    }

    /**
     * Returns the cached IP text while its entry is under 45 s old. Otherwise it queries the
     * endpoint. Any failure returns null and leaves the cache unchanged.
     */
    public String getTxEnterpriseDns(String host) {
        int indexOf;
        HttpDnsEntity requestEntity = new HttpDnsEntity();
        requestEntity.host = host;
        synchronized (this) {
            indexOf = entities.indexOf(requestEntity);
            if (indexOf != -1) {
                HttpDnsEntity existEntity = entities.get(indexOf);
                if (existEntity.isLive()) {
                    logger.d("getTxEnterpriseDns:isLive:host=" + host);
                    return existEntity.ips;
                }
                // 过期的缓存项在下方原地更新
                requestEntity = existEntity;
            }
        }
        String dn = initTxHttpDns(host);
        String decipherDate = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL("http://119.29.29.29/d?dn=" + dn + "&id=YOUR_APP_ID");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // The code is only logged. For an error status, HttpURLConnection's getInputStream
            // throws, which ends in the catch.
            int code = conn.getResponseCode();
            logger.d("getTxEnterpriseDns:host=" + host + ",code=" + code);
            InputStreamReader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
            StringBuilder sb = new StringBuilder();
            int index = 0;
            char[] cbuf = new char[1024];
            // Reads in 1024-char chunks until read returns -1, at the end of the stream.
            while ((index = reader.read(cbuf)) >= 0) {
                sb.append(cbuf, 0, index);
            }
            reader.close();
            logger.d("getTxEnterpriseDns:host=" + host + ",sb=" + sb);
            SecretKeySpec securekey = new SecretKeySpec(encKey.getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            // hexToBytes returns null for empty, odd-length or non-hex text, and the cipher call
            // then fails, which ends in the catch.
            byte[] doFinal = cipher.doFinal(hexToBytes(sb.toString()));
            decipherDate = new String(doFinal);
            synchronized (this) {
                requestEntity.ips = decipherDate;
                requestEntity.time = System.currentTimeMillis();
                // Only a host that was not cached is added. A stale entry was already updated in
                // place above.
                if (indexOf == -1) {
                    entities.add(requestEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return decipherDate;
    }

    /**
     * PKCS5 padding rounds the bytes up to a multiple of 8. An 11-byte host becomes 16 bytes,
     * which is 32 hex characters. ECB with a fixed key gives the same text for the same host every
     * time. Any failure returns null.
     */
    private String initTxHttpDns(String url) {
        String string = null;
        try {
            SecretKeySpec securekey = new SecretKeySpec(encKey.getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            byte[] data = cipher.doFinal(url.getBytes("utf-8"));
            string = bytesToHex(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return string;
    }

    /**
     * Writes two lowercase hex digits per byte. For example, 0x0A becomes "a", padded to "0a", and
     * -1 masks to 255 and becomes "ff". A null or empty array returns null.
     */
    public static String bytesToHex(final byte[] data) {
        String str = "";
        String tmp = null;

        if (data == null || data.length <= 0) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder(str);
            for (int i = 0; i < data.length; i++) {
                tmp = Integer.toHexString(data[i] & 0xFF);

                if (tmp.length() < 2) {
                    sb.append(0);
                }

                sb.append(tmp);
            }

            return sb.toString();
        }
    }

    /**
     * Accepts either letter case by uppercasing first. It returns null for empty or odd-length
     * text or any character outside 0-9 and A-F.
     */
    public static byte[] hexToBytes(final String hexString) {
        int len = hexString.length();
        String hexStr = hexString.toUpperCase();

        if (0 != len % 2 || 0 == len) {
            return null;
        } else {
            byte[] result = new byte[len / 2];
            char[] hexChars = hexStr.toCharArray();
            int tmpb = -1;
            int tmp1 = -1;
            int tmp2 = -1;

            for (int i = 0; i < len / 2; ++i) {
                tmpb = hexChars[i * 2]; // 高位

                if (tmpb >= '0' && tmpb <= '9') {
                    tmp1 = tmpb - '0';
                } else if (tmpb >= 'A' && tmpb <= 'F') {
                    tmp1 = tmpb - 'A' + 10;
                } else {
                    return null;
                }

                tmpb = hexChars[i * 2 + 1]; // 低位

                if (tmpb >= '0' && tmpb <= '9') {
                    tmp2 = tmpb - '0';
                } else if (tmpb >= 'A' && tmpb <= 'F') {
                    tmp2 = tmpb - 'A' + 10;
                } else {
                    return null;
                }

                // The high digit is shifted left four bits and added to the low one. "FF" gives
                // 255, which wraps to -1 when cast to byte, and "0a" gives 10.
                result[i] = (byte) ((tmp1 << 4) + tmp2);
            }

            return result;
        }
    }
}
