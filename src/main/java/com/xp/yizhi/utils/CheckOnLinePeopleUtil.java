/*
 * Runs a repeating callback on a Handler. cycle stores the delay and callback, calls onStart, then
 * posts a message. Each handled message calls onCycle and reposts itself after the delay.
 * closeCycle removes the pending message, which stops the loop.
 */
package com.xp.yizhi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class CheckOnLinePeopleUtil {

    private Handler handler;
    private final int CYCLE = 2;
    private CheckOnLinePeopleUtil.OnCycleCallBack cycleCallBack;
    private int cycleDelayTime;


    public CheckOnLinePeopleUtil(Context mContext){
        // The no-argument Handler binds to the constructing thread's Looper, so the object must be
        // created on a thread that has one, and the callbacks run there.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case CYCLE:
                        if(cycleCallBack != null){
                            cycleCallBack.onCycle();
                            // The message is reposted only while a callback is set, so a null
                            // callback ends the loop after one message.
                            handler.sendEmptyMessageDelayed(CYCLE, cycleDelayTime);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void cycle(int delayTime, CheckOnLinePeopleUtil.OnCycleCallBack cycleCallBack){
        this.cycleDelayTime = delayTime;
        this.cycleCallBack = cycleCallBack;
        if(cycleCallBack != null) {
            cycleCallBack.onStart();
        }
        // Calling cycle again without closeCycle queues a second message, and two chains then run
        // side by side.
        handler.sendEmptyMessage(CYCLE);
    }

    public void closeCycle(){
        if(handler.hasMessages(CYCLE)){
            handler.removeMessages(CYCLE);
        }
    }



    public interface OnCycleCallBack {
        void onStart();
        void onCycle();
    }

}
