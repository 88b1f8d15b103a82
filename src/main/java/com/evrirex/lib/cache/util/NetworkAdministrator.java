/*
 * Opens an HTTP input stream for a URL, using one timeout value for both connecting and reading.
 */
package com.evrirex.lib.cache.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkAdministrator {

    /**
     * 通过输入流处理URl
     */
    public static InputStream openUrlInputStream(String url,
                                                 int maxMillisecond) throws IOException {
        URL urlConnection = new URL(url);
        // The cast throws ClassCastException for non-HTTP schemes such as file URLs, and the
        // caller must close the returned stream.
        HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();
        connection.setConnectTimeout(maxMillisecond);
        connection.setReadTimeout(maxMillisecond);
        return connection.getInputStream();
    }
}
