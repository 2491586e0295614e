/*
 * Each reciprocal call starts its own CountDownTimer and keeps it in a list, so closeAll can
 * cancel every countdown this instance started.
 */
package com.xp.core.common.tools.utils;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * Second-by-second countdowns on the main thread.
 */
public class ReciprocalUtil {

    private final List<CountDownTimer> timers = new ArrayList<CountDownTimer>();

    public interface OnGetCodeCallBack {
        void onStart();

        void onCode(int second);

        void onFinish();
    }

    /**
     * Calls onStart, then onCode with the seconds left once a second, then onFinish.
     */
    public void reciprocal(int second, final OnGetCodeCallBack callBack) {
        CountDownTimer timer = new CountDownTimer(second * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds up, so a tick with 59990 ms left gives (59990
                // + 999) / 1000 = 60 rather than 59.
                callBack.onCode((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                callBack.onFinish();
            }
        };
        timers.add(timer);
        callBack.onStart();
        timer.start();
    }

    public void closeAll() {
        for (CountDownTimer timer : timers) {
            // A cancelled timer makes no further onCode or onFinish calls.
            timer.cancel();
        }
        timers.clear();
    }
}
