/*
 * Sends classroom IM messages on to registered listeners. One lazily created instance serves as
 * the classroom's IM listener, and observers join and leave through addObserver and
 * deleteObserver. Text, custom and full messages each go to every observer in registration order,
 * over a copy of the list, so an observer can unregister during the callback.
 */
package com.xp.yizhi.ui.live.observer;

import com.tencent.TIMMessage;
import com.tencent.ticsdk.listener.IClassroomIMListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The one classroom IM listener given to the classroom: it passes each message on to every
 * observer added.
 */
public class ClassroomIMObservable implements IClassroomIMListener {

    private static ClassroomIMObservable instance;
    private final List<IClassroomIMListener> observers = new ArrayList<IClassroomIMListener>();

    private ClassroomIMObservable() {
    }

    public static synchronized ClassroomIMObservable getInstance() {
        if (instance == null) {
            instance = new ClassroomIMObservable();
        }
        return instance;
    }

    public void addObserver(IClassroomIMListener listener) {
        // Duplicates, by equals, are ignored, so each observer gets every message once.
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public void deleteObserver(IClassroomIMListener listener) {
        observers.remove(listener);
    }

    @Override
    public void onRecvTextMsg(int type, String fromUserId, String text) {
        for (IClassroomIMListener listener : new ArrayList<IClassroomIMListener>(observers)) {
            listener.onRecvTextMsg(type, fromUserId, text);
        }
    }

    @Override
    public void onRecvCustomMsg(int type, String fromUserId, byte[] data) {
        for (IClassroomIMListener listener : new ArrayList<IClassroomIMListener>(observers)) {
            // The same data array goes to every observer, so one that changes it changes what
            // later observers see.
            listener.onRecvCustomMsg(type, fromUserId, data);
        }
    }

    @Override
    public void onRecvMessage(TIMMessage message) {
        for (IClassroomIMListener listener : new ArrayList<IClassroomIMListener>(observers)) {
            listener.onRecvMessage(message);
        }
    }
}
