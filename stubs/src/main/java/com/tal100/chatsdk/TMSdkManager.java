// Stand-in for the private chat SDK (com.tal100.chatsdk): the SDK runtime; needs an existing work dir.
package com.tal100.chatsdk;

import android.content.Context;

import java.io.File;

public class TMSdkManager {
    private static final TMSdkManager INSTANCE = new TMSdkManager();
    private volatile boolean inited;

    public static TMSdkManager getInstance() {
        return INSTANCE;
    }

    public int init(Context context, String key, String businessId, String workDir, String region,
                    PMDefs.SdkPropertyEntity log, PMDefs.SdkPropertyEntity conf) {
        if (context == null || workDir == null || !new File(workDir).isDirectory()) {
            return 1;
        }
        inited = true;
        return 0;
    }

    public int unInit() {
        if (!inited) {
            return 1;
        }
        inited = false;
        return 0;
    }
}
