/*
 * Shows a loading dialog that counts down a given number of seconds, updating a countdown label on
 * each tick, then closes itself and notifies a listener. The timer is built in the constructor.
 * The label and spinner views are captured when initDialogLayout inflates the layout.
 * scheduleDealyForCallBack starts both the spinner and the timer, so it must run after inflation,
 * because it uses loadingView without a null check.
 */
package com.evrirex.common.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dataload.XesCommonLoadingView;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class DelayRequestDialog extends BaseAlertDialog {

    /** 等待请求的秒数 */
    private final int mDelayTime;
    /**
     * Created once in the constructor and started only by scheduleDealyForCallBack.
     */
    private CountDownTimer countDownTimer;
    private XesCommonLoadingView loadingView;
    private TextView tvCountDown;
    private DelayCallBackListener delayCallBackListener;

    public DelayRequestDialog(Context context, BaseApplication baseApplication, boolean isNeedOutsize, int delayTime) {
        super(context, baseApplication.getApplication(), isNeedOutsize);
        mDelayTime = delayTime;
        // delayTime is in seconds: total length is delayTime * 1000 ms with one tick per 1000 ms,
        // so 5 gives a 5000 ms countdown.
        countDownTimer = new CountDownTimer(delayTime * 1000, 1000) {

            @Override
            public void onTick(long second) {
                // The argument is milliseconds remaining; integer division truncates, so 4990 ms
                // is shown as 4.
                second = second / 1000;
                if (tvCountDown != null) {
                    // The tips string is a format resource taking the seconds value as its single
                    // argument.
                    tvCountDown.setText(mContext.getString(R.string.delay_loading_countdown_tips, second));
                }
            }

            @Override
            public void onFinish() {
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closed.
                cancelDialog();
                if (delayCallBackListener != null) {
                    delayCallBackListener.onDelayEndListener();
                }
            }
        };
        if (tvCountDown != null) {
            tvCountDown.setText(mContext.getString(R.string.delay_loading_countdown_tips, delayTime));
        }
    }

    @Override
    protected void createDialog(View view, boolean isCancel) {
        super.createDialog(view, isCancel);
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        View contentView = mInflater.inflate(R.layout.layout_delay_loading, null);
        tvCountDown = contentView.findViewById(R.id.tv_delay_data_loading_tip_countdown);
        loadingView = contentView.findViewById(R.id.common_load_view);
        return contentView;
    }

    /**
     * Replaces any earlier listener; a null listener still runs the countdown but skips the end
     * callback.
     */
    public void scheduleDealyForCallBack(DelayCallBackListener callBackListener) {
        this.delayCallBackListener = callBackListener;
        loadingView.startLoadingView();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public interface DelayCallBackListener {
        /**
         * 回调监听
         */
        void onDelayEndListener();
    }
}
