/*
 * Demo screen for two ways of measuring network speed, each with its own start and stop buttons.
 * The first uses TrafficStatsSpeedUtils and writes each speed string to a text view. The second
 * builds a NetSpeedManager whose listeners report start, live speed, average speed and ping delay.
 * It runs its test on a worker thread, so each listener posts its text update through
 * runOnUiThread. The TrafficStats helper is also kept in a field so onDestroy can cancel it.
 */
package com.evrirex.parentsmeeting.taldownload.test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.taldownload.R;
import com.evrirex.parentsmeeting.taldownload.network.speed.NetDelayListener;
import com.evrirex.parentsmeeting.taldownload.network.speed.NetSpeedListener;
import com.evrirex.parentsmeeting.taldownload.network.speed.NetSpeedManager;
import com.evrirex.parentsmeeting.taldownload.network.speed.TrafficStatsSpeedUtils;

/**
 * 网速测试
 */
public class SpeedActivity extends AppCompatActivity {
    /**
     * Assigned in trafficStatsSpeed during onCreate and read in onDestroy. It stays null until
     * onCreate reaches that call.
     */
    private TrafficStatsSpeedUtils trafficStatsSpeedUtils;

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before trafficStatsSpeed assigned the
        // field. Cancelling runs before super.onDestroy.
        if (trafficStatsSpeedUtils != null) {
            trafficStatsSpeedUtils.cancelNetSpeed();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed);
        // Both helpers call findViewById, so they must run after setContentView or the views would
        // be null.
        trafficStatsSpeed();
        netSpeedUtils();
    }

    // 通过 TrafficStats 来获取网速
    private void trafficStatsSpeed() {
        final TextView tv_ts_text = findViewById(R.id.tv_ts_text);
        TextView tsStartBtn = findViewById(R.id.btn_ts_start);
        TextView tsEndBtn = findViewById(R.id.btn_ts_end);
        // The local final copy lets the anonymous click listeners capture the helper. The field
        // copy lets onDestroy reach the same instance.
        final TrafficStatsSpeedUtils trafficStatsSpeedUtils = new TrafficStatsSpeedUtils(this);
        this.trafficStatsSpeedUtils = trafficStatsSpeedUtils;
        trafficStatsSpeedUtils.setListener(new TrafficStatsSpeedUtils.TrafficStatsSpeedListener() {
            @Override
            public void onSpeed(String speed) {
                tv_ts_text.setText(speed);
            }
        });

        tsEndBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trafficStatsSpeedUtils.cancelNetSpeed();
                // The analytics helper records the click after the helper action has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tsStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trafficStatsSpeedUtils.startNetSpeed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }



    private void netSpeedUtils() {
        final TextView tv_net_text = findViewById(R.id.tv_net_text);
        final TextView tv_net_delay = findViewById(R.id.tv_net_delay);
        TextView netStartBtn = findViewById(R.id.btn_net_start);
        TextView netEndBtn = findViewById(R.id.btn_net_end);
        NetSpeedManager.Builder builder = new NetSpeedManager.Builder();
        builder.setSpeedListener(new NetSpeedListener() {
            @Override
            public void startSpeed() {
                // startSpeed is called from a worker thread in the start button handler, so view
                // updates are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_net_text.setText("开始测速......");
                    }
                });
            }

            @Override
            public void speeding(long speed, final String convertSpeed) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_net_text.setText("当前网速 = " + convertSpeed);
                    }
                });
            }

            @Override
            public void finishSpeed(long speed, final String convertSpeed) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_net_text.setText("平均网速 = " + convertSpeed);
                    }
                });
            }
        }).setNetDelayListener(new NetDelayListener() {
            @Override
            public void delayResult(final String delay) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_net_delay.setText("ping延时" + delay);
                    }
                });
            }
        });
        // One manager is built from the listeners above, and both buttons share it for the life of
        // the activity.
        final NetSpeedManager netSpeedManager = builder.builder();
        netEndBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs on the UI thread while startSpeed may still be running on the worker
                // thread.
                netSpeedManager.finishSpeed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        netStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set at once on the UI thread, before the worker thread starts. The
                // startSpeed callback later sets the same text.
                tv_net_text.setText("开始测速......");
                // Every tap starts a new thread that calls startSpeed on the same manager, so
                // startSpeed does not block the UI thread. Repeated taps can run several tests at
                // once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        netSpeedManager.startSpeed();
                    }
                }).start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
