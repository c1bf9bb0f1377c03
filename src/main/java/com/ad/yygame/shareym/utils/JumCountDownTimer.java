/*
 * Wraps android.os.CountDownTimer with an interval given in seconds and forwards ticks and the
 * finish to a replaceable callback.
 */
package com.ad.yygame.shareym.utils;

import android.os.CountDownTimer;

/**
 * 倒计时器，通过回调接口通知每次计时和结束
 */
public class JumCountDownTimer {

    public interface JumCountDownTimerCB {
        void onTimerFinish();

        void onTimerTick(long millisUntilFinished);
    }

    private CountDownTimer countDownTimer = null;
    private JumCountDownTimerCB callBack = null;

    /**
     * @param millisInFuture 倒计时总时长（毫秒）
     * @param intervalSec    计时间隔（秒）
     * @param callBack       回调
     */
    public JumCountDownTimer(long millisInFuture, int intervalSec, JumCountDownTimerCB callBack) {
        this.callBack = callBack;
        // Seconds become milliseconds, so 60000 with interval 1 ticks about every 1000 ms until
        // finishing.
        countDownTimer = new CountDownTimer(millisInFuture, intervalSec * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Reads the field at each tick, so a callback set later through setCallBack takes
                // effect, and a null one silences the timer.
                if (JumCountDownTimer.this.callBack != null) {
                    JumCountDownTimer.this.callBack.onTimerTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (JumCountDownTimer.this.callBack != null) {
                    JumCountDownTimer.this.callBack.onTimerFinish();
                }
            }
        };
    }

    public void setCallBack(JumCountDownTimerCB callBack) {
        this.callBack = callBack;
    }

    public void start() {
        // Starting again restarts the countdown from the full duration.
        countDownTimer.start();
    }

    public void cancel() {
        countDownTimer.cancel();
    }
}
