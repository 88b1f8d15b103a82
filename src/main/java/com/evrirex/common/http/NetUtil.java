/*
 * Runs one system ping against the given address and turns its output into a PingInfo. The exit
 * code alone sets loss: 0 gives loss 0, and anything else gives 100. That includes -1, left in
 * place when the command fails to start or the wait is interrupted. TTL, round-trip time and
 * replying address come only from an output line containing "ttl="; without one, those fields keep
 * their defaults.
 */
package com.evrirex.common.http;

import com.evrirex.common.logerhelper.network.PingInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetUtil {
    /**
     * 返回ping的值
     *
     * @return 返回ping的值
     */
    public static PingInfo ping(String ip) {
        String line;
        int ping = -1;
        InputStream is = null;
        BufferedReader in;
        Process process = null;
        PingInfo pingInfo = new PingInfo();
        try {
            // "-c 1" sends a single probe and "-w 3" bounds the run at three seconds, which keeps
            // waitFor from blocking for long.
            process = Runtime.getRuntime().exec("ping -c 1 -w 3 " + ip);
            // Output is read only after the process has exited; the exit code, not the parsed
            // text, decides the loss figure below.
            ping = process.waitFor();
            is = process.getInputStream();
            in = new BufferedReader(new InputStreamReader(is));
            StringBuffer buffer = new StringBuffer();
            while ((line = in.readLine()) != null) {
                buffer.append(line);
                // For the sample reply, ttl is the text between "ttl=" and the space before
                // "time=", so 250.
                if (line.contains("ttl=")) {
                    //64 bytes from 203.0.113.41: icmp_seq=0 ttl=250 time=22.237 ms
                    pingInfo.ttl = Integer.valueOf(line.substring(line.indexOf("ttl=") + 4, line.indexOf("time=") - 1));
                    // "time=22.237 ms" becomes "22.237 ms", then "22.237", and is truncated to 22.
                    pingInfo.time = Float.valueOf(line.substring(line.indexOf("time=") + 5).replaceAll(" ms", "")).intValue();
                    // Takes the text from five characters after "from" up to the first colon, e.g.
                    // 203.0.113.41.
                    pingInfo.ip = line.substring(line.indexOf("from") + 5, line.indexOf(":"));
                } else if (line.contains("PING")) {
                    //PING api.host.example (203.0.113.41) 56(84) bytes of data.
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not parsing succeeded, so the stream is closed and the process
            // destroyed on every path.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                try {
                    process.getErrorStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                process.destroy();
            }
        }
        if (ping == 0) {
            pingInfo.loss = 0;
        } else {
            pingInfo.loss = 100;
        }
        return pingInfo;
    }
}
