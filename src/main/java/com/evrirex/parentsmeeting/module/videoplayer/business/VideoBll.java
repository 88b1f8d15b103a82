/*
 * Sends playback visit-time and progress requests through VideoHttpManager. Works out a default
 * player height from screen width and gathers app lines from the ANR traces file. On failure,
 * sendVisitTime retries itself through the caller's Handler, and each attempt waits 2000 ms longer
 * than the last. Retries stop once the stored activity is finishing or the delay passes 12000 ms.
 */
package com.evrirex.parentsmeeting.module.videoplayer.business;

import android.app.Activity;
import android.os.Handler;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.module.videoplayer.http.VideoHttpManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class VideoBll extends BaseBll {
    private VideoHttpManager mVideoHttpManager;
    Activity activity;

    public VideoBll(Activity context) {
        super(context);
        activity = context;
        mVideoHttpManager = new VideoHttpManager(mContext);
    }

    public static int getVideoDefaultHeight(Activity activity) {
        int screenWidth = XesScreenUtils.getScreenWidth();
        int screenHeight = XesScreenUtils.getScreenHeight();
        // Uses a 720:1280 ratio of the screen width plus 2 px; a 1080 px width gives (int)607.5 +
        // 2 = 609.
        int height = (int) ((float) 720 / 1280 * screenWidth) + 2;
        return height;
    }


    public void sendVisitTime(String stuCouId, String tradeId, Handler handler, final long delayMillis) {
        // The entity is dereferenced at once, so UserBll must hold a user entity when this is
        // called.
        MyUserInfoEntity userinfoentity = UserBll.getInstance().getMyUserInfoEntity();
        mVideoHttpManager.sendVisitTime(userinfoentity.getEnstuId(), stuCouId, tradeId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                logger.d("onPmSuccess:responseEntity=" + responseEntity.getJsonObject());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (activity.isFinishing()) {
                    return;
                }
                // With a first delay of 2000, failures post retries after 2000, 4000 … 12000 ms;
                // the retry carrying 14000 ends the chain, for six retries in all.
                if (delayMillis > 12000) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendVisitTime(stuCouId, tradeId, handler, delayMillis + 2000);
                    }
                }, delayMillis);
            }
        });
    }

    public void sendVideoProgress(float progress, String StudentLiveId, String LiveId, boolean isFinish) {
        // Failures go only to the base handler, with no retry, unlike sendVisitTime.
        mVideoHttpManager.videoProgressReport(isFinish, StudentLiveId, LiveId, progress, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }
        });
    }

    /**
     * Returns kept lines prefixed with their index. If the file cannot be opened, the list is
     * empty; a read error returns the lines gathered so far.
     */
    public static ArrayList<String> getTraces() {
        ArrayList<String> staceLists = new ArrayList<>();
        File file = new File("/data/anr/traces.txt");
        try {
            FileInputStream fIn = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fIn);
            BufferedReader br = new BufferedReader(isr);
            int index = 0;
            String line = null;
            // isxes is reset only on lines containing "md line" and then decides every following
            // line until the next such line; lines before the first are skipped.
            boolean isxes = false;
            while ((line = br.readLine()) != null) {
                if (line.length() == 0) {
                    continue;
                }
                if (line.contains("md line")) {
                    isxes = line.contains("com.evrirex.parentsmeeting");
                }
                if (!isxes) {
                    continue;
                }
                if (line.contains("/system/lib")) {
                    continue;
                }
                line = "[" + index + "]" + line;
                staceLists.add(line);
                index++;
            }
            fIn.close();
        } catch (IOException e) {
        }
        return staceLists;
    }
}
