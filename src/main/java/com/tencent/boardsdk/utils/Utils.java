/*
 * Callback helpers: the notify methods call the callback on the current thread and skip a null
 * callback, and the notifyMain variants post the same call through BoardSDK.runOnMainThread for
 * code running on network threads. generateSequence hands out process-wide increasing ids from one
 * shared atomic counter.
 */
package com.tencent.boardsdk.utils;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;

import java.util.concurrent.atomic.AtomicLong;

public final class Utils {
    /**
     * Last id handed out, shared by all threads.
     */
    private static final AtomicLong LAST_SEQUENCE = new AtomicLong();

    private Utils() {
    }

    /**
     * Unique and increasing: microseconds of wall-clock time, bumped by one when two calls fall in
     * the same microsecond, so sequences of different users still sort by time.
     */
    public static long generateSequence() {
        // Milliseconds times 1000, so calls in the same millisecond count up from it: at 1000 ms
        // the first call gets 1000000 and the next 1000001.
        long now = System.currentTimeMillis() * 1000;
        while (true) {
            long last = LAST_SEQUENCE.get();
            // Taking last + 1 keeps ids increasing even when the clock stands still or steps back.
            long next = Math.max(now, last + 1);
            // If another thread moved the counter between get and here, the CAS fails and the loop
            // tries again with the fresh value.
            if (LAST_SEQUENCE.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    public static <T> void notifySuccess(IWbCallBack<T> callBack, T data) {
        if (callBack != null) {
            callBack.onSuccess(data);
        }
    }

    public static void notifyError(IWbCallBack<?> callBack, String module, int errCode, String errMsg) {
        if (callBack != null) {
            callBack.onError(module, errCode, errMsg);
        }
    }

    public static void notifyProgress(IWbProgressCallBack<?> callBack, int progress) {
        if (callBack != null) {
            callBack.onPrgress(progress);
        }
    }

    public static <T> void notifyMainSuccess(final IWbCallBack<T> callBack, final T data) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifySuccess(callBack, data);
            }
        });
    }

    public static void notifyMainError(final IWbCallBack<?> callBack, final String module, final int errCode, final String errMsg) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyError(callBack, module, errCode, errMsg);
            }
        });
    }

    public static void notifyMainProgress(final IWbProgressCallBack<?> callBack, final int progress) {
        BoardSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyProgress(callBack, progress);
            }
        });
    }
}
