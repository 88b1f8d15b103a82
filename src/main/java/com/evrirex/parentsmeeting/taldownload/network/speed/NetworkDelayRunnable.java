/*
 * Runs one shell command, expected to be ping, reads all of its output, and keeps the average
 * round-trip time and whether the process exited with 0.
 */
package com.evrirex.parentsmeeting.taldownload.network.speed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a ping command and keeps the average round trip it prints ("min/avg/max" line).
 */
public class NetworkDelayRunnable implements Runnable {
    /**
     * For a line such as "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms", group 1 is "3.4", which is
     * stored as "3.4ms".
     */
    private static final Pattern AVG = Pattern.compile("=\\s*[\\d.]+/([\\d.]+)/");
    private final String cmd;
    private volatile String delayTime = "";
    private volatile boolean pingSucc;

    public NetworkDelayRunnable(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public void run() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Output is read to its end before waitFor, and the last matching line wins.
            while ((line = reader.readLine()) != null) {
                Matcher matcher = AVG.matcher(line);
                if (matcher.find()) {
                    delayTime = matcher.group(1) + "ms";
                }
            }
            pingSucc = process.waitFor() == 0;
        } catch (Exception e) {
            // On any failure both results are reset, so old values do not survive a failed run.
            pingSucc = false;
            delayTime = "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public String getDelayTime() {
        return delayTime;
    }

    public boolean isPingSucc() {
        return pingSucc;
    }
}
